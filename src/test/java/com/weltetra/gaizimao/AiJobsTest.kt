package com.weltetra.gaizimao

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.weltetra.core.LoginUtils
import com.weltetra.core.R as CoreR
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.widget.MenuLayout
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.gaizimao.ui.frags.HistoryScreenFragment
import com.weltetra.gaizimao.ui.frags.ResultScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.AppStore
import com.weltetra.gaizimao.AiJobs.click
import com.weltetra.gaizimao.AiJobs.smear
import com.weltetra.gaizimao.AiJobs.type
import java.io.File

/**
 * The nine AI photo jobs, each from its button on the running app, with an image picked through the
 * app's PhotoSelector, submitted from its editing screen by a paid account, to the server stand-in,
 * then into History and open in the result screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiJobsTest {

    @Before
    fun startServer() = AppServer.start()

    @After
    fun stopServer() = AiJobs.finish()

    @Test
    fun changeTextInAPhoto() {
        AiJobs.startApp(tab = 0, paid = true).click(R.id.uploadAreaView)
        val page = AiJobs.pickImage(RouteNavigator.EDIT_TEXT)
        page.type(R.id.oldInputEt, "旧字").type(R.id.replaceInputEt, "新字").click(R.id.submitBtn)
        assertEquals(PhotoUtils.getChangeText("旧字", "新字"), AiJobs.inHistory("photoChangeWord").prompt)
    }

    @Test
    fun smartRetouchByPrompt() {
        AiJobs.startApp(tab = 1, paid = true).click(R.id.aiEditIv)
        AiJobs.pickImage(RouteNavigator.EDIT_PROMPT).type(R.id.inputEt, "把天空换成晚霞").click(R.id.submitBtn)
        assertEquals("把天空换成晚霞", AiJobs.inHistory("aiEditPic").prompt)
    }

    @Test
    fun removeBySmearing() {
        AiJobs.startApp(tab = 1, paid = true).click(R.id.imgEditIv)
        val page = AiJobs.pickImage(RouteNavigator.EDIT_REMOVE).smear().click(R.id.saveBtn)
        assertTrue(AiJobs.inHistory("paintRemove").mask != null)
        // The smearing page shows the result too, with its loading popup gone.
        waitFor(what = "result on the smearing page") { "保存" == page.findViewById<TextView>(R.id.saveBtn)!!.text.toString() }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && visibleTexts(it.window!!.decorView).any { t -> "生成中" in t } })
    }

    @Test
    fun removeMarks() = codeJob(R.id.removeMarkIv, "IntelligentRemove")

    @Test
    fun hdUpscale() = codeJob(R.id.enhanceIv, "highQuality")

    @Test
    fun oldPhotoRepair() = codeJob(R.id.lzpxfIv, "highQuality")

    @Test
    fun oneKeyMatting() = codeJob(R.id.mattingIv, "quickMattingPic")

    @Test
    fun removePassersBy() = codeJob(R.id.removePasserbyIv, "aiRemovePeople")

    @Test
    fun idPhoto() {
        AiJobs.startApp(tab = 1, paid = true).click(R.id.placeholderIv)
        val samples = AiJobs.openPage(RouteNavigator.IDENTITY)
        AiJobs.clickItem(samples.findViewById<RecyclerView>(CoreR.id.recyclerView)!!, 0)
        AiJobs.openPage(RouteNavigator.EDIT_ID).click(R.id.upload)
        AiJobs.pickImage().click(R.id.submit)
        val task = AiJobs.inHistory("photoToPhoto-Identity")
        assertEquals(samples.getString(R.string.id_photo_content_male_blue), task.prompt)
    }

    /** The toolbox jobs of EditCodeFrag: they differ only by the endpoint and funcCode. */
    private fun codeJob(button: Int, funcCode: String) {
        AiJobs.startApp(tab = 1, paid = true).click(button)
        AiJobs.openPage(RouteNavigator.EDIT_CODE).click(R.id.upload)
        AiJobs.pickImage().click(R.id.submit)
        AiJobs.inHistory(funcCode)
    }
}

/** The steps the AI job tests share: start, account, picking, pages, History. */
internal object AiJobs {

    private val tabs = listOf("HomeScreenFragment", "FunctionScreenFragment", "ProfileScreenFragment")

