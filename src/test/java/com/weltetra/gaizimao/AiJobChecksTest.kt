/*
 * Robolectric tests of refused submissions, each run against AppServer. Every test drives the app
 * through AiJobs helpers and then checks for a toast, a redirect to login or VIP, or an empty
 * AppServer.store.tasks. startApp leaves the user signed out unless asked otherwise. AiJobs.finish
 * logs out, clears the store and stops the server after each test.
 */
package com.weltetra.gaizimao

import com.weltetra.gaizimao.AiJobs.click
import com.weltetra.gaizimao.AiJobs.page
import com.weltetra.gaizimao.AiJobs.type
import com.weltetra.gaizimao.ui.frags.LoginScreenFragment
import com.weltetra.gaizimao.ui.frags.VipScreenFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.AppServer

/**
 * The checks before an AI photo job is sent: login, score, and each editing screen's own input checks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiJobChecksTest {

    @Before
    fun startServer() = AppServer.start()

    @After
    fun stopServer() = AiJobs.finish()

    @Test
    fun changeTextSendsALoggedOutUserToLogin() {
        // Tab 0's upload area opens the picker; pickImage answers it and opens the EDIT_TEXT page
        // the pick leads to.
        AiJobs.startApp(tab = 0).click(R.id.uploadAreaView)
        AiJobs.pickImage(RouteNavigator.EDIT_TEXT).type(R.id.oldInputEt, "旧字").type(R.id.replaceInputEt, "新字").click(R.id.submitBtn)
        // page() uses first, which throws when no LoginScreenFragment is present, so this lookup
        // is itself the check.
        AiJobs.openPage(RouteNavigator.LOGIN).page<LoginScreenFragment>()
        assertTrue(AppServer.store.tasks.isEmpty())
    }

    @Test
    fun toolboxJobSendsALoggedOutUserToLogin() {
        // Toolbox buttons open EDIT_CODE first; the picker is opened from that page's upload view.
        AiJobs.startApp(tab = 1).click(R.id.removeMarkIv)
        AiJobs.openPage(RouteNavigator.EDIT_CODE).click(R.id.upload)
        // With no navType, pickImage returns the current EDIT_CODE page, so submit is clicked
        // there.
        AiJobs.pickImage().click(R.id.submit)
        AiJobs.openPage(RouteNavigator.LOGIN).page<LoginScreenFragment>()
        assertTrue(AppServer.store.tasks.isEmpty())
    }

    @Test
    fun jobWithoutScoreShowsTheTipAndTheVipPage() {
        // Signed in but not paid, so the account has no score for the job.
        AiJobs.startApp(tab = 1, signedIn = true).click(R.id.aiEditIv)
        AiJobs.pickImage(RouteNavigator.EDIT_PROMPT).type(R.id.inputEt, "把天空换成晚霞").click(R.id.submitBtn)
        AiJobs.openPage(RouteNavigator.VIP).page<VipScreenFragment>()
        // toasts() joins each toast's visible texts, so a substring match is enough.
        assertTrue(AiJobs.toasts().any { "积分不足" in it })
        assertTrue(AppServer.store.tasks.isEmpty())
    }

    @Test
    fun changeTextNeedsTheOldText() {
        AiJobs.startApp(tab = 0).click(R.id.uploadAreaView)
        // The user is still signed out here, yet the old-text toast shows, so this input check
        // runs before the login check.
        AiJobs.pickImage(RouteNavigator.EDIT_TEXT).click(R.id.submitBtn)
        assertTrue(AiJobs.toasts().contains("请输入替换前的内容~"))
    }

    @Test
    fun retouchNeedsAPrompt() {
        AiJobs.startApp(tab = 1).click(R.id.aiEditIv)
        AiJobs.pickImage(RouteNavigator.EDIT_PROMPT).click(R.id.submitBtn)
        assertTrue(AiJobs.toasts().contains("请输入内容描述~"))
    }

    @Test
    fun smearingNeedsAMask() {
        AiJobs.startApp(tab = 1).click(R.id.imgEditIv)
        // Saving with no smear stroke at all.
        AiJobs.pickImage(RouteNavigator.EDIT_REMOVE).click(R.id.saveBtn)
        assertTrue(AiJobs.toasts().contains("请先涂抹想要消除的位置~"))
    }

    @Test
    fun toolboxJobNeedsAnImage() {
        AiJobs.startApp(tab = 1).click(R.id.enhanceIv)
        // Submitting before any pick reaches EditCodeFrag's empty-path toast.
        AiJobs.openPage(RouteNavigator.EDIT_CODE).click(R.id.submit)
        assertTrue(AiJobs.toasts().contains("请选择图片~"))
    }
}
