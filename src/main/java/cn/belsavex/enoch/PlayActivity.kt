/*
 * Shows live video from a list of device channels in up to four panes, and turns button presses
 * into calls on the shared PlayVideoDao instance. initViewValuse wires every button and pane to
 * this activity, hands the panes, channel list and start index to the DAO, registers the activity
 * as its play and talk listener, and starts single-pane playback. The DAO reports back through
 * getVideoWH, onePlayStart, fourPlayStart and endRequestPlay, which resize the video area or
 * detach and re-attach panes on the UI thread. isCanPlayAgain blocks a new pane-count request from
 * a start callback until endRequestPlay. linkedList records the PTZ panel and fullscreen openings,
 * so the back key closes them newest first before leaving.
 */
package cn.belsavex.enoch

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.lonsee.utils.ELog
import cn.com.lonsee.utils.EMessage
import cn.com.lonsee.utils.UtilsPic
import cn.com.lonsee.utils.activity.BaseActivity
import cn.com.lonsee.utils.services.ShowWarningMsgBox
import cn.belsavex.enoch.domain.DeviceChannelInfo
import cn.belsavex.enoch.enums.StatusButtonType
import cn.belsavex.enoch.interfaces.Const
import cn.belsavex.enoch.interfaces.OnFlingListener
import cn.belsavex.enoch.interfaces.OnLongPressListener
import cn.belsavex.enoch.interfaces.OnPlayVideoListener
import cn.belsavex.enoch.interfaces.OnTalkStatusListener
import cn.belsavex.enoch.views.MyOpenGLView
import cn.belsavex.enoch.views.StatusButtonView
import cn.belsavex.enoch.views.StatusButtonViewBg
import cn.belsavex.enoch.views.StatusButtonViewRes

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the listener for status buttons, DAO play callbacks, pane and PTZ clicks, and talk start
 * and stop, so most UI work comes back through the overrides below.
 */
class PlayActivity : BaseActivity(), StatusButtonView.OnStatusViewClickListener, OnPlayVideoListener, View.OnClickListener, OnTalkStatusListener {
    /**
     * Atomic because onePlayStart and fourPlayStart set it to false on the calling thread, while
     * onStatusClick reads it on the UI thread; endRequestPlay sets it back to true.
     */
    private val isCanPlayAgain = AtomicBoolean(true)//当前是否可以重新开始播放，例如点击了四分屏播放按钮后，在播放按钮回调回来前，点单分屏按钮不会重新开启播放

    /**
     * Obtained once at construction; all playback, voice, recording, PTZ and talk calls go through
     * this object.
     */
    private val playVideoDao = PlayVideoDao.getInstance()//视频播放Dao对象
    /**
     * Stays 0 until the first getVideoWH; screen2Portrait skips resizing while either side is 0.
     */
    private var mWidth: Int = 0//视频宽度
    private var mHeight: Int = 0//视频高度

    /**
     * Set in onPause and read in childResume, so playback is restarted only after the activity has
     * really been paused, not on the first resume.
     */
    private var isHadOnPause = false//是否已经走过onPause方法

    /**
     * Kept so fourPlayStart can re-attach panes that onePlayStart removed, because findViewById no
     * longer finds detached views.
     */
    private var arrayOfMyOpen: Array<MyOpenGLView>? = null//四个播放视频view组成的数组
    private var videoRows: Array<LinearLayout>? = null//两行播放view的父布局

    /**
     * Updated only when openVoice or closeVoice returns 3; talkStart reads it to decide whether
     * voice must be muted during talk.
     */
    private var isHadVoiceNow: Boolean = false//当前是否开启了声音
    /**
     * True only between a talkStart that muted the voice and the matching talkStop, so talkStop
     * turns voice back on only if talk had turned it off.
     */
    private var isCloseVoiceByTalk: Boolean = false//是否已经因为对讲被关闭了主机的声音，恢复对讲后需要再次打开主机声音

    /**
     * Used as a stack: PtzOpen and LandScapeOpen are appended as they open, and onKeyDown removes
     * the last one first.
     */
    private var linkedList = LinkedList<MenuOpenType>()//视频全屏和云台控制的顺序链表，用来监听android自带返回按钮要完成的操作
    private enum class MenuOpenType {//当前是否全屏或开启云台的枚举
        PtzOpen, LandScapeOpen
    }


