/*
 * Describes one device channel and can be passed between Android components as a Parcelable. It
 * holds ids, group, login credentials, a numeric type code and the online, replay and PTZ flags.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR builds
 * instances through that constructor. getDeviceTypeEnum maps the type code to IPC, SDCardIPC or
 * NVR with the same codes DeviceAlarmInfo uses.
 */
package cn.belsavex.enoch.domain;

import android.os.Parcel;
import android.os.Parcelable;

import cn.belsavex.enoch.enums.DeviceTypeEnum;

/**
 * 设备列表对象
 */
public class DeviceChannelInfo implements Parcelable {
    private String ChannelName;
    private String ID;
    private String ParentGroupID;
    private String ParentGroupName;
    private int DevType;
    private String LoginName;
    private String LoginPassword;
    private boolean IsOnline;
    private boolean IsSupportReplay;
    private boolean IsSupportPTZ;

    /**
     * Lists every field except LoginName and LoginPassword, so printing an instance leaves those
     * two out.
     */
    @Override
    public String toString() {
        return "ID:" + ID + ",ChannelName:" + ChannelName + ",ParentGroupID:" + ParentGroupID + ",ParentGroupName:" + ParentGroupName + ",DevType:" + DevType + ","
                + "IsOnline:" + IsOnline + ",IsSupportReplay:" + IsSupportReplay + ",IsSupportPTZ:" + IsSupportPTZ;
    }

    /**
     * Parameters follow the same order that writeToParcel uses.
     */
    public DeviceChannelInfo(String id, String loginName, String loginPassword, String ChannelName, String parentGroupID, String parentGroupName, int DevType, boolean isOnline,
                             boolean isSupportReplay, boolean isSupportPTZ) {
        this.ID = id;
        this.LoginName = loginName;
        this.LoginPassword = loginPassword;
        this.DevType = DevType;
        this.ChannelName = ChannelName;
        this.ParentGroupID = parentGroupID;
        this.ParentGroupName = parentGroupName;
        this.IsOnline = isOnline;
        this.IsSupportReplay = isSupportReplay;
        this.IsSupportPTZ = isSupportPTZ;
    }

    /**
     * 101 gives SDCardIPC, 200 or 201 gives NVR, and anything else, including 0, gives IPC. A
     * later setDevType changes what this returns.
     */
    public DeviceTypeEnum getDeviceTypeEnum() {
        DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.IPC;
        switch (this.getDevType()) {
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

    public String getLoginName() {
        return LoginName;
    }

    public String getLoginPassword() {
        return LoginPassword;
    }

    public int getDevType() {
        return DevType;
    }

    public void setDevType(int devType) {
        this.DevType = devType;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public void setChannelName(String channelName) {
        this.ChannelName = channelName;
    }

    public void setParentGroupID(String parentGroupID) {
        this.ParentGroupID = parentGroupID;
    }

    public void setParentGroupName(String parentGroupName) {
        this.ParentGroupName = parentGroupName;
    }

    public void setOnline(boolean isOnline) {
        this.IsOnline = isOnline;
    }

    public void setSupportReplay(boolean isSupportReplay) {
        this.IsSupportReplay = isSupportReplay;
    }

    public void setSupportPTZ(boolean isSupportPTZ) {
        this.IsSupportPTZ = isSupportPTZ;
    }

    public String getID() {
        return ID;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getParentGroupID() {
        return ParentGroupID;
    }

    public String getParentGroupName() {
        return ParentGroupName;
    }

    public boolean isOnline() {
        return IsOnline;
    }

    public boolean isSupportReplay() {
        return IsSupportReplay;
    }

    public boolean isSupportPTZ() {
        return IsSupportPTZ;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor, which reads the fields back
        // in exactly this order. A change made here but not there shifts values into the wrong
        // fields.
        dest.writeString(this.ID);
        dest.writeString(this.LoginName);
        dest.writeString(this.LoginPassword);
        dest.writeString(this.ChannelName);
        dest.writeString(this.ParentGroupID);
        dest.writeString(this.ParentGroupName);
        dest.writeInt(this.DevType);
        // Each boolean is written as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.IsOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsSupportReplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsSupportPTZ ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in write order; a null string written by writeString comes back as null.
     */
    protected DeviceChannelInfo(Parcel in) {
        this.ID = in.readString();
        this.LoginName = in.readString();
        this.LoginPassword = in.readString();
        this.ChannelName = in.readString();
        this.ParentGroupID = in.readString();
        this.ParentGroupName = in.readString();
        this.DevType = in.readInt();
        this.IsOnline = in.readByte() != 0;
        this.IsSupportReplay = in.readByte() != 0;
        this.IsSupportPTZ = in.readByte() != 0;
    }

    /**
     * Android needs this field to rebuild the class from a parcel. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DeviceChannelInfo> CREATOR = new Creator<DeviceChannelInfo>() {
        @Override
        public DeviceChannelInfo createFromParcel(Parcel source) {
            return new DeviceChannelInfo(source);
        }

        @Override
        public DeviceChannelInfo[] newArray(int size) {
            return new DeviceChannelInfo[size];
        }
    };
}
