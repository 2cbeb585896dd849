/*
 * Runs a prompt-based image edit for one picture inside a fragment. The image at path is shown
 * first. Submitting a prompt, behind the login check, starts an "aiEditPic" task. The task's start
 * callback sets isStart, and its finish callback polls for the result, shows it with the original
 * in the compare view, then navigates and finishes the activity. The path, outputPath, isStart and
 * the shared loadingPopup fields tie the edit, save and reselect flows together, and picking a new
 * photo clears the previous output.
 */
package com.weltetra.superps.ui.frags

import android.view.View
import android.view.ViewGroup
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
import com.weltetra.core.error
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.visible
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.WActionBar
import com.weltetra.superps.Nav
import com.weltetra.superps.R
import com.weltetra.superps.bindPressFade
import com.weltetra.superps.databinding.FragEditPromptBinding
import com.weltetra.superps.loadImageFit
import com.weltetra.superps.model.PhotoUtils
import com.weltetra.superps.saveUrlForVip
import com.weltetra.superps.showErrorMessage
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Router(event = "AI改图", path = "")
class EditPromptFrag : BaseFragment<FragEditPromptBinding>() {

    /**
     * Source image path, which is later replaced by a gallery pick. It must be non-null before a
     * prompt is submitted, because startEditTask dereferences it with !!.
     */
    @RouterArg
    internal var path: String? = null

    private val selector by lazy { createPhotoSelector() }

    /**
     * One popup is reused for both the editing and the saving states, so each flow sets its own
     * title before showing it.
     */
    private val loadingPopup by lazy { createLoadingPopup() }

    override fun clickIds(): IntArray {
        return intArrayOf(R.id.save, R.id.change, R.id.image)
    }

    override fun initData() {
        super.initData()
        // The back callback is added once, during data setup. While it is enabled it replaces the
        // default back handling.
        activity?.onBackPressedDispatcher?.addCallback { onBackPressed(this) }
        viewBind.action.style = WActionBar.Style.White
    }

    override fun initView() {
        super.initView()
        loadImage()
        WSUtils.keyboardHeight(viewBind.root) { isOpen, keyboardHeight ->
            onKeyboardChange(isOpen, keyboardHeight)
        }

        viewBind.contrast.bindPressFade(viewBind.image, viewBind.original)
        viewBind.input.setInputListener { state, prompt ->
            onPromptSubmit(state, prompt)
        }
    }

    private fun onPromptSubmit(state: Int, prompt: String) {
        // Only state 1 starts a task. Every other input state is ignored here.
        if (state == 1) {
            blockLogin {
                startEditTask(prompt)
            }
        }
    }

    /**
     * Back does nothing while a task is running. Otherwise it first closes an open popup, and a
     * second press finishes the activity.
     */
    private fun onBackPressed(callback: OnBackPressedCallback) {
        if (isStart) {
            return
        }
        if (loadingPopup.isShow) {
            loadingPopup.dismiss()
        } else {
            activity?.finish()
        }
    }

    /**
     * Set in onTaskStarted and cleared when the finish callback arrives, whatever the outcome.
     */
    private var isStart = false
    private fun startEditTask(prompt: String) {
        loadingPopup.setTitle("修改中...")
        loadingPopup.show()
        val task = PhotoUtils.createAiTask(
            this,
            "aiEditPic",
            { onTaskStarted(it) }, { success, taskId, message ->
                onEditFinished(success, taskId, message)
            })
        // The source path is required here and throws if it was never set.
        task.start("aiEditPic", mapOf("path" to path!!, "prompt" to prompt))
    }

    /**
     * The fallback height while loading: 330 while the prompt input is visible, 100 otherwise.
     */
    private inline val getDefaultImageHeight: Int
        get() {
            return getDp(if (viewBind.input.isVisible) 330 else 100)
        }