    private fun initPtzView() {

    }



    /**
     * Called when talk starts. If voice is on, it is closed and the mute is recorded, so talkStop
     * can restore it. The voice button flips only when closeVoice returns 3.
     */
    override fun talkStart() {
        if (isHadVoiceNow) {
            isHadVoiceNow = false
            isCloseVoiceByTalk = true
            // The flags are changed before the call, so they change even when closeVoice does not
            // return 3.
            val setVolume = playVideoDao?.closeVoice()
            if (setVolume == 3) {
                findViewById<StatusButtonViewRes>(R.id.listener_play_status).statusChangeSuccess()
            }
        }
    }

    /**
     * Mirror of talkStart: voice is reopened only if talkStart closed it, and both flags are reset
     * first, so a second talkStop does nothing.
     */
    override fun talkStop() {
        if (isCloseVoiceByTalk) {
            isCloseVoiceByTalk = false
            isHadVoiceNow = true
            val setVolume = playVideoDao?.openVoice()
            if (setVolume == 3) {
                findViewById<StatusButtonViewRes>(R.id.listener_play_status).statusChangeSuccess()
            }
        }
    }


    /**
     * 视频view的点击事件和云台控制按钮的点击事件
     * @param v MyOpenGLView 视频view的点击事件
     * @param v ImageButton 云台控制按钮的点击事件
     */
    override fun onClick(v: View?) {
        // Exactly one of the four video views is left checked; every branch clears the other
        // three. The kept references reach the views that one-view mode detached.
        if (v == arrayOfMyOpen!![0]) {
            // Clicks on the four panes mark the clicked pane as checked. initViewValuse calls this
            // path for pane 1 once, so a pane is checked from the start.
            arrayOfMyOpen!![0].isCheck = true
            arrayOfMyOpen!![1].isCheck = false
            arrayOfMyOpen!![2].isCheck = false
            arrayOfMyOpen!![3].isCheck = false
        } else if (v == arrayOfMyOpen!![1]) {
            arrayOfMyOpen!![1].isCheck = true
            arrayOfMyOpen!![0].isCheck = false
            arrayOfMyOpen!![2].isCheck = false
            arrayOfMyOpen!![3].isCheck = false
        } else if (v == arrayOfMyOpen!![2]) {
            arrayOfMyOpen!![2].isCheck = true
            arrayOfMyOpen!![1].isCheck = false
            arrayOfMyOpen!![0].isCheck = false
            arrayOfMyOpen!![3].isCheck = false
        } else if (v == arrayOfMyOpen!![3]) {
            arrayOfMyOpen!![3].isCheck = true
            arrayOfMyOpen!![1].isCheck = false
            arrayOfMyOpen!![2].isCheck = false
            arrayOfMyOpen!![0].isCheck = false
        } else if (v == findViewById<ImageButton>(R.id.ibtn_rightdown_ptz) || v == findViewById<ImageButton>(R.id.ibtn_down_ptz) || v == findViewById<ImageButton>(R.id.ibtn_leftdown_ptz) || v == findViewById<ImageButton>(R.id.ibtn_right_ptz) || v == findViewById<ImageButton>(R.id.ibtn_scan_ptz) || v == findViewById<ImageButton>(R.id.ibtn_left_ptz) || v == findViewById<ImageButton>(R.id.ibtn_rightup_ptz) || v == findViewById<ImageButton>(R.id.ibtn_up_ptz) || v == findViewById<ImageButton>(R.id.ibtn_leftup_ptz)) {
            // Directional and scan buttons pass their view tag as both arguments to onPtz, so each
            // of these buttons needs a String tag, or the cast throws. The stop message follows
            // after the default 1000 ms.
            playVideoDao.onPtz(v!!.tag as String, v.tag as String)
            stopPtz()
        } else if (v == findViewById<ImageButton>(R.id.ibtn_irisout_ptz) || v == findViewById<ImageButton>(R.id.ibtn_irisin_ptz)) {
            // Iris buttons first send IrisCloseAutoOff, then their own tag; the stop message is
            // posted with no delay.
            playVideoDao.onPtz("IrisCloseAutoOff", "IrisCloseAutoOff")
            playVideoDao.onPtz(v!!.tag as String, v.tag as String)
            stopPtz(0)
        } else if (v == findViewById<ImageButton>(R.id.ibtn_focusout_ptz) || v == findViewById<ImageButton>(R.id.ibtn_focusin_ptz)) {
            // Focus buttons work the same way as iris buttons, with FocusAutoOff sent before the
            // button's tag.
            playVideoDao.onPtz("FocusAutoOff", "FocusAutoOff")
            playVideoDao.onPtz(v!!.tag as String, v.tag as String)
            stopPtz(0)
        } else if (v == findViewById<ImageButton>(R.id.ibtn_zoomout_ptz) || v == findViewById<ImageButton>(R.id.ibtn_zoomin_ptz)) {
            // Zoom buttons send only their tag, then post the stop message at once.
            playVideoDao.onPtz(v!!.tag as String, v.tag as String)
            stopPtz(0)
        }
    }