    /** From the launcher (through the privacy popup) to main tab [tab]; signs in (and pays) when asked. */
    fun startApp(tab: Int, paid: Boolean = false, signedIn: Boolean = paid): Fragment {
        // utilcode keeps the Application and activities of an earlier test in this JVM; a device has one.
        ActivityUtils.finishAllActivities()
        Utils.init(RuntimeEnvironment.getApplication())
        // Frames come only as the clock moves, so the VIP page's endless button pulse cannot stall the looper.
        ShadowChoreographer.setPaused(true)
        // The picker ignores a call within 600 ms of its last one, by a clock that restarts each test.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)
        agreeAtLaunch()
        val main = Robolectric.buildActivity(MainScreenAct::class.java).setup().visible().get()
        if (signedIn) TestAccount.signIn()
        if (paid) {
            // The user refresh that login starts must land before the paid one, or it overwrites it.
            val settled = System.currentTimeMillis() + 2000
            waitFor { System.currentTimeMillis() > settled }
            TestAccount.payForVip()
        }
        main.findViewById<MenuLayout>(R.id.bottomMenuLayout)!!.getChildAt(tab).performClick()
        val shown = { main.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == tabs[tab] && it.isVisible } }
        waitFor(what = tabs[tab]) { shown() != null }
        return shown()!!
    }

    /** Logs the app out and empties the stand-in, so the next test starts with no account. */
    fun finish() {
        ActivityUtils.finishAllActivities()
        LoginUtils.cancelLogin()
        Config.instance.logout()
        AppServer.store.clear()
        AppServer.stop()
    }

    /** The intent the app started last that matches; older ones above it are dropped. */
    private fun started(what: String, match: (Intent) -> Boolean): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        waitFor(what = what) {
            while (found == null) found = (app.nextStartedActivity ?: break).takeIf(match)
            found != null
        }
        return found!!
    }

    /** Opens the CommonAct page the app started for [navType], as the system would. */
    fun openPage(navType: Int): FragmentActivity {
        val intent = started("page $navType") { it.getIntExtra("nav_type", Int.MIN_VALUE) == navType }
        return Robolectric.buildActivity(CommonAct::class.java, intent).setup().visible().get()
    }

    /**
     * Answers the PictureSelector the app opened with a picked photo (made here), the way the picker
     * hands its result back; then opens the page [navType] the pick leads to, or the current one.
     */
    fun pickImage(navType: Int? = null): FragmentActivity {
        val current = ActivityUtils.getTopActivity() as FragmentActivity
        started("photo picker") { it.component?.className?.startsWith("com.luck.picture") == true }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "photo.png")
        val bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 120, 200)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), file.absolutePath)
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        waitFor { true }
        return if (navType == null) current else openPage(navType)
    }

    fun clickItem(list: RecyclerView, position: Int) {
        waitFor(what = "item $position") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The stand-in got the task with [funcCode]; History lists it and opens it in the result screen.
     */
    fun inHistory(funcCode: String): AppStore.Task {
        waitFor(what = "$funcCode task on the stand-in") { AppServer.store.tasks.values.any { it.funcCode == funcCode } }
        val task = AppServer.store.tasks.values.first { it.funcCode == funcCode }
        val history = openPage(RouteNavigator.HISTORY).page<HistoryScreenFragment>()
        waitFor(what = "$funcCode in History") { history.adapter.items.any { it.taskId == task.taskId } }
        clickItem(history.requireView().findViewById<RecyclerView>(R.id.historyRv)!!, history.adapter.items.indexOfFirst { it.taskId == task.taskId })
        val result = openPage(RouteNavigator.RESULT)
        result.page<ResultScreenFragment>()
        waitFor(what = "result screen") { visibleTexts(result.window.decorView).contains(task.taskName) }
        return task
    }

    fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { t -> t.view?.let { visibleTexts(it).joinToString(" ") } ?: "" }

    inline fun <reified T : Fragment> FragmentActivity.page(): T = supportFragmentManager.fragments.first { it is T } as T

    fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        waitFor { true }
    }

    fun FragmentActivity.click(id: Int): FragmentActivity = apply {
        findViewById<View>(id)!!.performClick()
        waitFor { true }
    }

    fun FragmentActivity.type(id: Int, text: String): FragmentActivity = apply { findViewById<EditText>(id)!!.setText(text) }

    /** Draws one stroke across the smear editor, as a finger would. */
    fun FragmentActivity.smear(): FragmentActivity = apply {
        val view = findViewById<View>(R.id.smearEditorView)!!
        val time = SystemClock.uptimeMillis()
        val (w, h) = view.width.toFloat() to view.height.toFloat()
        listOf(MotionEvent.ACTION_DOWN to 0.3f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.7f).forEach { (action, at) ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, w * at, h * at, 0))
        }
    }
}
