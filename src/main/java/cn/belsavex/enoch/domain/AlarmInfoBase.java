/*
 * Holds the source of an alarm: device type, channel name and device id, all set once by the
 * constructor and read through getters.
 */
package cn.belsavex.enoch.domain;

/**
 * 报警基本信息
 */

public class AlarmInfoBase {
    private int devType; // 设备类型
    private String channelName; // 设备名称
    private String devID; // 设备标示

    public String getDevID() {
        return devID;
    }

    @Override
    public String toString() {
        // Gives "devID,channelName", and a null field prints as the text null, for example
        // "null,Cam1".
        return this.devID + "," + this.channelName;
    }

    public AlarmInfoBase(int devType, String channelName, String devID) {
        super();
        this.devType = devType;
        this.channelName = channelName;
        this.devID = devID;
    }

    public int getDevType() {
        return devType;
    }

    public String getChannelName() {
        return channelName;
    }

}
