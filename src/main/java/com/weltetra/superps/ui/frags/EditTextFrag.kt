/*
 * Lets the user swap text in a photo through a server-side AI task, then preview and save the
 * result. The photo path arrives as a router argument or from the gallery picker, and is shown
 * with a height computed from the screen size and whether the input panel is visible. Submitting
 * text shows the loading popup and starts the task. The completion callback polls for the result
 * image, then hides the input panel, shows the result, calls Nav.navigate(10) and finishes the
 * activity. The path, outputPath and isStart fields carry state between these steps.
 */
package com.weltetra.superps.ui.frags

import android.view.LayoutInflater
import android.view.View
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
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.CenterPopup
import com.weltetra.core.visible
import com.weltetra.core.widget.WActionBar
import com.weltetra.network.MMKVUtils
import com.weltetra.superps.Nav
import com.weltetra.superps.R
import com.weltetra.superps.bindPressFade
import com.weltetra.superps.databinding.DialogEditTextTipsBinding
import com.weltetra.superps.databinding.FragEditTextBinding
import com.weltetra.superps.loadImageFit
import com.weltetra.superps.model.PhotoUtils
import com.weltetra.superps.saveUrlForVip
import com.weltetra.superps.showErrorMessage
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * 图改字
 */
@Router(event = "p图改字", path = "")
class EditTextFrag : BaseFragment<FragEditTextBinding>() {

    /**
     * Filled by the router; startEditTask dereferences it with !!, so a task started while it is
     * still null throws.
     */
    @RouterArg
    var path: String? = null
    /**
     * Stays null until a task succeeds and is cleared when a new photo is picked; the save click
     * refuses to run while it is null.
     */
    private var outputPath: String? = null
    private val selector by lazy { PhotoSelector(this).setListener { onPhotoSelected(it) } }
    /**
     * One popup is shared by editing and saving, so its title is set again before each show.
     */
    private val loadingPopup by lazy { load(mContext, "修改中...", false) }
    /**
     * True from the task's start callback until its completion callback; the back handler ignores
     * presses while it is set.
     */
    private var isStart = false

    /**
     * Mirrors getImageHeightDp: the panel takes 360 dp while the input is visible and 100 dp
     * otherwise.
     */
    private fun getInputHeightDp(): Int {
        return getDp(if (viewBind.input.isVisible) 360 else 100)
    }

    private fun onEditTaskDone(success: Boolean, taskId: String, message: String?) {
        // Cleared before polling, so back presses work again even if polling fails.
        isStart = false
        if (success) {
            // Polling suspends inside lifecycleScope; on cancellation the exception is only
            // printed and the popup is left as is.
            lifecycleScope.launch {
                try {
                    val (index, url) = PhotoUtils.loopImgTask(taskId)
                    // Only an index of 1 counts as success, and only when a URL came back.
                    if (index == 1 && url != null) {
                        outputPath = url as String
                        viewBind.info.visible()
                        viewBind.input.gone()
                        loadImage(outputPath)
                        GlideUtils.load(viewBind.original, path)
                        Nav.navigate(10)
                        activity?.finish()
                    } else {
                        error("任务处理失败~")
                    }
                    loadingPopup.dismiss()
                } catch (ce: CancellationException) {
                    ce.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                    loadingPopup.dismiss()
                    error("任务处理失败~")
                }
            }
        } else {
            // On failure the task id and message go straight to the shared error display, with no
            // polling.
            loadingPopup.dismiss()
            showErrorMessage(taskId, message)
        }
    }

    /**
     * The height lambdas are passed rather than their values, so they read input visibility when
     * the loader calls them.
     */
    fun loadImage(path: String? = this.path) {
        viewBind.image.loadImageFit(path, ScreenUtils.getAppScreenWidth(), {
            getImageHeightDp()
        }, {
            getInputHeightDp()
        }, {
            val params = viewBind.image.layoutParams
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the image fills the parent's width.
            params.width = -1
            params.height = getImageHeightDp()
            viewBind.image.layoutParams = params
        })
    }

