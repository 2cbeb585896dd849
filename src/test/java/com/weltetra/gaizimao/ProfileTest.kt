/*
 * Tests the Profile tab and the pages behind it against the in-process AppServer, through
 * ProfilePages helpers that reach each screen as a user would. Every test starts signed out with
 * privacy consent given at launch, and the server stops afterwards. Opening a page takes two
 * steps: a click makes the app start an activity, which Robolectric only records, then nextScreen
 * takes that recorded intent and builds the activity with it. Results are read back from
 * AppServer.store, the clipboard, toasts, AIGC.hasAiMark and the album directory, so the order is
 * always act, wait for the looper, then check.
 */
package com.weltetra.gaizimao

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import com.weltetra.core.AIGC
import com.weltetra.core.R as CoreR
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.ui.frag.InfoCollectFrag
import com.weltetra.core.ui.frag.PrivacyCenterFrag
import com.weltetra.core.ui.frag.ReportFrag
import com.weltetra.core.ui.frag.ReportTitleFrag
import com.weltetra.core.widget.MenuLayout
import com.weltetra.gaizimao.ProfilePages.page
import com.weltetra.gaizimao.ProfilePages.tapRow
import com.weltetra.gaizimao.ui.frags.ProfileScreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import server.AppServer
import java.io.File

/** Ways into the app for the profile and settings tests: as the user goes, from the launcher. */
object ProfilePages {

    /**
     * The launcher: agrees to the privacy popup when it shows and waits for the main page. Each test
     * has a new Application; utilcode's provider (which Robolectric does not create) would hand it on.
     */
    fun agree() {
        Utils.init(RuntimeEnvironment.getApplication())
        agreeAtLaunch()
    }

    /** The main page showing the Profile tab. */
    fun profileTab(): ProfileScreenFragment {
        // The main activity is taken through its whole lifecycle and made visible, so clicks and
        // layout behave as on a device.
        val main = Robolectric.buildActivity(MainScreenAct::class.java).setup().visible().get()
        // Child 2 of the bottom menu is the Profile tab.
        main.findViewById<MenuLayout>(R.id.bottomMenuLayout)!!.getChildAt(2).performClick()
        // The tab switch may finish after the click returns, so the fragment is looked up only
        // once it is visible.
        waitFor(what = "profile tab") { main.supportFragmentManager.fragments.any { it is ProfileScreenFragment && it.isVisible } }
        return main.supportFragmentManager.fragments.first { it is ProfileScreenFragment } as ProfileScreenFragment
    }

