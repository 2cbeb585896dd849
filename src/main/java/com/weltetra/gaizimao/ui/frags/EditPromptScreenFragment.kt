/*
 * Shows one photo, takes a text prompt and submits both as an "aiEditPic" task, then polls the
 * task and shows the result. On a good result it opens the history route and finishes the
 * activity. The source image is held in path, which comes from the router or a gallery pick, and
 * the result is held in outputPath. isStart is set by the task's start callback and cleared when
 * the result arrives, and it blocks back presses in between. Preview height depends on whether the
 * prompt input is visible, so visibility is changed before each loadImage call.
 */
package com.weltetra.gaizimao.ui.frags

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.WSUtils
import com.weltetra.core.blockLogin
import com.weltetra.core.dp
import com.weltetra.core.error
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.visible
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.ScrEditPromptBinding
import com.weltetra.gaizimao.loadImageFitted
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.gaizimao.saveUrlToAlbum
import com.weltetra.gaizimao.setFadeTouchListener
import com.weltetra.gaizimao.showTaskError
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.entity.LocalMedia
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Router(event = "智能修图", path = "")
class EditPromptScreenFragment : BaseFragment<ScrEditPromptBinding>() {

    /**
     * Replaced by a gallery pick; startAiEditTask force-unwraps it, so it must be set before a
     * prompt is submitted.
     */
    @RouterArg
    internal var path: String? = null

    /**
     * Overwritten when the server tip arrives and read only when a task starts, so a late tip
     * affects later tasks only.
     */
    var appTipStr: String = "任务生成中，预计需要1-2分钟"
    /**
     * Built on first use; the save flow and the edit task both use this one popup.
     */
    internal val loadingPopup by lazy { mContext.load("图片生成中，预计需要1-2分钟", false) }

    private var isStart = false
    private val selector by lazy { createPhotoSelector() }
    /**
     * Null until a task succeeds and cleared on each new pick; the save button reports an error
     * while it is null.
     */
    internal var outputPath: String? = null

    override fun clickIds(): IntArray = intArrayOf(R.id.saveBtn, R.id.changeImageBtn, R.id.previewImage)

    override fun initData() {
        super.initData()
        // Registered without a lifecycle owner, so this callback stays enabled and receives every
        // back press of the activity.
        activity?.onBackPressedDispatcher?.addCallback {
            onBackPressed(this)
        }
    }

    override fun initView() {
        super.initView()
        loadImage(path)

        NetworkClient.appTips("agzm-scz") {
            setAppTipStrFromServer(it)
        }

        WSUtils.keyboardHeight(viewBind.root) { show, height ->
            moveInputForKeyboard(show, height)
        }

        viewBind.contrastIv.setFadeTouchListener(viewBind.previewImage, viewBind.originalIv)

        viewBind.promptInputView.setInputListener { type, text -> onPromptInput(type, text) }
    }

    internal fun onBackPressed(callback: OnBackPressedCallback) {
        // Back is ignored while a task is running
        if (isStart) {
            return
        }
        // A press while the popup shows only closes it; a later press finishes the activity.
        if (loadingPopup.isShow) {
            loadingPopup.dismiss()
        } else {
            activity?.finish()
        }
    }

    private fun resizePreviewImage(scale: Float) {
        val imageView = viewBind.previewImage
        val params = viewBind.previewImage.layoutParams
        params.width = MATCH_PARENT
        params.height = calcPreviewHeight()
        imageView.layoutParams = params
    }

    /**
     * Margin passed to loadImageFitted: 330 dp with the prompt input shown, 100 dp without.
     */
    private fun getInputHeightDp() = if (viewBind.promptInputView.isVisible) 330.dp else 100.dp

    /**
     * Example at density 1 with a 2000 px screen and a 40 px status bar: 2000 - 390 - 40 = 1570 px
     * with input shown, 2000 - 165 - 40 = 1795 px without.
     */
    private fun calcPreviewHeight() = ScreenUtils.getAppScreenHeight() - (if (viewBind.promptInputView.isVisible) 390.dp else 165.dp) - BarUtils.getStatusBarHeight()

