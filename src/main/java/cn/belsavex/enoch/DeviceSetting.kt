/*
 * Shows a list of setting actions for one device channel and opens the matching dialog or settings
 * screen when an entry is tapped. initViewValuse reads the DeviceChannelInfo extra from the
 * launching Intent, picks MenuItem entries by device type and hands them to an NvrAdapter through
 * updateListView. setOnclick turns a tapped entry into a name-input dialog, a confirmation dialog
 * that sends a reboot request, or an Intent to a settings activity that carries the entry label,
 * device id and a done label. The deviceChannelInfo field is the shared state: initViewValuse
 * fills it, and the click handler and reboot helpers read it.
 */
package cn.belsavex.enoch

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.activity.BaseActivity
import cn.com.lonsee.utils.services.ShowWarningMsgBox
import cn.belsavex.enoch.adapters.NvrAdapter
import cn.belsavex.enoch.domain.DeviceChannelInfo
import cn.belsavex.enoch.enums.DeviceTypeEnum
import cn.belsavex.enoch.views.ShowModePwdInputBox

class DeviceSetting: BaseActivity() {

    /**
     * Each entry pairs an icon resource with the label shown in the list. The same label is the
     * title of the input dialogs and is sent as the "titleKey" extra to the screens opened from
     * this list.
     */
    enum class MenuItem(val res: Int, val des: String){
        ModeNvrName(R.mipmap.tps_device_setting_alais, "修改NVR别名"),
        ModeIPCName(R.mipmap.tps_device_setting_alais, "修改IPC别名"), // 1
        ModeNvrChannelName(R.mipmap.tps_device_setting_alais, "修改NVR通道别名"), // 2
        ModeOSDInfo(R.mipmap.tps_device_setting_alais, "修改OSD信息"), // 3
        ModeMedia(R.mipmap.tps_device_setting_alais, "修改媒体参数"), // 4
        LightControl(R.mipmap.tps_device_setting_light, "灯光控制"), // 5
        AutoSense(R.mipmap.tps_device_setting_alarm, "智能侦测"), // 6
        Alarm(R.mipmap.tps_device_setting_alarm, "报警设置"), // 7
        VoiceVolume(R.mipmap.tps_device_setting_speaker, "音量控制"), // 8
        NetSet(R.mipmap.tps_device_setting_network, "网络设置"), // 9
        ImageFlip(R.mipmap.tps_device_setting_flip, "图像翻转"), // 10
        RecorderSet(R.mipmap.tps_device_setting_front_end_record, "录像设置"), // 11
        TimeSetting(R.mipmap.tps_device_setting_time, "时区时间设置"), // 12
        IPCUpdata(R.mipmap.tps_device_setting_update, "IPC固件升级"), // 13
        NVRUpdata(R.mipmap.tps_device_setting_update, "NVR固件升级"), // 14
        NVRReboot(R.mipmap.tps_device_setting_reboot, "NVR远程重启"), // 15
        IPCReboot(R.mipmap.tps_device_setting_reboot, "IPC远程重启"), // 16
    }

    /**
     * Stays null until initViewValuse reads the launching Intent. Later reads use ?. so a missing
     * value reaches dialogs and extras as null, but the device-type switch in initViewValuse uses
     * !!.
     */
    private var deviceChannelInfo: DeviceChannelInfo? = null
    override fun initView(bundle: Bundle?) {
        setContentView(R.layout.activity_nvrsetting)
    }

