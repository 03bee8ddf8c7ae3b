package cn.belsavex.enoch.enums

//设备类型
enum class DeviceTypeEnum(typeID: Int) {
    /**
     * typeID is a plain constructor parameter, not a property, so it cannot be read later.
     */
    IPC(1),  //摄像头
    NVR(2),  //录像机
    SDCardIPC(3), //内置SD卡的摄像头


}
