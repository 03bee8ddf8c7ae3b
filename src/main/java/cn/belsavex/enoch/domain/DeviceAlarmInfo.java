/*
 * Holds one device alarm event as numeric fields and turns them into display values. The
 * constructor fills the event fields, while the device type and name arrive later through
 * setTypeInfo, which raises a flag readable through isHadSetTypeInfo. getMsgTypeStr maps the
 * numeric alarm type to a Chinese label. getDeviceTypeEnum folds the device type code into IPC,
 * SDCardIPC or NVR. getGetTimeStr formats the timestamp, which is in seconds, once and caches the
 * string for later calls.
 */
package cn.belsavex.enoch.domain;

import cn.com.lonsee.utils.ELog;
import cn.belsavex.enoch.enums.DeviceTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 设备报警信息
 *
 */
public class DeviceAlarmInfo {
    /**
     * ID is what toString returns, so anything displaying these objects through toString shows the
     * ID.
     */
    private String ID;// 标识
    private int nTimestamp;
    private int nType;
    private int nIsRaise;
    private int nAlarmLevel;
    private String des;
    private int nChannelId;
    private int devType;
    private String deviceName;

    /**
     * Stays false until setTypeInfo runs. Before that, devType is 0 and deviceName null, so
     * getDeviceTypeEnum reports IPC and getDeviceName returns null.
     */
    private boolean hadSetTypeInfo;

    /**
     * Cache for the formatted time, filled on the first getGetTimeStr call and never cleared.
     * nTimestamp is set only by the constructor, so the cache cannot go stale.
     */
    private String getTimeStr;
    /**
     * One formatter per instance, using the device's default time zone, so the same timestamp
     * prints differently on devices set to different zones.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Leaves every field at its default: a null ID and zero for all numbers. getMsgTypeStr then
     * returns "0" and getGetTimeStr formats time zero.
     */
    public DeviceAlarmInfo() {
    }

    @Override
    public String toString() {
        return this.ID;
    }

    /**
     * Type info is not set here, so setTypeInfo must be called before devType and deviceName mean
     * anything.
     */
    public DeviceAlarmInfo(String iD, int nTimestamp, int nType, int nIsRaise,
                           int nAlarmLevel, String des, int nChannelId) {
        super();
        ID = iD;
        this.nTimestamp = nTimestamp;
        this.nType = nType;
        this.nIsRaise = nIsRaise;
        this.nAlarmLevel = nAlarmLevel;
        this.des = des;
        this.nChannelId = nChannelId;
    }

    /**
     * May be called again; each call overwrites both values and leaves the flag true.
     */
    public void setTypeInfo(int devType, String deviceName) {
        this.devType = devType;
        this.deviceName = deviceName;
        hadSetTypeInfo = true;
    }

    public boolean isHadSetTypeInfo() {
        return hadSetTypeInfo;
    }

