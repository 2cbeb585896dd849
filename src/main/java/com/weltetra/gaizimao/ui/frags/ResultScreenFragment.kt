/*
 * Shows one task record received as a router argument: its title, a state indicator and its
 * images. loadData checks in lifecycleScope that a record is present and passes it to bindView,
 * which picks one of three states: running, failed or finished. Only the finished state calls
 * loadImage; its Glide callback resizes the preview to the loaded drawable's aspect ratio, and the
 * cover is loaded into originalIv beside the contrast control. The save button checks the same
 * state flags before handing off to saveWithVipCheck, whose integer callback shows or dismisses a
 * lazily built loading popup.
 */
package com.weltetra.gaizimao.ui.frags

import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.error
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.visible
import com.weltetra.core.warn
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.databinding.ScrResultBinding
import com.weltetra.gaizimao.model.HistoryBean
import com.weltetra.gaizimao.saveWithVipCheck
import com.weltetra.gaizimao.setFadeTouchListener
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.luck.picture.lib.photoview.PhotoView
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.launch

@Router(path = "", event = "结果")
class ResultScreenFragment : BaseFragment<ScrResultBinding>() {

    /**
     * Set from the router argument under key "data"; if none arrives it stays null, and both
     * loadData and saveResult report that as a fetch error.
     */
    @RouterArg(key = "data")
    private var result: HistoryBean? = null

    /**
     * Lazy, so the popup is only built the first time a save reports progress.
     */
    private val load: LoadingPopupView by lazy { createLoadingPopup() }

    override fun initView() {
        super.initView()
        // The contrast control is wired to both the preview and the original image view, so both
        // must exist in the layout.
        viewBind.contrastIv.setFadeTouchListener(viewBind.previewImage, viewBind.originalIv)
        viewBind.saveBtn.setOnClickListener {
            saveResult()
        }
    }

    override fun loadData() {
        super.loadData()
        lifecycleScope.launch {
            // Any exception thrown while binding is caught here and shown with the same message as
            // a missing record, rather than escaping the coroutine.
            try {
                val info = result
                if (info == null) {
                    error("任务获取失败~")
                    return@launch
                }
                bindView(info)
            } catch (e: Exception) {
                e.printStackTrace()
                error("任务获取失败~")
            }
        }
    }

    private fun bindView(result: HistoryBean) {
        viewBind.topActionBar.setTitle(result.taskName)
        // isRunnable is tested before isError, so a record with both flags set is shown as
        // running.
        if (result.isRunnable) {
            viewBind.loadingProgress.visible()
            viewBind.aiResultIv.gone()
            viewBind.errorIv.gone()
            // While running or failed, the preview shows the cover image, because there is no
            // result image yet.
            with(GlideUtils) { viewBind.previewImage.load(result.coverUrl) }
        } else if (result.isError) {
            viewBind.loadingProgress.gone()
            viewBind.aiResultIv.gone()
            viewBind.errorIv.visible()
            with(GlideUtils) { viewBind.previewImage.load(result.coverUrl) }
        } else {
            viewBind.loadingProgress.gone()
            viewBind.aiResultIv.visible()
            viewBind.errorIv.gone()
            // originalIv is hidden here but still loaded with the cover below, so the contrast
            // control has the original ready to compare.
            viewBind.originalIv.gone()
            viewBind.contrastIv.visible()

            loadImage(result.resultData)
            with(GlideUtils) { viewBind.originalIv.load(result.coverUrl) }
        }
    }

    private fun createLoadingPopup() = mContext.load("保存中...")

    /**
     * Matches the saveWithVipCheck callback: 0 shows the popup and any other value dismisses it.
     */
    private fun setLoadingVisible(state: Int) {
        when (state) {
            0 -> load.show()
            else -> load.dismiss()
        }
    }

    // Taller images are limited to the available height, others fill the screen width
    private fun adjustPreviewLayout(
        previewIv: PhotoView,
        ratio: Float,
        maxHeight: Int,
        drawable: Drawable?
    ) {
        // With a null drawable the layout is left unchanged.
        if (drawable != null) {
            val layoutParams = previewIv.layoutParams as ConstraintLayout.LayoutParams
            // Example: on a 1080x2340 screen with 540 px for 180dp and a 90 px status bar,
            // maxHeight is 1710 and ratio is about 1.58; a 1000x2000 image (2.0) gets height 1710
            // with wrapped width, while a 1000x1000 image (1.0) gets width 1080 with wrapped
            // height.
            val calRatio = (drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat())
            if (calRatio > ratio) {
                layoutParams.height = maxHeight
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                // The bottom constraint is dropped when the height is fixed and pinned to the
                // parent when the height wraps.
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            } else {
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                layoutParams.width = ScreenUtils.getAppScreenWidth()
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Assigning layoutParams back makes the view request a new layout with the changed
            // values.
            previewIv.layoutParams = layoutParams
        }
    }

    private fun loadImage(path: String?) {
        // A null or empty path clears the preview instead of starting a load.
        if (StringUtils.isEmpty(path)) {
            viewBind.previewImage.setImageDrawable(null)
        } else {
            // 180dp and the status bar height are taken off the app screen height to leave room
            // for the surrounding UI.
            val maxHeight =
                ScreenUtils.getAppScreenHeight() - getDp(180) - BarUtils.getStatusBarHeight()
            val ratio =
                maxHeight.toFloat() / ScreenUtils.getAppScreenWidth().toFloat()
            val previewIv = viewBind.previewImage
            // The size is adjusted in the load callback because only the loaded drawable has the
            // image's intrinsic size.
            GlideUtils.loadListener(previewIv, path) {
                adjustPreviewLayout(previewIv, ratio, maxHeight, it)
            }
        }
    }

    private fun saveResult() {
        // The checks run in order: missing record, failed, still running, empty result. Only a
        // finished record with a non-empty resultData reaches saveWithVipCheck.
        val info = this.result
        if (info == null) {
            error("任务获取失败~")
        } else if (info.isError) {
            error("任务处理失败~")
        } else if (info.isRunnable) {
            warn("任务处理中~")
        } else if (StringUtils.isEmpty(info.resultData)) {
            error("图片地址获取失败~")
        } else {
            info.saveWithVipCheck {
                setLoadingVisible(it)
            }
        }
    }
}