    /**
     * maxHeight and margin are lambdas, so they read the input's visibility when loadImageFitted
     * calls them, not when loadImage is called.
     */
    internal fun loadImage(imagePath: String? = path) = viewBind.previewImage.loadImageFitted(imagePath, maxWidth = ScreenUtils.getAppScreenWidth(), maxHeight = { calcPreviewHeight() }, margin = { getInputHeightDp() }, block = { resizePreviewImage(it) })

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.changeImageBtn -> selector.gallery()
            R.id.saveBtn -> {
                // Shows the message and leaves without saving.
                if (outputPath == null) return error("未获取到图片~")
                outputPath!!.saveUrlToAlbum { onSaveProgress(it) }
            }
        }
    }

    private fun onSaveProgress(res: Int) {
        // The save callback passes 0 when saving begins and any other value when it ends.
        if (res == 0) {
            loadingPopup.setTitle("保存中...")
            loadingPopup.show()
        } else {
            loadingPopup.dismiss()
        }
    }

    internal fun startAiEditTask(prompt: String) {
        loadingPopup.setTitle(appTipStr)
        loadingPopup.show()
        val task = PhotoUtils.createAiTask(this, "aiEditPic", start = { onTaskStarted(it) }) { success, tid, msg ->
            onAiTaskResult(success, tid, msg)
        }
        // Throws if no image path is set.
        task.start("aiEditPic", mapOf("path" to path!!, "prompt" to prompt))
    }

    private fun onAiTaskResult(success: Boolean, tid: String, msg: String?) {
        // Cleared before polling, so back is no longer blocked while loopImgTask runs.
        isStart = false
        if (success) {
            lifecycleScope.launch {
                try {
                    val res = PhotoUtils.loopImgTask(tid)
                    // Treats only a status of 1 as done, and only when a result path came back
                    // too; anything else counts as failure.
                    if (res.first == 1 && res.second != null) {
                        outputPath = res.second
                        // Switches to the result view before loading outputPath, so the preview
                        // height uses the input-hidden values.
                        viewBind.infoGroup.visible()
                        viewBind.promptInputView.gone()
                        loadImage(outputPath)
                        GlideUtils.load(viewBind.originalIv, path)
                        RouteNavigator.navigateTo(RouteNavigator.HISTORY)
                        activity?.finish()
                    } else {
                        error("任务处理失败~")
                    }
                    loadingPopup.dismiss()
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                    loadingPopup.dismiss()
                    error("任务处理失败~")
                }
            }
        } else {
            // Failures reported by the task itself go to showTaskError with the task id and
            // message.
            loadingPopup.dismiss()
            showTaskError(tid, msg)
        }
    }

    private fun onTaskStarted(t: Long) {
        isStart = true
    }

    @Suppress("DEPRECATION")
    private fun onPromptInput(type: Int, text: String) {
        // Only input type 1 submits, and only through blockLogin; other types are ignored.
        if (type == 1) blockLogin { startAiEditTask(text) }
    }

    private fun moveInputForKeyboard(show: Boolean, height: Int) {
        // Sets the offset only when the keyboard hides; show events leave the offset unchanged.
        if (!show) viewBind.promptInputView.translationY = -height.toFloat()
    }

    private fun setAppTipStrFromServer(s: String) {
        appTipStr = s
    }

    @Suppress("DEPRECATION")
    private fun onPhotoSelected(result: ArrayList<LocalMedia>) {
        // Only the first selected item is used.
        path = result.first().availablePath
        // Returns to input mode and clears the old result, so save reports no image until a new
        // task succeeds.
        viewBind.infoGroup.gone()
        viewBind.promptInputView.visible()
        outputPath = null
        loadImage()
    }

    private fun createPhotoSelector() = PhotoSelector(this).setListener { list -> onPhotoSelected(list) }

}