    /**
     * Each listed code maps to a fixed label, and some labels appear under more than one code, for
     * example 区域入侵 for both 51 and 78. Any unlisted code, such as 12, falls to the default and
     * comes back as its decimal text "12", so the result is never null.
     */
    public String getMsgTypeStr() {
        String msgTypeStr = null;
        switch (getnType()) {
            case 1:
                msgTypeStr = "火警";
                break;
            case 2:
                msgTypeStr = "烟警";
                break;
            case 3:
                msgTypeStr = "红外报警";
                break;
            case 4:
                msgTypeStr = "气体报警";
                break;
            case 5:
                msgTypeStr = "温度报警";
                break;
            case 6:
                msgTypeStr = "门控报警";
                break;
            case 7:
                msgTypeStr = "手动报警";
                break;
            case 8:
                msgTypeStr = "视频丢失报警";
                break;
            case 9:
                msgTypeStr = "移动侦测报警";
                break;
            case 10:
                msgTypeStr = "视频遮挡报警";
                break;
            // The cases are not in numeric order, which does not matter because a switch matches
            // by value.
            case 50:
                msgTypeStr = "区域入侵清除";
                break;
            case 51:
                msgTypeStr = "区域入侵";
                break;
            case 21:
                msgTypeStr = "设备掉线";
                break;
            case 22:
                msgTypeStr = "设备上线";
                break;
            case 23:
                msgTypeStr = "USB插上";
                break;
            case 24:
                msgTypeStr = "USB拔掉";
                break;
            case 25:
                msgTypeStr = "SD1插上";
                break;
            case 26:
                msgTypeStr = "SD1拔掉";
                break;
            case 27:
                msgTypeStr = "SD2插上";
                break;
            case 28:
                msgTypeStr = "SD2拔掉";
                break;
            case 29:
                msgTypeStr = "USB空间不足";
                break;
            case 30:
                msgTypeStr = "SD1卡空间不足";
                break;
            case 31:
                msgTypeStr = "SD2卡空间不足";
                break;
            case 32:
                msgTypeStr = "视频丢失";
                break;
            case 33:
                msgTypeStr = "视频遮挡";
                break;
            case 34:
                msgTypeStr = "移动侦测";
                break;
            case 35:
                msgTypeStr = "告警输入高变低";
                break;
            case 36:
                msgTypeStr = "告警输入低变高";
                break;
            case 37:
                msgTypeStr = "存储空间不足";
                break;
            case 38:
                msgTypeStr = "录像开始";
                break;
            case 39:
                msgTypeStr = "录像结束";
                break;
            case 40:
                msgTypeStr = "录像失败";
                break;
            case 41:
                msgTypeStr = "GPS信息";
                break;
            case 42:
                msgTypeStr = "紧急呼叫";
                break;
            case 43:
                msgTypeStr = "控制前端抓图报警";
                break;
            case 44:
                msgTypeStr = "前端串口数据报警";
                break;
            case 45:
                msgTypeStr = "IP地址冲突";
                break;
            case 60:
                msgTypeStr = "无异常";
                break;
            case 61:
                msgTypeStr = "硬盘满";
                break;
            case 62:
                msgTypeStr = "硬盘错误";
                break;
            case 63:
                msgTypeStr = "网线断";
                break;
            case 64:
                msgTypeStr = "IP冲突";
                break;
            case 65:
                msgTypeStr = "非法访问";
                break;
            case 66:
                msgTypeStr = "制式异常";
                break;
            case 67:
                msgTypeStr = "视频异常";
                break;
            case 68:
                msgTypeStr = "编码异常";
                break;
            case 69:
                msgTypeStr = "无报警";
                break;
            case 70:
                msgTypeStr = "报警输入";
                break;
            case 71:
                msgTypeStr = "移动侦测";
                break;
            case 72:
                msgTypeStr = "视频丢失";
                break;
            case 73:
                msgTypeStr = "异常报警";
                break;
            case 74:
                msgTypeStr = "遮挡检测";
                break;
            case 77:
                msgTypeStr = "盘组异常 ";
                break;
            case 78:
                msgTypeStr = "区域入侵";
                break;
            case 79:
                msgTypeStr = "区域入侵清除";
                break;
            case 80:
                msgTypeStr = "越界侦测触发";
                break;
            case 81:
                msgTypeStr = "越界侦测触发清除";
                break;
            default:
                msgTypeStr = getnType() + "";
                break;
        }
        return msgTypeStr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Only 101 and 200/201 are recognised. Every other code, including the 0 left when setTypeInfo
     * has not run, yields IPC.
     */
    public DeviceTypeEnum getDeviceTypeEnum() {
        DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.IPC;
        switch (devType) {
            case 101:
                deviceTypeEnum = DeviceTypeEnum.SDCardIPC;
                break;
            case 200:
            case 201:
                deviceTypeEnum = DeviceTypeEnum.NVR;
                break;
        }
        return deviceTypeEnum;
    }

    public String getID() {
        return ID;
    }

    public int getnTimestamp() {
        return nTimestamp;
    }

    /**
     * The result has the shape yyyy-MM-dd HH:mm:ss in the device's zone. For example, nTimestamp
     * 90 becomes 90000 ms, one minute thirty seconds after the epoch.
     */
    public String getGetTimeStr() {
        if (getTimeStr == null) {
            Calendar cal = Calendar.getInstance();
            // Multiplying by the long 1000L widens the value before the product. In int
            // arithmetic, any timestamp above 2147483 seconds would overflow.
            cal.setTimeInMillis(getnTimestamp() * 1000L);
            getTimeStr = dateFormat.format(cal.getTime());
        }
        // Logs on every call, including when the cached string is returned.
        ELog.i("getGetTimeStr", "getTimeStr:" + getTimeStr);
        return getTimeStr;
    }

    public int getnType() {
        return nType;
    }

    public int getnIsRaise() {
        return nIsRaise;
    }

    public int getnAlarmLevel() {
        return nAlarmLevel;
    }

    public String getDes() {
        return des;
    }

    public int getnChannelId() {
        return nChannelId;
    }

}
