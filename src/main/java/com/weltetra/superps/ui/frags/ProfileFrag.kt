/*
 * Renders the profile screen: a title bar that fades in as the page scrolls, the cache size, the
 * user header (avatar, nickname or phone, VIP line, score) and rows that open other pages.
 * initView sets up scrolling, the cache label, pull-to-refresh and the AI-setting row. initData
 * puts two observers on userData, so each user change redraws both the login-dependent header and
 * the VIP/score line. The phone field is filled by showSign and read by the name click handler,
 * which switches between two phoneName renderings of it.
 */
package com.weltetra.superps.ui.frags

import android.view.View
import com.weltetra.core.GlideUtils
import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.Router
import com.weltetra.core.WSClient
import com.weltetra.core.WSUtils
import com.weltetra.core.error
import com.weltetra.core.gone
import com.weltetra.core.dp
import com.weltetra.core.phoneName
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.Alert
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.superps.Config
import com.weltetra.superps.R
import com.weltetra.superps.databinding.FragProfileBinding
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Router(event = "我的")
class ProfileFrag : BaseFragment<FragProfileBinding>() {

    /**
     * Mobile number from the last showSign call. It stays null until a user with a mobile number
     * is shown, and showLoginOut does not reset it; while it is null, a logged-in tap on the name
     * does nothing.
     */
    private var phone: String? = null

    override fun initView() {
        super.initView()
        // Scroll distance in pixels over which the title and its background go from invisible to
        // fully opaque.
        val h = 45.dp.toFloat()
        viewBind.action.titleTv?.alpha = 0f
        viewBind.action.bgView.alpha = 0f
        // Fade in the title bar over the first 45dp of scrolling
        viewBind.scrollView.setOnScrollChangeListener { v, _, scrollY, _, _ ->
            var alpha = 1f
            if (scrollY < h) {
                // Linear fade below h. For example, if h is 135px (45dp at density 3), scrollY 54
                // gives alpha 0.4; at or past 135px alpha stays 1.
                alpha = scrollY / h
            }
            viewBind.action.titleTv?.alpha = alpha
            viewBind.action.bgView.alpha = alpha
        }

        // Sums the internal and external cache directories, and byte2FitMemorySize with precision
        // 0 formats the total for the row subtitle.
        val cacheSize = com.blankj.utilcode.util.FileUtils.getLength(mContext.cacheDir) + com.blankj.utilcode.util.FileUtils.getLength(mContext.externalCacheDir)
        viewBind.btn4.subTitle(ConvertUtils.byte2FitMemorySize(cacheSize, 0))
        viewBind.smart.setOnRefreshListener(this::onRefresh)

        // The row is hidden only when auditMode is exactly true, so a null config or a null flag
        // leaves it visible.
        viewBind.btn.visible(WSClient.scoreConfig()?.auditMode != true)
    }

    override fun initData() {
        super.initData()
        // Both observers are bound to this fragment's lifecycle and both run on every userData
        // change.
        userData.observe(this, this::onUserChanged)
        userData.observe(this, this::updateVipAndScore)
    }

