/*
 * Shows two switches for the horizontal and vertical image flip of one device and writes them back
 * to it. getDataFromNet reads the deviceID extra, registers this activity as the media-info
 * listener and requests command 501. getMediaSettingInfo keeps the returned video config only for
 * the matching device, then posts message 7, or posts message 2 and closes when the config has no
 * capture section. setData copies the stored capture flags into the switches. doingSave writes the
 * switch states into that same config object and sends its capture XML as command 524, and a 0
 * result for 524 closes the screen.
 */
package cn.belsavex.enoch

import android.os.Bundle
import android.widget.Switch

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.belsavex.enoch.interfaces.OnGetMediaInfoListener

import ipc.android.sdk.com.NetSDK_Media_Capability
import ipc.android.sdk.com.NetSDK_Media_Video_Config

class SettingImageFlipActivity: BaseActivityWithBelsavexTitleActivity(), OnGetMediaInfoListener {

    var deviceID: String? = null
    /**
     * Set only by getMediaSettingInfo for the matching device; setData dereferences it with !!, so
     * it throws if called before such a config arrived.
     */
    private var cap: NetSDK_Media_Video_Config? = null

    override fun startProgress(cmd: Int) {
        when (cmd) {
            501 -> showTipDlg(501,"正在获取配置", timeoutMsg = "获取配置超时")
            524 -> showTipDlg(524,"修改获取配置", timeoutMsg = "修改配置超时")
        }
    }

    override fun endProgress(cmd: Int, ret: Int) {
        super.endProgress(cmd, ret)
        when (cmd) {
            524 -> if (ret == 0) {
                // Command 524 is the save, so its success posts the success text and closes the
                // screen.
                EMessage.obtain(parentHandler, 2, "修改配置成功")
                finishByUI()
            }
        }
    }

    override fun getMediaCapInfo(devId: String, cap: NetSDK_Media_Capability) {
    }

    override fun getMediaSettingInfo(devId: String, cap: NetSDK_Media_Video_Config) {
        //设备ID中 - 的位置
        val startIndex = deviceID?.indexOf("-")!!

        ELog.i("getMediaSettingInfo","devID:$devId,startIndex:$startIndex,deviceID:$deviceID")
        // Trims deviceID at its first "-": "abc-2" gives "abc". An index of 0 or -1 keeps the
        // whole id, and a null deviceID throws just above.
        val devIdNow=if (startIndex > 0) {
            deviceID?.substring(0, startIndex)
        }else {
            deviceID
        }

        ELog.i("getMediaSettingInfo","devID:$devId,devIdNow:$devIdNow,deviceID:$deviceID")

        // Replies for another device are ignored and leave cap unchanged.
        if(devId != devIdNow ) return

        this.cap = cap

        if (cap.capture != null) {
            EMessage.obtain(parentHandler,7)
        }else {
            EMessage.obtain(parentHandler, 2)
            finishByUI()
        }
    }

    override fun initView(bundle: Bundle?) {
        setContentView(R.layout.activity_imageflip)
    }

    override fun getDataFromNet() {
        super.getDataFromNet()
        // deviceID must be set before the request so the reply can be matched against it.
        deviceID = intent.getStringExtra("deviceID")
        playVideoDao?.setOnGetMediaInfoListener(this@SettingImageFlipActivity)
        // 501 获取图像反转设置
        playVideoDao?.getP2PDevConfigWithCmd(deviceID, 501)
    }

    override fun setData() {
        super.setData()
        val capture = cap?.capture!!
        val si1 = findViewById<Switch>(R.id.si_1_imageflip)
        // Only the value 1 turns a switch on; a non-numeric string makes toInt throw.
        si1.isChecked = capture.HFlip.toInt() == 1
        val si2 = findViewById<Switch>(R.id.si_2_imageflip)
        si2.isChecked = capture.VFlip.toInt() == 1
    }

    override fun doingSave() {
        // Saving does nothing until a matching config has arrived.
        cap?:return
        val capture = cap?.capture!!
        val si1 = findViewById<Switch>(R.id.si_1_imageflip)
        capture.HFlip = if (si1.isChecked) "1" else "0"

        val si2 = findViewById<Switch>(R.id.si_2_imageflip)
        capture.VFlip = if (si2.isChecked) "1" else "0"

        // Only this exact XML declaration is stripped from the capture XML before sending; any
        // other header passes through unchanged.
        playVideoDao?.setP2PDevConfigWithCmd(deviceID,524, cap!!.captureXMLString.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>",""))
    }


}
