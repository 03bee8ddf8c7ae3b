package cn.belsavex.enoch.interfaces;

import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;

/**
 * IPC设备：获取MediaInfo的回调接口
 */

public interface OnGetMediaInfoListener {
	// 获取到的码流信息
	void getMediaCapInfo(String devid, NetSDK_Media_Capability media_Capability);

	// 获取当前码流设置的信息
	void getMediaSettingInfo(String devid, NetSDK_Media_Video_Config mVideoConfig);
}