    /**
     * Screen height minus a fixed offset and the status bar. For example, with a 2000-pixel
     * screen, getDp(390) of 1170 and a 75-pixel status bar, the height is 755.
     */
    private inline val getImageHeight: Int
        get() {
            return if (viewBind.input.isVisible) {
                ScreenUtils.getAppScreenHeight() - getDp(390) - BarUtils.getStatusBarHeight()
            } else {
                ScreenUtils.getAppScreenHeight() - getDp(165) - BarUtils.getStatusBarHeight()
            }
        }

    private fun onEditFinished(success: Boolean, taskId: String, errorMessage: String?) {
        isStart = false
        if (success) {
            // Poll the task until the edited image is available
            lifecycleScope.launch {
                try {
                    // Suspends until the task reports a status paired with an optional output
                    // path.
                    val task = PhotoUtils.loopImgTask(taskId)
                    val path = task.second
                    // Only 1 in the first element counts as success, and only together with
                    // a non-null output path.
                    if (task.first == 1 && path != null) {
                        outputPath = path
                        viewBind.info.visible()
                        viewBind.input.gone()
                        loadImage(outputPath)
                        with(GlideUtils) {
                            viewBind.original.load(this@EditPromptFrag.path)
                        }
                        // After the result is shown, the fragment leaves at once through
                        // navigation and by finishing its activity.
                        Nav.navigate(10)
                        activity?.finish()
                    } else {
                        "任务处理失败~".error()
                    }
                    loadingPopup.dismiss()
                } catch (ex: CancellationException) {
                    ex.printStackTrace()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    loadingPopup.dismiss()
                    "任务处理失败~".error()
                }
            }
        } else {
            loadingPopup.dismiss()
            // The error display receives the task id along with the message.
            showErrorMessage(taskId, errorMessage)
        }
    }

    private fun onTaskStarted(timestamp: Long) {
        isStart = true
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.change -> selector.gallery()
            R.id.save -> {
                // Saving needs a finished edit; before one exists, only an error toast appears.
                if (outputPath == null) {
                    "未获取到图片~".error()
                    return
                }
                outputPath?.saveUrlForVip { progress ->
                    onSaveProgress(progress)
                }
            }
        }
    }

    private fun createLoadingPopup(): LoadingPopupView {
        return mContext.load("修改中...", false)
    }

    /**
     * Progress 0 opens the saving popup, and any other value closes it.
     */
    private fun onSaveProgress(progress: Int) {
        if (progress == 0) {
            loadingPopup.setTitle("保存中...")
            loadingPopup.show()
        } else {
            loadingPopup.dismiss()
        }
    }

    private fun createPhotoSelector(): PhotoSelector {
        return PhotoSelector(this).setListener { onMediaSelected(it) }
    }

    private var outputPath: String? = null
    private fun onMediaSelected(list: ArrayList<LocalMedia>) {
        // Only the first selected item is used. The new path becomes the source for later tasks.
        path = list.first().availablePath
        viewBind.info.gone()
        viewBind.input.visible()
        // Clearing the output blocks saving until a new edit completes.
        outputPath = null
        loadImage()
    }

    private fun onKeyboardChange(isOpen: Boolean, keyboardHeight: Int) {
        if (!isOpen) {
            // Shifts the input upward by the reported height when the keyboard is reported as not
            // open.
            viewBind.input.translationY = -keyboardHeight.toFloat()
        }
    }

    private fun resizeImage(hRatio: Float) {
        val params = viewBind.image.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = getImageHeight
        viewBind.image.layoutParams = params
    }

    /**
     * Defaults to the source path, and onEditFinished passes the output path instead. The width is
     * the screen width, and the height suppliers are read lazily, so they reflect whether the
     * input is visible at load time.
     */
    internal fun loadImage(path: String? = this.path) {
        viewBind.image.loadImageFit(
            path,
            ScreenUtils.getAppScreenWidth(),
            { getImageHeight },
            { getDefaultImageHeight },
            { resizeImage(it) })
    }
}
