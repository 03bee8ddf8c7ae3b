package cn.belsavex.enoch

import android.app.Activity
import android.os.Looper
import java.time.Duration
import java.io.File
import cn.belsavex.enoch.interfaces.ConstFiles
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import android.widget.ListView
import cn.belsavex.enoch.views.MyOpenGLView
import cn.belsavex.enoch.views.StatusButtonView
import com.android.opengles.OpenglesRender
import com.hdl.timeruler.TimeRulerView
import com.multilevel.treelist.Node
import kotlinx.android.synthetic.main.activity_login.*
import standin.CloudStandIn
import standin.keystore.AndroidKeyStoreStandIn
import standin.sdk.SimWorld

/** Idles the main looper, its clock kept in step with the real one, while the stand-ins' threads work, until [done] holds. */
fun waitUntil(what: String, timeoutMs: Long = 8000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets background work run for [ms] while the main looper keeps serving. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Does the host's part when [from] asks for an activity: starts the next one it asked for. */
fun <T : Activity> startNext(from: Activity, type: Class<T>): ActivityController<T> {
    val intent = shadowOf(from).nextStartedActivity
    if (intent == null || intent.component?.className != type.name) fail("${type.simpleName} was not started; got $intent")
    return Robolectric.buildActivity(type, intent).setup()
}

/** A test that runs the app against the cloud and camera SDK stand-ins, each from a clean state. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startCloud() {
        // Robolectric gives each test its own storage folder, but the app fixed its paths at the
        // first test, as a phone's one folder would be: keep that folder.
        ShadowEnvironment.setExternalStorageDirectory(File(ConstFiles.BELSAVEX_ROOT).parentFile!!.toPath())
        ConstFiles.paths.forEach { File(it).mkdirs() }
        CloudStandIn.start()
        AndroidKeyStoreStandIn.install()
        // Robolectric's media player plays a sound once it is told its length.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // Snapshots and recordings of earlier tests would stay in the shared folders.
        listOf(ConstFiles.ShootImagePath, ConstFiles.RecorderPath).forEach { dir -> File(dir).listFiles()?.forEach { it.delete() } }
    }

    @After
    fun resetStandIns() {
        // What closing the screens and logging out do; Robolectric leaves the screens open.
        mains.forEach { it.pause().stop().destroy() }
        PlayVideoDao.getInstance().destoryReplay()
        MyApplication.user.clearAllData()
        SimWorld.reset()
        CloudStandIn.stop()
    }

    /** Types the user and password on a new login screen and presses log in. */
    fun pressLogin(user: String, pwd: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.et_username_login.setText(user)
        login.et_password_login.setText(pwd)
        login.btn_login_login.performClick()
        return login
    }

    /** The four panes of the live view opened last, kept before one-view mode detaches three. */
    lateinit var panes: List<MyOpenGLView>
    private val mains = ArrayList<ActivityController<MainActivity>>()
    lateinit var live: ActivityController<PlayActivity>

    /** Logs in, opens the device tree down to [row] (a channel or camera name) and taps it: live view. */
    fun openLiveView(row: String = "Front door", parents: List<String> = listOf("Head office", "Lobby NVR"), waitForVideo: Boolean = true): PlayActivity {
        val main = signIn()
        val tree = main.findViewById<ListView>(R.id.etlv_devices)
        for (parent in parents) {
            tree.performItemClick(null, rowNames(tree).indexOf(parent), 0)
            idleFor(100)
        }
        waitUntil("channel names") { rowNames(tree).contains(row) }
        tree.performItemClick(null, rowNames(tree).indexOf(row), 0)
        val play = Robolectric.buildActivity(PlayActivity::class.java, shadowOf(main).nextStartedActivity).create()
        live = play
        panes = listOf(R.id.myOpenGl1, R.id.myOpenGl2, R.id.myOpenGl3, R.id.myOpenGl4).map { play.get().findViewById(it) }
        play.start().resume().visible()
        if (waitForVideo) waitUntil("video") { frames(panes[0]) > 0 }
        return play.get()
    }

    /** Opens live view on [row], then replay from there; returns once the day's slots are on the ruler. */
    fun openReplay(row: String = "Front door"): ReplayActivity {
        val play = openLiveView(row)
        play.findViewById<StatusButtonView>(R.id.replay_play_status).press()
        idleFor(100)
        live.pause().stop()
        val replay = Robolectric.buildActivity(ReplayActivity::class.java, shadowOf(play).nextStartedActivity).setup().get()
        val ruler = replay.findViewById<TimeRulerView>(R.id.trv_replay)
        waitUntil("day slots") { ruler.videoTimeSlot.isNotEmpty() }
        return replay
    }

    /** The main screen the last sign-in opened. */
    fun startedMain(): MainActivity = mains.last().get()

    /** Logs in as the demo user and returns the main screen once the devices have reported. */
    fun signIn(): MainActivity {
        val login = pressLogin("demo", "demo123")
        waitUntil("login") { login.isFinishing }
        val main = startNext(login, MainActivity::class.java).also { mains.add(it) }.get()
        waitUntil("device logins") { main.findViewById<android.widget.TextView>(R.id.tv_online_num_device).text == "6 / 8" }
        return main
    }
}

fun rowNames(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { (list.adapter.getItem(it) as Node<*, *>).name }

/** A tap as the user makes it: StatusButtonView listens on its inflated child. */
fun StatusButtonView.press() = getChildAt(0).performClick()

/** Frames the pane's renderer has received. */
fun frames(pane: MyOpenGLView) = (pane.openGlView.renderer as OpenglesRender?)?.frameCount ?: 0L
