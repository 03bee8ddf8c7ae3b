/*
 * Edits a device's on-screen overlay: the time format, the corner of the time and title overlays,
 * and the title text. getDataFromNet, on a pool thread, registers this activity as OSD and
 * progress listener and requests command 501 with a channel parameter. getOSDInfo keeps the
 * matching config and its overlay, then fills the spinner, radio groups and title field on the UI
 * thread. Radio changes write positions into that overlay at once, doingSave copies the spinner
 * and title into it and sends the overlay XML as command 525, and a 0 result for 525 closes the
 * screen.
 */
package cn.belsavex.enoch

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner

import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsTheadPool
import cn.belsavex.enoch.interfaces.OnGetOSDListener
import cn.belsavex.enoch.interfaces.OnProgressListener

import ipc.android.sdk.com.NetSDK_Media_Video_Config

class SettingOSDActivity : BaseActivityWithBelsavexTitleActivity(),OnGetOSDListener,OnProgressListener,RadioGroup.OnCheckedChangeListener {


    /**
     * The device's format is matched against these by exact string, and the chosen string is
     * written back unchanged on save.
     */
    private val timeStyle = arrayListOf<String>(
            "yyyy-mm-dd hh:mm:ss",
            "yyyy/mm/dd hh:mm:ss",
            "yy-mm-dd hh:mm:ss",
            "yy/mm/dd hh:mm:ss",
            "hh:mm:ss dd/mm/yyyy",
            "hh:mm:ss dd-mm-yyyy",
            "hh:mm:ss mm/dd/yyyy",
            "hh:mm:ss mm-dd-yyyy")

