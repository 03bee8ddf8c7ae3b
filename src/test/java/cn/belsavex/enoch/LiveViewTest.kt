package cn.belsavex.enoch

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.belsavex.enoch.domain.DeviceChannelInfo
import cn.belsavex.enoch.interfaces.Const
import cn.belsavex.enoch.interfaces.ConstFiles
import cn.belsavex.enoch.views.MyOpenGLView
import cn.belsavex.enoch.views.StatusButtonView
import com.android.opengles.OpenglesRender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.sdk.SimWorld
import standin.sdk.Structs
import ipc.android.sdk.impl.FunclibAgent
import cn.belsavex.enoch.domain.PlayerDevice
import java.io.File
import java.time.Duration

class LiveViewTest : AppTest() {

    private fun PlayActivity.button(id: Int) = findViewById<StatusButtonView>(id)
    private fun PlayActivity.tap(id: Int) { button(id).press(); idleFor(300) }
    private fun des(pane: MyOpenGLView) = pane.findViewById<TextView>(R.id.tv_des_view_video).text.toString()
    private fun icon(view: StatusButtonView) = shadowOf(view.findViewById<ImageView>(R.id.iv_status_button).drawable).createdFromResId
    private fun lastWidth(pane: MyOpenGLView) = (pane.openGlView.renderer as OpenglesRender).lastFrameWidth