    override fun initViewValuse() {
        super.initViewValuse()
        // The key must match the extra name used by whoever starts this activity. If the extra is
        // absent, the title is left blank and the !! in the device-type switch below throws.
        deviceChannelInfo = intent.getParcelableExtra<DeviceChannelInfo>("DeviceChannelInfo")
        val tv_title_nvrset = findViewById<TextView>(R.id.tv_title_nvrset)
        tv_title_nvrset.text = deviceChannelInfo?.channelName

        // The adapter is attached to the list before it has data; the chosen entries reach it
        // afterwards through updateListView.
        val nvrAdapter = NvrAdapter(myActivity)
        findViewById<ListView>(R.id.lv_nvrset).adapter = nvrAdapter
        val items = ArrayList<MenuItem>()
        // The device type alone decides the menu. For example, an NVR gets [ModeOSDInfo,
        // NVRReboot], and both IPC and SDCardIPC get [ImageFlip, IPCReboot, ModeMedia] in that
        // order. Any other type gets an empty list. A null deviceTypeEnum throws here.
        when (deviceChannelInfo!!.deviceTypeEnum!!) {
            DeviceTypeEnum.NVR -> {
                items.add(MenuItem.ModeOSDInfo)
                items.add(MenuItem.NVRReboot)
            }
            DeviceTypeEnum.IPC, DeviceTypeEnum.SDCardIPC -> {
                items.add(MenuItem.ImageFlip)
                items.add(MenuItem.IPCReboot)
                items.add(MenuItem.ModeMedia)
            }
            else -> {
            }
        }

        updateListView(nvrAdapter, items, getMyActivity())
    }

    /**
     * Nothing is refreshed on resume; the menu is built once from the Intent.
     */
    override fun childResume() {

    }

    /**
     * Nothing is written to outState, so after re-creation the screen rebuilds everything from the
     * Intent extras again.
     */
    override fun onMySaveInstanceState(outState: Bundle) {
    }

