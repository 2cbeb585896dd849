package com.weltetra.gaizimao

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Runs the main looper while background work (OkHttp, coroutines, the stand-in server) goes on. */
fun waitFor(timeoutMs: Long = 15_000, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }
}

/** The dialog shown last, if it is still showing. */
fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Every visible text below [view], in layout order. */
fun visibleTexts(view: View): List<String> {
    if (view.visibility != View.VISIBLE) return emptyList()
    val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
    val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visibleTexts(g.getChildAt(it)) } }
    return listOfNotNull(own) + children.orEmpty()
}

/** Draws the activity's window into target/screenshots/[name].png. */
fun screenshot(activity: Activity, name: String): File {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val file = File(System.getProperty("screenshots.dir", "target/screenshots"), "$name.png")
    file.parentFile!!.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Opens the launcher (SplashAct), agrees to the privacy popup when it shows and waits until the main page is started. */
fun agreeAtLaunch() {
    val splash = org.robolectric.Robolectric.buildActivity(SplashAct::class.java).setup().get()
    // the consent is kept (MMKV) for the rest of the run, so the popup shows once
    waitFor(what = "privacy popup or main page") { showingDialog() != null || shadowOf(splash).peekNextStartedActivity() != null }
    showingDialog()?.findViewById<View>(com.weltetra.core.R.id.confirm)?.performClick()
    waitFor(what = "main page") { shadowOf(splash).nextStartedActivity != null }
}
