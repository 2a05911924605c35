/*
 * Walks the app from SplashActivity: each activity is built through its full lifecycle, then the
 * next started intent is awaited for up to 6 s and launched as a real activity. When nothing new
 * starts in time, the walk stops. The last window is then drawn into a PNG; native graphics mode
 * makes that drawing produce real pixels.
 */
package com.jz.jzlive

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.jz.jzlive.ui.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: boots the launcher activity, follows each screen it opens, saves the last one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("[start] backend at ${System.getProperty("jzlive.host")}")
        while (true) {
            println("[start] reached ${activity.javaClass.name}")
            var next: Intent? = null
            try {
                // A timeout here surfaces as the AssertionError from until, which is the normal
                // end of the walk.
                until(6000) { next = shadowOf(app).nextStartedActivity; next != null }
            } catch (e: AssertionError) {
                break
            }
            // Built from the intent itself, so its extras reach the new activity.
            val cls = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        val view = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still gives a 1 by 1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the test's working directory.
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] last screen saved to ${png.absolutePath}")
    }
}
