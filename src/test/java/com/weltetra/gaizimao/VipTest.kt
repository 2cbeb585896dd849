package com.weltetra.gaizimao

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.Bus
import com.weltetra.core.R as CoreR
import com.weltetra.core.ui.CommonAct
import com.weltetra.core.userData
import com.weltetra.core.wxapi.WXPayEntryActivity
import com.weltetra.gaizimao.TestAccount.view
import com.weltetra.gaizimao.ui.frags.ProfileScreenFragment
import com.weltetra.network.MMKVUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.blankj.utilcode.util.Utils
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowChoreographer
import server.AppServer
import java.time.Duration

/** Buying VIP (screen code 2): plans, pay methods, coupon, agreement switch, order and its check. */
@RunWith(RobolectricTestRunner::class)
class VipTest {

    private val events = TestAccount.Events()
    private lateinit var profile: ProfileScreenFragment

    @Before
    fun start() {
        // Frames come only as the clock moves, so the VIP button's endless pulse cannot stall the looper.
        ShadowChoreographer.setPaused(true)
        // Each test has a new Application; utilcode's provider (not created here) would hand it on.
        Utils.init(RuntimeEnvironment.getApplication())
        TestAccount.startSignedOut()
        MMKVUtils.remove("vip_coupon_time") // a coupon an earlier test took
        EventBus.getDefault().register(events)
        TestAccount.signIn()
    }

    @After
    fun stop() {
        // The pay button's click debouncing re-arms (a static flag) a second after a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        EventBus.getDefault().unregister(events)
        AppServer.stop()
    }

    /** Profile's VIP entry opens the VIP screen; answers it once the plans and pay methods (WeChat first) are shown. */
    private fun openVip(): CommonAct {
        profile = TestAccount.mainTab(2, ProfileScreenFragment::class.java)
        profile.requireView().findViewById<View>(R.id.vipEntryIv)!!.performClick()
        val vip = TestAccount.openedScreen()
        waitFor(what = "plans and pay methods") {
            vip.view<RecyclerView>(R.id.vipPlanRv).adapter?.itemCount == 4 &&
                vip.view<ViewGroup>(R.id.payTypeLayout).getChildAt(0).isSelected
        }
        return vip
    }

    private fun CommonAct.submit() {
        view<View>(R.id.submitBtn).performClick()
    }

    /** Pays with the default method, WeChat: the order is made and the app hands it to WeChat (missing here). */
    private fun CommonAct.submitToWeChat() {
        submit()
        waitFor(what = "order handed to WeChat") { "未检测到微信应用，请安装微信后再试~" in TestAccount.toasts() }
    }

    /** WeChat's answer to the payment, as the app receives it in its WXPayEntryActivity. */
    private fun weChatAnswers(code: Int) {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get()
        entry.onResp(object : BaseResp() {
            init {
                errCode = code
            }

            override fun getType() = ConstantsAPI.COMMAND_PAY_BY_WX
        })
    }

    /** Default plan, WeChat; the order is paid by test code only, so trade/synchronousNotify confirms it. */
    @Test
    fun paidOrderGivesVipAndScore() {
        val vip = openVip()
        assertEquals("¥168 立即开启", vip.view<TextView>(R.id.submitBtn).text.toString())
        vip.view<View>(R.id.agreeSwitch).performClick()
        vip.submitToWeChat()
        val order = AppServer.store.orders.values.single()
        assertEquals("vip_year" to "wxpay", order.goods.goodsProductId to order.payMethodId)
        order.paid = true
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        waitFor(what = "VIP") { "充值成功~" in TestAccount.toasts() && userData.value?.customerVipStatus == true }
        assertEquals(listOf(Bus.PayEvent(true)), events.seen.filterIsInstance<Bus.PayEvent>())
        assertTrue(vip.view<TextView>(R.id.vipStateTv).text.startsWith("会员到期："))
        val texts = visibleTexts(profile.requireView())
        assertTrue(texts.toString(), "剩余积分:6000" in texts && texts.any { it.startsWith("会员到期：") })
    }

    /** WeChat reports the payment done, but trade/synchronousNotify finds the order unpaid. */
    @Test
    fun unpaidOrderLeavesTheUserWithoutVip() {
        val vip = openVip()
        vip.view<View>(R.id.agreeSwitch).performClick()
        vip.submitToWeChat()
        weChatAnswers(BaseResp.ErrCode.ERR_OK)
        waitFor(what = "failure text") { "会员已充值，若延迟发放请联系管理员~" in TestAccount.toasts() }
        assertFalse(userData.value!!.customerVipStatus)
        assertEquals("开通VIP会员，尊享会员多种权益", vip.view<TextView>(R.id.vipStateTv).text.toString())
    }

    @Test
    fun alipayAnswersUnpaid() {
        val vip = openVip()
        vip.view<View>(R.id.agreeSwitch).performClick()
        vip.view<ViewGroup>(R.id.payTypeLayout).getChildAt(1).performClick()
        vip.submit()
        waitFor(what = "failure text") { "支付失败！" in TestAccount.toasts() }
        assertEquals("alipay", AppServer.store.orders.values.single().payMethodId)
        assertFalse(userData.value!!.customerVipStatus)
        assertTrue(events.seen.none { it is Bus.PayEvent })
    }

    @Test
    fun agreementSwitchOffAsksFirst() {
        val vip = openVip()
        vip.submit()
        waitFor(what = "agreement prompt") { showingDialog() != null }
        assertTrue(visibleTexts(showingDialog()!!.window!!.decorView).any { it.contains("《会员服务协议》") })
        Thread.sleep(300)
        waitFor { true }
        assertTrue(AppServer.store.orders.isEmpty())
        showingDialog()!!.findViewById<View>(CoreR.id.confirm)!!.performClick()
        waitFor(what = "order") { AppServer.store.orders.isNotEmpty() }
    }

    @Test
    fun couponIsOfferedOnLeavingAndBoughtWithTheDiscount() {
        val vip = openVip()
        vip.view<View>(R.id.agreeSwitch).performClick()
        vip.onBackPressedDispatcher.onBackPressed()
        waitFor(what = "coupon offer") { showingDialog()?.findViewById<View>(R.id.confirmBtn) != null }
        waitFor(what = "coupon") { vip.view<View>(R.id.couponGroup).visibility == View.VISIBLE }
        assertEquals("¥268 立即开启", vip.view<TextView>(R.id.submitBtn).text.toString())
        assertEquals("已减¥30", vip.view<TextView>(R.id.couponPriceTv).text.toString())
        showingDialog()!!.findViewById<View>(R.id.confirmBtn)!!.performClick()
        waitFor(what = "offer closed") { showingDialog() == null }
        vip.onBackPressedDispatcher.onBackPressed()
        waitFor(what = "coupon reminder") { showingDialog()?.findViewById<View>(R.id.submitBtn) != null }
        showingDialog()!!.findViewById<View>(R.id.submitBtn)!!.performClick()
        waitFor(what = "order") { AppServer.store.orders.isNotEmpty() }
        val order = AppServer.store.orders.values.single()
        assertEquals("vip_life" to 268f, order.goods.goodsProductId to order.amount)
        waitFor(what = "reminder closed") { showingDialog() == null }
        vip.onBackPressedDispatcher.onBackPressed()
        assertTrue(vip.isFinishing)
    }
}
