/*
 * Lets the user paint over parts of a photo, turns the strokes into a PNG mask at the photo's own
 * pixel size, submits photo and mask as a "paintRemove" AI task and polls until the result
 * arrives. The screen has two modes. While outputPath is null it is in painting mode, and the save
 * button builds the mask and submits the task. Once a result path is stored it is in result mode,
 * and the same button saves that result to the album. Picking a new photo returns the screen to
 * painting mode. isStart is set from the task's start callback to the end of its completion
 * callback, and back presses are ignored while it is set.
 */
package com.weltetra.gaizimao.ui.frags

import android.graphics.Bitmap
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils.load
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.adapt
import com.weltetra.core.blockLogin
import com.weltetra.core.dp
import com.weltetra.core.error
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.visible
import com.weltetra.core.warn
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.saveUrlToAlbum
import com.weltetra.gaizimao.setFadeTouchListener
import com.weltetra.gaizimao.showTaskError
import com.weltetra.gaizimao.databinding.ScrEditRemoveBinding
import com.weltetra.gaizimao.model.PhotoUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.launch
import java.io.File

@Router(event = "涂抹消除", path = "")
class EditRemoveScreenFragment : BaseFragment<ScrEditRemoveBinding>() {
    /**
     * Source photo path. It comes from the router argument or from the photo picker, and it is
     * what the task submits and what the comparison view shows.
     */
    @RouterArg
    private var path: String? = null
    private val selector by lazy {
        // Only the first picked item is used. Clearing outputPath at the end sends the next
        // save-button press back to mask generation rather than to album saving.
        PhotoSelector(this).setListener { list ->
            path = list.first().availablePath!!
            viewBind.previewImage.adapt(path!!, maxHeight.toFloat() / ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenWidth(), 0)
            viewBind.smearEditorView.visible()
            viewBind.smearEditorView.reset()
            viewBind.contrastIv.gone()
            viewBind.saveBtn.text = "下一步"
            viewBind.aiResultIv.gone()
            outputPath = null
        }
    }
    private val loadingPopup by lazy {
        mContext.load("图片生成中，预计需要1-2分钟", false)
    }

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.changeImageBtn, R.id.previewImage -> {
                selector.gallery()
            }

            R.id.saveBtn -> {
                //保存本地
                if (outputPath == null) {
                    // A null bitmap means there is nothing to remove, so the task is never
                    // submitted without a mask.
                    val bitmap = viewBind.smearEditorView.generateBitmap()
                    if (bitmap == null) {
                        warn("请先涂抹想要消除的位置~")
                        return
                    }
                    // Scale the mask to the size of the original image
                    val source = ImageUtils.getBitmap(path)
                    val size = Pair(source.width, source.height)
                    val mask = ImageUtils.scale(bitmap, size.first, size.second, true)
                    // Uses a fixed file name, so each submission overwrites the previous mask.
                    val file = File(PathUtils.getInternalAppFilesPath(), "mask.png")
                    val saved =
                        ImageUtils.save(mask, file, Bitmap.CompressFormat.PNG)
                    mask.recycle()
                    if (!saved) {
                        warn("生成蒙版失败~")
                        return
                    }
                    blockLogin {
                        submitRemoveTask(file)
                    }
                } else {
                    // In result mode the button saves the generated image and does not submit
                    // again.
                    outputPath?.saveUrlToAlbum()
                }
            }
        }
    }

    private fun submitRemoveTask(file: File) {
        loadingPopup.show()
        // The start callback sets isStart so that back is blocked. The completion callback clears
        // it before handling either outcome.
        PhotoUtils.createAiTask(this,
            code = "paintRemove", start = { isStart = true }) { success, id, msg ->
            isStart = false
            if (success) {
                lifecycleScope.launch {
                    try {
                        // The loop suspends inside lifecycleScope. It returns a status in first
                        // and a result path in second.
                        val result = PhotoUtils.loopImgTask(id)
                        // Only status 1 counts as success, and only when a result path is also
                        // present.
                        if (result.first == 1 && result.second != null) {
                            outputPath = result.second
                            // Switches to result mode. The editor is cleared and hidden, and the
                            // comparison control and result label are shown.
                            viewBind.smearEditorView.reset()
                            viewBind.smearEditorView.gone()
                            viewBind.contrastIv.visible()
                            viewBind.saveBtn.text = "保存"
                            viewBind.aiResultIv.visible()
                            viewBind.previewImage.adapt(
                                outputPath.orEmpty(),
                                maxHeight.toFloat() / ScreenUtils.getAppScreenWidth(),
                                ScreenUtils.getAppScreenWidth(),
                                0
                            )
                            // originalIv holds the untouched source, which the fade touch listener
                            // on contrastIv shows against the result.
                            viewBind.originalIv.load(path)
                        } else {
                            error("任务处理失败~")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        error("任务处理失败~")
                    }
                    // Runs after both a handled result and a caught exception, so the popup closes
                    // on either path.
                    loadingPopup.dismiss()
                }
            } else {
                loadingPopup.dismiss()
                // Task creation failed, so there is nothing to poll.
                showTaskError(id, msg)
            }
        }.start(
            "paintRemove", mapOf(
                "path" to path!!,
                "mask" to file.absolutePath
            )
        )
    }

    /**
     * These ids are routed to onClick. Tapping the preview also reopens the gallery.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.saveBtn, R.id.changeImageBtn, R.id.previewImage)
    }

    private var isStart = false
    override fun initData() {
        super.initData()
        // The callback consumes every back press and finishes the activity only when no task start
        // is in progress.
        activity?.onBackPressedDispatcher?.addCallback {
            // Back is ignored while the task is being started
            if (!isStart) {
                activity?.finish()
            }
        }
    }

    /**
     * Available image height. For example, 2400 px of screen minus a 100 px status bar minus 150
     * dp (450 px at density 3) gives 1850. Divided by a 1080 px width, that makes a 1.71 ratio for
     * adapt.
     */
    private val maxHeight
        get() = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - 150.dp
    private var outputPath: String? = null
    override fun initView() {
        super.initView()
        // With no path argument the preview stays empty until a photo is picked.
        if (!StringUtils.isEmpty(path)) {
            viewBind.previewImage.adapt(
                path!!, maxHeight.toFloat() / ScreenUtils.getAppScreenWidth(),
                ScreenUtils.getAppScreenWidth(), 0
            )
        }
        // Pairs the comparison button with the result and original views so a touch can fade
        // between them.
        viewBind.contrastIv.setFadeTouchListener(viewBind.previewImage, viewBind.originalIv)
    }
}
