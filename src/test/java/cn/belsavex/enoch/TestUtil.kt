package cn.belsavex.enoch

import android.app.Activity
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Idles the main looper while the stand-ins' threads work, until [done] holds. */
fun waitUntil(what: String, timeoutMs: Long = 8000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** Lets background work run for [ms] while the main looper keeps serving. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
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