    /**
     * 发送停止云台的消息，默认延迟一秒
     */
    private fun stopPtz(time: Long = 1000) {
        // Posts message code 7 to parentHandler after time milliseconds. Directional buttons use
        // the 1000 ms default; zoom, focus and iris pass 0.
        EMessage.obtainDelayed(parentHandler, 7, time)
    }

    override fun setData() {
        super.setData()

        // Sends the stop command once, when data is set up, before any PTZ button has been
        // pressed.
        playVideoDao.onPtz("stop", "stop")
    }

    /**
     * 得到视频的宽高
     */
    override fun getVideoWH(width: Int?, height: Int?, playVideoNum: Int?) {
        // The DAO may call this from another thread, so the size is stored and layout is changed
        // on the UI thread. A call with either side null is ignored and keeps the old size.
        runOnUiThread {
            if (width == null || height == null) {
                return@runOnUiThread
            }
            mWidth = width
            mHeight = height
            ELog.i("getVideoWH", "getVideoWH  mWidth:" + mWidth + ",mHeight:" + mHeight)
            // Checks the orientation this activity requested, not the current one. In landscape
            // the video area fills the window; otherwise its height follows the video's aspect
            // ratio.
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                val layoutParams = findViewById<LinearLayout>(R.id.ll_main_video).layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<LinearLayout>(R.id.ll_main_video).setLayoutParams(layoutParams)
            } else {
                // Element 0 of the array from getwindwsWaH is used as the screen width.
                val screenWidth: Int = UtilsPic.getwindwsWaH(this@PlayActivity.myActivity)[0]
                // Height scales with the screen width. Example: a 1920x1080 video on a screen 1080
                // wide gives 1080 * 1080 / 1920 = 607.5, which becomes 607 px.
                val newHeight = height.toFloat() * screenWidth / width

                val layoutParams = findViewById<LinearLayout>(R.id.ll_main_video).layoutParams
                layoutParams.width = screenWidth
                layoutParams.height = newHeight.toInt()
                findViewById<LinearLayout>(R.id.ll_main_video).layoutParams = layoutParams
            }
        }
    }


    /**
     * 请求开始播放完成，主要用来让按钮重新可以点击
     */
    override fun endRequestPlay(isNeedChange: Boolean) {
        // When isNeedChange is true, the one/four-pane button flips to its next state only now,
        // after the request has finished, not when it was tapped.
        if (isNeedChange) {
            findViewById<StatusButtonViewRes>(R.id.change_screen_play_status).statusChangeSuccess()
        }
        // Lets ScreenOne and ScreenFour presses in onStatusClick start playback again.
        isCanPlayAgain.set(true)
    }

    /**
     * 单分屏播放开始时走这个方法，只保留正在播放的视频view
     */
    override fun onePlayStart(resID: Int) {
        // Set before posting to the UI thread, so a pane-count press that lands before the layout
        // change is already refused.
        isCanPlayAgain.set(false)
        runOnUiThread {
            if (arrayOfMyOpen != null) {
                // Keeps only the row and pane for resID. Panes 3 and 4 sit in the second row, so
                // the first row is removed. Example: resID myOpenGl2 removes pane 1 from the first
                // row and the whole second row.
                if (R.id.myOpenGl3 == resID || R.id.myOpenGl4 == resID) {
                    findViewById<LinearLayout>(R.id.ll_main_video).removeView(findViewById<LinearLayout>(R.id.llVideo1))
                }
                // Any resID other than the four panes changes nothing, except that isCanPlayAgain
                // still goes false.
                when (resID) {
                    R.id.myOpenGl1 -> {
                        findViewById<LinearLayout>(R.id.llVideo1).removeView(findViewById(R.id.myOpenGl2))
                        findViewById<LinearLayout>(R.id.ll_main_video).removeView(findViewById(R.id.llVideo2))
                    }
                    R.id.myOpenGl2 -> {
                        findViewById<LinearLayout>(R.id.llVideo1).removeView(findViewById(R.id.myOpenGl1))
                        findViewById<LinearLayout>(R.id.ll_main_video).removeView(findViewById(R.id.llVideo2))
                    }
                    R.id.myOpenGl3 -> {
                        findViewById<LinearLayout>(R.id.llVideo2).removeView(findViewById(R.id.myOpenGl4))
                        findViewById<LinearLayout>(R.id.ll_main_video).removeView(findViewById(R.id.llVideo1))
                    }
                    R.id.myOpenGl4 -> {
                        findViewById<LinearLayout>(R.id.llVideo2).removeView(findViewById(R.id.myOpenGl3))
                        findViewById<LinearLayout>(R.id.ll_main_video).removeView(findViewById(R.id.llVideo1))
                    }
                }
            }
        }
    }

    /**
     * 得到4分屏播放时开始走这个方法，正在播放的视频需要展示所有的4个播放view，方便切换
     */
    override fun fourPlayStart(resID: Int) {
        isCanPlayAgain.set(false)
        runOnUiThread {
            // onePlayStart detached some rows and views, which findViewById no longer finds, so the
            // references kept in initViewValuse are used. Rows are re-attached before the views inside them. Each goes back
            // to its own place, so the grid keeps its order. Only views with no parent are
            // added, so attached views are not added twice.
            if (videoRows!![0].parent == null) {
                // MATCH_PARENT in both directions with weight 1, so the rows and panes share
                // the space equally.
                findViewById<LinearLayout>(R.id.ll_main_video).addView(videoRows!![0], 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            }
            // The second row goes at index 1, after the first row, which the previous step has
            // just put at index 0.
            if (videoRows!![1].parent == null) {
                findViewById<LinearLayout>(R.id.ll_main_video).addView(videoRows!![1], 1, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            }
            // Panes 1 and 3 go back at index 0 of their rows. Panes 2 and 4 are appended, which
            // places them after their row partner in both single-pane cases.
            if (arrayOfMyOpen!![0].parent == null) {
                videoRows!![0].addView(arrayOfMyOpen!![0], 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            }
            if (arrayOfMyOpen!![1].parent == null) {
                videoRows!![0].addView(arrayOfMyOpen!![1], LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            }
            if (arrayOfMyOpen!![2].parent == null) {
                videoRows!![1].addView(arrayOfMyOpen!![2], 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            }
            if (arrayOfMyOpen!![3].parent == null) {
                videoRows!![1].addView(arrayOfMyOpen!![3], LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f))
            }
        }
    }


    /**
     * 监听Android自带返回按钮，依次关闭云台控制和全面屏显示
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the newest open item first. With nothing open, the screen is closed through
        // finishByUI.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (linkedList.size == 0) {
                finishByUI()
            } else {
                // Takes the last entry, so if fullscreen was opened after the PTZ panel, back
                // leaves fullscreen first and the PTZ panel stays open.
                when (linkedList.removeLast()) {
                    MenuOpenType.PtzOpen -> {
                        // Hides the PTZ panel and shows the status button area again, the reverse
                        // of the PTZ branch in onStatusClick.
                        findViewById<LinearLayout>(R.id.ll_ptz_control_play).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.cl_stb_play).visibility = View.VISIBLE
                    }
                    MenuOpenType.LandScapeOpen -> {
                        screen2Portrait()
                    }
                }
            }
            // For the back key, super.onKeyDown is not called, so the base class's back handling
            // is skipped in this method.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 设置全面屏显示，视频为横屏显示,隐藏视频窗口外部的控件
     */
    private fun screen2LanScape() {
        runOnUiThread {
            // Orientation and the fullscreen flag are set on the UI thread. The title bar,
            // shortcut bar and extra buttons are then hidden, and the video area is stretched to
            // fill the window.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

            //全面屏显示标志入栈
            // The button's turn to landscape comes back through onConfigurationChanged: push it once.
            if (!linkedList.contains(MenuOpenType.LandScapeOpen)) linkedList.add(MenuOpenType.LandScapeOpen)

            findViewById<LinearLayout>(R.id.ll_title_play).visibility = View.GONE//隐藏标题栏和返回按钮
            findViewById<LinearLayout>(R.id.ll_menu1_play).visibility = View.GONE//隐藏快捷按钮栏
            findViewById<RelativeLayout>(R.id.rl_menu1_play).visibility = View.GONE//隐藏4分屏、云台等附加按钮

            // MATCH_PARENT in both directions, so the video no longer keeps the aspect ratio used
            // in portrait.
            val layoutParams = findViewById<LinearLayout>(R.id.ll_main_video).layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<LinearLayout>(R.id.ll_main_video).layoutParams = layoutParams
        }
    }

    /**
     * 退出全面屏显示，视频恢复为竖屏显示
     */
    private fun screen2Portrait() {
        runOnUiThread {
            // Undoes screen2LanScape: portrait orientation, FLAG_FULLSCREEN removed,
            // FLAG_LAYOUT_NO_LIMITS cleared, and the three control bars shown again. linkedList is
            // not changed here; onKeyDown removes the entry itself.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val attributes: WindowManager.LayoutParams = window.attributes
            // Clears only the fullscreen bit and keeps every other window flag as it was.
            attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attributes
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            findViewById<LinearLayout>(R.id.ll_title_play).visibility = View.VISIBLE//显示标题栏和返回按钮
            findViewById<LinearLayout>(R.id.ll_menu1_play).visibility = View.VISIBLE//显示快捷按钮栏
            findViewById<RelativeLayout>(R.id.rl_menu1_play).visibility = View.VISIBLE//显示4分屏、云台等附加按钮

            //改变视频显示尺寸
            if (mWidth != 0 && mHeight != 0) {
                val screenWidth: Int = UtilsPic.getwindwsWaH(this@PlayActivity.myActivity)[0]
                // Same rule as in getVideoWH. Example: 1280x720 on a screen 720 wide gives 720 *
                // 720 / 1280 = 405 px.
                val newHeight = mHeight * screenWidth.toFloat() / mWidth

                val layoutParams = findViewById<LinearLayout>(R.id.ll_main_video).layoutParams
                layoutParams.width = screenWidth//宽度
                layoutParams.height = newHeight.toInt()//高度
                findViewById<LinearLayout>(R.id.ll_main_video).layoutParams = layoutParams
            }
        }
    }


    /****************************************************按钮点击事件**********************************************************/
    /**
     * 状态按钮的点击事件，自动轮询时只响应关闭轮询
     */
    override fun onStatusClick(statusButtonView: StatusButtonView, statusButtonType: StatusButtonType) {
        // During auto cycling, every button except the one that closes cycling is ignored, and
        // nothing is logged.
        if (playVideoDao.isAutoPlay() && statusButtonType != StatusButtonType.CycleClose) {
            return
        }
        ELog.i("onStatusClick", "statusButtonType:" + statusButtonType.name)
        when (statusButtonType) {
            // The ScreenOne state starts four-pane playback and the ScreenFour state starts
            // single-pane playback. Both are ignored while isCanPlayAgain is false.
            StatusButtonType.ScreenOne -> {
                if (isCanPlayAgain.get()) {
                    playVideoDao.startFourVideo(Const.PLAY_MODE_CUR, true, true)
                }
            }
            StatusButtonType.ScreenFour -> {
                if (isCanPlayAgain.get()) {
                    playVideoDao.startOneVideo(Const.PLAY_MODE_CUR, true, true)
                }
            }

            StatusButtonType.CycleClose -> {
                playVideoDao.closeCycle()
            }
            StatusButtonType.CycleOpen -> {
                playVideoDao.startCycle()
            }


            StatusButtonType.ReplayVideo -> {
                val isSupportReplay = playVideoDao.isSupportReplay()
                if (!isSupportReplay) {
                    // Like every message in this class, the text is sent to parentHandler with
                    // code 2.
                    EMessage.obtain(parentHandler, 2, "此设备不支持回放")
                    return
                }
                val intent = Intent(myActivity, ReplayActivity::class.java)
                // Passes the currently checked channel to the replay screen under the key
                // DeviceChannelInfo.
                intent.putExtra("DeviceChannelInfo", playVideoDao.getCurCheckDevChannelInfoItem())
                startActivity(intent)
            }

            StatusButtonType.VoiceClose -> {
                // The voice button flips and isHadVoiceNow changes only when the call returns 3;
                // other results leave both as they are.
                val setVolume = playVideoDao.closeVoice()
                if (setVolume == 3) {
                    findViewById<StatusButtonViewRes>(R.id.listener_play_status).statusChangeSuccess()
                    isHadVoiceNow = false
                }
            }
            StatusButtonType.VoiceOpen -> {
                val setVolume = playVideoDao.openVoice()
                if (setVolume == 3) {
                    findViewById<StatusButtonViewRes>(R.id.listener_play_status).statusChangeSuccess()
                    isHadVoiceNow = true
                } else if (setVolume == 0) {
                    EMessage.obtain(parentHandler, 2, "请先开启预览")
                } else if (setVolume == 2) {
                    EMessage.obtain(parentHandler, 2, "此设备不支持监听")
                }
            }

            StatusButtonType.SD -> {
                // false asks for SD and true for HD. Any result of 0 or more flips sd_play_status
                // in both cases.
                val setQuality = playVideoDao.changeCodeStream(false)
                if (setQuality >= 0) {
                    findViewById<StatusButtonViewRes>(R.id.sd_play_status).statusChangeSuccess()
                } else {
                    EMessage.obtain(parentHandler, 2, "此设备不支持码流切换")
                }
            }
            StatusButtonType.HD -> {
                val setQuality = playVideoDao.changeCodeStream(true)
                if (setQuality >= 0) {
                    findViewById<StatusButtonViewRes>(R.id.sd_play_status).statusChangeSuccess()
                } else {
                    EMessage.obtain(parentHandler, 2, "此设备不支持码流切换")
                }
            }
            StatusButtonType.Setting -> {
                val intent = Intent(myActivity, DeviceSetting::class.java)
                // If no channel is checked, onStatusClick returns without opening the settings
                // screen.
                val deviceChannelInfo = playVideoDao.getCurCheckDevChannelInfoItem() ?: return
                intent.putExtra("DeviceChannelInfo", deviceChannelInfo)
                startActivity(intent)
            }
            StatusButtonType.RecorderOff -> {
                // A result of -10 shows a blocking dialog. Any other negative result shows its
                // code in a message. Only results of 0 or more flip the recorder button.
                val stopRecorder = playVideoDao.stopRecorder(true)
                if (stopRecorder < 0) {
                    if (stopRecorder == -10) {
                        ShowWarningMsgBox.show(myActivity, "提示", "录像时间太短,请10秒以后在停止", "确定", null, null)
                    } else {
                        EMessage.obtain(parentHandler, 2, "停止录像失败:$stopRecorder")
                    }
                } else {
                    findViewById<StatusButtonViewBg>(R.id.recorder_play_status).statusChangeSuccess()
                }
            }
            StatusButtonType.RecorderOpen -> {
                val startRecorder = playVideoDao.startRecorder()
                if (startRecorder < 0) {
                    EMessage.obtain(parentHandler, 2, "开启录像失败:$startRecorder")
                } else {
                    findViewById<StatusButtonViewBg>(R.id.recorder_play_status).statusChangeSuccess()
                }
            }

            StatusButtonType.ShootScreenOn -> {
                val shootScreen = playVideoDao.screenShoot()
                // Of the negative results, only -3 is reported to the user; other failures show
                // nothing.
                if (shootScreen < 0) {
                    if (shootScreen == -3) {
                        EMessage.obtain(parentHandler, 2, "未获取到视频数据")
                    }
                } else {
                    EMessage.obtain(parentHandler, 2, "截图已保存")
                }
            }
            StatusButtonType.PTZ -> {
                runOnUiThread {
                    // If PTZ is supported, the PTZ panel replaces the status button area and
                    // PtzOpen is pushed, so back closes the panel.
                    if (playVideoDao.isSupportPTZ()) {
                        findViewById<LinearLayout>(R.id.ll_ptz_control_play).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.cl_stb_play).visibility = View.GONE
                        linkedList.add(MenuOpenType.PtzOpen)
                    } else {
                        EMessage.obtain(parentHandler, 2, "此设备不支持云台")
                    }
                }
            }

            else -> {}
        }
    }




    /****************************************************初始化视频View**********************************************************/
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_play)
    }

    override fun onMySaveInstanceState(outState: Bundle?) {

    }

    override fun setOnclick() {
        // Fling gestures are set only on pane 1; left moves to the next device and right to the
        // previous one.
        findViewById<MyOpenGLView>(R.id.myOpenGl1).initGesture(object : OnFlingListener {
            override fun flingLeft() {
                playVideoDao?.startNextVideo()//左滑显示下一个设备的视频
            }

            override fun flingRight() {
                playVideoDao?.startPreVideo()//右滑显示上一个设备的视频
            }
        })
        // Calls finish directly, without the linkedList unwinding that the hardware back key does.
        findViewById<ImageView>(R.id.iv_back_play).setOnClickListener {//返回按钮点击事件
            this@PlayActivity.finish()
        }
        findViewById<ImageView>(R.id.iv_fullscreen_play).setOnClickListener {//全面屏按钮点击事件
            screen2LanScape()
        }
    }

    /**
     * 屏幕方向改变时走这个方法，重新适配view
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The new orientation decides which layout is applied.
        super.onConfigurationChanged(newConfig)
        // Rotation by the system goes through the same path as the fullscreen button, so a
        // landscape change also pushes onto linkedList unless fullscreen is already there.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screen2LanScape()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A turn to portrait restores the controls but leaves any LandScapeOpen entry in
            // linkedList.
            screen2Portrait()
        }
    }

    override fun initViewValuse() {
        super.initViewValuse()
        // The panes and rows are taken while all of them are still attached; onePlayStart later
        // detaches some of them.
        arrayOfMyOpen = arrayOf(findViewById(R.id.myOpenGl1), findViewById(R.id.myOpenGl2), findViewById(R.id.myOpenGl3), findViewById(R.id.myOpenGl4))//加载四个播放view
        videoRows = arrayOf(findViewById(R.id.llVideo1), findViewById(R.id.llVideo2))
        // Each status button gets the list of states it cycles through, and this activity as its
        // click listener.
        findViewById<StatusButtonViewRes>(R.id.change_screen_play_status).setViewStatus(arrayListOf(StatusButtonType.ScreenFour, StatusButtonType.ScreenOne))//单分屏切换按钮
        findViewById<StatusButtonViewRes>(R.id.change_screen_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewRes>(R.id.cycle_play_status).setViewStatus(arrayListOf(StatusButtonType.CycleClose, StatusButtonType.CycleOpen))//轮询播放按钮
        findViewById<StatusButtonViewRes>(R.id.cycle_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewRes>(R.id.cycle_play_status).setChangeSuccessAuto(true)//轮询播放按钮
        findViewById<StatusButtonViewRes>(R.id.replay_play_status).setViewStatus(arrayListOf(StatusButtonType.ReplayVideo))//视频录像回看按钮
        findViewById<StatusButtonViewRes>(R.id.replay_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewRes>(R.id.listener_play_status).setViewStatus(arrayListOf(StatusButtonType.VoiceClose, StatusButtonType.VoiceOpen))//监听按钮
        findViewById<StatusButtonViewRes>(R.id.listener_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewRes>(R.id.sd_play_status).setViewStatus(arrayListOf(StatusButtonType.SD, StatusButtonType.HD))//SD HD切换按钮
        findViewById<StatusButtonViewRes>(R.id.sd_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewRes>(R.id.setting_play_status).setViewStatus(arrayListOf(StatusButtonType.Setting))//设置按钮
        findViewById<StatusButtonViewRes>(R.id.setting_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewBg>(R.id.recorder_play_status).setViewStatus(arrayListOf(StatusButtonType.RecorderOff, StatusButtonType.RecorderOpen))//录像按钮
        findViewById<StatusButtonViewBg>(R.id.recorder_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewBg>(R.id.talk_play_status).setViewStatus(arrayListOf(StatusButtonType.TalkOff, StatusButtonType.TalkOn))//对讲按钮
        // Talk works as push-to-talk: a long press starts it and the release stops it.
        findViewById<StatusButtonViewBg>(R.id.talk_play_status).onLongPressListener = object : OnLongPressListener {//长按按钮监听
            private var talkStarted = false

            override fun onLongPress(): Boolean {
                val startTalk = playVideoDao.startTalk()
                // Stores whether the start worked, so the release flips the button back only if
                // the press flipped it.
                talkStarted = startTalk == 0
                if (startTalk == 0) {
                    EMessage.obtain(parentHandler, 2, "对讲打开成功")
                    findViewById<StatusButtonViewBg>(R.id.talk_play_status).statusChangeSuccess()//状态切换
                }
                // Returns true whether or not talk started.
                return true
            }

            override fun onLongPressCancel() {
                // On release, talk is stopped and the button flips back if the press flipped it.
                playVideoDao.stopTalk()
                if (talkStarted) findViewById<StatusButtonViewBg>(R.id.talk_play_status).statusChangeSuccess()//状态切换
            }
        }
        findViewById<StatusButtonViewBg>(R.id.shoot_play_status).setViewStatus(arrayListOf(StatusButtonType.ShootScreenOff, StatusButtonType.ShootScreenOn))//截屏按钮
        findViewById<StatusButtonViewBg>(R.id.shoot_play_status).onStatusViewClickListener = this
        findViewById<StatusButtonViewBg>(R.id.ptz_play_status).setViewStatus(arrayListOf(StatusButtonType.PTZ))//云台按钮
        findViewById<StatusButtonViewBg>(R.id.ptz_play_status).onStatusViewClickListener = this
        findViewById<MyOpenGLView>(R.id.myOpenGl1).setOnClickListener(this)//视频View的点击事件
        findViewById<MyOpenGLView>(R.id.myOpenGl2).setOnClickListener(this)
        findViewById<MyOpenGLView>(R.id.myOpenGl3).setOnClickListener(this)
        findViewById<MyOpenGLView>(R.id.myOpenGl4).setOnClickListener(this)
        // Marks pane 1 as checked through onClick before the panes are handed to the DAO.
        findViewById<MyOpenGLView>(R.id.myOpenGl1).callOnClick()
        findViewById<ImageButton>(R.id.ibtn_leftup_ptz).setOnClickListener(this)//云台上下左右转动按钮
        findViewById<ImageButton>(R.id.ibtn_up_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_rightup_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_left_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_scan_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_right_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_leftdown_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_down_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_rightdown_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_zoomin_ptz).setOnClickListener(this)//云台放大和缩小按钮
        findViewById<ImageButton>(R.id.ibtn_zoomout_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_focusin_ptz).setOnClickListener(this)//云台近摄和远摄按钮
        findViewById<ImageButton>(R.id.ibtn_focusout_ptz).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibtn_irisin_ptz).setOnClickListener(this)//云台光圈放大和缩小按钮
        findViewById<ImageButton>(R.id.ibtn_irisout_ptz).setOnClickListener(this)

        // The channel list is read under the canonical class name of DeviceChannelInfo.
        // device_index defaults to 0 when missing.
        val channelInfos = this@PlayActivity.intent.getParcelableArrayListExtra<DeviceChannelInfo>(DeviceChannelInfo::class.java.canonicalName)
        val deviceIndex = this@PlayActivity.intent.getIntExtra("device_index", 0)

        initPtzView()//初始化云台play操作界面显示
        // The play listener is registered before setViews and startOneVideo, so the first size and
        // pane callbacks reach this activity.
        playVideoDao.setOnPlayVideoListener(this)
        playVideoDao.setViews(deviceIndex, channelInfos, arrayOfMyOpen)
        playVideoDao.startOneVideo(Const.PLAY_MODE_CUR, false, false)//从第一个视频开始播放
        playVideoDao.setOnTalkStatusListener(this)
    }

    /**
     * Restarts single-pane playback only after an onPause; the first resume relies on the start in
     * initViewValuse.
     */
    override fun childResume() {
        if (isHadOnPause) {
            playVideoDao?.startOneVideo(Const.PLAY_MODE_CUR, false, false)
            isHadOnPause = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped each time the activity leaves the foreground, and the flag tells
        // childResume to restart it.
        playVideoDao?.stopWhenActivityOut()
        isHadOnPause = true
    }
}
