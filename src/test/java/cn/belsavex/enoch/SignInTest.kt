/*
 * Tests the sign-in flow against the app's login service: a failed login, a successful one with
 * saved credentials and the four-tab main screen, auto-login, double-back to exit, and logout.
 * Most tests use AppTest's `signIn` and `pressLogin` helpers and inspect the `sp_login`
 * preferences along with the `MyApplication` globals. The exit test swaps in a `SecurityManager`
 * to catch the process exit and restores the default in `finally`.
 */
package cn.belsavex.enoch

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.widget.Button
import android.widget.RadioGroup
import cn.belsavex.enoch.fragments.DevicesFragment
import cn.belsavex.enoch.fragments.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.android.synthetic.main.activity_login.*

class SignInTest : AppTest() {

    // Read anew on each access, so every check sees the latest stored values.
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("sp_login", Context.MODE_PRIVATE)

    @Test
    fun wrongPasswordShowsTheServiceMessage() {
        val login = pressLogin("demo", "wrong")
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        // A failed login stores no user name.
        assertNull(prefs.getString("sp_login_username", null))
    }

    @Test
    fun goodLoginSavesTheUserAndOpensTheFourTabs() {
        val main = signIn()
        assertEquals("demo", prefs.getString("sp_login_username", null))
        // The password is saved encrypted, never as typed.
        assertFalse(prefs.getString("sp_login_pwd", null)!!.contains("demo123"))
        assertEquals("demo123", MyApplication.user.password)
        // Without saved settings the cycle time is 5.
        assertEquals(5, MyApplication.user.cycleTime)
        assertEquals(4, main.findViewById<RadioGroup>(R.id.rg_main).childCount)
        // After sign-in the main screen's first started activity is the runtime permission
        // request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).nextStartedActivity.action)
        assertTrue(main.supportFragmentManager.findFragmentByTag("DevicesFragment") is DevicesFragment)
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_more_main)
        idleFor(100)
        assertTrue(main.supportFragmentManager.findFragmentByTag("MoreFragment")!!.isVisible)
    }

    @Test
    fun autoLoginSignsInWithTheSavedUser() {
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        first.cb_auto_login.isChecked = true
        first.et_username_login.setText("demo")
        first.et_password_login.setText("demo123")
        first.btn_login_login.performClick()
        waitUntil("first login") { first.isFinishing }
        // Clears the in-memory user, so the second login screen can only sign in from what the
        // first login saved.
        MyApplication.user.clearAllData()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil("auto login") { login.isFinishing }
        startNext(login, MainActivity::class.java)
        assertEquals("demo", MyApplication.user.userName)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val exits = ArrayList<Int>()
        // `checkExit` records the exit status and throws, so `System.exit` cannot end the test
        // JVM. `checkPermission` is left empty so every other permission check passes.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) {
                synchronized(exits) { exits.add(status) }
                throw SecurityException("exit")
            }
        })
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            idleFor(100)
            assertEquals("再按一次,退出程序", ShadowToast.getTextOfLatestToast())
            // The second Back comes right after the first, within the two-second window that the
            // first Back's toast starts.
            login.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            waitUntil("exit", 3000) { synchronized(exits) { exits.isNotEmpty() } }
            assertEquals(0, exits[0])
        } finally {
            // Restores the default so the throwing exit check does not affect later tests.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun logoutClearsTheUserAndReturnsToAnEmptyLogin() {
        // Auto-login is switched on before sign-in. The logout intent's flag must still keep the
        // next login screen from signing in by itself.
        prefs.edit().putBoolean("sp_login_autologin", true).commit()
        val main = signIn()
        main.findViewById<RadioGroup>(R.id.rg_main).check(R.id.rb_more_main)
        idleFor(100)
        val more = main.supportFragmentManager.findFragmentByTag("MoreFragment") as MoreFragment
        more.requireView().findViewById<Button>(R.id.tv_logout_more).performClick()
        waitUntil("logout") { main.isFinishing }
        assertNull(MyApplication.user.userName)
        assertTrue(MyApplication.isLogOut.get())
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertTrue(intent.getBooleanExtra("isLogOut", false))
        // Built from the logout intent, so it carries the `isLogOut` extra. The screen shows empty
        // fields and stays open.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        idleFor(500)
        assertEquals("", login.et_username_login.text.toString())
        assertEquals("", login.et_password_login.text.toString())
        assertFalse(login.isFinishing)
    }
}
