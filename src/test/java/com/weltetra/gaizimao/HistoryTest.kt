/*
 * Robolectric tests of the user's task list and result screen, run against AppServer with one
 * account. Tasks come either from the app's own high-quality submit or from storeTask, which
 * writes them straight into AppServer.store before sign-in so the app's list load finds them.
 * Screens are reached through LocalJobs helpers. The save tests draw every task image in
 * taskColour and read one pixel of the saved album file where the AIGC mark goes. That pixel tells
 * whether the mark was drawn.
 */
package com.weltetra.gaizimao

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.weltetra.core.AIGC
import com.weltetra.core.Bus
import com.weltetra.core.R as CoreR
import com.weltetra.core.task.SpecialTaskUtils
import com.weltetra.core.ui.CommonAct
import com.weltetra.gaizimao.LocalJobs.albumFiles
import com.weltetra.gaizimao.LocalJobs.nextScreen
import com.weltetra.gaizimao.LocalJobs.openTab
import com.weltetra.gaizimao.LocalJobs.pick
import com.weltetra.gaizimao.LocalJobs.startMain
import com.weltetra.gaizimao.LocalJobs.startedScreen
import com.weltetra.gaizimao.LocalJobs.testImage
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.AppServer
import server.AppStore

/**
 * The user's tasks: History (from a finished task, Home's "more" and Profile's works), deleting,
 * the result screen with its save checks (VIP, the AI mark) and the example page of a 110 answer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryTest {

    /**
     * storeTask and myTasks find the account by this same number, so stored tasks belong to the
     * user who signs in.
     */
    private val mobile = "13900000001"

    /**
     * Each test starts with the server up and no one signed in.
     */
    @Before
    fun startServer() = TestAccount.startSignedOut()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aSubmittedTaskOpensHistoryWhichListsItAndOpensTheResult() {
        val main = startMain()
        TestAccount.signIn(mobile)
        TestAccount.payForVip()
        // A paid user's successful submit leads straight to the HISTORY page.
        submitHighQuality(main)
        val history = nextScreen(RouteNavigator.HISTORY)
        val list = history.findViewById<RecyclerView>(R.id.historyRv)!!
        waitForRows(list, 1)
        // Waits for this exact tip text in the top tip view.
        waitFor(what = "the top tip") { visibleTexts(history.findViewById(R.id.topTipTv)!!).contains("作品仅保存在本地服务中，服务重启后清空") }
        // Opens the first row, which waitForRows ensured is laid out.
        list.getChildAt(0).performClick()
        val result = nextScreen(RouteNavigator.RESULT)
        // The result's top bar shows the task's name.
        assertTrue(visibleTexts(result.findViewById(R.id.topActionBar)!!).contains("高清画质"))
    }

    @Test
    fun homeShowsTheLatestFiveAndMoreOpensAllOfThem() {
        val main = startMain()
        // Six tasks are stored but Home lists only five, while History lists all six.
        val tasks = (1..6).map { storeTask() }
        TestAccount.signIn(mobile)
        val home = main.openTab(0).requireView()
        val recent = home.findViewById<RecyclerView>(R.id.historyRv)!!
        waitFor(what = "five recent tasks") { recent.adapter?.itemCount == 5 }
        home.findViewById<View>(R.id.moreBtn)!!.performClick()
        val history = nextScreen(RouteNavigator.HISTORY)
        waitFor(what = "all tasks") { history.findViewById<RecyclerView>(R.id.historyRv)!!.adapter?.itemCount == tasks.size }
    }

    @Test
    fun deletesOneSelectedTaskThenAllOfThem() {
        val history = historyInEditMode(tasks = 2)
        val list = history.findViewById<RecyclerView>(R.id.historyRv)!!
        // Ticks only the first row's checkbox.
        list.getChildAt(0).findViewById<View>(R.id.selectCheckBox)!!.performClick()
        deleteAndConfirm(history)
        // Both the store and the adapter must drop to one.
        waitFor(what = "one task deleted") { myTasks().size == 1 && (list.adapter as BaseQuickAdapter<*, *>).items.size == 1 }
        // Select-all then removes the remaining task.
        history.findViewById<View>(R.id.selectAllBtn)!!.performClick()
        deleteAndConfirm(history)
        waitFor(what = "all deleted") { myTasks().isEmpty() && (list.adapter as BaseQuickAdapter<*, *>).items.isEmpty() }
    }

    @Test
    fun deletingWithNothingSelectedAsksForASelection() {
        val history = historyInEditMode(tasks = 1)
        // With nothing selected, delete gives only a toast; no dialog opens and the store keeps
        // its task.
        history.findViewById<View>(R.id.deleteBtn)!!.performClick()
        waitFor(what = "the hint") { TestAccount.toasts().contains("没有选择要删除的任务~") }
        assertNull(showingDialog())
        assertEquals(1, myTasks().size)
    }

    @Test
    fun selectAllTappedTwiceLeavesNothingToDelete() {
        val history = historyInEditMode(tasks = 1)
        history.findViewById<View>(R.id.selectAllBtn)!!.performClick()
        // A second tap of select-all clears the selection again.
        history.findViewById<View>(R.id.selectAllBtn)!!.performClick()
        history.findViewById<View>(R.id.deleteBtn)!!.performClick()
        waitFor(what = "the hint") { TestAccount.toasts().contains("没有选择要删除的任务~") }
        assertEquals(1, myTasks().size)
    }

    @Test
    fun theResultComparesBeforeAndAfterAndSavesWithTheMark() {
        val result = openResult(vip = true)
        val contrast = result.findViewById<View>(R.id.contrastIv)!!
        val original = result.findViewById<ImageView>(R.id.originalIv)!!
        // The contrast view only takes touches once the result is shown.
        waitFor(what = "the result") { contrast.visibility == View.VISIBLE && result.findViewById<ImageView>(R.id.previewImage)!!.drawable != null }
        // Holding the contrast view shows the original, and releasing it hides it again (GONE).
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        waitFor(what = "the original while held") { original.visibility == View.VISIBLE && original.drawable != null }
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor(what = "the result again") { original.visibility == View.GONE }
        val saved = saveThroughTheMarkPrompt(result, keepMark = true)
        // With the mark kept, the bottom-left pixel is no longer the task colour.
        assertFalse(isTaskColour(markPixel(saved)))
    }

    @Test
    fun aUserWithoutVipIsSentToVipInsteadOfSaving() {
        val result = openResult(vip = false)
        val before = albumFiles()
        // Without VIP, save opens the VIP screen with a toast instead of the mark prompt, and the
        // album stays unchanged.
        result.findViewById<View>(R.id.saveBtn)!!.performClick()
        startedScreen(RouteNavigator.VIP)
        assertTrue(TestAccount.toasts().contains("开启会员解锁更多权益~"))
        assertNull(showingDialog())
        assertEquals(before, albumFiles())
    }

    @Test
    fun aUserWhoSaysNoToTheMarkSavesWithoutIt() {
        val result = openResult(vip = true)
        val saved = saveThroughTheMarkPrompt(result, keepMark = false)
        assertTrue(isTaskColour(markPixel(saved)))
        // Switching the mark off also leaves the global AIGC.hasAiMark false.
        assertFalse(AIGC.hasAiMark)
    }

    @Test
    fun aTaskAnswerOf110OpensTheExampleUntilPaid() {
        val main = startMain()
        TestAccount.signIn(mobile)
        // Signed in without VIP and with the score set to 100; the submit then opens the example
        // page rather than History.
        AppServer.store.accountByMobile(mobile).score = 100
        submitHighQuality(main)
        val example = nextScreen(RouteNavigator.EXAMPLE)
        assertTrue(visibleTexts(example.findViewById(R.id.topActionBar)!!).contains("高清画质"))
        // Unlocking opens VIP but keeps the example open, and only a posted PayEvent(true) closes
        // it.
        example.findViewById<View>(R.id.unlockBtn)!!.performClick()
        startedScreen(RouteNavigator.VIP)
        assertFalse(example.isFinishing)
        EventBus.getDefault().post(Bus.PayEvent(true))
        waitFor(what = "the example closed") { example.isFinishing }
    }

    /** Function → 高清画质 → pick a photo → submit: the app's own AI job path. */
    private fun submitHighQuality(main: MainScreenAct) {
        // Function tab's enhance button opens EditCodeFrag for the HD tool.
        main.openTab(1).requireView().findViewById<View>(R.id.enhanceIv)!!.performClick()
        val editor = nextScreen(RouteNavigator.EDIT_CODE)
        editor.findViewById<View>(R.id.upload)!!.performClick()
        // The picked image is 300×300 in taskColour.
        pick(testImage("task.png", 300, 300, taskColour))
        editor.findViewById<View>(R.id.submit)!!.performClick()
    }

    /** Until History's load answers, the list's one child is its loading view; rows take clicks once laid out. */
    private fun waitForRows(list: RecyclerView, count: Int) = waitFor(what = "$count tasks listed") {
        (list.adapter as BaseQuickAdapter<*, *>).items.size == count && list.childCount == count && !list.hasPendingAdapterUpdates()
    }

    @Test
    fun closedHomeAndHistoryStopFollowingTasks() {
        val main = startMain()
        TestAccount.signIn(mobile)
        // Counts SpecialTaskUtils listeners before building and destroying a second Home and a
        // History page.
        val before = SpecialTaskUtils.listener.size
        // A second main activity goes through its whole lifecycle; its listener must be gone
        // afterwards.
        Robolectric.buildActivity(MainScreenAct::class.java).setup().pause().stop().destroy()
        main.openTab(2).requireView().findViewById<View>(R.id.worksItem)!!.performClick()
        // startedScreen returns the intent the app started, so History is built from it and then
        // destroyed.
        Robolectric.buildActivity(CommonAct::class.java, startedScreen(RouteNavigator.HISTORY)).setup().pause().stop().destroy()
        assertEquals(before, SpecialTaskUtils.listener.size)
    }

    /** Signs in with [tasks] stored tasks, opens History from Profile and taps 编辑 once the rows show. */
    private fun historyInEditMode(tasks: Int): CommonAct {
        val main = startMain()
        // Tasks are stored before sign-in so History's first load already has them.
        repeat(tasks) { storeTask() }
        TestAccount.signIn(mobile)
        val history = openHistoryFromProfile(main)
        waitForRows(history.findViewById(R.id.historyRv)!!, tasks)
        // 编辑 is tapped only after the rows show.
        history.findViewById<View>(R.id.editBtn)!!.performClick()
        waitFor { true }
        return history
    }

    private fun openHistoryFromProfile(main: MainScreenAct): CommonAct {
        main.openTab(2).requireView().findViewById<View>(R.id.worksItem)!!.performClick()
        return nextScreen(RouteNavigator.HISTORY)
    }

    /** A signed-in user with one finished task, its result opened from History. */
    private fun openResult(vip: Boolean): CommonAct {
        val main = startMain()
        storeTask()
        TestAccount.signIn(mobile)
        // Pays only when asked, which decides whether save goes to the mark prompt or to VIP.
        if (vip) TestAccount.payForVip()
        val list = openHistoryFromProfile(main).findViewById<RecyclerView>(R.id.historyRv)!!
        waitForRows(list, 1)
        list.getChildAt(0).performClick()
        return nextScreen(RouteNavigator.RESULT)
    }

    /** Save → the AI-mark prompt (mark kept or switched off) → continue; answers the album image. */
    private fun saveThroughTheMarkPrompt(result: CommonAct, keepMark: Boolean): android.graphics.Bitmap {
        // Diffs the album before and after; single() fails unless exactly one new file appears.
        val before = albumFiles()
        result.findViewById<View>(R.id.saveBtn)!!.performClick()
        waitFor(what = "the mark prompt") { showingDialog()?.findViewById<View>(CoreR.id.aiSwitch) != null }
        val prompt = showingDialog()!!
        // One tap turns the mark switch off.
        if (!keepMark) prompt.findViewById<View>(CoreR.id.aiSwitch)!!.performClick()
        prompt.findViewById<View>(CoreR.id.submit)!!.performClick()
        // Waits for the saved toast before reading the album.
        waitFor(what = "saved to the album") { TestAccount.toasts().contains("已保存到相册~") }
        return BitmapFactory.decodeFile((albumFiles() - before).single().absolutePath)
    }

    /**
     * Red 0x20, green 0x40, blue 0xC0; storeTask and submitHighQuality draw their images in this
     * colour.
     */
    private val taskColour = Color.rgb(0x20, 0x40, 0xC0)

    /** A pixel inside where the AIGC mark goes (bottom left). */
    private fun markPixel(image: android.graphics.Bitmap) = image.getPixel(30, image.height - 30)

    /**
     * Each channel may differ by up to 12. For example, (40, 64, 192) differs by (8, 0, 0), which
     * matches, while (60, 64, 192) is 28 off in red and does not.
     */
    private fun isTaskColour(pixel: Int) =
        listOf(Color.red(pixel) - 0x20, Color.green(pixel) - 0x40, Color.blue(pixel) - 0xC0).all { it in -12..12 }

    /** A finished task of this test's user in the stand-in's store; its image is one the test draws. */
    private fun storeTask(): AppStore.Task {
        val store = AppServer.store
        val image = testImage("stored.png", 300, 300, taskColour).readBytes()
        // Built for this user's customerId under a fresh store id, with the drawn PNG bytes and
        // the current time.
        val task = AppStore.Task(
            store.nextId(), store.accountByMobile(mobile).customerId, "highQuality", "高清画质", 20, "",
            image, "png", null, System.currentTimeMillis()
        )
        // Written under its taskId, the key History rows and deletes match on.
        store.tasks[task.taskId] = task
        return task
    }

    /**
     * Filters while holding AppServer.store's monitor.
     */
    private fun myTasks() = synchronized(AppServer.store) {
        AppServer.store.tasks.values.filter { it.customerId == AppServer.store.accountByMobile(mobile).customerId }
    }

    private fun deleteAndConfirm(history: CommonAct) {
        history.findViewById<View>(R.id.deleteBtn)!!.performClick()
        // Confirms only once the delete prompt's confirm view exists.
        waitFor(what = "the delete prompt") { showingDialog()?.findViewById<View>(CoreR.id.confirm) != null }
        showingDialog()!!.findViewById<View>(CoreR.id.confirm)!!.performClick()
    }
}
