/*
 * Shows a blurred preview image with a title and an unlock button that opens the VIP route. The
 * activity closes when a user who is already a VIP views the page, or when a successful PayEvent
 * arrives.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import com.weltetra.core.Bus
import com.weltetra.core.GlideUtils
import com.weltetra.core.LoginUtils
import com.weltetra.core.RouterArg
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.userData
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.ScrExampleBinding
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.Subscribe

/**
 * 示例图页：展示模糊示例图并支持解锁跳转；已是会员或支付成功后关闭页面
 */
class ExampleScreenFragment : BaseFragment<ScrExampleBinding>() {
    /** 图片路径 */
    @RouterArg
    private var path: String? = null
    /** 页面标题 */
    @RouterArg
    private var title: String? = null

    override fun initView() {
        super.initView()
        viewBind.unlockBtn.setOnClickListener { openUnlockPage(it) }

        // The image loads only for a non-empty path; otherwise the preview keeps whatever the
        // layout provides.
        if (!StringUtils.isEmpty(path)) {
            GlideUtils.load(viewBind.previewImage, path) { createBlurOptions() }
        }
        viewBind.topActionBar.setTitle(title ?: "")

        //页面显示后延迟检查会员状态，已是会员则关闭页面
        addShowListener(object : BaseFragment.ShowListener {
            override fun show(isShow: Boolean) {
                if (isShow) {
                    // The VIP check runs 600 ms after each show, reading userData at that moment;
                    // a null user info leaves the page open.
                    ThreadUtils.runOnUiThreadDelayed({
                        val info: LoginUtils.UserInfo? = userData.value
                        if (info != null && info.customerVipStatus) {
                            this@ExampleScreenFragment.activity?.finish()
                        }
                    }, 600L)
                }
            }
        })
    }

    override fun isEvent(): Boolean {
        return true
    }

    /** 跳转解锁页 [view]. */
    private fun openUnlockPage(view: View) {
        RouteNavigator.navigateTo(RouteNavigator.VIP)
    }

    /**
     * 构建模糊效果
     */
    private fun createBlurOptions() = RequestOptions.bitmapTransform(BlurTransformation(3, 30))

    /** 支付事件回调：支付成功则关闭页面。 */
    @Subscribe
    fun onEvent(event: Bus.PayEvent) {
        // Failed payments are ignored, so the page stays open for another attempt.
        if(event.success){
            this@ExampleScreenFragment.activity?.finish()
        }
    }
}
