/*
 * Shows one processing task, received as the "data" router argument, in one of three states:
 * running (spinner), failed (error view) or done (result image with the original underneath).
 * loadData binds inside lifecycleScope. bindView chooses the state, and loadImage resizes the
 * result view once its drawable has loaded. The save button checks the task's state before passing
 * it to saveHistoryForVip, whose callback drives a progress popup.
 */
package com.weltetra.superps.ui.frags

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.error
import com.weltetra.core.dp
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.visible
import com.weltetra.core.warn
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.WActionBar
import com.weltetra.superps.bindPressFade
import com.weltetra.superps.databinding.FragResultBinding
import com.weltetra.superps.model.History
import com.weltetra.superps.saveHistoryForVip
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.launch

// 图片
@Router(event = "结果")
class ResultFrag : BaseFragment<FragResultBinding>() {

    /**
     * Null means the task is missing, and both loadData and save then show the failure toast.
     */
    @RouterArg(key = "data")
    private var result: History? = null

    /**
     * Lazy, so the progress popup is created only when a save first reports progress.
     */
    private val load by lazy { mContext.load("保存中...") }

    override fun initView() {
        super.initView()
        viewBind.contrast.bindPressFade(viewBind.image, viewBind.original)
        viewBind.save.setOnClickListener { v: View ->
            val result = result
            if (result == null) {
                "任务获取失败~".error()
                return@setOnClickListener
            }
            if (result.isError()) {
                "任务处理失败~".error()
                return@setOnClickListener
            }
            if (this.result?.isRunnable() == true) {
                "任务处理中~".warn()
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(this.result?.resultData)) {
                "图片地址获取失败~".error()
                return@setOnClickListener
            }
            this.result?.saveHistoryForVip {
                // The callback value 0 shows the progress popup, and any other value dismisses it.
                if (it == 0) {
                    load.show()
                } else {
                    load.dismiss()
                }
            }
        }

    }

    override fun loadData() {
        super.loadData()
        lifecycleScope.launch {
            // Any exception while binding is logged and shown with the same message as a missing
            // task.
            try {
                val result = result
                if (result == null) {
                    "任务获取失败~".error()
                    return@launch
                }
                bindView(result)
            } catch (e: Exception) {
                e.printStackTrace()
                "任务获取失败~".error()
            }
        }
    }

    private fun bindView(result: History) {
        viewBind.action.setTitle(result.taskName)
        viewBind.action.setStyle(WActionBar.Style.White)
        // The three states are mutually exclusive. Running and failed show only the cover image,
        // while success puts the result in image and the cover in original, which starts hidden.
        if (result.isRunnable()) {
            viewBind.loading.visible()
            viewBind.ai.gone()
            viewBind.error.gone()
            GlideUtils.load(viewBind.image, result.coverUrl)
        } else if (result.isError()) {
            viewBind.loading.gone()
            viewBind.ai.gone()
            viewBind.error.visible()
            GlideUtils.load(viewBind.image, result.coverUrl)
        } else {
            viewBind.loading.gone()
            viewBind.ai.visible()
            viewBind.error.gone()
            viewBind.original.gone()
            viewBind.contrast.visible()
            loadImage(result.resultData)
            GlideUtils.load(viewBind.original, result.coverUrl)
        }
    }

    private fun loadImage(cover: String?) {
        if (StringUtils.isEmpty(cover)) {
            viewBind.image.setImageDrawable(null)
            return
        }
        // The height left for the image. On a 2400px screen at density 3 with a 90px status bar:
        // 2400 − 540 − 90 = 1770.
        val MAX = ScreenUtils.getAppScreenHeight() - 180.dp - BarUtils.getStatusBarHeight()
        // Height-to-width ratio of the area available for the image
        val ratio = MAX.toFloat() / ScreenUtils.getAppScreenWidth()
        GlideUtils.loadListener(viewBind.image, cover) { drawable: Drawable? ->
            if (drawable == null) {
                return@loadListener
            }
            val lp = viewBind.image.layoutParams as ConstraintLayout.LayoutParams
            // With a 1080px-wide screen, ratio is about 1.64. A 1000×2000 image (h = 2) is taller
            // than the area, so its height is pinned to MAX and its width wraps. A 1000×1000 image
            // (h = 1) gets the full screen width and its height wraps.
            val h = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth
            if (h > ratio) {
                lp.height = MAX
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.l = ConstraintLayout.LayoutParams.UNSET
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.width = ScreenUtils.getAppScreenWidth()
                lp.l = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Assigning the params back makes the view request a new layout with the new size.
            viewBind.image.layoutParams = lp
        }
    }

}
