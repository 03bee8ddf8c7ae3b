/*
 * Shows and saves the system settings: a cycle-time slider, an alarm on/off switch that shows or
 * hides an alarm section, an alarm-sound spinner, and a switch for hiding offline NVR channels.
 * initViewValuse copies the stored preference values into the widgets. setOnclick attaches
 * listeners that update the label, the section's visibility and the in-memory flag as the user
 * changes things. onPause writes the widget state back to preferences and into MyApplication.
 * indexVoice is shared state: it is loaded in initViewValuse, changed by the spinner listener and
 * saved in onPause, and the slider always holds the cycle time minus 5.
 */
package cn.belsavex.enoch

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.lonsee.utils.UtilsSPWriteRead
import cn.com.lonsee.utils.activity.BaseActivity
import cn.belsavex.enoch.domain.AlarmVoice
import cn.belsavex.enoch.interfaces.Const
import cn.belsavex.enoch.services.MusicPlayer

/**
 * 系统设置
 */
class SystemSettingActivity : BaseActivity() {
    override fun childResume() {

    }


    override fun onMySaveInstanceState(outState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_systemsetting)
    }

    override fun onPause() {
        super.onPause()

        //循环时间
        val sb_systemset = findViewById<SeekBar>(R.id.sb_systemset)
        // The slider range starts at zero while the cycle time starts at 5, so 5 is added back:
        // slider progress 10 is saved as cycle time 15, and initViewValuse subtracts the same 5.
        val progress = sb_systemset.progress + 5
        MyApplication.user.cycleTime = progress
        // Written under the same file and key that initViewValuse reads, so the slider position is
        // kept after leaving the screen.
        UtilsSPWriteRead.wirteInfoToSP(
            getMyActivity(),
            "sp_system_setting",
            "sp_system_cycle_time",
            progress,
            UtilsSPWriteRead.TYPE_SP_WRITE.INT
        )

        //是否开启预警
        val si_systemset = findViewById<Switch>(R.id.si_systemset)
        val useAlarm = si_systemset.isChecked
        MyApplication.user.useAlarm = useAlarm
        // The alarm flag and then the voice index chosen in the spinner listener are saved, and
        // both are copied into MyApplication fields for code outside this screen.
        UtilsSPWriteRead.wirteInfoToSP(
            getMyActivity(),
            "sp_system_setting",
            "sp_system_use_alarm",
            useAlarm,
            UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN
        )
        //报警时使用语音
        UtilsSPWriteRead.wirteInfoToSP(
            getMyActivity(),
            "sp_system_setting",
            "sp_system_use_voice_index ",
            indexVoice,
            UtilsSPWriteRead.TYPE_SP_WRITE.INT
        )
        //开启预警
        MyApplication.openAlarmWaings = useAlarm
        //采用的声音片段
        MyApplication.alarmIndex = indexVoice

        // Offline-channel hiding is kept in the login preferences with the user name in the key,
        // so each logged-in user has a separate value; the switch listener has already set the
        // MyApplication flag, and this only persists it.
        UtilsSPWriteRead.wirteInfoToSP(
            getMyActivity(),
            "sp_login",
            "sp_login_isshowoffchannel_${MyApplication.loginUserName}",
            MyApplication.isHiddenOfflineNvrChannel,
            UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN
        )

    }


    /**
     * 更新进度指示条
     */
    private fun seekBarProgressChange(progress: Int) {
        // Receives the cycle time with the offset already applied, and the maximum is offset the
        // same way: with a slider max of 55 and cycle time 15 the label reads 15/60.
        runOnUiThread {
            val textView = findViewById<TextView>(R.id.tv_curprogress_systmset)
            val sb_systemset = findViewById<SeekBar>(R.id.sb_systemset)
            textView.text = "$progress/${sb_systemset.max + 5}"
        }
    }


    override fun initViewValuse() {
        super.initViewValuse()

        // The stored flag also sets the alarm section's visibility directly, so that visibility
        // does not depend on the switch's checked-change listener firing.
        val useAlarm = UtilsSPWriteRead.readInfoFromSP(
            getMyActivity(),
            "sp_system_setting",
            "sp_system_use_alarm",
            UtilsSPWriteRead.TYPE_SP_WRITE.BOOLEAN
        ) as Boolean
        findViewById<ConstraintLayout>(R.id.cl_sp_systemstting).visibility =
            if (useAlarm) View.VISIBLE else View.GONE

        val cycleTime = UtilsSPWriteRead.readInfoFromSP(
            getMyActivity(),
            "sp_system_setting",
            "sp_system_cycle_time",
            UtilsSPWriteRead.TYPE_SP_WRITE.INT
        ) as Int

        // Read from the in-memory flag rather than from preferences; onPause writes this flag back
        // under the login preferences.
        findViewById<Switch>(R.id.si_show_or_hidden_channel).isChecked =
            MyApplication.isHiddenOfflineNvrChannel
        //“是否开启预警的开关”
        findViewById<Switch>(R.id.si_systemset).isChecked = useAlarm
        //设置循环时间
        findViewById<SeekBar>(R.id.sb_systemset).progress = cycleTime - 5
        //更新显示
        seekBarProgressChange(cycleTime)

        //报警声音
        val sp_alarm_voice_systemset = findViewById<Spinner>(R.id.sp_alarm_voice_systemset)
        // Spinner position i shows Const.voices[i], so indexVoice is also an index into that list,
        // and the listener below casts each entry to AlarmVoice.
        sp_alarm_voice_systemset.adapter = ArrayAdapter(
            getMyActivity(), android.R.layout.simple_list_item_1, Const.voices
        )
        //选择指定声音
        indexVoice = UtilsSPWriteRead.readInfoFromSP(
            getMyActivity(),
            "sp_system_setting",
            "sp_system_use_voice_index ",
            UtilsSPWriteRead.TYPE_SP_WRITE.INT
        ) as Int
        // Restores the saved choice, which is assumed to be a valid position in Const.voices.
        findViewById<Spinner>(R.id.sp_alarm_voice_systemset)
            .setSelection(indexVoice, true)

        //声音选择
        findViewById<Spinner>(R.id.sp_alarm_voice_systemset)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position is recorded for onPause to save, and the chosen sound is then
                // played as a preview; selectedItem must be an AlarmVoice or the cast throws.
                indexVoice = position
                (findViewById<Spinner>(R.id.sp_alarm_voice_systemset).selectedItem as AlarmVoice).rawRes.let {
                    MusicPlayer.start(
                        getMyActivity(),
                        it, false, null
                    )
                }
            }
        }
    }

    /**
     * Currently chosen alarm-sound position: written by initViewValuse and by the spinner
     * listener, and read by onPause.
     */
    private var indexVoice: Int = 0


    override fun setOnclick() {

        // Shows or hides the alarm section as soon as the user flips the switch; the value itself
        // is saved only in onPause.
        findViewById<Switch>(R.id.si_systemset).setOnCheckedChangeListener { buttonView, isChecked ->
            getMyActivity().runOnUiThread {
                findViewById<ConstraintLayout>(R.id.cl_sp_systemstting).visibility =
                    if (isChecked) View.VISIBLE else View.GONE
            }
        }
        findViewById<Switch>(R.id.si_show_or_hidden_channel)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                MyApplication.isHiddenOfflineNvrChannel = isChecked
            }

        findViewById<SeekBar>(R.id.sb_systemset).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The listener gets the raw slider progress, so 5 is added to show the cycle time
                // that onPause will save.
                seekBarProgressChange(progress + 5)
            }
        })
    }
}
