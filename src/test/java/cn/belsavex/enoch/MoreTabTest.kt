/*
 * Covers the screens reached from the More tab's menu: system settings, personal info with
 * password change, and About. `openControllerFromMore` signs in, taps a menu row and skips past
 * any other started intents to build the requested activity. System settings are checked on three
 * levels: the views, the `MyApplication` globals and the shared preferences. Each value is checked
 * again in a fresh activity. Tests that change the static alarm and offline-channel flags reset
 * them at the end.
 */
package cn.belsavex.enoch

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

class MoreTabTest : AppTest() {

    /**
     * Opens the shared preferences file of that name from the test application.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Signs in, opens the More tab and taps its menu row [row]; returns the screen it starts. */
    private fun <T : Activity> openFromMore(row: Int, type: Class<T>): T = openControllerFromMore(row, type).get()

    /**
     * Returns the controller instead of the activity, so a caller can drive lifecycle steps such
     * as `pause()`.
     */
    private fun <T : Activity> openControllerFromMore(row: Int, type: Class<T>): ActivityController<T> {
        val main = signIn()
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_more_main)
        idleFor(100)
        val menu = main.supportFragmentManager.findFragmentByTag("MoreFragment")!!.requireView().findViewById<ListView>(R.id.xlv_item)
        // Clicks the row by position. A null view and an id of 0 are enough for the list's
        // item-click listener.
        menu.performItemClick(null, row, 0)
        // Skips started intents for other screens, such as the permission request made after
        // sign-in. If the target never starts, `nextStartedActivity` returns null and the `!!`
        // fails instead of looping forever.
        while (true) {
            val next = shadowOf(main).nextStartedActivity!!
            if (next.component?.className == type.name) return Robolectric.buildActivity(type, next).setup()
        }
    }

    @Test
    fun systemSettingsAreKeptAndReadBack() {
        // Collects each `MediaPlayer` shadow as it is created. The list is guarded by its own lock
        // because the listener adds to it while `waitUntil` reads it.
        val played = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> synchronized(played) { played.add(shadow) } }
        val controller = openControllerFromMore(0, SystemSettingActivity::class.java)
        val settings = controller.get()
        val alarm = settings.findViewById<Switch>(R.id.si_systemset)
        // The sound and volume options stay hidden until the alarm switch is turned on.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.cl_sp_systemstting).visibility)
        alarm.isChecked = true
        idleFor(100)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.cl_sp_systemstting).visibility)
        // Choosing sound 3 starts a preview through `MediaPlayer`.
        settings.findViewById<Spinner>(R.id.sp_alarm_voice_systemset).setSelection(3)
        idleFor(300)
        waitUntil("the sound plays") { synchronized(played) { played.isNotEmpty() } }
        // A preview that has ended gives its player back.
        waitUntil("the player is released") { synchronized(played) { played[0].state == ShadowMediaPlayer.State.END } }
        val bar = settings.findViewById<SeekBar>(R.id.sb_systemset)
        bar.progress = 25
        idleFor(100)
        // The label shows the progress plus 5, so progress 25 reads as 30 over a maximum of
        // `bar.max + 5`.
        assertEquals("30/${bar.max + 5}", settings.findViewById<TextView>(R.id.tv_curprogress_systmset).text)
        settings.findViewById<Switch>(R.id.si_show_or_hidden_channel).isChecked = true
        // Values are checked after `pause()`, so pausing the screen is what stores them.
        controller.pause()
        // The cycle time is the bar's progress plus 5.
        assertEquals(30, MyApplication.user.cycleTime)
        assertEquals(30, prefs("sp_system_setting").getInt("sp_system_cycle_time", 0))
        assertTrue(MyApplication.openAlarmWaings && prefs("sp_system_setting").getBoolean("sp_system_use_alarm", false))
        assertEquals(3, MyApplication.alarmIndex)
        assertEquals(3, prefs("sp_system_setting").getInt("sp_system_use_voice_index ", 0))
        assertTrue(prefs("sp_login").getBoolean("sp_login_isshowoffchannel_demo", false))
        // A new settings screen reads the stored values back: cycle time 30 gives progress 25
        // again.
        val again = Robolectric.buildActivity(SystemSettingActivity::class.java).setup().get()
        assertTrue(again.findViewById<Switch>(R.id.si_systemset).isChecked)
        assertEquals(25, again.findViewById<SeekBar>(R.id.sb_systemset).progress)
        assertEquals(3, again.findViewById<Spinner>(R.id.sp_alarm_voice_systemset).selectedItemPosition)
        assertTrue(again.findViewById<Switch>(R.id.si_show_or_hidden_channel).isChecked)
        // These are static flags on `MyApplication`. They are reset so later tests start with the
        // alarm off and offline channels shown.
        MyApplication.openAlarmWaings = false
        MyApplication.isHiddenOfflineNvrChannel = false
    }

    /** Types [text] into the latest input box and presses its OK. */
    private fun answer(vararg text: String) {
        val box = ShadowDialog.getLatestDialog() as AlertDialog
        val ids = if (text.size == 1) listOf(R.id.et_input_old) else listOf(R.id.et_input_new_1, R.id.et_input_new_2)
        ids.zip(text).forEach { (id, t) -> box.findViewById<EditText>(id).setText(t) }
        box.findViewById<View>(R.id.tv_sure_inputbox).performClick()
        idleFor(300)
    }

    @Test
    fun passwordChangeChecksEachEntryAndTheNextLoginNeedsTheNewOne() {
        // Row 1 of the More menu.
        val info = openFromMore(1, PersonalInfoActivity::class.java)
        assertEquals("demo", info.findViewById<TextView>(R.id.tv_username_personal).text)
        val row = info.findViewById<View>(R.id.ll_pwd_personal)
        row.performClick()
        // The one-field box keeps the text class, so a keyboard comes up for it.
        assertEquals(InputType.TYPE_CLASS_TEXT, (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.et_input_old).inputType and InputType.TYPE_MASK_CLASS)
        // The empty and wrong old-password attempts each close the box, so the row is tapped again
        // before each new try.
        answer("")
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast())
        row.performClick(); answer("nope")
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast())
        // The correct old password opens the two-field box, which stays in use for the
        // new-password checks that follow.
        row.performClick(); answer("demo123")
        // Five characters are rejected as too short, and 21 characters as too long. The allowed
        // range is 6 to 20 characters.
        answer("12345", "12345")
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast())
        answer("x".repeat(21), "x".repeat(21))
        assertEquals("密码长度不能多于20位", ShadowToast.getTextOfLatestToast())
        answer("secret99", "secret98")
        assertEquals("新密码不一致,请检查", ShadowToast.getTextOfLatestToast())
        answer("secret99", "secret99")
        waitUntil("changed") { ShadowToast.getTextOfLatestToast() == "密码修改成功" }
        assertEquals("secret99", MyApplication.user.password)
        // The saved password is the new one, kept encrypted: a new login screen fills it in.
        assertFalse(prefs("sp_login").getString("sp_login_pwd", null)!!.contains("secret99"))
        assertEquals("secret99", Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<EditText>(R.id.et_password_login).text.toString())
        // The old password is refused and the login screen stays open. Only the new password signs
        // in.
        val old = pressLogin("demo", "demo123")
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(old.isFinishing)
        val login = pressLogin("demo", "secret99")
        waitUntil("login with the new password") { login.isFinishing }
    }

    @Test
    fun aboutShowsTheVersion() {
        // Row 2 of the More menu.
        val about = openFromMore(2, AboutUsActivity::class.java)
        assertEquals("版本号：1.21", about.findViewById<TextView>(R.id.tv_version_aboutus).text)
    }
}
