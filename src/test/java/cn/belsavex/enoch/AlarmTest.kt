package cn.belsavex.enoch

import android.app.AlertDialog
import android.widget.RadioGroup
import android.widget.TextView
import cn.belsavex.enoch.domain.DeviceAlarmInfo
import cn.belsavex.enoch.fragments.AlarmFragment
import cn.com.lonsee.utils.views.XListView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.sdk.SimWorld
import java.text.SimpleDateFormat

class AlarmTest : AppTest() {

    @After
    fun switchAlarmsOff() {
        MyApplication.openAlarmWaings = false
        MyApplication.alarmList.clear()
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** Signs in with the alarm switch as given and opens the Alarms tab. */
    private fun alarmTab(switchOn: Boolean): Pair<MainActivity, XListView> {
        MyApplication.openAlarmWaings = switchOn
        MyApplication.alarmIndex = 2
        val main = signIn()
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_alarm_main)
        idleFor(100)
        val fragment = main.supportFragmentManager.findFragmentByTag("AlarmFragment") as AlarmFragment
        return main to fragment.requireView().findViewById(R.id.xlv_alarm)
    }

    private fun XListView.count() = adapter?.count ?: 0
    private fun XListView.row(i: Int) = adapter.getView(i, null, this)

    @Test
    fun subscribedDevicesRaiseAlarmsThatAreListedNewestFirst() {
        val (_, list) = alarmTab(true)
        // The devices were subscribed at login; the stand-in raises their first alarms a few seconds later.
        waitUntil("alarms", 12000) { list.count() >= 2 }
        val first = list.adapter.getItem(0) as DeviceAlarmInfo
        val second = list.adapter.getItem(1) as DeviceAlarmInfo
        assertTrue(first.getnTimestamp() >= second.getnTimestamp())
        val title = list.row(0).findViewById<TextView>(R.id.tv_title_item_alarm).text.toString()
        assertEquals("${first.deviceName}(${first.id})", title)
        assertTrue(list.row(0).findViewById<TextView>(R.id.tv_time_item_alarm).text.isNotEmpty())
    }

    @Test
    fun withTheSwitchOffAnAlarmIsOnlyLogged() {
        val (_, list) = alarmTab(false)
        SimWorld.raiseAlarm("IPC0003")
        idleFor(1500)
        assertEquals(0, list.count())
        assertTrue(MyApplication.alarmList.isEmpty())
    }

    @Test
    fun clearingAsksFirstThenEmptiesTheList() {
        val (main, list) = alarmTab(true)
        SimWorld.raiseAlarm("IPC0003")
        waitUntil("alarm") { list.count() > 0 }
        main.findViewById<TextView>(R.id.tv_clear_all_alarm).performClick()
        idleFor(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("是否清除全部报警消息?", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("empty list") { list.count() == 0 }
    }

    @Test
    fun tappingAnAlarmReplaysAMinuteBeforeItOrSaysReplayIsUnsupported() {
        val (main, list) = alarmTab(true)
        SimWorld.raiseAlarm("NVR0001-CH-02")
        waitUntil("alarm") { list.count() == 1 }
        list.performItemClick(null, 0, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReplayActivity::class.java.name, intent.component!!.className)
        val alarm = list.adapter.getItem(0) as DeviceAlarmInfo
        val replayAt = SimpleDateFormat("yyyyMMddHHmmss").parse(intent.getStringExtra("alarm_replay_time")!!).time
        assertEquals(alarm.getnTimestamp() * 1000L - 60_000, replayAt)
        SimWorld.raiseAlarm("IPC0003")
        waitUntil("second alarm") { list.count() == 2 }
        list.performItemClick(null, 0, 0)
        idleFor(100)
        assertEquals("该设备不支持回放", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theListKeepsAtMost501Alarms() {
        val (_, list) = alarmTab(true)
        repeat(510) { MyApplication.alarmList.add(DeviceAlarmInfo("IPC0003", 1_700_000_000 + it, 9, 1, 1, "移动侦测报警", 0)) }
        EventBus.getDefault().postSticky(MyApplication.alarmList.last())
        waitUntil("capped list") { list.count() == 501 }
        assertEquals(1_700_000_509, (list.adapter.getItem(0) as DeviceAlarmInfo).getnTimestamp())
    }
}
