package com.weltetra.gaizimao

import android.view.View
import androidx.fragment.app.Fragment
import com.weltetra.core.Bus
import com.weltetra.core.LoginUtils
import com.weltetra.core.WSClient
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.userData
import com.weltetra.core.widget.MenuLayout
import com.weltetra.network.JUtils
import com.weltetra.network.NetworkClient
import com.weltetra.network.get
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test helpers through the app's own calls against the server stand-in (started by the test).
 * signIn: the SMS login (user/loginMessageSend, the code from AppServer.store, user/mobileLogin).
 * payForVip: an order for the default plan (trade/initOrder), paid by test code only, then the
 * app's user refresh, so userData shows VIP and score.
 */
object TestAccount {

    /** The stand-in server running with no accounts, and the app signed out. */
    fun startSignedOut() {
        AppServer.start()
        AppServer.store.clear()
        if (Config.isLogin()) Config.instance.logout()
    }

    fun signIn(mobile: String = "13800000000") {
        AppServer.store.smsCodes.remove(mobile)
        NetworkClient.api().sendCode(mobile).get<String> { }
        waitFor(what = "SMS code for $mobile") { AppServer.store.smsCodes[mobile] != null }
        LoginUtils.smsLogin(mobile, AppServer.store.smsCodes[mobile]!!) { _, _ -> }
        waitFor(what = "login of $mobile") { Config.isLogin() && userData.value?.mobile == mobile }
    }

    /** Needs signIn first; answers the paid order's orderSn. */
    fun payForVip(): String {
        var productId: String? = null
        var methodId: String? = null
        var orderSn: String? = null
        NetworkClient.products(0, false) { _, list -> productId = list?.firstOrNull { it.defaultCheck == 1 }?.goodsProductId }
        NetworkClient.payMethod(false) { _, wx, ali -> methodId = (wx ?: ali)?.payMethodId }
        waitFor(what = "plans and pay methods") { productId != null && methodId != null }
        NetworkClient.api().createOrder(productId!!, methodId!!).get<String> {
            orderSn = JUtils.parse<String>(it, String::class.java, "orderSn")
        }
        waitFor(what = "order") { orderSn != null }
        AppServer.store.orders[orderSn!!]!!.paid = true
        WSClient.updateUserInfo()
        waitFor(what = "VIP in userData") { userData.value?.customerVipStatus == true && userData.value!!.score > 0 }
        return orderSn!!
    }

    /** The main page (as the launcher opens it), showing the tab at [index] of [type]. */
    fun <T : Fragment> mainTab(index: Int, type: Class<T>): T {
        val main = Robolectric.buildActivity(MainScreenAct::class.java).setup().visible().get()
        main.findViewById<MenuLayout>(R.id.bottomMenuLayout)!!.getChildAt(index).performClick()
        waitFor(what = type.simpleName) { main.supportFragmentManager.fragments.any { type.isInstance(it) && it.isVisible } }
        return type.cast(main.supportFragmentManager.fragments.first { type.isInstance(it) })!!
    }

    /** The screen the app started last (CommonAct with its nav_type), created and shown. */
    fun openedScreen(): CommonAct {
        var intent: android.content.Intent? = null
        waitFor(what = "a new screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return Robolectric.buildActivity(CommonAct::class.java, intent).setup().visible().get()
    }

    /** Every text toasted so far. */
    fun toasts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.flatMap { toast ->
        toast.view?.let { visibleTexts(it) }
            ?: listOfNotNull(ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(shadowOf(toast))?.toString())
    }

    fun <T : View> CommonAct.view(id: Int): T = findViewById<T>(id)!!

    /** Records the app's login and payment events. */
    class Events {
        val seen = CopyOnWriteArrayList<Any>()

        @Subscribe
        fun onLogin(event: Bus.LoginEvent) {
            seen.add(event)
        }

        @Subscribe
        fun onPay(event: Bus.PayEvent) {
            seen.add(event)
        }
    }
}
