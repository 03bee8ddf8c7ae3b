/*
 * Holds one entry of a device list and can be passed between components as a Parcelable. The entry
 * covers path, ids, cloud login fields, name, a type code kept as text, timestamps, client IP and
 * group. isOnline and the three DeviceYun fields are public and can be changed directly; the other
 * fields are set only by the constructor or from a parcel. getDeviceTypeEnum switches on string
 * codes, unlike the numeric codes in DeviceChannelInfo.
 */
package cn.belsavex.enoch.domain;

import android.os.Parcel;
import android.os.Parcelable;

import cn.belsavex.enoch.enums.DeviceTypeEnum;

/**
 * 继承自设备列表对象
 */

public class DeviceListItem extends DeviceListDomain implements Parcelable {
    private String path;
    private String ID;
    /**
     * Public and mutable; isOnline() and getIsOnline() both read this one field.
     */
    public boolean isOnline;
    public String DeviceYunID;
    public String DeviceYunName;
    public String DeviceYunPassword;
    private String DeviceName;
    private String DeviceType;
    private String ExpireTime;
    private String LastUpdateTime;
    private String ClientIP;
    private String CreateTime;
    private String GroupID;
    private String GroupName;

    /**
     * Copies every argument as given, nulls included. The parameter order matches the order
     * writeToParcel uses.
     */
    public DeviceListItem(String path, String iD, boolean isOnline,
                          String deviceYunID, String deviceYunName,
                          String deviceYunPassword, String deviceName,
                          String deviceType, String expireTime,
                          String lastUpdateTime, String clientIP,
                          String createTime, String GroupID, String GroupName) {
        super();
        this.path = path;
        this.ID = iD;
        this.isOnline = isOnline;
        this.DeviceYunID = deviceYunID;
        this.DeviceYunName = deviceYunName;
        this.DeviceYunPassword = deviceYunPassword;
        this.DeviceName = deviceName;
        this.DeviceType = deviceType;
        this.ExpireTime = expireTime;
        this.LastUpdateTime = lastUpdateTime;
        this.ClientIP = clientIP;
        this.CreateTime = createTime;
        this.GroupID = GroupID;
        this.GroupName = GroupName;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    /**
     * "2" gives NVR, "3" gives SDCardIPC and any other text gives IPC. DeviceType must not be null
     * here, because a switch on a null String throws NullPointerException.
     */
    public DeviceTypeEnum getDeviceTypeEnum() {
        DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.IPC;
        switch (this.getDeviceType()) {
            case "2":
                deviceTypeEnum = DeviceTypeEnum.NVR;
                break;
            case "3":
                deviceTypeEnum = DeviceTypeEnum.SDCardIPC;
                break;
        }
        return deviceTypeEnum;
    }

    public String getDeviceYunName() {
        return DeviceYunName;
    }

    public String getPath() {
        return path;
    }

    public String getID() {
        return ID;
    }

    /**
     * Returns the same value as isOnline().
     */
    public boolean getIsOnline() {
        return isOnline;
    }

    public String getDeviceYunID() {
        return DeviceYunID;
    }

    public String getDeviceYunPassword() {
        return DeviceYunPassword;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public String getClientIP() {
        return ClientIP;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All fourteen values are written. The superclass holds no state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string goes through writeString, which also accepts null, so null fields survive
        // the round trip as null.
        dest.writeString(this.path);
        dest.writeString(this.ID);
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.DeviceYunID);
        dest.writeString(this.DeviceYunName);
        dest.writeString(this.DeviceYunPassword);
        dest.writeString(this.DeviceName);
        dest.writeString(this.DeviceType);
        dest.writeString(this.ExpireTime);
        dest.writeString(this.LastUpdateTime);
        dest.writeString(this.ClientIP);
        dest.writeString(this.CreateTime);
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupName);
    }

    /**
     * The read order must mirror writeToParcel field by field: path, ID, the online byte, then
     * eleven strings.
     */
    protected DeviceListItem(Parcel in) {
        this.path = in.readString();
        this.ID = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        this.isOnline = in.readByte() != 0;
        this.DeviceYunID = in.readString();
        this.DeviceYunName = in.readString();
        this.DeviceYunPassword = in.readString();
        this.DeviceName = in.readString();
        this.DeviceType = in.readString();
        this.ExpireTime = in.readString();
        this.LastUpdateTime = in.readString();
        this.ClientIP = in.readString();
        this.CreateTime = in.readString();
        this.GroupID = in.readString();
        this.GroupName = in.readString();
    }

    /**
     * Android needs this field to rebuild the class from a parcel. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<DeviceListItem> CREATOR = new Creator<DeviceListItem>() {
        @Override
        public DeviceListItem createFromParcel(Parcel source) {
            return new DeviceListItem(source);
        }

        @Override
        public DeviceListItem[] newArray(int size) {
            return new DeviceListItem[size];
        }
    };
}