    /** Puts a finger on [view] and holds it past the long-press time; returns the touch's start. */
    private fun hold(view: View): Long {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        Thread.sleep(600)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 6f, 5f, 0))
        return t
    }

    /** Ends the touch that [hold] began at [t], with a release or, for [action] ACTION_CANCEL, a cancel. */
    private fun lift(view: View, t: Long, action: Int = MotionEvent.ACTION_UP) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, action, 6f, 5f, 0))
    }

    private fun fling(pane: MyOpenGLView, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50f, 0))
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50f, 0))
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50f, 0))
    }

    @Test
    fun liveViewPlaysTheChannelUnderItsOwnNameAndSizesTheArea() {
        val play = openLiveView()
        waitUntil("caption") { des(panes[0]) == "[NVR0001-Front door]" }
        val width = play.resources.displayMetrics.widthPixels
        // The stand-in's frames are 16:9, so the area is resized to width * 9 / 16.
        assertEquals(width * 9 / 16, play.findViewById<LinearLayout>(R.id.ll_main_video).layoutParams.height)
    }

    @Test
    fun tappingAPaneSelectsIt() {
        val play = openLiveView()
        panes[0].performClick()
        idleFor(100)
        assertTrue(panes[0].isCheck)
        play.tap(R.id.change_screen_play_status)
        waitUntil("four views") { panes.all { it.parent != null } }
        panes[2].performClick()
        idleFor(100)
        assertEquals(listOf(false, false, true, false), panes.map { it.isCheck })
    }

    @Test
    fun switchesBetweenOneAndFourViewsRepeatedly() {
        val play = openLiveView()
        val label = play.button(R.id.change_screen_play_status).findViewById<TextView>(R.id.tv_status_button)
        repeat(2) {
            play.tap(R.id.change_screen_play_status)
            waitUntil("four views") { label.text == "一分屏" }
            assertEquals(4, panes.count { it.parent != null && (it.parent as View).parent != null })
            play.tap(R.id.change_screen_play_status)
            waitUntil("one view") { label.text == "四分屏" }
            assertEquals(1, panes.count { it.parent != null && (it.parent as View).parent != null })
        }
        val before = frames(panes[0])
        waitUntil("video goes on") { frames(panes[0]) > before }
    }

    @Test
    fun flingShowsTheNextAndThePreviousChannel() {
        openLiveView()
        waitUntil("caption") { des(panes[0]) == "[NVR0001-Front door]" }
        fling(panes[0], 315f, 5f)
        waitUntil("next channel") { des(panes[0]) == "[NVR0001-Car park]" }
        fling(panes[0], 5f, 315f)
        waitUntil("previous channel") { des(panes[0]) == "[NVR0001-Front door]" }
    }

    @Test
    fun pagingTakesTheNextFourEntriesAndWrapsAround() {
        val play = openLiveView()
        val list = play.intent.getParcelableArrayListExtra<DeviceChannelInfo>(DeviceChannelInfo::class.java.canonicalName)!!
        val dao = PlayVideoDao.getInstance()
        val start = play.intent.getIntExtra("device_index", -1)
        for (step in 1..list.size) {
            dao.modeCurPlayIndex(Const.PLAY_MODE_NEXT, 4)
            val first = (start + 4 * step) % list.size
            val expected = (0 until 4).map { list[(first + it) % list.size].id }
            assertEquals(expected, dao.getPlayerDevices(Const.PLAY_MODE_NEXT, 4).map { it.m_devId })
        }
        // The previous page walks down from the current entry and wraps below the first.
        for (step in 1..list.size) {
            dao.modeCurPlayIndex(Const.PLAY_MODE_PRE, 4)
            val last = Math.floorMod(start - 4 * step, list.size)
            val expected = (0 until 4).map { list[Math.floorMod(last - it, list.size)].id }
            assertEquals(expected, dao.getPlayerDevices(Const.PLAY_MODE_PRE, 4).map { it.m_devId })
        }
    }

    @Test
    fun sdkRepliesOfTheWrongLengthAreIgnored() {
        openLiveView()
        val cb = FunclibAgent::class.java.getDeclaredField("cb").apply { isAccessible = true }.get(FunclibAgent.getInstance()) as FunclibAgent.IFunclibAgentCB
        val devices = PlayVideoDao::class.java.getDeclaredField("m_devMap").apply { isAccessible = true }.get(PlayVideoDao.getInstance()) as Map<*, *>
        val audio = devices.values.map { it as PlayerDevice }.first { it.m_devId == "NVR0001-CH-01" }.m_audio
        // A talk reply is read only at exactly 112 bytes.
        val reply = Structs.talkRsp("NVR0001-CH-01")
        cb.msgRspCB(8199, reply.copyOf(111), 111)
        cb.msgRspCB(8199, reply.copyOf(113), 113)
        assertFalse(audio.isTalking)
        cb.msgRspCB(8199, reply, 112)
        assertTrue(audio.isTalking)
    }

    @Test
    fun cycleToursTheChannelsAndIgnoresOtherButtons() {
        val play = openLiveView()
        play.tap(R.id.cycle_play_status)
        play.tap(R.id.change_screen_play_status)
        waitUntil("tour moves on", 12000) { des(panes[0]) == "[NVR0001-Car park]" }
        assertEquals(null, panes[1].parent)
        play.tap(R.id.cycle_play_status)
        assertFalse(PlayVideoDao.getInstance().isAutoPlay())
    }

    @Test
    fun soundTurnsOnAndOff() {
        val play = openLiveView()
        play.tap(R.id.listener_play_status)
        assertEquals(R.mipmap.tps_play_sound_on, icon(play.button(R.id.listener_play_status)))
        play.tap(R.id.listener_play_status)
        assertEquals(R.mipmap.tps_play_sound_off, icon(play.button(R.id.listener_play_status)))
    }

    @Test
    fun streamSwitchesToHdAndBack() {
        val play = openLiveView()
        val sd = lastWidth(panes[0])
        play.tap(R.id.sd_play_status)
        waitUntil("HD frames") { lastWidth(panes[0]) > sd }
        assertEquals(R.mipmap.tps_play_hd, icon(play.button(R.id.sd_play_status)))
        play.tap(R.id.sd_play_status)
        waitUntil("SD frames") { lastWidth(panes[0]) == sd }
    }

    @Test
    fun snapshotSavesAJpegOrSaysThereIsNoVideo() {
        val play = openLiveView()
        play.tap(R.id.shoot_play_status)
        assertEquals("截图已保存", ShadowToast.getTextOfLatestToast())
        val shot = File(ConstFiles.ShootImagePath).listFiles()!!.single { it.name.startsWith("NVR0001-CH-01_") }
        assertEquals(0xFF.toByte(), shot.readBytes()[0])
    }

    @Test
    fun snapshotWithoutVideoSaysSo() {
        // The offline channel sends no video.
        val play = openLiveView("CH-03", waitForVideo = false)
        waitUntil("offline") { des(panes[0]).startsWith("[NVR0001-CH-03]") }
        play.tap(R.id.shoot_play_status)
        assertEquals("未获取到视频数据", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordingCountsSecondsAndWritesAFile() {
        val play = openLiveView()
        play.tap(R.id.recorder_play_status)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        play.tap(R.id.recorder_play_status)
        assertEquals("录像时间太短,请10秒以后在停止", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(panes[0].findViewById<TextView>(R.id.tv_recorder_time_view_video).text.startsWith("00:00:1"))
        play.tap(R.id.recorder_play_status)
        val file = File(ConstFiles.RecorderPath).listFiles()!!.single { it.name.startsWith("NVR0001-CH-01_") }
        assertTrue(file.name.endsWith(".mp4") && file.length() > 0)
    }

    @Test
    fun talkRunsWhileTheButtonIsHeld() {
        val play = openLiveView()
        val talk = play.button(R.id.talk_play_status).getChildAt(0)
        val t = hold(talk)
        idleFor(500)
        assertEquals("对讲打开成功", ShadowToast.getTextOfLatestToast())
        val bg = play.button(R.id.talk_play_status).findViewById<View>(R.id.ll_status_button)
        assertEquals(R.mipmap.tps_play_microphone_on, shadowOf(bg.background).createdFromResId)
        lift(talk, t)
        idleFor(300)
        assertEquals(R.mipmap.tps_play_microphone_off, shadowOf(bg.background).createdFromResId)
        // A touch that a parent takes over ends with a cancel, which stops talk as a release does.
        repeat(2) {
            val t2 = hold(talk)
            idleFor(300)
            assertEquals(R.mipmap.tps_play_microphone_on, shadowOf(bg.background).createdFromResId)
            lift(talk, t2, MotionEvent.ACTION_CANCEL)
            idleFor(300)
            assertEquals(R.mipmap.tps_play_microphone_off, shadowOf(bg.background).createdFromResId)
        }
    }

    @Test
    fun talkThatCannotStartLeavesTheButtonOff() {
        SimWorld.device("IPC0003").audio = false
        val play = openLiveView("Dock camera", listOf("Warehouse"))
        val talk = play.button(R.id.talk_play_status).getChildAt(0)
        val bg = play.button(R.id.talk_play_status).findViewById<View>(R.id.ll_status_button)
        lift(talk, hold(talk))
        idleFor(300)
        assertEquals(R.mipmap.tps_play_microphone_off, shadowOf(bg.background).createdFromResId)
    }

    @Test
    fun ptzPanelSendsEachCommandThenStop() {
        val play = openLiveView()
        play.tap(R.id.ptz_play_status)
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.ll_ptz_control_play).visibility)
        play.findViewById<View>(R.id.ibtn_up_ptz).performClick()
        waitUntil("stop after the move") { SimWorld.ptzCommands().size == 2 }
        assertEquals(listOf("NVR0001-CH-01:Up", "NVR0001-CH-01:stop"), SimWorld.ptzCommands())
        play.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleFor(100)
        assertEquals(View.GONE, play.findViewById<View>(R.id.ll_ptz_control_play).visibility)
    }

    @Test
    fun ptzPanelIsRefusedForACameraWithoutPtz() {
        val play = openLiveView("Dock camera", listOf("Warehouse"))
        play.tap(R.id.ptz_play_status)
        assertEquals("此设备不支持云台", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, play.findViewById<View>(R.id.ll_ptz_control_play).visibility)
    }

    @Test
    fun fullscreenHidesTheBarsAndBackRestoresThem() {
        val play = openLiveView()
        play.findViewById<View>(R.id.iv_fullscreen_play).performClick()
        idleFor(100)
        // The screen turns as asked, which the activity hears as a configuration change.
        live.configurationChange(Configuration(play.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        idleFor(100)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.requestedOrientation)
        assertEquals(View.GONE, play.findViewById<View>(R.id.ll_menu1_play).visibility)
        play.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleFor(100)
        live.configurationChange(Configuration(play.resources.configuration).apply { orientation = Configuration.ORIENTATION_PORTRAIT })
        idleFor(100)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.requestedOrientation)
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.ll_menu1_play).visibility)
        assertFalse(play.isFinishing)
        // The next back closes the screen.
        play.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitUntil("the screen closes") { play.isFinishing }
    }

    @Test
    fun replayAndSettingsOpenForTheSelectedChannel() {
        val play = openLiveView()
        play.tap(R.id.replay_play_status)
        val replay = shadowOf(play).nextStartedActivity
        assertEquals(ReplayActivity::class.java.name, replay.component!!.className)
        assertEquals("NVR0001-CH-01", replay.getParcelableExtra<DeviceChannelInfo>("DeviceChannelInfo")!!.id)
        play.tap(R.id.setting_play_status)
        val setting = shadowOf(play).nextStartedActivity
        assertEquals(DeviceSetting::class.java.name, setting.component!!.className)
        assertNotNull(setting.getParcelableExtra<DeviceChannelInfo>("DeviceChannelInfo"))
    }
}
