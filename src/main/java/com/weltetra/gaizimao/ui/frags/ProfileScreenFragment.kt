/*
 * Profile screen that renders the user from `userData` in either a logged-out or a logged-in
 * layout. Login state comes from `Config.isLogin()` rather than from the emitted value.
 * Pull-to-refresh asks `WSClient` to reload the user, and the observers then re-render the screen.
 * Clicks open common or app routes, and some of them first send logged-out users to login.
 * `showSign` caches `phone` and `customerId`, which the name toggle and the ID copy action later
 * read, so both stay null until a logged-in render has run.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import com.weltetra.core.GlideUtils.load
import com.weltetra.core.LoginUtils
import com.weltetra.core.OnClick
import com.weltetra.core.Router
import com.weltetra.core.WSClient
import com.weltetra.core.error
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.phoneName
import com.weltetra.core.userData
import com.weltetra.core.visible
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.Config
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.ScrProfileBinding
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout

@Router(event = "我的", path = "")
class ProfileScreenFragment : BaseFragment<ScrProfileBinding>() {

    /**
     * When this is null, tapping the name does nothing for a logged-in user and the name shows the
     * nickname.
     */
    private var phone: String? = null
    /**
     * Holds the value copied by a tap on `userIdTv`.
     */
    private var customerId: String? = null

    /**
     * 初始化数据观察
     */
    override fun initData() {
        super.initData()
        // 观察用户信息变化
        userData.observe(this) {
            onLoginStateChanged(it)
        }
        userData.observe(this) {
            updateVipInfo(it)
        }
    }

    override fun initView() {
        super.initView()
        // 45dp is converted once here and passed as a float on every scroll callback.
        val nameHeight = 45.getDp()

        viewBind.contentScrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onContentScrollChanged(nameHeight.toFloat(), v, scrollX, scrollY, oldScrollX, oldScrollY)
            })

        FileUtils.getLength(mContext.cacheDir)
        FileUtils.getLength(mContext.externalCacheDir)

        viewBind.refreshLayout.setOnRefreshListener {
            refreshUserInfo(it)
        }

        // A null config counts as not in audit mode, so the AI setting row is hidden only when
        // `auditMode` is exactly true.
        viewBind.aiSettingItem.visible(WSClient.scoreConfig()?.auditMode != true)

        viewBind.userIdTv.setOnClickListener {
            ClipboardUtils.copyText(customerId)
            ToastUtils.showShort("已复制到粘贴板~")
        }
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo(layout: RefreshLayout) {
        // Logged-out users get the refresh indicator closed at once, with no network call.
        if (!Config.isLogin()) {
            viewBind.refreshLayout.finishRefresh()
            return
        }

        // Both the error callback and the user callback end the refresh indicator, and errors are
        // also shown to the user.
        WSClient.updateUserInfo(
            error = {
                error(it)
                viewBind.refreshLayout.finishRefresh()
            }, userListener = { _ ->
                viewBind.refreshLayout.finishRefresh()
            })
    }

    // 定义需要点击事件的View ID
    override fun clickIds() = intArrayOf(
        R.id.aiSettingItem,
        R.id.primaryActionBtn,
        R.id.reportItem,
        R.id.loginAreaView,
        R.id.vipEntryIv,
        R.id.openVipBtn,
        R.id.nameTv,
        R.id.worksItem,
        R.id.settingItem
    )


    // 定义点击事件处理逻辑
    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.aiSettingItem -> WSClient.navigation("common/ai_setting")
            R.id.primaryActionBtn -> WSClient.navigation("common/opinion")
            R.id.reportItem -> WSClient.navigation("common/report_title")
            R.id.nameTv -> {
                // While logged out, tapping the name opens login instead of toggling.
                if (!Config.isLogin()) {
                    WSClient.navigation("common/login")
                    return
                }
                // The selected state flips the argument to `phoneName` and the icon. Unselected
                // gives `phoneName(true)` with `ic_phone_show`, and selected gives
                // `phoneName(false)` with `ic_phone_hide`. `showSign` reads the same selected
                // state, so the choice survives a re-render.
                if (phone != null) {
                    v.isSelected = !v.isSelected
                    viewBind.nameTv.setDrawable(if (v.isSelected) R.drawable.ic_phone_hide else R.drawable.ic_phone_show)
                    viewBind.nameTv.text =
                        phone?.let { it.phoneName(!v.isSelected) }
                }
            }

            R.id.loginAreaView -> {
                // This area only reacts for logged-out users; when logged in it does nothing.
                if (!Config.isLogin()) {
                    WSClient.navigation("common/login")
                    return
                }
            }

            R.id.vipEntryIv, R.id.openVipBtn -> WSClient.navigation("common/vip")
            R.id.worksItem -> RouteNavigator.navigateTo(RouteNavigator.HISTORY)
            R.id.settingItem -> RouteNavigator.navigateTo(RouteNavigator.SETTING)
        }
    }


    /**
     * 内容滚动变化监听（当前不做处理）
     */
    private fun onContentScrollChanged(
        nameHeight: Float, s: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
    }

    private fun onLoginStateChanged(info: LoginUtils.UserInfo?) {
        // The emitted info is not used here; `showSign` reads `userData.value` itself.
        if (Config.isLogin()) showSign() else showLoginOut()
    }

    private fun updateVipInfo(info: LoginUtils.UserInfo?) {
        // A null info counts as a non-VIP status when picking the drawable.
        viewBind.vipExpireTv.setDrawable(
            if (info?.customerVipStatus == true) R.drawable.ic_vip_close else R.drawable.ic_vip_opened
        )
        viewBind.scoreTv.text = "剩余积分:" + info?.score
    }

    private fun showLoginOut() {
        // Resets every view that `showSign` changes, including the paddings it adds, so switching
        // back and forth leaves no leftover state.
        viewBind.vipExpireTv.setShowState(false)
        viewBind.avatarIv.load(R.drawable.ic_avatar_def)
        viewBind.nameTv.text = "点击登录"
        viewBind.nameTv.setShowState(false)
        viewBind.vipExpireTv.gone()
        viewBind.nameTv.setPadding(0, 0, 0, 0)
        viewBind.vipExpireTv.setPadding(0, 0, 0, 0)
        viewBind.scoreTv.gone()
        viewBind.userIdTv.gone()
    }

    private fun showSign() {
        viewBind.vipExpireTv.visible()
        // If no user value is present, only the VIP text view is made visible and the rest of the
        // layout keeps its previous content.
        userData.value?.let { info ->
            if (StringUtils.isEmpty(info.headimgurl)) viewBind.avatarIv.load(R.drawable.ic_avatar_def)
            else viewBind.avatarIv.load(info.headimgurl)
            phone = info.mobile
            // The phone number is preferred and the nickname is the fallback; masking follows the
            // current selected state of the name view.
            viewBind.nameTv.text = phone?.let { it.phoneName(!viewBind.nameTv.isSelected) }
                ?: info.nickname
            viewBind.nameTv.setDrawable(
                if (viewBind.nameTv.isSelected) R.drawable.ic_phone_hide else R.drawable.ic_phone_show
            )
            viewBind.nameTv.setShowState(phone != null)
            // A 30dp right padding is added only when a phone number is shown with its toggle
            // icon.
            viewBind.nameTv.setPadding(0, 0, if (phone == null) 0 else 30.getDp(), 0)
            viewBind.vipExpireTv.text = info.customerVipShow
            viewBind.vipExpireTv.setShowState(info.customerVipStatus)
            // The 20dp left padding is applied only to VIP users, matching the show state set just
            // above.
            viewBind.vipExpireTv.setPadding(if (!info.customerVipStatus) 0 else 20.getDp(), 0, 0, 0)
            viewBind.vipExpireTv.visible()
            // The score is shown only to VIP users.
            viewBind.scoreTv.visible(info.customerVipStatus)
            viewBind.userIdTv.visible()
            viewBind.userIdTv.text = "ID:${info.customerId}"
            customerId = info.customerId
        }
    }
}
