/*
 * Runs the app from SplashAct through the privacy popup to MainScreenAct in one test. After
 * consent, it visits each bottom-menu tab in order, waits for that tab's fragment to show, then
 * prints its visible texts and a screenshot path. The main activity is built directly once the
 * splash has started its next activity. AppServer is started and stopped around the test.
 */
package com.weltetra.gaizimao

import com.weltetra.core.R as CoreR
import com.weltetra.core.widget.MenuLayout
import com.weltetra.gaizimao.ui.frags.FunctionScreenFragment
import com.weltetra.gaizimao.ui.frags.HomeScreenFragment
import com.weltetra.gaizimao.ui.frags.ProfileScreenFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.AppServer

/**
 * The app from its launcher: privacy consent, the device info from the server stand-in, then the
 * main page with its three tabs. It is also the README's start command: it prints each tab's texts
 * and saves a screenshot of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Before
    fun startServer() = AppServer.start()

    /**
     * Only the server is stopped, because this test signs nobody in.
     */
    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun startsFromTheLauncherToTheHomeTab() {
        // Built without visible(), since only its popup and its next start are needed.
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        waitFor(what = "privacy popup") { showingDialog() != null }
        // The privacy popup's confirm view comes from the core module's layout.
        showingDialog()!!.findViewById<android.view.View>(CoreR.id.confirm)!!.performClick()
        // Only checks that the splash started an activity; the main page is then built directly
        // below.
        waitFor(what = "main page") { shadowOf(splash).nextStartedActivity != null }
        val main = Robolectric.buildActivity(MainScreenAct::class.java).setup().visible().get()
        waitFor(what = "home tab") { main.supportFragmentManager.fragments.any { it is HomeScreenFragment && it.isResumed } }
        val menu = main.findViewById<MenuLayout>(R.id.bottomMenuLayout)!!
        val tabs = listOf("home" to HomeScreenFragment::class.java, "function" to FunctionScreenFragment::class.java,
            "profile" to ProfileScreenFragment::class.java)
        // Index order must match the menu children: home, function, profile.
        tabs.forEachIndexed { index, (name, type) ->
            menu.getChildAt(index).performClick()
            waitFor(what = "$name tab") { main.supportFragmentManager.fragments.any { type.isInstance(it) && it.isVisible } }
            // Gives the tab 300 ms of real time, then one waitFor pass, before its texts and
            // screenshot are taken.
            Thread.sleep(300)
            waitFor { true }
            val fragment = main.supportFragmentManager.fragments.first { type.isInstance(it) }
            println("== $name tab: " + visibleTexts(fragment.requireView()).joinToString(" | "))
            println("== $name screenshot: " + screenshot(main, name).absolutePath)
        }
        // Switches back to home so the final check reads the home tab's container.
        menu.getChildAt(0).performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is HomeScreenFragment && it.isVisible } }
        assertTrue(visibleTexts(main.findViewById<android.view.View>(R.id.containerLayout)!!).isNotEmpty())
    }
}
