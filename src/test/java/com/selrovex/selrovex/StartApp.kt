package com.selrovex.selrovex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.selrovex.selrovex.home.MainActivity
import com.selrovex.selrovex.login.LoginActivity
import com.selrovex.selrovex.login.WelcomeActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README), not a test: the backend replacement and the app as a fresh install
 * starts it, through the launcher to the first screens; prints their texts and writes screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        val login = started(main, LoginActivity::class.java)
        show(login.get(), "login")
        show(started(login, WelcomeActivity::class.java).get(), "welcome")
    }

    private fun show(activity: Activity, name: String) {
        idleUntil("$name to draw") { activity.window.decorView.width > 0 }
        val decor = activity.window.decorView
        println("== $name screen: " + texts(decor).filter { it.isNotBlank() }.joinToString(" | "))
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }
}
