/*
 * Robolectric tests of the Settings screen reached from the profile tab: they press its buttons
 * and check each result against the local AppServer, the app's Config and the shown views. Each
 * test starts the server with an empty store and the app signed out, and settings() then opens the
 * screen. Tests that need an account call TestAccount.signIn first. waitFor pumps the main looper
 * between steps, so network replies and posted work arrive before the assertions.
 */
package com.weltetra.gaizimao

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.R as CoreR
import com.weltetra.core.ui.AgentwebAct
import com.weltetra.core.ui.frag.AboutFrag
import com.weltetra.core.ui.frag.CollectDetailsFrag
import com.weltetra.core.ui.frag.InfoCollectFrag
import com.weltetra.core.ui.frag.LogoffFrag
import com.weltetra.gaizimao.ProfilePages.page
import com.weltetra.gaizimao.ProfilePages.tapRow
import com.weltetra.gaizimao.ui.frags.SettingFrag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.AppServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

    @Before
    fun start() {
        // Empties the server's store and logs out before ProfilePages.agree runs, so every test
        // begins with no account.
        TestAccount.startSignedOut()
        ProfilePages.agree()
    }

    /**
     * Paired with the start in startSignedOut, so each test gets its own server run.
     */
    @After
    fun stopServer() = AppServer.stop()

    /** Profile tab → Settings (code 12). */
    private fun settings(): Activity = ProfilePages.open(ProfilePages.profileTab().requireView(), R.id.settingItem)
        .also { assertTrue(it.page is SettingFrag) }

    @Test
    fun aboutShowsTheServiceContent() {
        val about = ProfilePages.open(settings().window.decorView, R.id.btn2)
        assertTrue(about.page is AboutFrag)
        val html = about.findViewById<TextView>(CoreR.id.html)!!
        // The text arrives asynchronously; waitFor fails after its 15 s default if it stays empty.
        waitFor(what = "about content") { html.text.isNotEmpty() }
        assertEquals("图片编辑工具。\n\n本版本连接本机的服务替身。", html.text.toString().trim())
    }

    @Test
    fun agreementsAndSdkListOpenTheirWebPages() {
        val settings = settings().window.decorView
        // Each pair maps a button to the number the page URL must end in; for example, btn4
        // expects ".../gzm-local/2".
        for ((id, type) in listOf(R.id.btn3 to 1, R.id.btn4 to 2, R.id.btn9 to 6)) {
            val web = ProfilePages.open(settings, id)
            assertTrue(web is AgentwebAct)
            val url = "${AppServer.baseUrl()}tempweb/view/gzm-local/$type"
            val webView = findWebView(web.window.decorView)!!
            // The shadow records the last URL passed to the WebView, which must equal the one
            // built above.
            waitFor(what = "page $type") { shadowOf(webView).lastLoadedUrl == url }
        }
    }

    /**
     * Searches depth-first: it returns the view itself if it is a WebView, otherwise the first
     * match among its children in index order, or null when there is none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    @Test
    fun checkForUpdateAnswersFromTheDeviceInfo() {
        settings().findViewById<View>(R.id.btn5)!!.performClick()
        // With a condition that is already true, waitFor idles the main looper once and returns,
        // which lets the work posted by the click run before the toast check.
        waitFor { true }
        assertTrue(ProfilePages.toasts().contains("已经是最新版本~"))
    }

    @Test
    fun clearCacheEmptiesTheCacheDirectory() {
        // A 4 KB file in the app's cache directory, which the clear action must delete.
        val junk = File(RuntimeEnvironment.getApplication().cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        settings().findViewById<View>(R.id.btn6)!!.performClick()
        // The alert shows once clearing has run, so the file check below comes after the deletion.
        waitFor(what = "alert") { showingDialog() != null }
        assertFalse(junk.exists())
        assertTrue(visibleTexts(showingDialog()!!.window!!.decorView).any { it.startsWith("已清理缓存，共释放") })
    }

    @Test
    fun logOutEndsTheSession() {
        // Log out is offered only when signed in, as closeAccountNeedsALogin checks.
        TestAccount.signIn("13812345678")
        val settings = settings()
        settings.findViewById<View>(R.id.btn7)!!.performClick()
        ProfilePages.confirmAlert()
        assertFalse(Config.isLogin())
        assertTrue(settings.isFinishing)
        // The profile tab is looked up again after logout and must show the signed-out label.
        val name = ProfilePages.profileTab().requireView().findViewById<TextView>(R.id.nameTv)!!
        assertEquals("点击登录", name.text.toString())
    }

    @Test
    fun closeAccountRemovesItAtTheServer() {
        TestAccount.signIn("13812345678")
        // Read before closing, because the account is looked up by its mobile here.
        val id = AppServer.store.accountByMobile("13812345678").customerId
        val logoff = ProfilePages.open(settings().window.decorView, R.id.btn8)
        assertTrue(logoff.page is LogoffFrag)
        logoff.findViewById<View>(CoreR.id.submit)!!.performClick()
        ProfilePages.confirmAlert()
        waitFor(what = "account closed") { logoff.isFinishing }
        // By the saved id, the store must no longer hold the account.
        assertNull(AppServer.store.accounts[id])
        assertFalse(Config.isLogin())
    }

    @Test
    fun closeAccountNeedsALogin() {
        // There is no signIn here, so the app is still signed out from the @Before.
        val settings = settings()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.btn7)!!.visibility)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.btn8)!!.visibility)
    }

    @Test
    fun infoCollectionListsOpenTheirDetails() {
        val collect = ProfilePages.open(settings().window.decorView, R.id.btn10)
        assertTrue(collect.page is InfoCollectFrag)
        val details = ProfilePages.open(collect.window.decorView, CoreR.id.devices)
        assertTrue(details.page is CollectDetailsFrag)
        assertEquals("设备属性信息", details.findViewById<TextView>(CoreR.id.title)!!.text.toString())
        // Tapping the first row must bring its purpose text onto the screen, which the next line
        // looks for.
        details.findViewById<RecyclerView>(CoreR.id.recyclerView)!!.tapRow(0)
        assertTrue(visibleTexts(details.window.decorView).any { it.contains("使用目的:适配不同机型") })
    }
}
