/*
 * Shows and edits a device's main and sub stream encoding settings, then sends the changes back.
 * getDataFromNet asks the device for its encoding capability (1031), and getMediaCapInfo builds
 * per-stream resolution lists from the reply and then requests the current config (501).
 * getMediaSettingInfo splits that config into main and sub EncodeConfig entries and posts message
 * 7, and setData/initData then fill the form. The form is shared by both streams, so saveChange
 * must copy the visible fields into the right entry before switching streams or saving. doingSave
 * validates both streams, writes them into the config's EncodeList and sends command 523.
 */
package cn.belsavex.enoch

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsTheadPool
import cn.belsavex.enoch.domain.MediaCapabilityDomain
import cn.belsavex.enoch.domain.MediaHadSetDomain
import cn.belsavex.enoch.domain.Resolution
import cn.belsavex.enoch.domain.StreamMediaCap
import cn.belsavex.enoch.interfaces.OnGetMediaInfoListener

import ipc.android.sdk.com.NetSDK_Media_Capability
import ipc.android.sdk.com.NetSDK_Media_Video_Config
import ipc.android.sdk.com.NetSDK_Media_Video_Config.EncodeConfig

/**
 * 主码流/辅码流编码配置页面
 */
class SettingMediaActivity : BaseActivityWithBelsavexTitleActivity(), OnGetMediaInfoListener {
    /**
     * Taken from the intent extra. The SDK callbacks compare their devId against only the part
     * before the first "-".
     */
    var deviceID: String? = null // 设备id
    /**
     * Full config returned by the device. doingSave rewrites its EncodeList and sends its XML, so
     * it must be set before saving.
     */
    private var cap: NetSDK_Media_Video_Config? = null
    /**
     * Holds the main entry (Stream 1) and the sub entry (any other Stream) from cap's EncodeList.
     */
    private var mediaHadSetDomain: MediaHadSetDomain? = null
    /**
     * Per-stream resolution lists with bit rate and frame rate limits. showText and checkValuse
     * read it with !!, so the capability reply must arrive before either runs.
     */
    private var mediaCapabilityDomain: MediaCapabilityDomain? = null // 媒体能力

    /**
     * Only commands 502, 523 and 1031 show a waiting dialog with a timeout message. Any other
     * command shows nothing.
     */
    override fun startProgress(cmd: Int) {
        when (cmd) {
            502
            -> showTipDlg(502,
                          "正在获取编码配置", 0, "获取编码配置超时")
            523
            -> showTipDlg(523,
                          "正在修改编码配置", 0, "修改编码配置超时")
            1031
            -> showTipDlg(1031,
                          "正在获取编码能力", 0, "获取编码能力超时")
        }
    }

    override fun endProgress(cmd: Int, ret: Int) {
        super.endProgress(cmd, ret)
        // Command 523 is the config change; once it succeeds a message is posted and the page closes.
        if (cmd == 523 && ret == 0) {
            EMessage.obtain(parentHandler, 2, "修改编码配成功")
            finishByUI()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_setmedia)
    }

    override fun setData() {
        super.setData()
        initData()
    }

    /**
     * Starts on the main stream. mainResolution is force-unwrapped, so the config must already be
     * loaded.
     */
    private fun initData() {
        val mainResolution = mediaHadSetDomain?.mainResolution
        showText(true, mainResolution!!)
        val rgMedia = findViewById<RadioGroup>(R.id.rg_media_set)
        // The listener fires after the check has changed, while the fields still show the stream
        // being left. The stream being left is saved first, then the chosen stream is loaded into
        // the form.
        rgMedia.setOnCheckedChangeListener { _, i ->
            var md: EncodeConfig? = null
            when (i) {
                R.id.rb_1_media_set -> {
                    // Switching to main means the form still holds the sub stream's edits, so they
                    // are stored as the sub entry.
                    saveChange(false)
                    md = mediaHadSetDomain?.mainResolution
                    showText(true, md!!)
                }
                R.id.rb_2_media_set -> {
                    saveChange(true)
                    md = mediaHadSetDomain?.childResolution
                    showText(false, md!!)
                }

            }

        }
    }