    override fun setOnclick() {
        findViewById<ListView>(R.id.lv_nvrset).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast depends on NvrAdapter.getItem returning the MenuItem stored at that
                // position.
                val selItem: MenuItem = findViewById<ListView>(R.id.lv_nvrset).adapter.getItem(position) as MenuItem
                // Stays null for entries handled in place (dialogs, reboot confirmation) or not
                // handled at all. Only a non-null value reaches the startActivity block at the
                // end.
                var intent: Intent? = null
                when (selItem) {
                    MenuItem.ModeNvrName -> {
                        ShowModePwdInputBox.showInputOneBox(
                            getMyActivity(), selItem.des, "测试",
                            object : ShowModePwdInputBox.OnInputBoxResultListener {
                                override fun inputCancel(alertDialog: AlertDialog) {
                                    alertDialog.dismiss()
                                }

                                // Empty text leaves the dialog open and posts the error text with
                                // code 2 to parentHandler. Non-empty text is applied and only then
                                // is the dialog dismissed.
                                override fun inputSure(inputText: String, alertDialog: AlertDialog) {
                                    if (inputText.isEmpty()) {
                                        EMessage.obtain(
                                            parentHandler, 2,
                                            "设备别名不能为空"
                                        )
                                    } else {
                                        changeNvrName(inputText)
                                        alertDialog.dismiss()
                                    }
                                }
                            }, false
                        )
                        // Leaves the listener at once. The other dialog branches reach the same
                        // end by leaving intent null.
                        return
                    }
                    MenuItem.ModeIPCName -> {
                        // Fall back to the device ID when the channel has no name
                        var channelName = deviceChannelInfo?.channelName
                        if (TextUtils.isEmpty(channelName)) {
                            // Example: with channelName "" and id "A1", the dialog is pre-filled
                            // with "A1". If both are null, the !! in the call below throws before
                            // any dialog appears.
                            channelName = deviceChannelInfo?.id
                        }
                        ShowModePwdInputBox.showInputOneBox(
                            getMyActivity(), selItem.des,
                            channelName!!,
                            object : ShowModePwdInputBox.OnInputBoxResultListener {
                                override fun inputCancel(alertDialog: AlertDialog) {
                                    alertDialog.dismiss()
                                }

                                // Same rule as the NVR-name dialog: empty text keeps the dialog up
                                // with an error message, and any other text is passed to
                                // changeIPCName.
                                override fun inputSure(inputText: String, alertDialog: AlertDialog) {
                                    if (inputText.isEmpty()) {
                                        EMessage.obtain(
                                            parentHandler, 2,
                                            "设备别名不能为空"
                                        )
                                    } else {
                                        changeIPCName(inputText)
                                        alertDialog.dismiss()
                                    }
                                }
                            }, false
                        )
                    }
                    MenuItem.ModeNvrChannelName ->
                        ShowModePwdInputBox.showInputOneBox(
                            getMyActivity(), selItem.des, "测试",
                            object : ShowModePwdInputBox.OnInputBoxResultListener {
                                override fun inputCancel(alertDialog: AlertDialog) {
                                    alertDialog.dismiss()
                                }

                                override fun inputSure(inputText: String, alertDialog: AlertDialog) {
                                    if (inputText.isEmpty()) {
                                        EMessage.obtain(
                                            parentHandler, 2,
                                            "设备别名不能为空"
                                        )
                                    } else {
                                        changeNvrChannelName(inputText)
                                        alertDialog.dismiss()
                                    }
                                }
                            }, false
                        )
                    // Screen-launching branches only choose the target class. The extras shared by
                    // all of them are added once after the switch.
                    MenuItem.ModeOSDInfo -> intent = Intent(getMyActivity(), SettingOSDActivity::class.java)
                    MenuItem.LightControl -> intent = Intent(getMyActivity(), SettingLightControlActivity::class.java)
                    MenuItem.Alarm -> intent = Intent(getMyActivity(), SettingAlarmActivity::class.java)
                    MenuItem.IPCUpdata -> updataIPC()
                    MenuItem.NVRUpdata -> updataNvr()
                    // The reboot is sent only from the dialog callback. The lambda ignores its
                    // dialog and which arguments, so the dialog helper decides which button calls
                    // it.
                    MenuItem.NVRReboot -> ShowWarningMsgBox.show(getMyActivity(), "确定要远程重启设备?", "", "确定", "取消") { dialog, which -> rebootNvr() }
                    MenuItem.ModeMedia -> intent = Intent(getMyActivity(), SettingMediaActivity::class.java)
                    MenuItem.AutoSense -> intent = Intent(getMyActivity(), SettingAutoSenseActivity::class.java)
                    MenuItem.ImageFlip -> intent = Intent(getMyActivity(), SettingImageFlipActivity::class.java)
                    MenuItem.TimeSetting -> intent = Intent(getMyActivity(), SettingTimeActivity::class.java)
                    MenuItem.IPCReboot -> ShowWarningMsgBox.show(getMyActivity(), "确定要远程重启设备?", "", "确定", "取消") { dialog, which -> rebootIPC() }
                    MenuItem.VoiceVolume -> intent = Intent(getMyActivity(), SettingVoiceActivity::class.java)
                    MenuItem.NetSet -> intent = Intent(getMyActivity(), SettingNetSetActivity::class.java)
                    MenuItem.RecorderSet -> intent = Intent(getMyActivity(), SettingRecorderActivity::class.java)
                    else -> {
                    }
                }
                if (intent != null) {
                    // Receiving screens get the menu label as their title, the device id (null if
                    // no channel info was passed) and a fixed done-button label.
                    intent.putExtra("titleKey", selItem.des)
                    intent.putExtra("deviceID", deviceChannelInfo?.id)
                    intent.putExtra("doingTitle", "完成")
                    startActivity(intent)
                }
            }
        }
    }

    //修改NVR通道别名
    private fun changeNvrChannelName(newName: String?) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    //修改NVR别名
    private fun changeNvrName(newName: String?) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    //修改IPC别名
    private fun changeIPCName(newName: String) {
    }

    //修改远程重启IPC
    private fun rebootIPC() {
        // reBootNvr returning 0 counts as success. Any other value posts the failure text with
        // code 2 to parentHandler.
        val reBootNvr = PlayVideoDao.getInstance().reBootNvr(deviceChannelInfo?.id)
        if (reBootNvr == 0) {
            EMessage.obtain(parentHandler, 2, "提交成功")
        } else {
            EMessage.obtain(parentHandler, 2, "提交失败")
        }
    }

    //修改远程重启NVR
    private fun rebootNvr() {
        // Same request and result handling as rebootIPC: only a return value of 0 posts the
        // success text.
        val reBootNvr = PlayVideoDao.getInstance().reBootNvr(deviceChannelInfo?.id)
        if (reBootNvr == 0) {
            EMessage.obtain(parentHandler, 2, "提交成功")
        } else {
            EMessage.obtain(parentHandler, 2, "提交失败")
        }
    }

    //NVR固件升级
    private fun updataNvr() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    //IPC固件升级
    private fun updataIPC() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }
}
