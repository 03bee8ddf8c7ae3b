/*
 * Login callbacks: success with the device list, per-device online and offline events, and an
 * error with a tip text.
 */
package cn.belsavex.enoch.interfaces;

import ipc.android.sdk.com.Device;

import java.util.List;

/**
 * 登陆回调接口
 */

public interface OnLoginCallBackListener {
    // 登录成功
    void loginSuccess(List<Device> deviceList);

    // 设备在线回调
    void loginOnline(String deviceId);

    // 设备离线回调,有可能最后一个设备离线
    void loginOffline(String deviceId, boolean isNvr);

    void loginError(String errorTip);
}
