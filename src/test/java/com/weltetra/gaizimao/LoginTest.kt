/*
 * Drives login through the real screens against the in-process AppServer. Each test sets up a new
 * Application with paused frames, starts signed out and registers an EventBus listener that
 * collects login events; teardown unregisters it and stops the server. Screens are reached as a
 * user reaches them, from the Profile tab's login area or from blockLogin, and each opened
 * activity comes from TestAccount.openedScreen. The SMS tests read the code the server stored for
 * the number, so sendCode must run and the server must answer before codeEt is filled. Outcomes
 * are checked through Config.isLogin, toasts, finishing screens and the collected events.
 */
package com.weltetra.gaizimao

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.weltetra.core.Bus
import com.weltetra.core.blockLogin
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.userData
import com.weltetra.gaizimao.TestAccount.view
import com.weltetra.gaizimao.ui.frags.ProfileScreenFragment
import com.blankj.utilcode.util.Utils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import server.AppServer

/** Login (screen code 1) with its SMS screen (code 9) and the one-key and WeChat stand-ins. Logout: SettingsTest. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * The number the happy paths sign in with; the profile shows it masked as 138****5678.
     */
    private val mobile = "13812345678"
    /**
     * Holds what the default EventBus posts while it is registered in start, so assertions can
     * count LoginEvent(true) posts.
     */
    private val events = TestAccount.Events()

    @Before
    fun start() {
        // Frames come only as the clock moves, so an endless animation cannot stall the looper.
        ShadowChoreographer.setPaused(true)
        // Each test has a new Application; utilcode's provider (not created here) would hand it on.
        Utils.init(RuntimeEnvironment.getApplication())
        TestAccount.startSignedOut()
        EventBus.getDefault().register(events)
    }

    @After
    fun stop() {
        // Unregistered in teardown so the next test's listener does not share this one's posts.
        EventBus.getDefault().unregister(events)
        AppServer.stop()
    }

    /** The Profile tab's login area opens the login screen; its SMS button opens the SMS screen. */
    private fun openSms(): CommonAct {
        // Tab index 2 is the Profile tab, whose login area opens the login screen.
        val profile = TestAccount.mainTab(2, ProfileScreenFragment::class.java)
        profile.requireView().findViewById<View>(R.id.loginAreaView)!!.performClick()
        val login = TestAccount.openedScreen()
        // The SMS button is clicked only once it shows, so the click lands on a usable button.
        waitFor(what = "login buttons") { login.view<View>(R.id.smsLoginBtn).visibility == View.VISIBLE }
        login.view<View>(R.id.smsLoginBtn).performClick()
        return TestAccount.openedScreen()
    }

    /**
     * Types the number and taps send; a valid number makes the server keep a code in
     * AppServer.store.smsCodes, which the tests read back instead of an SMS.
     */
    private fun CommonAct.sendCode(phone: String) {
        view<EditText>(R.id.phoneEt).setText(phone)
        view<View>(R.id.sendCodeTv).performClick()
    }

    @Test
    fun smsLoginRunsTheBlockedActionAndShowsTheUserOnProfile() {
        val profile = TestAccount.mainTab(2, ProfileScreenFragment::class.java)
        var continued = false
        // Called while signed out, blockLogin opens the login screen taken on the next line and
        // keeps the lambda until a login succeeds; continued records that it ran.
        blockLogin { continued = true }
        val login = TestAccount.openedScreen()
        waitFor(what = "login buttons") { login.view<View>(R.id.smsLoginBtn).visibility == View.VISIBLE }
        login.view<View>(R.id.smsLoginBtn).performClick()
        val sms = TestAccount.openedScreen()
        sms.sendCode(mobile)
        // Sending starts a countdown that relabels the button with 重新获取 and disables it, so no
        // second code can be asked for at once.
        waitFor(what = "countdown") { sms.view<TextView>(R.id.sendCodeTv).text.startsWith("重新获取") }
        assertFalse(sms.view<View>(R.id.sendCodeTv).isEnabled)
        // Logs in with exactly the code the server issued for this number.
        sms.view<EditText>(R.id.codeEt).setText(AppServer.store.smsCodes[mobile])
        sms.view<CheckBox>(R.id.agreeCheckBox).isChecked = true
        sms.view<View>(R.id.loginBtn).performClick()
        // Success finishes both the SMS screen and the login screen below it, and Config.isLogin
        // turns true.
        waitFor(what = "login") { Config.isLogin() && sms.isFinishing && login.isFinishing }
        assertTrue(continued)
        // Exactly one LoginEvent(true) is posted for one login.
        assertEquals(listOf(Bus.LoginEvent(true)), events.seen.toList())
        assertTrue("登录成功~" in TestAccount.toasts())
        assertEquals(mobile, userData.value!!.mobile)
        // The Profile tab fetched before login updates in place to the masked number: first three
        // digits, four stars, last four.
        assertTrue("138****5678" in visibleTexts(profile.requireView()))
    }

    @Test
    fun oneKeyLoginIsUnavailableAndTheAppSaysAuthorisationFailed() {
        val profile = TestAccount.mainTab(2, ProfileScreenFragment::class.java)
        profile.requireView().findViewById<View>(R.id.loginAreaView)!!.performClick()
        val login = TestAccount.openedScreen()
        waitFor(what = "one-key button") { login.view<View>(R.id.oneKeyLoginBtn).visibility == View.VISIBLE }
        login.view<View>(R.id.oneKeyLoginBtn).performClick()
        // One-key login fails to authorise here, so the app toasts 授权失败~, stays signed out and
        // keeps the login screen open.
        waitFor(what = "failure text") { "授权失败~" in TestAccount.toasts() }
        assertFalse(Config.isLogin())
        assertFalse(login.isFinishing)
    }

    @Test
    fun weChatLoginSaysWeChatIsMissing() {
        val profile = TestAccount.mainTab(2, ProfileScreenFragment::class.java)
        profile.requireView().findViewById<View>(R.id.loginAreaView)!!.performClick()
        val login = TestAccount.openedScreen()
        waitFor(what = "WeChat button") { login.view<View>(R.id.wechatLoginLayout).visibility == View.VISIBLE }
        // The agreement is ticked first so the click goes on to the WeChat check.
        login.view<CheckBox>(R.id.agreeCheckBox).isChecked = true
        login.view<View>(R.id.wechatLoginLayout).performClick()
        waitFor(what = "WeChat missing") { "未检测到微信应用，请安装微信后再试~" in TestAccount.toasts() }
        // The request was never sent, so the login ends as failed instead of waiting under its popup.
        waitFor(what = "failure text") { "授权失败~" in TestAccount.toasts() }
        // The 登录中... popup is found by its text among shown dialogs and must no longer be showing.
        waitFor(what = "loading popup closed") { ShadowDialog.getShownDialogs().none { it.isShowing && "登录中..." in visibleTexts(it.window!!.decorView) } }
        assertFalse(Config.isLogin())
    }

    @Test
    fun aBlockedActionRunsAtItsLoginAndNotAtALaterOne() {
        TestAccount.mainTab(2, ProfileScreenFragment::class.java)
        var runs = 0
        blockLogin { runs++ }
        TestAccount.signIn(mobile)
        waitFor(what = "the blocked action") { runs == 1 }
        // Logging out and signing in with a second number posts a second LoginEvent(true); runs
        // stays 1, so the blocked action is held for one login only.
        Config.instance.logout()
        TestAccount.signIn("13812345679")
        // The login event is posted just after the pending action would run.
        waitFor(what = "second login event") { events.seen.count { it == Bus.LoginEvent(true) } == 2 }
        assertEquals(1, runs)
    }

    @Test
    fun agreementNotTickedAsksFirst() {
        val sms = openSms()
        sms.sendCode(mobile)
        // A stored code shows the send request has finished before the code is typed.
        waitFor(what = "SMS code") { AppServer.store.smsCodes[mobile] != null }
        sms.view<EditText>(R.id.codeEt).setText(AppServer.store.smsCodes[mobile])
        sms.view<View>(R.id.loginBtn).performClick()
        waitFor(what = "agreement prompt") { showingDialog() != null }
        assertTrue(visibleTexts(showingDialog()!!.window!!.decorView).any { it.contains("《用户协议》") })
        // Half a second of real time and a looper pass give any late login the chance to happen
        // before asserting it did not.
        Thread.sleep(500)
        waitFor { true }
        assertFalse(Config.isLogin())
    }

    @Test
    fun badPhoneNumberIsRefused() {
        val sms = openSms()
        // Five digits is not a valid mobile, so the app refuses before sending: the button stays
        // enabled and the server stores no code.
        sms.sendCode("12345")
        waitFor(what = "refusal") { "请输入正确的手机号~" in TestAccount.toasts() }
        assertTrue(sms.view<View>(R.id.sendCodeTv).isEnabled)
        assertTrue(AppServer.store.smsCodes.isEmpty())
    }

    @Test
    fun wrongCodeIsRefused() {
        val sms = openSms()
        sms.sendCode(mobile)
        waitFor(what = "SMS code") { AppServer.store.smsCodes[mobile] != null }
        // Picks a code that surely differs from the issued one: 000000, or 111111 when the server
        // issued 000000.
        val wrong = if (AppServer.store.smsCodes[mobile] == "000000") "111111" else "000000"
        sms.view<EditText>(R.id.codeEt).setText(wrong)
        sms.view<CheckBox>(R.id.agreeCheckBox).isChecked = true
        sms.view<View>(R.id.loginBtn).performClick()
        waitFor(what = "refusal") { "登录失败~" in TestAccount.toasts() }
        assertFalse(Config.isLogin())
        // A failed login leaves the SMS screen open for another try.
        assertFalse(sms.isFinishing)
    }
}