    /** The activity the app started last, created and shown as the system would. */
    fun nextScreen(): Activity {
        var intent: Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue of recorded starts, so
        // each call sees the next start; the found intent is kept in the outer variable.
        waitFor(what = "a new screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        // The always-true waitFor lets the new screen's pending main-thread work run before the
        // caller touches its views.
        return Robolectric.buildActivity(type, intent).setup().visible().get().also { waitFor { true } }
    }

    /** Taps the view with [id] on [screen] and opens the screen that follows. */
    fun open(screen: View, id: Int): Activity {
        screen.findViewById<View>(id)!!.performClick()
        return nextScreen()
    }

    /** The page a CommonAct shows. */
    val Activity.page: Fragment get() = (this as FragmentActivity).supportFragmentManager.fragments.first()

    /** Taps row [position] of a list once it is laid out. */
    fun RecyclerView.tapRow(position: Int) {
        // A row has a view holder only once the list has laid it out, so the lookup is retried
        // until then.
        waitFor(what = "row $position") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { true }
    }

    /** Confirms the alert that shows. */
    fun confirmAlert() {
        waitFor(what = "alert") { showingDialog() != null }
        // Clicks the confirm button from the core layout inside the dialog.
        showingDialog()!!.findViewById<View>(CoreR.id.confirm)!!.performClick()
        waitFor { true }
    }

    /** Every text toasted so far. */
    fun toasts(): List<String> =
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.flatMap { t -> t.view?.let { visibleTexts(it) }.orEmpty() }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    @Before
    fun start() {
        // Signs out and starts the server before consenting, so consent is given in the
        // Application this test runs in.
        TestAccount.startSignedOut()
        ProfilePages.agree()
    }

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun profileShowsTheAccountFromTheServer() {
        TestAccount.signIn("13812345678")
        TestAccount.payForVip()
        val account = AppServer.store.accountByMobile("13812345678")
        val view = ProfilePages.profileTab().requireView()
        val name = view.findViewById<TextView>(R.id.nameTv)!!
        // The name shows masked at first; each tap toggles between the masked and the full number.
        waitFor(what = "the signed-in user") { name.text.toString() == "138****5678" }
        name.performClick()
        assertEquals("13812345678", name.text.toString())
        name.performClick()
        assertEquals("138****5678", name.text.toString())
        // Tapping the user ID copies the account's customerId from the server to the clipboard.
        view.findViewById<View>(R.id.userIdTv)!!.performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(account.customerId, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Score and VIP expiry come from the account after payForVip.
        assertEquals("剩余积分:${account.score}", view.findViewById<TextView>(R.id.scoreTv)!!.text.toString())
        assertTrue(view.findViewById<TextView>(R.id.vipExpireTv)!!.text.startsWith("会员到期："))
    }

    /** Each entry starts CommonAct with its page's code (the VIP page is left closed: its button animates forever). */
    @Test
    fun profileEntriesOpenTheirPages() {
        val view = ProfilePages.profileTab().requireView()
        // Each pair maps an entry on the profile to the nav_type code CommonAct must be started
        // with.
        val pages = listOf(
            R.id.loginAreaView to RouteNavigator.LOGIN,
            R.id.vipEntryIv to RouteNavigator.VIP,
            R.id.openVipBtn to RouteNavigator.VIP,
            R.id.worksItem to RouteNavigator.HISTORY,
            R.id.settingItem to RouteNavigator.SETTING,
            R.id.primaryActionBtn to CommonAct.TYPE_OPINION,
            R.id.reportItem to CommonAct.TYPE_REPORT_TITLE,
            R.id.aiSettingItem to CommonAct.TYPE_AI
        )
        for ((id, code) in pages) {
            val entry = view.resources.getResourceEntryName(id)
            view.findViewById<View>(id)!!.performClick()
            waitFor { true }
            // Each click's start is taken from the recorded queue; when none was started, started
            // is null and the class name assertion fails with the entry's resource name as
            // message.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(entry, CommonAct::class.java.name, started?.component?.className)
            // 99 is the fallback when the intent carries no nav_type, so a missing extra shows up
            // in the failure.
            assertEquals(entry, code, started!!.getIntExtra("nav_type", 99))
        }
    }

    @Test
    fun feedbackIsStoredAtTheServer() {
        val screen = ProfilePages.open(ProfilePages.profileTab().requireView(), R.id.primaryActionBtn)
        screen.findViewById<EditText>(CoreR.id.input)!!.setText("保存后图片变暗")
        screen.findViewById<EditText>(CoreR.id.phone)!!.setText("13900000000")
        screen.findViewById<View>(CoreR.id.submit)!!.performClick()
        // The screen finishes once the server has the feedback; the store then holds exactly one
        // entry.
        waitFor(what = "feedback sent") { screen.isFinishing }
        assertEquals("保存后图片变暗", AppServer.store.feedback.single().message)
        assertEquals("13900000000", AppServer.store.feedback.single().contact)
    }

    @Test
    fun emptyFeedbackIsRefused() {
        val screen = ProfilePages.open(ProfilePages.profileTab().requireView(), R.id.primaryActionBtn)
        screen.findViewById<EditText>(CoreR.id.phone)!!.setText("13900000000")
        screen.findViewById<View>(CoreR.id.submit)!!.performClick()
        waitFor { true }
        // With no message the app toasts 请输入反馈内容~, sends nothing and keeps the screen open.
        assertTrue(ProfilePages.toasts().contains("请输入反馈内容~"))
        assertTrue(AppServer.store.feedback.isEmpty())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun reportIsStoredAtTheServer() {
        val titles = ProfilePages.open(ProfilePages.profileTab().requireView(), R.id.reportItem)
        // Row 3 picks the reason the next page shows as 举报理由：涉嫌诈骗; choosing it finishes the titles
        // page.
        titles.findViewById<RecyclerView>(CoreR.id.recyclerView)!!.tapRow(3)
        val screen = ProfilePages.nextScreen()
        assertTrue(titles.isFinishing)
        assertTrue(screen.page is ReportFrag)
        assertEquals("举报理由：涉嫌诈骗", screen.findViewById<TextView>(CoreR.id.reason)!!.text.toString())
        screen.findViewById<RecyclerView>(CoreR.id.recyclerView)!!.tapRow(1)
        screen.findViewById<EditText>(CoreR.id.input)!!.setText("冒充客服要求转账")
        screen.findViewById<EditText>(CoreR.id.phone)!!.setText("13900000001")
        screen.findViewById<View>(CoreR.id.submit)!!.performClick()
        waitFor(what = "report sent") { screen.isFinishing }
        // A report lands in the same feedback list as feedback does.
        assertEquals("冒充客服要求转账", AppServer.store.feedback.single().message)
    }

    @Test
    fun aiSettingTurnsTheMarkOffAndTheSaveFollows() {
        // Saving to the album needs external storage mounted under Robolectric.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Starts with the mark on so the switch opens checked.
        AIGC.hasAiMark = true
        val screen = ProfilePages.open(ProfilePages.profileTab().requireView(), R.id.aiSettingItem)
        val switch = screen.findViewById<SwitchCompat>(CoreR.id.aiSwitch)!!
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning the mark off goes through an alert; after confirming, hasAiMark is false.
        ProfilePages.confirmAlert()
        assertFalse(AIGC.hasAiMark)
        val source = File(RuntimeEnvironment.getApplication().filesDir, "photo.png")
        // A blank 200x200 PNG, so any mark drawn on the saved copy changes its pixels.
        source.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val original = source.image()
        // With the mark off the album copy decodes pixel-identical to the source; with it on again
        // it differs, so the save follows AIGC.hasAiMark.
        assertTrue(savedToAlbum(source).image().sameAs(original))
        // Turning the mark back on needs no alert; hasAiMark is true right after the click.
        switch.performClick()
        assertTrue(AIGC.hasAiMark)
        assertFalse(savedToAlbum(source).image().sameAs(original))
    }

    /**
     * Decodes the file's bytes into a bitmap so sameAs can compare pixels.
     */
    private fun File.image() = readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** Saves [source] the way the edit pages do and answers the album copy. */
    private fun savedToAlbum(source: File): File {
        val album = File(PathUtils.getExternalPicturesPath())
        // Snapshot of the album before saving, so the new copy is the set difference afterwards.
        val before = album.listFiles().orEmpty().toSet()
        Thread.sleep(5)
        var state = 0
        source.absolutePath.saveUrlToAlbum { state = it }
        // The callback reports 1 on success and -1 on failure; the wait ends on -1, or on 1 once
        // the album has gained a file, and the assertion then requires 1.
        waitFor(what = "album save") { state == -1 || state == 1 && album.listFiles().orEmpty().size > before.size }
        assertEquals(1, state)
        // single fails when the save added no file or more than one.
        return (album.listFiles().orEmpty().toSet() - before).single()
    }

    @Test
    fun privacyCentreLeadsToTheCollectionList() {
        ProfilePages.profileTab()
        // The privacy centre is started through CommonAct.start directly, after the profile tab
        // has brought the main page up.
        CommonAct.start(CommonAct.TYPE_PRIVACY_CENTER)
        val screen = ProfilePages.nextScreen()
        assertTrue(screen.page is PrivacyCenterFrag)
        assertTrue(visibleTexts(screen.window.decorView).containsAll(listOf("隐私中心", "个人信息收集清单", "SDK共享清单")))
        // Row 0 of the privacy centre opens the personal information collection list.
        screen.findViewById<RecyclerView>(CoreR.id.recyclerView)!!.tapRow(0)
        assertTrue(ProfilePages.nextScreen().page is InfoCollectFrag)
    }
}