    /**
     * The ids passed to the base class for click handling; each one needs a branch in onClick to
     * have any effect.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.btn, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.login, R.id.vip,
        R.id.name)
    }

    @OnClick
    private fun onClick(v: View) {
        // btn8 logs out directly, btn9 opens web entry 6 through WSUtils, and the other branches
        // navigate to route strings.
        when (v.id) {
            R.id.btn -> {
                WSClient.navigation("common/ai_setting")
            }
            R.id.btn1 -> {
                WSClient.navigation("common/opinion")
            }
            R.id.btn2 -> {
                WSClient.navigation("common/privacy")
            }
            R.id.btn3 -> {
                WSClient.navigation("common/protocol")
            }
            R.id.btn5 -> {
                WSClient.navigation("common/about")
            }
            R.id.btn6 -> {
                WSClient.navigation("common/report_title")
            }
            R.id.btn7 -> {
                WSClient.navigation("common/logoff")
            }
            R.id.btn8 -> Config.instance.logout()
            R.id.btn4 -> {
                // Measures before and after deleting so the alert can report what was freed: 12 MB
                // before and 1 MB left afterwards reports 11 MB, and the subtitle then shows the 1
                // MB that remains.
                val cacheSize = com.blankj.utilcode.util.FileUtils.getLength(mContext.cacheDir) + com.blankj.utilcode.util.FileUtils.getLength(mContext.externalCacheDir)
                com.blankj.utilcode.util.FileUtils.delete(mContext.cacheDir)
                com.blankj.utilcode.util.FileUtils.delete(mContext.externalCacheDir)
                val size = com.blankj.utilcode.util.FileUtils.getLength(mContext.cacheDir) + com.blankj.utilcode.util.FileUtils.getLength(mContext.externalCacheDir)
                viewBind.btn4.subTitle(ConvertUtils.byte2FitMemorySize(size, 0))
                Alert.show(mContext, null, "已清理${ConvertUtils.byte2FitMemorySize(cacheSize - size, 0)}", cancelFun = {
                    it.cancel.gone()
                })
            }
            R.id.name -> {
                // A logged-out tap opens login.
                if (!Config.instance.isLogin()) {
                    WSClient.navigation("common/login")
                    return
                }
                if (phone == null) {
                    return
                }
                // isSelected records which form is shown, and both the drawable and phoneName's
                // second argument come from it, so they always switch together.
                v.isSelected = !v.isSelected
                viewBind.name.C(if(v.isSelected) R.drawable.ic_phone_hide else R.drawable.ic_phone_show)
                viewBind.name.text = phone?.let { it1 -> phoneName(it1, !v.isSelected) }
            }
            R.id.login -> {
                if (!Config.instance.isLogin()) {
                    WSClient.navigation("common/login")
                }
            }
            R.id.vip -> {
                WSClient.navigation("common/vip")
            }
            R.id.btn9 -> {
                WSUtils.toWeb(6)
            }
            R.id.btn10 -> {
                WSClient.navigation("common/collect")
            }
        }
    }

    /**
     * When logged out the spinner is finished at once.
     */
    private fun onRefresh(layout: RefreshLayout) {
        if (!Config.instance.isLogin()) {
            viewBind.smart.finishRefresh()
        }
        // Each of updateUserInfo's callbacks finishes the refresh, so the spinner stops on success
        // and on error.
        WSClient.updateUserInfo(this::onUserInfoError, this::finishRefresh)
    }

    private fun finishRefresh(data: LoginUtils.UserInfo) {
        viewBind.smart.finishRefresh()
    }

    private fun onUserInfoError(msg: String) {
        // Reports the message, then stops the spinner.
        msg.error()
        viewBind.smart.finishRefresh()
    }

    private fun onUserChanged(data: LoginUtils.UserInfo?) {
        // The logoff and logout rows appear only while logged in.
        viewBind.btn7.visible(Config.instance.isLogin())
        viewBind.btn8.visible(Config.instance.isLogin())
        if (Config.instance.isLogin()) {
            showSign()
        } else {
            showLoginOut()
        }
    }

    private fun showSign() {
        viewBind.time.visible()
        // Draws the header only if userData holds a value.
        userData.value?.also {
            // An empty avatar URL falls back to the default drawable.
            if (StringUtils.isEmpty(it.headimgurl)) {
                GlideUtils.load(viewBind.avatar, R.drawable.ic_avatar_def)
            } else {
                GlideUtils.load(viewBind.avatar, it.headimgurl)
            }
            phone = it.mobile
            // With a phone, the name shows the phoneName form that matches the current selection
            // (unselected passes true). Without a phone, it shows the nickname and the 30dp right
            // padding is dropped.
            viewBind.name.text = if(phone == null) it.nickname else phoneName(phone!!, !viewBind.name.isSelected)
            viewBind.name.C(if (viewBind.name.isSelected) R.drawable.ic_phone_hide else R.drawable.ic_phone_show)
            viewBind.name.L(phone != null)
            viewBind.name.setPadding(0, 0, if(phone == null) 0 else 30.dp, 0)
            viewBind.time.text = it.customerVipShow
            viewBind.time.L(it.customerVipStatus)
            // VIP users get 20dp left padding on the time label and a visible score line; other
            // users get neither.
            viewBind.time.setPadding(if(it.customerVipStatus) 20.dp else 0, 0, 0, 0)
            viewBind.time.visible()
            viewBind.number.visible(it.customerVipStatus)
        }
    }

    /**
     * Resets the header to the logged-out look: default avatar, the login prompt, and the time and
     * score lines gone.
     */
    private fun showLoginOut() {
        viewBind.time.L(false)
        GlideUtils.load(viewBind.avatar, R.drawable.ic_avatar_def)
        viewBind.name.text = "点击登录"
        viewBind.name.L(false)
        viewBind.time.gone()
        viewBind.name.setPadding(0, 0, 0, 0)
        viewBind.time.setPadding(0, 0, 0, 0)
        viewBind.number.gone()
    }

    private fun updateVipAndScore(data: LoginUtils.UserInfo?) {
        // A null user counts as not VIP when the drawable is picked.
        viewBind.time.C(if((data?.customerVipStatus == true)) R.drawable.ic_vip_close else R.drawable.ic_vip_opened)
        viewBind.number.text = "剩余积分:${data?.score}"
    }
}