    /**
     * Fills the shared form from one EncodeConfig: quant goes to et_1, bit rate to et_2, and the
     * resolution spinner is built from that stream's capability list.
     */
    private fun showText(isMain: Boolean, encodeConfig: EncodeConfig) {
        findViewById<EditText>(R.id.et_1_media).setText(encodeConfig
                                                                          .Initquant)
        findViewById<EditText>(R.id.et_2_media).setText(encodeConfig
                                                                          .BitRate)
        val streamCap: StreamMediaCap?
        streamCap = if (isMain) {
            mediaCapabilityDomain?.mainStreamMediaCap
        } else {
            mediaCapabilityDomain?.childStreamMedaiCap
        }
        val list = streamCap?.resolutions!!
        val adapter = ArrayAdapter(myActivity, android.R.layout.simple_list_item_1, list)
        val sp = findViewById<Spinner>(R.id.sp_1_setmedia)
        sp.adapter = adapter
        // Finds the list index whose resolutionType equals the configured Resolution. For types
        // [A, B, C] with config B, selected is 1. If nothing matches, index 0 is shown.
        var i = 0
        var selected = 0
        for (res in streamCap.resolutions) {
            if (res.resolutionType == encodeConfig.Resolution) {
                selected = i
            }
            i++
        }
        sp.setSelection(selected)

        // Runs whenever a resolution is picked, including after setSelection. It rebuilds the
        // frame rate spinner for that resolution's limits.
        sp.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var selected = 0
                val res = list[position]
                val tv = findViewById<TextView>(R.id.tv_2_media_set)
                // Shows the allowed bit rate range, which checkValuse enforces on save.
                tv.text = "(" + res.minBitRate + "-" + res.maxBitRate + ")"
                val frameRates:ArrayList<Int> =  ArrayList<Int>()

                val start = Integer.parseInt(res
                                                     .minFrameRate)
                val end = Integer.parseInt(res.maxFrameRate)
                // The range is inclusive. For min 5, max 30 and a configured FrameRate of 15, the
                // list is 5..30 and index 10 is selected. A rate outside the range leaves index 0.
                // encodeConfig is the object passed to showText, so its FrameRate is read when the
                // listener fires.
                for (i in start..end) {
                    frameRates.add(i)
                    if (i == Integer.parseInt(encodeConfig
                                                      .FrameRate!!)) {
                        selected = i - Integer.parseInt(res.minFrameRate)
                    }

                }
                val frameRateAdapter= ArrayAdapter(myActivity, android.R.layout.simple_list_item_1,
                                                  frameRates)
                val frameRateSpinner = findViewById<Spinner>(R.id.sp_2_setmedia)
                frameRateSpinner.adapter = frameRateAdapter
                frameRateSpinner.setSelection(selected)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        })
    }

    /**
     * 获取数据
     */
    override fun getDataFromNet() {
        super.getDataFromNet()
        // Read before the background task, which passes it with command 1031.
        deviceID = intent.getStringExtra("deviceID")
        // Registers this activity for the media callbacks, then requests the encoding capability
        // off the UI thread.
        UtilsTheadPool.runThead(Runnable {
            playVideoDao!!.setOnGetMediaInfoListener(this@SettingMediaActivity)
            playVideoDao!!.getDevSystemWithCmd(deviceID, 1031)
        })
    }

    override fun getMediaSettingInfo(devId: String, cap: NetSDK_Media_Video_Config) {
        // For "ABC-2" the match key is "ABC". With no dash, or a dash at index 0, the full id is
        // used. Replies for other devices are ignored.
        val indexOne = deviceID!!.indexOf("-")
        val devIdNow = if (indexOne > 0) deviceID?.substring(0, indexOne) else deviceID
        if (devId != devIdNow) {
            return
        }
        this.cap = cap
        val encodeList = cap.encode.EncodeList
        mediaHadSetDomain = MediaHadSetDomain()
        // A Stream of "1" becomes the main entry. Every other value overwrites the sub entry, so
        // the last such entry wins.
        for (encodeConfig in encodeList) {
            if (Integer.parseInt(encodeConfig.Stream) == 1) {
                mediaHadSetDomain?.mainResolution = encodeConfig
            } else {
                mediaHadSetDomain?.childResolution = encodeConfig
            }
        }
        // Message 7 goes to the parent handler once both stream entries are stored.
        EMessage.obtain(parentHandler, 7)
    }

    /**
     * 媒体能力
     */
    override fun getMediaCapInfo(devId: String, cap: NetSDK_Media_Capability) {
        // Same device filter as getMediaSettingInfo. A reply with no video caps is dropped before
        // the config is requested.
        val indexOne = deviceID!!.indexOf("-")
        val devIdNow = if (indexOne > 0) deviceID?.substring(0, indexOne) else deviceID
        if (devId != devIdNow) {
            return
        }
        val videoCap = cap.videoCaps
        if(videoCap==null){
            return
        }
        val mainstream: ArrayList<Resolution> = ArrayList()
        val childstream: ArrayList<Resolution> = ArrayList()
        for (ns_videocap in videoCap) {
            val bit_rate = ns_videocap.bit_rate
            val max_bit_rate = ns_videocap.max_bit_rate
            val min_bit_rate = ns_videocap.min_bit_rate
            val bit_rate_control = ns_videocap.bit_rate_control
            val frame_rate = ns_videocap.frame_rate
            val max_frame_rate = ns_videocap.max_frame_rate
            val min_frame_rate = ns_videocap.min_frame_rate
            val codec = ns_videocap.codec
            val is_default = ns_videocap.is_default
            val resolution = ns_videocap.resolution
            // is_default must parse as an integer; only 1 marks the resolution as the default.
            val re = Resolution(resolution, max_frame_rate, min_frame_rate, max_bit_rate, min_bit_rate, bit_rate_control, 1 == Integer.parseInt(is_default))
            val stream_type = ns_videocap.stream_type
            // stream_type 0 goes to the main list, any other value to the sub list. Duplicates of
            // a resolution type are skipped, so the first entry's limits are kept.
            if (Integer.parseInt(stream_type) == 0) {
                if (!isContain(mainstream, re)) {
                    mainstream.add(re)
                }
            } else {
                if (!isContain(childstream, re)) {
                    childstream.add(re)
                }
            }
            ELog.i("getMediaCapInfo", "bit_rate :" + bit_rate + ",max_bit_rate:" + max_bit_rate + ",min_bit_rate:" + min_bit_rate + ",bit_rate_control:" + bit_rate_control + ",frame_rate:" + frame_rate + ",max_frame_rate:" + max_frame_rate + ",min_frame_rate:" + min_frame_rate + ",codec:" + codec + ",is_default:" + is_default)
        }
        val mainStreamCap: StreamMediaCap = StreamMediaCap(mainstream)
        val childStreamCap: StreamMediaCap = StreamMediaCap(childstream)
        mediaCapabilityDomain = MediaCapabilityDomain(mainStreamCap, childStreamCap)
        // The current config is requested only after the capability is stored, so showText can
        // rely on both.
        playVideoDao!!.getP2PDevConfigWithCmd(intent.getStringExtra("deviceID"), 501)
    }

    /**
     * Two entries count as the same when their resolutionType is equal. Other limits are not
     * compared.
     */
    private fun isContain(resolutions: List<Resolution>, resolution: Resolution): Boolean {
        for (res in resolutions) {
            if (res.resolutionType == resolution.resolutionType) {
                return true
            }

        }
        return false
    }

    /**
     * 保存修改
     */
    override fun doingSave() {
        var isMain = false
        val rgMedia = findViewById<RadioGroup>(R.id.rg_media_set)
        if (rgMedia.getCheckedRadioButtonId() == R.id.rb_1_media_set) {
            isMain = true
        }
        // Stores the visible stream's fields first, so the stream on screen is validated with its
        // latest edits.
        saveChange(isMain)
        if (!checkValuse(mediaHadSetDomain!!)) {
            return
        }
        // Copies both domain entries back into the config's list. Stream "1" gets the main values,
        // and every other entry is set to Stream "2" with the sub values.
        for (next in cap?.encode?.EncodeList!!) {
            if (next.Stream == "1") {
                next.Initquant=mediaHadSetDomain?.mainResolution?.Initquant
                next.FrameRate=mediaHadSetDomain?.mainResolution?.FrameRate
                next.Stream="1"
                next.BitRate=mediaHadSetDomain?.mainResolution?.BitRate
                next.Resolution=mediaHadSetDomain?.mainResolution?.Resolution
                next.BitRateControl=mediaHadSetDomain?.mainResolution?.BitRateControl
                next.EncodeFormat=mediaHadSetDomain?.mainResolution?.EncodeFormat
            } else {
                next.Initquant=mediaHadSetDomain?.childResolution?.Initquant
                next.FrameRate=mediaHadSetDomain?.childResolution?.FrameRate
                next.Stream="2"
                next.BitRate=mediaHadSetDomain?.childResolution?.BitRate
                next.Resolution=mediaHadSetDomain?.childResolution?.Resolution
                next.BitRateControl=mediaHadSetDomain?.childResolution?.BitRateControl
                next.EncodeFormat=mediaHadSetDomain?.childResolution?.EncodeFormat
            }
        }
        if(cap==null){
            return

        }
        // The XML declaration is removed from the encoded config before it is sent as command 523.
        // endProgress closes the page when that command returns 0.
        playVideoDao?.setP2PDevConfigWithCmd(deviceID,523,cap?.encodeXMLString!!.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>",""))
    }

    /**
     * 验证是否合法
     */
    private fun checkValuse(mediaHadSetDomain: MediaHadSetDomain): Boolean {
        // True unless the main button is checked. It picks which button to switch to when the
        // other stream fails.
        var isChild = true
        val rgMedia = findViewById<RadioGroup>(R.id.rg_media_set)
        if (rgMedia.getCheckedRadioButtonId() == R.id.rb_1_media_set) {
            isChild = false
        }
        var minBitRate = 0
        var maxBitRate = 0
        val shark = AnimationUtils.loadAnimation(this, R.anim.shake)
        // Quant must parse as an integer from 1 to 200 for both streams. A non-numeric value
        // throws instead of failing the check.
        val initquantMain = Integer.parseInt(mediaHadSetDomain.mainResolution.Initquant)
        if (initquantMain !in (1..200)) {
            if (isChild) {
                // Checking the other button triggers the group listener, which saves the current
                // fields and shows the failing stream before the field shakes.
                findViewById<RadioButton>(R.id.rb_1_media_set).isChecked = true
            }
            findViewById<EditText>(R.id.et_1_media)
                    .startAnimation(shark) // 开始动画
            return false
        }
        val initquantChild = Integer.parseInt(mediaHadSetDomain.childResolution.Initquant)
        if (initquantChild !in (1..200)) {
            if (!isChild) {
                findViewById<RadioButton>(R.id.rb_2_media_set).isChecked = true
            }
            findViewById<EditText>(R.id.et_1_media)
                    .startAnimation(shark) // 开始动画
            return false
        }

        // 主码率
        for (main in mediaCapabilityDomain?.mainStreamMediaCap?.resolutions!!) {
            if (main.resolutionType == mediaHadSetDomain.mainResolution!!.Resolution) {
                minBitRate = Integer.parseInt(main.minBitRate)
                maxBitRate = Integer.parseInt(main.maxBitRate)
                break
            }
        }
        val bitRateMain = Integer.parseInt(mediaHadSetDomain.mainResolution!!.BitRate)
        if (bitRateMain !in minBitRate..maxBitRate) {
            if (isChild) {
                findViewById<RadioButton>(R.id.rb_1_media_set).isChecked = true
            }
            findViewById<EditText>(R.id.et_2_media)
                    .startAnimation(shark) // 开始动画
            return false
        }

        // 辅码率
        minBitRate = 0
        maxBitRate = 0
        for (child in mediaCapabilityDomain?.childStreamMedaiCap?.resolutions!!) {
            if (child.resolutionType == mediaHadSetDomain.childResolution!!.Resolution) {
                minBitRate = Integer.parseInt(child.minBitRate)
                maxBitRate = Integer.parseInt(child.maxBitRate)
                break
            }
        }
        val bitRateChild = Integer.parseInt(mediaHadSetDomain.childResolution!!.BitRate)
        if (bitRateChild !in minBitRate..maxBitRate) {
            if (!isChild) {
                findViewById<RadioButton>(R.id.rb_2_media_set).isChecked = true
            }
            findViewById<EditText>(R.id.et_2_media)
                    .startAnimation(shark) // 开始动画
            return false
        }
        return true
    }

    /**
     * 临时保存修改
     *
     * @param isMain true:主码流 false: 辅码流
     */
    private fun saveChange(isMain: Boolean) {
        // Writes the form into the chosen stream's EncodeConfig. The entry must exist or the !!
        // throws.
        val resolution = (if (isMain)
            mediaHadSetDomain?.mainResolution
        else
            mediaHadSetDomain?.childResolution)!!
        val spRes = findViewById<Spinner>(R.id.sp_1_setmedia).selectedItem
        if (spRes != null) {
            resolution.Resolution = (spRes as Resolution).resolutionType
        }
        val inquant = findViewById<EditText>(R.id.et_1_media).text.toString().trim()
        // An empty field keeps the stored value rather than clearing it. The same holds for the
        // spinners when nothing is selected.
        if (!TextUtils.isEmpty(inquant)) {
            resolution.Initquant = inquant
        }
        val bitRate = findViewById<EditText>(R.id.et_2_media).text.toString().trim()
        if (!TextUtils.isEmpty(bitRate)) {
            resolution.BitRate = bitRate
        }
        val spFR = findViewById<Spinner>(R.id.sp_2_setmedia).selectedItem
        if (spFR != null) {
            // The frame rate spinner is filled with Int values in showText, so the cast matches
            // its adapter.
            resolution.FrameRate = (spFR as Int).toString()
        }
    }
}