    private var cap: NetSDK_Media_Video_Config? = null
    /**
     * Taken from cap.overlay in getOSDInfo; radio changes and doingSave write into it.
     */
    private var overlay: NetSDK_Media_Video_Config.Overlay? = null
    private var deviceID: String? = null

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Both radio groups share this listener, so the group is told apart by comparing it with
        // each view.
        if(group== findViewById<RadioGroup>(R.id.rg_time_osd)) {
            val radioButton = findViewById<RadioGroup>(R.id.rg_time_osd).findViewById<RadioButton>(checkedId)
            val tag = radioButton.tag as String
            // The tag is split on "-" into PosX then PosY, so a tag "1-0" gives PosX "1" and PosY
            // "0", the pair setLocation maps to the right-up button.
            val locaiton = tag.split("-")

            // Before an overlay has loaded, these writes are skipped by the safe calls.
            overlay?.timeOverlay.also {
                it?.PosX = locaiton.get(0)
                it?.PosY = locaiton.get(1)
            }

        }else if(group==findViewById<RadioGroup>(R.id.rg_title_osd)) {
            val radioButton = findViewById<RadioGroup>(R.id.rg_title_osd).findViewById<RadioButton>(checkedId)
            val tag = radioButton.tag as String
            val locaiton = tag.split("-")


            overlay?.titleOverlay.also {
                it?.PosX = locaiton.get(0)
                it?.PosY = locaiton.get(1)
            }
        }
    }

    /**
     * Keeps only the config whose devId equals deviceID up to its first "-", e.g. "dev-3" matches
     * "dev". A null deviceID throws.
     */
    override fun getOSDInfo(devId: String, cap: NetSDK_Media_Video_Config) {
        //设备ID中 - 的位置
        val startIndex = deviceID?.indexOf("-")!!
        val devIdNow=if (startIndex > 0) deviceID?.substring(0, startIndex) else deviceID

        if(devId!=devIdNow) return


        this.cap = cap
        overlay = cap.overlay

        // All view updates from the received config are posted to the UI thread.
        runOnUiThread {
            val format = overlay?.timeOverlay?.Format
            (findViewById<Spinner>(R.id.sp_time_style_osd))
                    .adapter = ArrayAdapter<String>(myActivity, android.R.layout.simple_list_item_1, timeStyle)

            // 未匹配到格式时选中第一项
            var selectedIndex = 0
            // If the device format is not in timeStyle, selectedIndex stays 0 and the first style
            // is selected.
            for ((index, style) in timeStyle.withIndex()) {
                if (style == format) {
                    selectedIndex = index
                    break
                }
            }
            findViewById<Spinner>(R.id.sp_time_style_osd).setSelection(selectedIndex)

            // Both groups get their initial selection before the listeners are attached below, so
            // this setup does not write back into the overlay.
            overlay?.apply {
                setLocation(true, this)
                setLocation(false, this)
            }

            findViewById<EditText>(R.id.et_title_osd).setText(overlay?.titleOverlay?.Title)

            findViewById<RadioGroup>(R.id.rg_time_osd).setOnCheckedChangeListener(this)
            findViewById<RadioGroup>(R.id.rg_title_osd).setOnCheckedChangeListener(this)
        }
    }

    /**
     * 根据图像配置动态修改控件位置
     */
    private fun setLocation(time: Boolean, overlay: NetSDK_Media_Video_Config.Overlay) {

        val posX: String
        val posY: String
        if (time) {
            posX = overlay.timeOverlay.PosX
            posY = overlay.timeOverlay.PosY
        } else {
            posX = overlay.titleOverlay.PosX
            posY = overlay.titleOverlay.PosY
        }

        // Only the pairs 0/0, 0/1, 1/0 and 1/1 check a button (left-up, left-down, right-up,
        // right-down); any other pair leaves the group as it was.
        if (posX == "0" && posY == "0") {
            if (time) {
                findViewById<RadioButton>(R.id.rb_leftup_time).isChecked = true
            }else {
                findViewById<RadioButton>(R.id.rb_leftup_title).isChecked = true
            }

        } else if (posX =="0" && posY == "1") {
            if (time) {
                findViewById<RadioButton>(R.id.rb_leftdown_time).isChecked = true
            }else {
                findViewById<RadioButton>(R.id.rb_leftdown_title).isChecked = true
            }
        } else if (posX == "1" && posY == "0") {
            if (time) {
                findViewById<RadioButton>(R.id.rb_rightup_time).isChecked = true
            }else {
                findViewById<RadioButton>(R.id.rb_rightup_title).isChecked = true
            }
        } else if (posX == "1" && posY == "1") {
            if (time) {
                findViewById<RadioButton>(R.id.rb_rightdown_time).isChecked = true
            }else {
                findViewById<RadioButton>(R.id.rb_rightdown_title).isChecked = true
            }
        }
    }

    /**
     * A dialog is shown only for the 501 fetch and the 525 save; other commands show nothing.
     */
    override fun startProgress(cmd: Int) {
        when(cmd) {
            501 -> showTipDlg(501,"正在获取配置", timeoutMsg = "获取配置超时")
            525 -> showTipDlg(525,"正在修改配置", timeoutMsg = "修改配置超时")
        }
    }

    override fun endProgress(cmd: Int, ret: Int) {
        super.endProgress(cmd, ret)
        when(cmd){
            // Only a successful save closes the screen; other results are handled by the base
            // endProgress alone.
            525 -> if (ret == 0) {
                EMessage.obtain(parentHandler, 2, "修改配置成功")
                finishByUI()
            }
        }
    }

    override fun initView(bundle: Bundle?) {
        setContentView(R.layout.activity_modosd)
    }

    override fun doingSave() {
        // The spinner and trimmed title are copied into the overlay before sending; both are
        // skipped when no overlay has loaded.
        overlay?.timeOverlay?.apply {
            Format = findViewById<Spinner>(R.id.sp_time_style_osd).selectedItem as String
        }


        overlay?.titleOverlay?.apply {

            Title = findViewById<EditText>(R.id.et_title_osd).text.toString().trim()
        }


        // Nothing is sent until a matching config has arrived.
        if( cap==null) return
        playVideoDao?.setP2PDevConfigWithCmd(deviceID, 525, cap?.overlayXMLString)
    }

    override fun getDataFromNet() {
        super.getDataFromNet()

        // Runs on a pool thread, so deviceID is assigned there before the request uses it.
        UtilsTheadPool.runThead {
            playVideoDao?.setOnGetOSDListener(this@SettingOSDActivity)
            playVideoDao?.setProgressListener(this@SettingOSDActivity)

            deviceID = intent.getStringExtra("deviceID")
            val startIndex = deviceID!!.indexOf("-")
            // For an id with "-" after its first character, ChannelId is the number after the last
            // "-" minus one, so "abc-3" sends ChannelId="2". Otherwise no parameter is sent, and a
            // non-numeric suffix makes parseInt throw.
            val xml =  if (startIndex > 0) { "<REQUEST_PARAM ChannelId=\"${Integer.parseInt(deviceID?.substring(deviceID!!.lastIndexOf("-") + 1)) - 1}\"/>"} else ""

            // 501 获取水印设置
            playVideoDao?.getP2PDevConfigWithCmd(deviceID,501,xml)

        }
    }
}
