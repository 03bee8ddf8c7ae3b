/*
 * Robolectric tests of the launcher entry point and of the login form's client-side check for an
 * empty user name. They run under the plain Robolectric runner instead of the shared AppTest base,
 * so nothing is signed in beforehand.
 */
package cn.belsavex.enoch

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_login.*

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    @Test
    fun appStartsOnTheLoginScreen() {
        // Asks the package manager for the manifest's launcher intent. The `!!` fails the test
        // right here if no launcher activity is declared.
        val launch = RuntimeEnvironment.getApplication().packageManager
                .getLaunchIntentForPackage("cn.belsavex.enoch")!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // Builds the login screen from that same launch intent, so it opens the way the launcher
        // would open it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        assertEquals(View.VISIBLE, login.btn_login_login.visibility)
        assertEquals("", login.et_username_login.text.toString())
    }

    @Test
    fun emptyUserNameShakesAndStays() {
        // Here the password is filled in but the user name is left blank.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.et_password_login.setText("demo123")
        login.btn_login_login.performClick()
        // Only the empty field gets an animation, so the shake points at the field that is
        // missing.
        assertNotNull(login.et_username_login.animation)
        assertNull(login.et_password_login.animation)
        // Idling for 300 ms lets any delayed navigation run before the test checks that none
        // happened.
        idleFor(300)
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(!login.isFinishing)
    }
}
