/*
 * Holds the result of a login: a numeric code, a message and a list of device groups, where each
 * group carries its own list of devices. DeviceListBean and DevicesBean are static nested types,
 * so they can be built without an outer instance and filled through their setters. All state is
 * plain mutable fields with no checks, and every getter hands back the stored value itself.
 */
package cn.belsavex.enoch.domain;

import java.util.List;

public class LoginDomain {

	/**
	 * Zero until setCode is called; this class gives no meaning to any value.
	 */
	private int Code;
	private String Message;
	/**
	 * Null until setDeviceList is called; getDeviceList returns this same list, so adding to or
	 * clearing the returned list changes this object.
	 */
	private List<DeviceListBean> DeviceList;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<DeviceListBean> getDeviceList() {
		return DeviceList;
	}

	public void setDeviceList(List<DeviceListBean> DeviceList) {
		this.DeviceList = DeviceList;
	}

	public static class DeviceListBean {

		private String GroupID;
		private String GroupName;
		/**
		 * A group refers to its parent only by this ID string; nothing in this class resolves it
		 * to another DeviceListBean.
		 */
		private String ParentGroupID;
		private List<DevicesBean> Devices;

		public String getGroupID() {
			return GroupID;
		}

		public void setGroupID(String GroupID) {
			this.GroupID = GroupID;
		}

		public String getGroupName() {
			return GroupName;
		}

		public void setGroupName(String GroupName) {
			this.GroupName = GroupName;
		}

		public String getParentGroupID() {
			return ParentGroupID;
		}

		public void setParentGroupID(String ParentGroupID) {
			this.ParentGroupID = ParentGroupID;
		}

		public List<DevicesBean> getDevices() {
			return Devices;
		}

		public void setDevices(List<DevicesBean> Devices) {
			this.Devices = Devices;
		}

		public static class DevicesBean {

			private String ID;
			private String SchoolID;
			private String GroupID;
			private String DeviceYunID;
			private String DeviceYunPassword;
			private String DeviceName;
			/**
			 * The only numeric field of a device; it reads 0 when never set, and this class gives
			 * no meaning to its values.
			 */
			private int DeviceType;
			/**
			 * Time values are kept as the raw strings given to the setters; no parsing or format
			 * check happens here.
			 */
			private String ExpireTime;
			private String LastUpdateTime;
			private String ClientIP;
			private String CreateTime;
			private String DeviceYunName;

			public String getID() {
				return ID;
			}

			public String getDeviceYunName() {
				return DeviceYunName;
			}

			public void setDeviceYunName(String deviceYunName) {
				DeviceYunName = deviceYunName;
			}

			public void setID(String ID) {
				this.ID = ID;
			}

			public String getSchoolID() {
				return SchoolID;
			}

			public void setSchoolID(String SchoolID) {
				this.SchoolID = SchoolID;
			}

			public String getGroupID() {
				return GroupID;
			}

			public void setGroupID(String GroupID) {
				this.GroupID = GroupID;
			}

			public String getDeviceYunID() {
				return DeviceYunID;
			}

			public void setDeviceYunID(String DeviceYunID) {
				this.DeviceYunID = DeviceYunID;
			}

			public String getDeviceYunPassword() {
				return DeviceYunPassword;
			}

			public void setDeviceYunPassword(String DeviceYunPassword) {
				this.DeviceYunPassword = DeviceYunPassword;
			}

			public String getDeviceName() {
				return DeviceName;
			}

			public void setDeviceName(String DeviceName) {
				this.DeviceName = DeviceName;
			}

			public int getDeviceType() {
				return DeviceType;
			}

			public void setDeviceType(int DeviceType) {
				this.DeviceType = DeviceType;
			}

			public String getExpireTime() {
				return ExpireTime;
			}

			public void setExpireTime(String ExpireTime) {
				this.ExpireTime = ExpireTime;
			}

			public String getLastUpdateTime() {
				return LastUpdateTime;
			}

			public void setLastUpdateTime(String LastUpdateTime) {
				this.LastUpdateTime = LastUpdateTime;
			}

			public String getClientIP() {
				return ClientIP;
			}

			public void setClientIP(String ClientIP) {
				this.ClientIP = ClientIP;
			}

			public String getCreateTime() {
				return CreateTime;
			}

			public void setCreateTime(String CreateTime) {
				this.CreateTime = CreateTime;
			}
		}
	}
}
