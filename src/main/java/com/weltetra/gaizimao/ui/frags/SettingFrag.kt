/*
 * Settings screen that shows the app version, the current cache size and the rows that depend on
 * login, and routes taps on its buttons. clickIds gives the base fragment the ids to listen to,
 * and onClick dispatches on the view id to navigation routes, the update check, a web page, cache
 * clearing or logout. Cache size is always the sum of the internal and external app cache
 * directories, measured the same way in initView and when clearing. Logout asks for confirmation,
 * then clears the login in Config and finishes the host activity.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import com.weltetra.core.OnClick
import com.weltetra.core.WSClient
import com.weltetra.core.WSUtils
import com.weltetra.core.gone
import com.weltetra.core.visible
import com.weltetra.core.databinding.DialogAlertBinding
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.Alert
import com.weltetra.gaizimao.Config
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.databinding.FragSettingBinding
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

class SettingFrag : BaseFragment<FragSettingBinding>() {

    override fun initView() {
        super.initView()
        val config = Config.instance
        // The cache row's divider and the logout and account-removal rows are shown only when a
        // user is logged in.
        viewBind.btn6.showLine(config.isLogin)
        viewBind.btn7.visible(config.isLogin)
        viewBind.btn8.visible(config.isLogin)

        viewBind.btn5.subTitle("V${AppUtils.getAppVersionName()}")

        // Sizes are formatted with zero decimal places, so small differences may show as the same
        // figure.
        val size = FileUtils.getLength(PathUtils.getInternalAppCachePath()) +
                FileUtils.getLength(PathUtils.getExternalAppCachePath())
        viewBind.btn6.subTitle(ConvertUtils.byte2FitMemorySize(size, 0))
    }

    /**
     * Every id listed here has a matching branch in onClick.
     */
    override fun clickIds() =
        intArrayOf(
            R.id.btn2,
            R.id.btn3,
            R.id.btn4,
            R.id.btn5,
            R.id.btn6,
            R.id.btn7,
            R.id.btn8,
            R.id.btn9,
            R.id.btn10
        )

    @OnClick
    private fun onClick(view: View) {
        // Ids without a branch fall through and do nothing.
        when (view.id) {
            R.id.btn2 -> {
                //关于我们
                WSClient.navigation("common/about")
            }
            R.id.btn3 -> {
                //用户协议
                WSClient.navigation("common/protocol")
            }
            R.id.btn4 -> {
                //隐私政策
                WSClient.navigation("common/privacy")
            }
            R.id.btn5 -> {
                //检查更新
                WSClient.uploadVersion()
            }
            R.id.btn6 -> {
                //清理缓存
                val sizeBefore =
                    FileUtils.getLength(PathUtils.getInternalAppCachePath()) +
                            FileUtils.getLength(PathUtils.getExternalAppCachePath())
                FileUtils.delete(PathUtils.getInternalAppCachePath())
                FileUtils.delete(PathUtils.getExternalAppCachePath())
                val sizeAfter =
                    FileUtils.getLength(PathUtils.getInternalAppCachePath()) +
                            FileUtils.getLength(PathUtils.getExternalAppCachePath())
                // The row is refreshed with the size measured after deletion, not set to zero.
                viewBind.btn6.subTitle(ConvertUtils.byte2FitMemorySize(sizeAfter, 0))
                // hideCancelButton hides the cancel button, so this notice has only a confirm
                // action.
                Alert.show(
                    mContext,
                    messages = "已清理缓存，共释放" + ConvertUtils.byte2FitMemorySize(sizeBefore - sizeAfter, 0),
                    popupListener = ::hideCancelButton
                )
            }
            R.id.btn7 -> {
                //退出
                if (Config.instance.isLogin) {
                    Alert.show(
                        mContext,
                        messages = "确定要退出登录吗?",
                        confirm = ::logoutAndFinish,
                    )
                }
            }
            R.id.btn8 -> {
                //注销
                WSClient.navigation("common/logoff")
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
     * The parameters match the shape popupListener expects; the Alert itself is not used.
     */
    private fun hideCancelButton(alert: Alert, alertBind: DialogAlertBinding) {
        alertBind.cancel.gone()
    }

    private fun logoutAndFinish() {
        // The login is cleared before the activity is finished.
        Config.instance.logout()
        activity?.finish()
    }
}
