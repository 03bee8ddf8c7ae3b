/*
 * Exercises the replay screen: the calendar's marks for days with recordings, the time ruler's
 * slots, playback, seeking, zoom, capture and fullscreen. `openReplay` and `frames` come from
 * AppTest. Playback is judged by the frame count of the OpenGL pane, which stops rising while
 * paused. Recordings load asynchronously, so each check waits on the calendar or ruler before
 * asserting. The last test feeds month and day strings straight to the activity's handlers and
 * checks the marks and slots they produce.
 */
package cn.belsavex.enoch

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.belsavex.enoch.domain.ReplayTimeDay
import cn.belsavex.enoch.domain.ReplayTimeMonth
import cn.belsavex.enoch.interfaces.ConstFiles
import cn.belsavex.enoch.views.MyOpenGLView
import com.hdl.timeruler.TimeRulerView
import com.othershe.calendarview.weiget.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

class ReplayTest : AppTest() {

    /**
     * These extension properties only look up the replay screen's views, so each test reads them
     * at the time of use.
     */
    private val ReplayActivity.ruler get() = findViewById<TimeRulerView>(R.id.trv_replay)
    private val ReplayActivity.calendar get() = findViewById<CalendarView>(R.id.cv_replay)
    private val ReplayActivity.pane get() = findViewById<MyOpenGLView>(R.id.myopenGl_replay)
    private fun ReplayActivity.click(id: Int) { findViewById<View>(id).performClick(); idleFor(300) }
    /**
     * Clones the calendar so the caller's copy is not changed, then zeroes every time field. The
     * result is the start of that day in milliseconds.
     */
    private fun midnight(c: Calendar) = (c.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    @Test
    fun calendarMarksTheDaysWithRecordingsAndPagesMonths() {
        val replay = openReplay()
        val today = Calendar.getInstance()
        val y = today.get(Calendar.YEAR)
        val m = today.get(Calendar.MONTH) + 1
        val marked = replay.calendar.getHadVideosDays(y, m)
        // No day after today may be marked, since recordings cannot exist in the future.
        assertTrue(marked.isNotEmpty() && marked.all { it <= today.get(Calendar.DAY_OF_MONTH) })
        // Calls the handler directly, passing the title view as its `View` argument.
        replay.lastMonth(replay.findViewById(R.id.cv_title_replay))
        val before = (today.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
        // Last month's marks arrive asynchronously, so the test waits for them before checking the
        // title's year and month.
        waitUntil("last month's marks") { replay.calendar.getHadVideosDays(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1).isNotEmpty() }
        assertEquals("${before.get(Calendar.YEAR)} 年 ${before.get(Calendar.MONTH) + 1} 月", replay.findViewById<TextView>(R.id.cv_title_replay).text)
    }

    @Test
    fun pickingADayShowsItsSlotsAndAnEmptyDaySaysSo() {
        val replay = openReplay()
        val today = Calendar.getInstance()
        val marked = replay.calendar.getHadVideosDays(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1)
        // Prefers a marked day other than today, so the ruler visibly switches away from the slots
        // shown at start. It falls back to today only when today is the only marked day.
        val day = marked.firstOrNull { it != today.get(Calendar.DAY_OF_MONTH) } ?: marked.first()
        replay.calendar.performDayClick(day)
        val start = midnight((today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, day) })
        // Waits until the first slot starts inside the chosen day, that is within [start, start +
        // 86 400 000 ms).
        waitUntil("that day's slots") { replay.ruler.videoTimeSlot.let { it.isNotEmpty() && it[0].startTime in start until start + 86_400_000 } }
        val slots = replay.ruler.videoTimeSlot
        assertTrue(slots.all { it.startTime < it.endTime && it.endTime <= start + 86_400_000 && it.recorderType != TimeRulerView.RecorderType.None })
        // Takes the first unmarked day of the month. `first` throws if every day is marked.
        val empty = (1..today.getActualMaximum(Calendar.DAY_OF_MONTH)).first { it !in marked }
        replay.calendar.performDayClick(empty)
        waitUntil("no slots") { replay.ruler.videoTimeSlot.isEmpty() }
        replay.click(R.id.iv_play_btn_replay)
        // With an empty ruler, pressing play only shows a toast.
        assertEquals("改天没有可以播放的录像,请重新获取该天的录像时间", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playStartsAtTheRulerTimeAndPauses() {
        val replay = openReplay()
        replay.click(R.id.iv_play_btn_replay)
        waitUntil("replay frames") { frames(replay.pane) > 3 }
        replay.click(R.id.iv_play_btn_replay)
        // Idling 500 ms first lets frames already in flight land. After that, the count must stay
        // fixed for 1.5 s while paused.
        idleFor(500)
        val paused = frames(replay.pane)
        idleFor(1500)
        assertEquals(paused, frames(replay.pane))
        replay.click(R.id.iv_play_btn_replay)
        waitUntil("replay goes on") { frames(replay.pane) > paused }
    }

    @Test
    fun draggingTheRulerSeeksThere() {
        val replay = openReplay()
        val slot = replay.ruler.videoTimeSlot.first()
        // One minute into the first recorded slot.
        val target = slot.startTime + 60_000
        replay.ruler.simulateDrag(target)
        waitUntil("replay frames") { frames(replay.pane) > 3 }
        // Playback moves the ruler forward from the seek point, so the time is at least the
        // target, not exactly equal to it.
        assertTrue(replay.ruler.currentTimeMillis >= target)
        replay.click(R.id.iv_play_btn_replay)
        val paused = frames(replay.pane)
        idleFor(1200)
        assertEquals(paused, frames(replay.pane))
    }

    @Test
    fun timePickerMovesTheRulerToThatTime() {
        val replay = openReplay()
        replay.click(R.id.iv_selecttime_replay)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Sets 10:30 and confirms with the positive button. The ruler's time is compared only to
        // the minute.
        picker.updateTime(10, 30)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(100)
        val time = SimpleDateFormat("HH:mm").format(replay.ruler.currentTimeMillis)
        assertEquals("10:30", time)
    }

    @Test
    fun rulerZoomsInAndOut() {
        val replay = openReplay()
        val scale = replay.ruler.scaleIndex
        replay.click(R.id.iv_timescale_bigger_replay)
        // Zooming in once adds 1 to the scale index. Zooming out twice then ends 1 below the
        // starting index.
        assertEquals(scale + 1, replay.ruler.scaleIndex)
        replay.click(R.id.iv_timescale_small_replay)
        replay.click(R.id.iv_timescale_small_replay)
        assertEquals(scale - 1, replay.ruler.scaleIndex)
    }

    @Test
    fun snapshotAndRecordingWhileReplaying() {
        val replay = openReplay()
        replay.click(R.id.iv_play_btn_replay)
        waitUntil("replay frames") { frames(replay.pane) > 3 }
        replay.click(R.id.iv_shoot_replay)
        assertEquals("截图已保存", ShadowToast.getTextOfLatestToast())
        assertTrue(File(ConstFiles.ShootImagePath).list()!!.any { it.startsWith("NVR0001-CH-01_") && it.endsWith(".jpg") })
        replay.click(R.id.iv_recorder_replay)
        // Advances the main looper by 11 simulated seconds, so the recording has content before it
        // is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        idleFor(500)
        replay.click(R.id.iv_recorder_replay)
        // Captured files are named after the channel id, and the recording must not be empty.
        assertTrue(File(ConstFiles.RecorderPath).listFiles()!!.any { it.name.startsWith("NVR0001-CH-01_") && it.length() > 0 })
    }

    @Test
    fun fullscreenAndBack() {
        val replay = openReplay()
        replay.click(R.id.iv_fullscreen_replay)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, replay.requestedOrientation)
        assertEquals(View.GONE, replay.calendar.visibility)
        // Back in fullscreen returns to portrait with the calendar shown, instead of closing the
        // screen.
        replay.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleFor(100)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, replay.requestedOrientation)
        assertEquals(View.VISIBLE, replay.calendar.visibility)
    }

    @Test
    fun monthAndDayStringsBecomeMarksAndSlots() {
        val replay = openReplay()
        val id = "NVR0001-CH-01"
        replay.getReplayTimeByMonth(ReplayTimeMonth(id, "201703", "0110000000000000000000000000001"))
        waitUntil("marks") { replay.calendar.getHadVideosDays(2017, 3).isNotEmpty() }
        // Each character of the month string stands for one day, so the '1' characters at
        // positions 2, 3 and 31 become the marked days.
        assertEquals(setOf(2, 3, 31), replay.calendar.getHadVideosDays(2017, 3))
        // Minutes 1-2 normal, 3 motion, a gap, then 5 normal: three slots.
        val day = "0AAB0A" + "0".repeat(1434)
        val shown = replay.ruler.videoTimeSlot
        replay.getReplayTimeByDay(ReplayTimeDay(id, day))
        // Compares by identity, because the ruler gets a new slot list. This waits for the
        // replacement even if its content matches the old one.
        waitUntil("slots") { replay.ruler.videoTimeSlot !== shown }
        val s = replay.ruler.videoTimeSlot
        // The first slot begins at minute 1, so subtracting one minute gives the day's start. The
        // slots then map to minute pairs (1,3), (3,4) and (5,6).
        val start = s[0].startTime - 60_000
        assertEquals(listOf(TimeRulerView.RecorderType.Normal, TimeRulerView.RecorderType.Move, TimeRulerView.RecorderType.Normal), s.map { it.recorderType })
        assertEquals(listOf(1L to 3L, 3L to 4L, 5L to 6L), s.map { (it.startTime - start) / 60_000 to (it.endTime - start) / 60_000 })
    }
}
