package com.selrovex.selrovex

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Runs the app under Robolectric against the backend replacement, started afresh for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: StubServer

    @Before
    fun startBackend() {
        val url = RuntimeEnvironment.getApplication().getString(R.string.selrovex_api_url)
        server = StubServer.start(url.substringAfterLast(':').toInt())
    }

    @After
    fun stopBackend() {
        server.stop()
    }

    /** Runs the main looper until [done] holds, while the app's background threads and the backend work. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** The activity that [from] started last, created and shown over it as the system would. */
    fun <T : Activity> started(from: ActivityController<*>, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        from.pause().stop()
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** [finished] closed: its result goes back to [to], which comes to the front again. */
    fun returnTo(to: ActivityController<*>, finished: Activity) {
        val request = shadowOf(to.get()).peekNextStartedActivityForResult()?.intent ?: finished.intent
        shadowOf(to.get()).receiveResult(request, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        to.restart().resume()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
