/*
 * Checks the app's device init against the local AppServer. The test calls WSClient.initDevice and
 * pumps the main looper until its callback sets success. It then compares the score config the app
 * kept with ServerConfig.costs.
 */
package server

import android.os.Looper
import com.weltetra.core.WSClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppServerTest {

    @Before
    fun startServer() = AppServer.start()

    @After
    fun stopServer() = AppServer.stop()

    /** The app's signed initDevice call is answered by the stand-in, and the app keeps its scoreConfig. */
    @Test
    fun initDeviceKeepsTheServersScoreConfig() {
        var success: Boolean? = null
        WSClient.initDevice { success = it }
        val end = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s; if the callback never runs, success stays null and the
        // next assertion fails.
        while (success == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(true, success)
        val config = WSClient.scoreConfig()!!
        assertFalse(config.auditMode)
        // first throws if a cost's code has no entry in the config; each assertion's message is
        // the cost's code.
        ServerConfig.costs.forEach { cost ->
            assertEquals(cost.code, cost.score, config.scores.first { it.code == cost.code }.score)
        }
    }
}
