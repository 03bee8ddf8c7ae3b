/*
 * Callback that delivers a device's video config, keyed by device ID.
 */
package cn.belsavex.enoch.interfaces;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

public interface OnGetOSDListener {
    void getOSDInfo(String deviceId, NetSDK_Media_Video_Config mVideoConfig);
}
