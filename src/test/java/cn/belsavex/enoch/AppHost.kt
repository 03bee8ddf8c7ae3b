package cn.belsavex.enoch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import standin.CloudStandIn
import standin.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app the way a phone would, with Robolectric as the host: MyApplication, then the
 * manifest's launcher activity, then each activity the app starts in turn. Writes a PNG of the
 * screen it ends on (-Dscreen=..., default target/screen.png) and prints its visible texts.
 * Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun start() {
        CloudStandIn.start()
        AndroidKeyStoreStandIn.install()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        var activity: Activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        while (true) {
            idleFor(3000)
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screen", "target/screen.png"))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.simpleName} -> ${file.absolutePath}")
        printTexts(root)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  [${view.text}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
