/*
 * Lets the user pick one gallery photo and submit it as an ID-photo generation task. Picking a
 * photo goes through the lazily built PhotoSelector, whose listener stores path, shows a preview
 * and hides the upload button. Submit requires that path, shows the shared loading popup, picks a
 * prompt from number and calls TaskUtils.photo2Photo. On success the popup is handed to the
 * history route; on failure it is dismissed and the error is reported through Config.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.adapt
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.toastLevel
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.Config
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.FragEditIdBinding
import com.weltetra.gaizimao.model.TaskUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.impl.LoadingPopupView

@Router(event = "修改证件照", path = "")
class EditIdFrag : BaseFragment<FragEditIdBinding>() {

    private var isStart = false
    /**
     * Filled in by the router. Values 0 to 7 each select a prompt; any other value leaves prompt
     * unchanged, which is still empty on the first submit.
     */
    @RouterArg
    private var number = 0
    private var path: String? = null
    /**
     * Lazy, so screen metrics are read only when the selector preview first needs the ratio.
     */
    val ratio by lazy { computeScreenRatio() }
    private val selector by lazy { createSelector(this) }
    private val load by lazy { createLoadingPopup(this) }
    private var prompt = ""

    override fun clickIds() = intArrayOf(R.id.upload, R.id.image, R.id.submit)

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            // Both the placeholder button and the preview reopen the gallery, so a new pick
            // replaces path.
            R.id.upload, R.id.image -> selector.gallery()
            R.id.submit -> {
                if (StringUtils.isEmpty(path)) {
                    "请选择图片~".toastLevel(2)
                    return
                }
                load.show()
                // Indexes 0 to 3 use male prompts and 4 to 7 female ones, and the two groups list
                // the background colours in different orders.
                when (number) {
                    0 -> prompt = getString(R.string.id_photo_content_male_blue)
                    1 -> prompt = getString(R.string.id_photo_content_male_red)
                    2 -> prompt = getString(R.string.id_photo_content_male_white)
                    3 -> prompt = getString(R.string.id_photo_content_male_gray)
                    4 -> prompt = getString(R.string.id_photo_content_female_blue)
                    5 -> prompt = getString(R.string.id_photo_content_female_gray)
                    6 -> prompt = getString(R.string.id_photo_content_female_red)
                    7 -> prompt = getString(R.string.id_photo_content_female_white)
                }
                TaskUtils.photo2Photo(2, path!!, prompt) { success, msg, error ->
                    if (success) {
                        // Success hands the still-showing popup to toHistory instead of dismissing
                        // it here.
                        with(RouteNavigator) { "photoToPhoto-Identity".toHistory(load) }
                    } else {
                        load.dismiss()
                        Config.onTaskError(msg, error)
                    }
                }
            }
        }
    }

    companion object {

        // Ratio of the usable height (below the status bar, minus 140dp) to the screen width
        private fun computeScreenRatio() =
            (ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - getDp(140)).toFloat() /
                ScreenUtils.getAppScreenWidth()

        private fun createSelector(frag: EditIdFrag): PhotoSelector =
            PhotoSelector(frag)
                .selectSave(false)
                .setListener { list ->
                    frag.path = list.first().realPath
                    // Scales the preview by ratio and caps its height at the same usable height
                    // that ratio is computed from.
                    frag.viewBind.image.adapt(
                        frag.path!!,
                        frag.ratio,
                        maxHeight = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - getDp(140)
                    )
                    frag.viewBind.upload.gone()
                }

        private fun createLoadingPopup(frag: EditIdFrag): LoadingPopupView =
            frag.mContext.load("任务生成中，预计需要1-2分钟")

    }

}