    @Suppress("DEPRECATION")
    private fun showTips() {
        CenterPopup.show(
            mContext, DialogEditTextTipsBinding.inflate(LayoutInflater.from(mContext)).root, {
                // Dismissing the tips by any means stores the flag as false, so initView shows
                // them only until the first dismissal.
                it.setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        MMKVUtils.put("is_first_edit_text", false)
                    }
                })
            }, { popup, view ->
                DialogEditTextTipsBinding.bind(view).apply {
                    dismiss.setOnClickListener { popup.dismiss() }
                    SpanUtils.with(text)
                        .append("输入需要替换前后的文本，点击“立即修改”即可完成替换\n\n")
                        .setBold()
                        .setFontSize(15, true)
                        .append("注意:\n")
                        .setForegroundColor(-0x10000)
                        .setBold()
                        .append("1、修改前后的字数需要保持一致，字数不一致会导致替换效果变差;建议整句替换效果更佳\n\n")
                        .append("2、不得用于伪造证件、合同、发票等非法用途\n\n")
                        .append("3、不得侵犯他人版权或商业利益，需取得原始授权")
                        .create()
                }
            }
        )
    }

    private fun onPhotoSelected(list: ArrayList<LocalMedia>) {
        // Only the first selected item is used; an empty list would make first() throw.
        path = list.first().availablePath
        loadImage()
        viewBind.input.visible()
        viewBind.info.gone()
        // Clearing the result keeps Save from writing an image made from the previous photo.
        outputPath = null
    }

    private fun getImageHeightDp(): Int {
        // For example, on a 2000 px screen at density 3 with an 80 px status bar and the input
        // visible: 2000 - 1260 - 80 = 660 px.
        return ScreenUtils.getAppScreenHeight() - getDp(if (viewBind.input.isVisible) 420 else 165) - BarUtils.getStatusBarHeight()
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.change -> {
                selector.gallery()
            }
            R.id.save -> {
                if (outputPath == null) {
                    error("未获取到图片~")
                    return
                }
                // The callback receives 0 when saving starts, which shows the popup titled for
                // saving; any other value dismisses it.
                outputPath?.saveUrlForVip {
                    // 0 means saving has started
                    if (it == 0) {
                        loadingPopup.setTitle("保存中...")
                        loadingPopup.show()
                    } else {
                        loadingPopup.dismiss()
                    }
                }
            }
        }
    }

    private fun startEditTask(input: String, output: String) {
        loadingPopup.setTitle("修改中...")
        loadingPopup.show()
        val task = PhotoUtils.createAiTask(this, "photoChangeWord", {
            isStart = true
        }, { success, taskId, message ->
            onEditTaskDone(success, taskId, message)
        })
        // The prompt is built from both strings by PhotoUtils.getChangeText; the task name is
        // passed both at creation and at start.
        task.start("photoChangeWord", mapOf("path" to path!!, "prompt" to PhotoUtils.getChangeText(input, output)))
    }

    override fun initView() {
        super.initView()
        loadImage()
        WSUtils.keyboardHeight(viewBind.root) { show, height ->
            if (!show) {
                viewBind.input.translationY = -height.toFloat()
            }
        }
        viewBind.contrast.bindPressFade(viewBind.image, viewBind.original)
        // The index argument is ignored; blockLogin wraps the start of every task.
        viewBind.input.setInputListener { index, input, output ->
            blockLogin {
                startEditTask(input, output)
            }
        }
        // Defaults to true, so the tips appear on first use until the popup's dismiss callback
        // stores false.
        if (MMKVUtils.bool("is_first_edit_text", true)) {
            showTips()
        }
    }

    override fun initData() {
        super.initData()
        // While a task is starting or running, back does nothing; otherwise a first press closes
        // an open popup and a later one finishes the activity.
        activity?.onBackPressedDispatcher?.addCallback {
            if (isStart) {
                return@addCallback
            }
            if (loadingPopup.isShow) {
                loadingPopup.dismiss()
            } else {
                activity?.finish()
            }
        }
        viewBind.action.setStyle(WActionBar.Style.White)
    }

    override fun clickIds(): IntArray {
        return intArrayOf(R.id.save, R.id.change, R.id.image)
    }
}
