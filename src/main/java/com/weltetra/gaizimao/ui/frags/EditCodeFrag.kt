/*
 * Takes one picked image and sends it to the TaskUtils job that code selects. Tapping upload or
 * image opens the gallery selector. The selector's listener stores path, sizes the image view by
 * ratio and hides the upload view. Submit reads that same path, shows the shared loading popup and
 * starts the job. onTaskResult then either hands the popup to toHistory or dismisses it and
 * reports the error. The selector and popup are built lazily on first use, so each is created once
 * per fragment.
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
import com.weltetra.gaizimao.databinding.FragEditCodeBinding
import com.weltetra.gaizimao.model.TaskUtils
import com.weltetra.gaizimao.model.Use
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * One-picture tools of the toolbox, chosen by code (a Use key): remove marks, HD upscale, old-photo
 * repair, one-key matting and remove passers-by.
 */
@Router(event = "图片工具", path = "")
class EditCodeFrag : BaseFragment<FragEditCodeBinding>() {

    /**
     * Filled as a router argument. An empty or unknown code matches no branch in onClick, so
     * submit only shows and then dismisses the popup.
     */
    @RouterArg
    private var code = ""
    /**
     * Stays null until the selector listener sets it; submit refuses to run while it is null or
     * empty.
     */
    private var path: String? = null
    /**
     * Usable height below the status bar, minus 140dp, over the screen width.
     */
    val ratio by lazy { computeScreenRatio() }
    /**
     * Built with this fragment so its listener can write path and reach viewBind.
     */
    private val selector by lazy { createSelector(this) }
    /**
     * One popup serves every submit. It is shown before a job, and on success it goes on to
     * toHistory.
     */
    private val load by lazy { createLoadingPopup(this) }

    override fun clickIds() = intArrayOf(R.id.upload, R.id.image, R.id.submit)

    override fun initView() {
        super.initView()
        viewBind.action.setTitle(Use.codeTitle(code))
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.upload, R.id.image -> selector.gallery()
            R.id.submit -> {
                // StringUtils.isEmpty counts both null and "" as empty, so submitting before any
                // pick only shows the toast.
                if (StringUtils.isEmpty(path)) {
                    "请选择图片~".toastLevel(2)
                    // Returning before load.show() keeps the popup from appearing at all.
                    return
                }
                // On success the popup is handed to toHistory; the failure branch dismisses it.
                load.show()
                // Each key maps to one TaskUtils call plus the code that onTaskResult forwards.
                // Both clarity tools call highQuality, IMAGE_CLEAR with 0 and IMAGE_CLEAR2 with 1,
                // and the old-photo one appends "-oldPhoto" to CODE_H_Q.
                when (code) {
                    Use.REMOVE_MARK.key -> TaskUtils.intelligentRemove(path!!) { success, msg, error ->
                        onTaskResult(TaskUtils.CODE_I_R, success, msg, error)
                    }
                    Use.IMAGE_CLEAR.key -> TaskUtils.highQuality(0, path!!) { success, msg, error ->
                        onTaskResult(TaskUtils.CODE_H_Q, success, msg, error)
                    }
                    Use.IMAGE_CLEAR2.key -> TaskUtils.highQuality(1, path!!) { success, msg, error ->
                        onTaskResult("${TaskUtils.CODE_H_Q}-oldPhoto", success, msg, error)
                    }
                    Use.ONKEY_MATTING.key -> TaskUtils.quickMattingPic(path!!) { success, msg, error ->
                        onTaskResult(TaskUtils.CODE_Q_M_P, success, msg, error)
                    }
                    // Passes mode 1 and the fixed Use.PASSERBY_PROMPT along with the image.
                    Use.REMOVE_PASSERBY.key -> TaskUtils.photo2Photo(1, path!!, Use.PASSERBY_PROMPT) { success, msg, error ->
                        onTaskResult(TaskUtils.CODE_P_P, success, msg, error)
                    }
                    else -> load.dismiss()
                }
            }
        }
    }

    private fun onTaskResult(taskCode: String, success: Boolean, msg: String, error: String) {
        if (success) {
            // The with block brings RouteNavigator's toHistory extension into scope; the popup is
            // passed along undismissed.
            with(RouteNavigator) { taskCode.toHistory(load) }
        } else {
            load.dismiss()
            // Receives both the server message and the error text.
            Config.onTaskError(msg, error)
        }
    }

    companion object {

        /**
         * For example, height 2000 px, status bar 80, getDp(140) returning 420 and width 1080 give
         * (2000 − 80 − 420) / 1080 ≈ 1.39.
         */
        private fun computeScreenRatio() =
            (ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - getDp(140)).toFloat() /
                ScreenUtils.getAppScreenWidth()

        /**
         * Only the first picked item is used; the picked image is not saved (selectSave(false)).
         */
        private fun createSelector(frag: EditCodeFrag): PhotoSelector =
            PhotoSelector(frag)
                .selectSave(false)
                .setListener { list ->
                    frag.path = list.first().realPath
                    // maxHeight repeats the ratio's numerator, so the image cannot grow past the
                    // space below the status bar minus 140dp.
                    frag.viewBind.image.adapt(
                        frag.path!!,
                        frag.ratio,
                        maxHeight = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - getDp(140)
                    )
                    frag.viewBind.upload.gone()
                }

        private fun createLoadingPopup(frag: EditCodeFrag): LoadingPopupView =
            frag.mContext.load("任务生成中，预计需要1-2分钟")

    }

}
