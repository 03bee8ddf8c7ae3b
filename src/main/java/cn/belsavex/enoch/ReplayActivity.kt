/*
 * Plays back recorded video for one device channel: a month calendar marks the days that have
 * recordings, a time ruler shows the chosen day's recorded minutes, and an OpenGL view plays from
 * the ruler's position. setOnclick picks the start date, builds the calendar and starts a replay
 * session on playVideoDao. The month and day requests answer through getReplayTimeByMonth and
 * getReplayTimeByDay, which parse their strings on a worker thread and then, on the UI thread,
 * cache the results in hadVideosMonth and TimesOfDay. The playback callbacks drive the progress
 * value and the play button, mostly by posting codes to MyHandler. Rotation, the fullscreen button
 * and the back key switch between a fullscreen landscape layout and a portrait layout sized to the
 * video's aspect ratio.
 */
package cn.belsavex.enoch

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsPic
import cn.com.lonsee.utils.UtilsTheadPool
import cn.com.lonsee.utils.UtilsTime
import cn.com.lonsee.utils.WeakReferenceHandler
import cn.com.lonsee.utils.enums.TypePickView
import cn.com.lonsee.utils.interfaces.OnSelectTimeChangeListener
import cn.com.lonsee.utils.services.ShowWarningMsgBox
import cn.belsavex.enoch.domain.DeviceChannelInfo
import cn.belsavex.enoch.domain.ReplayTimeDay
import cn.belsavex.enoch.domain.ReplayTimeMonth
import cn.belsavex.enoch.interfaces.ConstAutoCmd
import cn.belsavex.enoch.interfaces.OnGetPlayVideoWHListener
import cn.belsavex.enoch.interfaces.OnGetReplayVideoListener
import cn.belsavex.enoch.interfaces.OnGetReplayVideoTimeListListener
import cn.belsavex.enoch.views.MyOpenGLView
import com.hdl.timeruler.TimeRulerView
import com.hdl.timeruler.bean.OnBarMoveListener
import com.hdl.timeruler.bean.TimeSlot
import com.hdl.timeruler.utils.DateUtils
import com.othershe.calendarview.utils.CalendarUtil
import com.othershe.calendarview.weiget.CalendarView
import com.othershe.calendarview.weiget.WeekView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ReplayActivity : BaseActivityWithBelsavexWithoutTitleActivity(), OnBarMoveListener, View.OnClickListener, OnSelectTimeChangeListener, OnGetReplayVideoTimeListListener, OnGetPlayVideoWHListener, OnGetReplayVideoListener {

    /**
     * Applies each button and progress change by message code to the activity t. The codes are
     * instance fields, so callers read them through myHanlder, as in myHanlder.SHOW_PLAY_BUTTON.
     */
    private class MyHandler(replayActivity: ReplayActivity) : WeakReferenceHandler<ReplayActivity>(replayActivity) {
        val START_REPLAY: Int = 0
        val STOP_REPLAY: Int = 1
        val SHOW_PLAY_BUTTON:Int = 2
        val SHOW_PAUSE_BUTTON:Int = 3
        val HIDDEN_PLAY_BUTTON:Int = 4
        override fun WeakReferenceHandleMessage(t: ReplayActivity, msg: Message) {

            when (msg.what) {
                // Hides the overlay button once a play request is under way or frames have
                // arrived.
                HIDDEN_PLAY_BUTTON ->{
                    t.findViewById<ImageView>(R.id.iv_play_btn_replay).visibility = View.GONE
                }
                // Does no view work itself and only forwards to SHOW_PAUSE_BUTTON with a second
                // message.
                STOP_REPLAY ->{
                        EMessage.obtain(t.myHanlder, SHOW_PAUSE_BUTTON)
                }
                // Posted from getVideoWH when a new frame size arrives. It clears the black
                // background so frames can show, hides the button and resets progress to 0.
                START_REPLAY -> {
                        t.findViewById<MyOpenGLView>(R.id.myopenGl_replay).openGlView.setBackgroundColor(Color.TRANSPARENT)
                        EMessage.obtain(t.myHanlder, HIDDEN_PLAY_BUTTON)
                        t.findViewById<MyOpenGLView>(R.id.myopenGl_replay).setProgress(0)
                }
                SHOW_PAUSE_BUTTON ->{
                        t.findViewById<ImageView>(R.id.iv_play_btn_replay).setImageResource(R.mipmap.rp_pause)
                        t.findViewById<ImageView>(R.id.iv_play_btn_replay).visibility = View.VISIBLE
                        t.findViewById<MyOpenGLView>(R.id.myopenGl_replay).setProgress(0)
                }
                // Used after an error or a day change: restores the black background and the play
                // icon, and resets progress.
                SHOW_PLAY_BUTTON ->{
                        t.findViewById<MyOpenGLView>(R.id.myopenGl_replay).openGlView.setBackgroundColor(Color.BLACK)
                        t.findViewById<ImageView>(R.id.iv_play_btn_replay).setImageResource(R.mipmap.rp_play)
                        t.findViewById<ImageView>(R.id.iv_play_btn_replay).visibility = View.VISIBLE
                        t.findViewById<MyOpenGLView>(R.id.myopenGl_replay).setProgress(0)
                }
        }
    }
    }
    /**
     * The alarm time from the intent, in the yyyyMMddHHmmss form parsed in getReplayTimeByDay.
     * When it is set, cDate comes from it and each day result seeks the ruler to it.
     */
    var replayTime: String? = null
    private var deviceChannelInfo: DeviceChannelInfo? = null
    private val myHanlder = MyHandler(this)
    /**
     * The last video size reported. Zero means unknown; selecting a day resets both values, so the
     * next getVideoWH posts START_REPLAY and resizes again.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Holds year, month and day at indexes 0 to 2. setOnclick sets it before initCalender and the
     * other !! reads use it.
     */
    private var cDate: IntArray? = null
    /**
     * Only the first month result asks for cDate's day, so paging to other months does not reload
     * the ruler.
     */
    private var isFristGetDayTime: Boolean = true
    /**
     * Keyed by "yyyy-M" with no month padding, mapping to the 1-based day numbers that have
     * recordings. A key only appears once its result arrives, and it then stops repeat month
     * requests.
     */
    private val hadVideosMonth: HashMap<String, HashSet<Int>> = HashMap<String, HashSet<Int>>()
    val dayFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
    private var dateDay: String? = null
    val minuteFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmm")
    /**
     * Day slots cached by yyyyMMdd, so choosing a day a second time redraws the ruler without a
     * new request.
     */
    private val TimesOfDay: HashMap<String, ArrayList<TimeSlot>> = HashMap<String, ArrayList<TimeSlot>>()
    override fun onBarMoving(currentTime: Long) {
    }

    /**
     * Only moves with isAuto false seek: a user drag, or the alarm seek in getReplayTimeByDay. The
     * ruler's own auto movement and the call with true that places the bar after a day loads leave
     * playback alone. The position must fall inside a slot.
     */
    override fun onBarMoveFinish(currentTime: Long, isAuto: Boolean) {
        ELog.i("onBarMoveFinish", "onBarMoveFinish:" + currentTime)
        if (!isAuto) {
            if (findViewById<TimeRulerView>(R.id.trv_replay).isHadVideo2Play(currentTime))
                {
                    playVideoDao?.seekReplay(6, getTime2Play(currentTime))
                    findViewById<TimeRulerView>(R.id.trv_replay).startAutoMove()
                    isStartPlay = true
                }
        }
    }

    override fun onMoveExceedStartTime() {
    }

    override fun onMoveExceedEndTime() {
    }

    override fun onDragBar(isLeftDrag: Boolean, currentTime: Long) {
    }

    /**
     * Progress steps are 20 when the request starts and 80 when it ends. runOnUiThread lets these
     * callbacks come from any thread.
     */
    override fun endRequestPlay() {
        runOnUiThread {
            findViewById<MyOpenGLView>(R.id.myopenGl_replay).setProgress(80)
        }
    }

    override fun startRequestPlay() {
        runOnUiThread {
            ELog.i("HIDDEN_PLAY_BUTTON","startRequestPlay")
            EMessage.obtain(myHanlder,myHanlder.HIDDEN_PLAY_BUTTON)
            findViewById<MyOpenGLView>(R.id.myopenGl_replay).setProgress(20)
        }
    }

    /**
     * Posts to the handler and touches no views here; SHOW_PLAY_BUTTON puts the play icon back.
     */
    override fun errorRequestPlay() {
        EMessage.obtain(myHanlder,myHanlder.SHOW_PLAY_BUTTON)
    }

    /**
     * Releases the replay session after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        playVideoDao?.destoryReplay()
    }

    /**
     * Reacts only when both sizes are present and differ from the stored ones, so repeated reports
     * of the same size do not post START_REPLAY again. In portrait the height follows the aspect
     * ratio: a 1080-wide window and a 1920x1080 video give 1080*1080/1920 = 607.5, stored as 607.
     */
    override fun getVideoWH(width: Int?, height: Int?, playVideoNum: Int?) {
        runOnUiThread {
            if (width != null && height != null && (mWidth != width || mHeight != height)) {
                ELog.i("HIDDEN_PLAY_BUTTON","getVideoWH")
                EMessage.obtain(myHanlder,myHanlder.START_REPLAY)
                mWidth = width
                mHeight = height
                ELog.i("getVideoWH", "getVideoWH  mWidth:" + mWidth + ",mHeight:" + mHeight)
                // Checks the orientation this activity last requested, not the current
                // configuration, so a size that arrives in fullscreen keeps the container filling
                // the screen.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    val layoutParams = findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams = layoutParams
                }else{
                    val newWidth = UtilsPic.getwindwsWaH(myActivity)[0] //window_width
                val h = newWidth.toFloat() * height / width
                val layoutParams = findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams
                layoutParams.width = newWidth
                layoutParams.height = h.toInt()
                findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams = layoutParams}
            }
        }
    }

    /**
     * Sends system rotation through the same layout switches as the fullscreen button and the back
     * key.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            screen2LanScape()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screen2Portrait()
        }
    }

    /**
     * Sets requestedOrientation first, because getVideoWH and dispatchKeyEvent read it to tell
     * fullscreen apart. Every control, the calendar and the ruler are hidden, and the video
     * container fills the parent.
     */
    private fun screen2LanScape() {
        runOnUiThread {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN) //全屏
            findViewById<LinearLayout>(R.id.ll_title_replay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_imagebtn_replay_video).visibility = View.GONE
            findViewById<TimeRulerView>(R.id.trv_replay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_2_replay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_2_video).visibility = View.GONE
            findViewById<WeekView>(R.id.wv_2_replay).visibility = View.GONE
            findViewById<CalendarView>(R.id.cv_replay).visibility = View.GONE
            val layoutParams = findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams = layoutParams
        }
    }

    /**
     * Clears the fullscreen flag through the window attributes and also clears
     * FLAG_LAYOUT_NO_LIMITS. It sizes the container by the known video ratio, or uses a fixed
     * 200dp height while the size is still zero, then shows the controls again.
     */
    private fun screen2Portrait() {
        runOnUiThread {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val attrs = window.attributes
            attrs.flags =
                    attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 非全屏
            if (mWidth != 0 && mHeight != 0) {
                var newWidth = UtilsPic.getwindwsWaH(myActivity)[0] //window_width
                var h = newWidth.toFloat() * mHeight.toFloat() / mWidth.toFloat()
                val layoutParams = findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams
                layoutParams.width = newWidth
                layoutParams.height = h.toInt()
                findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams = layoutParams
            } else {
                var newWidth = UtilsPic.getwindwsWaH(myActivity)[0] //window_width
                val layoutParams = findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams
                layoutParams.width = newWidth
                layoutParams.height = UtilsPic.Dp2Px(
                    myActivity,
                    200F
                )
                findViewById<ConstraintLayout>(R.id.cl_video_replay).layoutParams = layoutParams
            }
            findViewById<LinearLayout>(R.id.ll_title_replay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_imagebtn_replay_video).visibility = View.VISIBLE
            findViewById<TimeRulerView>(R.id.trv_replay).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_2_replay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_2_video).visibility = View.VISIBLE
            findViewById<WeekView>(R.id.wv_2_replay).visibility = View.VISIBLE
            findViewById<CalendarView>(R.id.cv_replay).visibility = View.VISIBLE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_replay)
    }

    /**
     * The channel's id filters incoming results and goes with each request; its name titles the
     * screen.
     */
    override fun initIntentValuse(intent: Intent?) {
        super.initIntentValuse(intent)
        deviceChannelInfo = intent?.getParcelableExtra("DeviceChannelInfo")
        findViewById<TextView>(R.id.tv_title_replay).text = deviceChannelInfo?.channelName
    }

    /**
     * Needs cDate to be set. The calendar spans "2016.1" to the current month in yyyy.M form and
     * opens on cDate. Paging asks for that month's data unless it is cached. Picking a day of type
     * 1 loads that day's slots, stops replay at the ruler position, halts the ruler and resets the
     * play state and video size.
     */
    fun initCalender() {
        playVideoDao?.setOnGetReplayVideoListListener(this)
        val monthFormat = SimpleDateFormat("yyyy.M")
        findViewById<CalendarView>(R.id.cv_replay)
            .setStartEndDate("2016.1", monthFormat.format(Date()))
            .setInitDate(cDate!![0].toString() + "." + cDate!![1])
            .setSingleDate(cDate!![0].toString() + "." + cDate!![1] + "." + cDate!![2])
            .init()
        findViewById<TextView>(R.id.cv_title_replay).text = cDate!![0].toString() + " 年  " + cDate!![1] + " 月"
        findViewById<CalendarView>(R.id.cv_replay).setOnPagerChangeListener { array ->
            findViewById<TextView>(R.id.cv_title_replay).text = array[0].toString() + " 年 " + array[1] + " 月"

            // Pads the month to two digits, so year 2024 and month 3 give "202403".
            val mm = if (array[1] > 9) array[1].toString() else "0" + array[1]
            getMonthVideoTime(array[0].toString() + mm)
        }
        findViewById<CalendarView>(R.id.cv_replay).setOnSingleChooseListener { view, date ->
            val mm = date.solar[1]
            findViewById<TextView>(R.id.cv_title_replay).text = date.solar[0].toString() + " 年 " + mm + " 月"
            if (date.type == 1) {
                val dd = date.solar[2]
                ELog.i("initCalender", "当前选中的日期：" + date.solar[0] + "年" + mm + "月" + dd + "日")
                val mm1 = if (mm > 9) mm.toString() else "0" + mm
                val dd1 = if (dd > 9) dd.toString() else "0" + dd
                getCurDayVideoTimes(date.solar[0].toString() + mm1 + dd1)
                playVideoDao?.stopReplay(getTime2Play(findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis))
                findViewById<TimeRulerView>(R.id.trv_replay).stopAutoMove()
                isStartPlay = false
                EMessage.obtain(myHanlder,myHanlder.SHOW_PLAY_BUTTON)
                mWidth = 0
                mHeight = 0
            }
        }
        EMessage.obtainDelayed(parentHandler,7,1000)
        EMessage.obtainDelayed(parentHandler,6,0)
        // Registers the replay listener before setProgress(0) clears the progress shown.
        playVideoDao?.setOnGetReplayVideoListener(this)
        findViewById<MyOpenGLView>(R.id.myopenGl_replay).setProgress(0)

    }
    /**
     * On a cache miss it records dateDay first, because getReplayTimeByDay files its parsed slots
     * under whatever dateDay holds when they arrive.
     */
    private fun getCurDayVideoTimes(dayTimes: String) {
        if (! TimesOfDay.containsKey(dayTimes)) {
            dateDay = dayTimes
            playVideoDao?.getCurDayRecorder(deviceChannelInfo?.id, dayTimes)
        } else {
            changeTimeDay(dayTimes, TimesOfDay[dayTimes]!!)
        }
    }

    private fun changeTimeDay(day: String, timeSlots: ArrayList<TimeSlot>) {
        findViewById<TimeRulerView>(R.id.trv_replay).setVideoTimeSlot(timeSlots)
        findViewById<TimeRulerView>(R.id.trv_replay).setTextYYYYMMDD(day)
    }
    /**
     * Starts the first month request for cDate. The !! reads throw if this runs before setOnclick
     * has set cDate.
     */
    override fun setImage() {
        super.setImage()
        val mm = if (cDate!![1] > 9) cDate!![1].toString() else "0" + cDate!![1]
        getMonthVideoTime(cDate!![0].toString() + mm)

    }

    /**
     * Turns a 6-character yyyyMM into the year-month map key with no month padding, e.g. "202403"
     * becomes "2024-3". Any other length throws, and so does a non-digit month, in toInt.
     */
    private fun yyyy0m2yyyy_m(dataMonth: String): String {
        if (dataMonth.length != 6){
            throw RuntimeException("dataMonth is not 6");
        }
        return dataMonth.subSequence(0, 4).toString() + "-" + dataMonth.subSequence(4, 6).toString().toInt()
    }

    /**
     * Pads a 5- or 6-character yyyyM or yyyyMM to yyyyMM, so "20243" becomes "202403" and "202411"
     * stays the same.
     */
    private fun yyyym2yyyy0m(dataMonth: String): String {
        if (dataMonth.length != 6 && dataMonth.length != 5){
            RuntimeException("dataMonth is not 6");
        }
        val year = dataMonth.subSequence(0, 4).toString()
        val mm = dataMonth.subSequence(4, dataMonth.length).toString().toInt()
        val new_mm = if (mm > 9) mm.toString() else "0" + mm
        return year + new_mm
    }

    /**
     * Looks up the cache under the unpadded key, so "202403" is checked as "2024-3". A month whose
     * answer is still pending has no key yet and can be requested again.
     */
    private fun getMonthVideoTime(dataMonth: String) {
        if (!hadVideosMonth.containsKey(yyyy0m2yyyy_m(dataMonth))){
            playVideoDao?.getCurMonthRecorder(deviceChannelInfo?.id, dataMonth)
        }
    }

    /**
     * Moves the calendar to today.
     */
    override fun setData() {
        super.setData()
        findViewById<CalendarView>(R.id.cv_replay).today()
    }

    /**
     * Pages the calendar; the page listener set in initCalender then asks for the new month's
     * data.
     */
    fun lastMonth(view: View) {
        findViewById<CalendarView>(R.id.cv_replay).lastMonth()
    }

    fun nextMonth(view: View) {
        findViewById<CalendarView>(R.id.cv_replay).nextMonth()
    }

    /**
     * Order matters here. cDate must be set before initCalender reads it. Any earlier replay
     * session is released and the listener registered before initReplay binds the channel to the
     * OpenGL view.
     */
    override fun setOnclick() {
        super.setOnclick()
        replayTime = intent.getStringExtra("alarm_replay_time")
        cDate = if (replayTime == null) {
            CalendarUtil.getCurrentDate()
        } else {
            CalendarUtil.getCurrentDateByStr(replayTime)
        }
        initCalender()
        findViewById<ImageView>(R.id.iv_back_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_recorder_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_selecttime_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_shoot_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_timescale_bigger_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_timescale_small_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play_btn_replay).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fullscreen_replay).setOnClickListener(this)
        findViewById<TimeRulerView>(R.id.trv_replay).setOnBarMoveListener(this)
        playVideoDao?.destoryReplay()
        playVideoDao?.setOnGetReplayVideoListener(this)
        playVideoDao?.initReplay(deviceChannelInfo, findViewById<MyOpenGLView>(R.id.myopenGl_replay))
    }

    /**
     * Stops replay at the ruler's current minute whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        playVideoDao?.stopReplay(getTime2Play(findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis))
    }

    /**
     * A ruler time of -1 means no time is loaded for the day. Otherwise the time must lie in a
     * recorded slot before the seek, which here passes 0 as its first argument. Both failures post
     * a text to parentHandler and return.
     */
    private fun startReplay() {
        val currentTimeMillis = findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis
        if (currentTimeMillis == -1L) {
            EMessage.obtain(parentHandler, 2, "改天没有可以播放的录像,请重新获取该天的录像时间")
            return
        } else {
            if (!findViewById<TimeRulerView>(R.id.trv_replay).isHadVideo2Play(currentTimeMillis)){
                EMessage.obtain(parentHandler, 2, "当前时间段没有录像")
                return
            }else{
                    playVideoDao?.seekReplay(0, getTime2Play(currentTimeMillis))
                    findViewById<TimeRulerView>(R.id.trv_replay).startAutoMove()
                    isStartPlay = true
            }

        }
    }

    /**
     * Drops the seconds and uses the default time zone, so a time on 2024-03-05 at 14:07:33 local
     * becomes "202403051407".
     */
    private fun getTime2Play(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return minuteFormat.format(calendar.time)
    }

    private fun startRecorder() {
        // Negative results are failures shown with their code; the !! throws when
        // playVideoDao is null.
        val result = playVideoDao?.startRecorderReplay()!!
        if (result < 0) {
            EMessage.obtain(parentHandler, 2, "开启录像失败:" + result)
        } else {
            isRecordering = true
        }
    }

    /**
     * A result of -10 opens a warning dialog about the minimum recording length, and other
     * negative results show their code. Only success clears isRecordering, and the !! throws when
     * playVideoDao is null.
     */
    private fun stopRecorder() {
        val stopRecorderReplay = playVideoDao?.stopRecorderReplay()!!
        if (stopRecorderReplay < 0) {
            if (stopRecorderReplay == -10) {
                ShowWarningMsgBox.show(
                    myActivity,
                    "提示",
                    "录像时间太短,请10秒以后在停止",
                    "确定",
                    null,
                    null
                );
            } else {
                EMessage.obtain(parentHandler, 2, "停止录像失败:" + stopRecorderReplay)
            }
        } else {
            isRecordering = false
        }
    }

    /**
     * Both flags change only on success paths. isStartPlay is set by a seek and cleared by a pause
     * or a day change, and it decides what the play button does next.
     */
    private var isRecordering: Boolean = false
    private var isStartPlay: Boolean = false
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_fullscreen_replay -> {
                screen2LanScape()
            }
            // Toggles playback: while playing it pauses at the ruler's current minute, otherwise
            // it goes through startReplay's checks.
            R.id.iv_play_btn_replay -> {
                if (isStartPlay) {
                    isStartPlay = false
                    playVideoDao?.pauseReplay(getTime2Play(findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis))

                } else {
                    startReplay()
                }
            }
            R.id.iv_timescale_bigger_replay -> {
                findViewById<TimeRulerView>(R.id.trv_replay).scaleBigger()
            }
            R.id.iv_timescale_small_replay -> {
                findViewById<TimeRulerView>(R.id.trv_replay).scaleSmaller()
            }
            R.id.iv_shoot_replay -> {
                // A result of -3 reports that no video data was received. Other negative results
                // show nothing, and any result of 0 or more reports the screenshot saved.
                val shootResult = playVideoDao?.screenShootReplay()!!
                if (shootResult < 0) {
                    if (shootResult == -3) {
                        EMessage.obtain(parentHandler, 2, "未获取到视频数据")
                    }
                } else {
                    EMessage.obtain(parentHandler, 2, "截图已保存")
                }
            }
            // Opens an hour-and-minute picker in HHmm form; the chosen time comes back through
            // selectTimeChange.
            R.id.iv_selecttime_replay -> {
                runOnUiThread {
                    UtilsTime.showTimeSelectPicker(
                        myActivity, TypePickView.HOURS_MINS, null, null, "HHmm", null, this
                    )
                }
            }
            R.id.iv_recorder_replay -> {
                if (isRecordering) {
                    stopRecorder()
                } else {
                    startRecorder()
                }
            }
            R.id.iv_back_replay -> {
                finish()
            }
        }
    }

    /**
     * In fullscreen the back key returns to portrait and is consumed. Otherwise it takes the
     * default path, which leaves the screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        screen2Portrait()
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun childResume() {

    }

    /**
     * Shows a progress dialog with a timeout text for the two time-list commands and ignores any
     * other cmd.
     */
    override fun startProgress(cmd: Int) {
        ELog.i("initReplay", "startProgress")
        when (cmd) {
            // The month request and the day request, matching the two messages shown.
            ConstAutoCmd.CMD_AUTO_REPLAY_GET_MONTH_TIME -> {
                showTipDlg("正在获取当月的录像时间", timeoutMsg = "获取当月的录像时间失败")
            }
            ConstAutoCmd.CMD_AUTO_REPLAY_GET_DAY_TIME -> {
                showTipDlg("正在获取当天的录像时间", timeoutMsg = "获取当天的录像时间失败")
            }
        }
    }

    override fun onMySaveInstanceState(outState: Bundle?) {
    }

    /**
     * Ignores results for other channels and anything that arrives before cDate is set. Each '1'
     * marks a recorded day, so data "0110" gives days {2, 3}.
     */
    override fun getReplayTimeByMonth(replayTimeMonth: ReplayTimeMonth) {
        if (replayTimeMonth.id == deviceChannelInfo?.id) {
            if (cDate != null) {
                UtilsTheadPool.runThead {
                    val data = replayTimeMonth.data
                    val hadVideos = HashSet<Int>()
                    // each character is one day of the month, '1' marks a day with recordings
                    for (i in 0 until data.length) {
                        if (data[i] == '1') {
                            hadVideos.add(i + 1)
                        }
                    }
                    // The map and the views belong to the UI thread, which reads them as the user pages.
                    runOnUiThread {
                        // Files the set under the unpadded key, so a dataMonth of "202403" is
                        // stored as "2024-3", and hands the whole map to the calendar for marking.
                        hadVideosMonth.put(yyyy0m2yyyy_m(replayTimeMonth.dataMonth), hadVideos)
                        findViewById<CalendarView>(R.id.cv_replay).setHadVideosDays(hadVideosMonth)
                        val mm = if (cDate!![1] > 9) cDate!![1].toString() else "0" + cDate!![1]
                        val dd = if (cDate!![2] > 9) cDate!![2].toString() else "0" + cDate!![2]
                        if (isFristGetDayTime) {
                            getCurDayVideoTimes(cDate!![0].toString() + mm + dd)
                            isFristGetDayTime = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores results for other channels. On a worker thread it turns the per-minute string into
     * slots starting from midnight of dateDay, then, on the UI thread, draws and caches them and
     * places the ruler.
     */
    override fun getReplayTimeByDay(replayTimeDay: ReplayTimeDay) {
        ELog.i("hadVideosMonth", "replayTimeDay:" + replayTimeDay + ",id：" + replayTimeDay.id + ",deviceChannelInfo?.id:" + deviceChannelInfo?.id)
        if (replayTimeDay.id != deviceChannelInfo?.id) {
        } else {
            UtilsTheadPool.runThead {
                if (dateDay != null) {
                    val date = SimpleDateFormat("yyyyMMdd").parse(dateDay)
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // getTodayStart gives the start of the parsed day, and each minute index adds
                    // i*60000 ms from it.
                    val todayStart = DateUtils.getTodayStart(calendar.timeInMillis)
                    val data = replayTimeDay.data
                    var recorderType: TimeRulerView.RecorderType? = TimeRulerView.RecorderType.None
                    val timeSlots = ArrayList<TimeSlot>()
                    var timeSlot: TimeSlot? = null
                    // each character is one minute of the day; consecutive minutes of the same type form one slot
                    for (i in 0 until data.length) {
                        var minuteType: TimeRulerView.RecorderType? = when (data[i]) {
                            'A' -> {
                                TimeRulerView.RecorderType.Normal
                            }
                            'B' -> {
                                TimeRulerView.RecorderType.Move
                            }
                            'C' -> {
                                TimeRulerView.RecorderType.None
                            }
                            'D' -> {
                                TimeRulerView.RecorderType.Alarm
                            }
                            else -> {
                                TimeRulerView.RecorderType.None
                            }
                        }
                        // A None minute closes the open slot, so the same type after a gap starts
                        // a new slot. Worked trace for "AABC": i0 opens a Normal slot [0,1min), i1
                        // grows it to [0,2min), i2 opens a Move slot [2,3min), and i3 resets the
                        // type, giving 2 slots.
                        if (minuteType != TimeRulerView.RecorderType.None) {
                            if (recorderType != minuteType) {
                                recorderType = minuteType
                                timeSlot = TimeSlot(
                                    recorderType, todayStart,
                                    todayStart + (60 * 1000) * i, todayStart + (60 * 1000) * (i + 1)
                                )
                                timeSlots.add(timeSlot)
                            } else {
                                // Adds one minute to the open slot's end.
                                timeSlot?.endTime = timeSlot!!.endTime2 + (60 * 1000)
                            }
                        } else {
                            recorderType = TimeRulerView.RecorderType.None
                        }
                    }
                    ELog.i("changeTimeDay", timeSlots.toString())
                    // The ruler, its cache and the seek belong to the UI thread.
                    runOnUiThread {
                        if (dateDay != null) {
                            changeTimeDay(dateDay!!, timeSlots)
                            TimesOfDay.put(dateDay!!, timeSlots)
                        }
                        // With an alarm time, the ruler jumps to it and playback starts, since
                        // isAuto is false. Otherwise the bar goes to the start of the day's last
                        // recorded minute, and isAuto true keeps playback from starting.
                        if (replayTime != null) {
                            ELog.i("replayTime", "replayTime:" + replayTime)
                            val alarmDate = SimpleDateFormat("yyyyMMddHHmmss").parse(replayTime)
                            findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis = alarmDate.time
                            ELog.i(
                                "replayTime",
                                "replayTime:" + findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis
                            )
                            onBarMoveFinish(findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis, false)
                        } else if (timeSlots.isNotEmpty()) {
                            // The last slot's end minus 60000 ms is the start of its final minute,
                            // which still lies inside the slot.
                            findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis = timeSlots.get(timeSlots.size - 1).endTime2 - (60 * 1000)
                            onBarMoveFinish(findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Combines the calendar's chosen day with the picked HHmm. Day 2024-03-05 and "1407" give
     * "202403051407". It only moves the ruler and does not start playback.
     */
    override fun selectTimeChange(date: Date?, time: String?) {
        ELog.i("initReplay", "selectTimeChange")
        val chosenDay = findViewById<CalendarView>(R.id.cv_replay).singleDate

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, chosenDay.solar[0])
        // The calendar's month is 1-based while Calendar.MONTH counts from 0, hence the minus one.
        calendar.set(Calendar.MONTH, chosenDay.solar[1] - 1)
        calendar.set(Calendar.DAY_OF_MONTH, chosenDay.solar[2])
        // yyyyMMdd from the chosen day plus the picker's HHmm gives the yyyyMMddHHmm that
        // minuteFormat parses; a null time throws here.
        val dayAndTime = dayFormat.format(calendar.time) + time!!
        ELog.i("selectTimeChange", "format:" + dayAndTime)
        val chosenTime = minuteFormat.parse(dayAndTime)
        findViewById<TimeRulerView>(R.id.trv_replay).currentTimeMillis = chosenTime.time
    }
}
