/*
 * Lets the user paint over parts of a photo, then sends the photo and a mask built from the
 * painting to a "paintRemove" AI task, polls for its output image and shows it with a before/after
 * compare control. The save button has two modes, keyed on outputPath. While it is null, a click
 * builds the mask and runs the task. Once a task has succeeded, a click saves the result file
 * instead. Picking a new photo through the selector resets the editor and clears outputPath, so
 * the flow starts over.
 */
package com.weltetra.superps.ui.frags

import android.graphics.Bitmap
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.GlideUtils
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
import com.weltetra.core.widget.WActionBar
import com.weltetra.superps.R
import com.weltetra.superps.bindPressFade
import com.weltetra.superps.databinding.FragEditRemoveBinding
import com.weltetra.superps.model.PhotoUtils
import com.weltetra.superps.saveFile
import com.weltetra.superps.showErrorMessage
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.coroutines.launch
import java.io.File

@Router(event = "涂抹消除", path = "")
class EditRemoveFrag : BaseFragment<FragEditRemoveBinding>() {
    @RouterArg
    var path: String? = null
    private val selector by lazy {
        // Only the first picked item is used. The UI returns to painting mode, and outputPath is
        // cleared so the next save click runs a new task.
        PhotoSelector(this).setListener {
            path = it.first().availablePath
            viewBind.image.adapt(path!!, maxHeight.toFloat() / ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenWidth(), 0)
            viewBind.editor.visible()
            viewBind.editor.reset()
            viewBind.contrast.gone()
            viewBind.save.text = "下一步"
            viewBind.ai.gone()
            outputPath = null
        }
    }
    /**
     * Stays null until a poll reports success; it is also the source passed to saveFile.
     */
    private var outputPath: String? = null
    /**
     * Shown before the task is created and dismissed on every exit path: creation failure here,
     * and success, failure or exception through the poll's finally block.
     */
    private val loadingPopup by lazy { mContext.load("修改中...", false) }

    // True while an AI task is running; back navigation is ignored meanwhile
    private var isStart = false

    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.image, R.id.change -> selector.gallery()
            R.id.save -> {
                if (this.outputPath == null) {
                    val bitmap = viewBind.editor.generateBitmap()
                    // A null mask ends the click with a warning and changes no state.
                    if (bitmap == null) {
                        warn("请先涂抹想要消除的位置~")
                        return
                    }
                    // Scale the smear mask to the original image size
                    val original = ImageUtils.getBitmap(path)
                    val standard = Pair(original.width, original.height)
                    // Stretches the mask to the source pixel size so strokes line up with the
                    // photo; for example, a 1080×1350 editor mask over a 3000×3750 photo becomes
                    // 3000×3750. The recycle flag also recycles the editor bitmap.
                    val masterBmp = ImageUtils.scale(bitmap, standard.first, standard.second, true)
                    // A fixed file name, so each run overwrites the previous mask.
                    val filePath = File(PathUtils.getInternalAppFilesPath(), "mask.png")
                    val saved = ImageUtils.save(masterBmp, filePath, Bitmap.CompressFormat.PNG)
                    masterBmp.recycle()
                    if (saved) {
                        blockLogin {
                            loadingPopup.show()
                            // The first lambda marks the task as started. The second gets the
                            // creation outcome, and only on success does it poll. The task
                            // receives the original path and the mask file path.
                            PhotoUtils.createAiTask(this@EditRemoveFrag, "paintRemove", {
                                isStart = true
                            }) { result, taskId, message ->
                                isStart = false
                                if (result) {
                                    lifecycleScope.launch {
                                        try {
                                            // Suspends until the task ends and returns a status
                                            // with an optional output path.
                                            val data = PhotoUtils.loopImgTask(taskId)
                                            // Only status 1 counts as success, and only
                                            // when an output path is also present.
                                            if (data.first == 1 && data.second != null) {
                                                outputPath = data.second!!
                                                viewBind.editor.reset()
                                                viewBind.editor.gone()
                                                viewBind.contrast.visible()
                                                viewBind.save.text = "保存"
                                                viewBind.ai.visible()
                                                viewBind.image.adapt(outputPath ?: "", maxHeight.toFloat() / ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenWidth(), 0)
                                                with(GlideUtils) {
                                                    // Loads the untouched source into the hidden view
                                                    // that the compare control fades to, so pressing it
                                                    // shows the before image.
                                                    viewBind.original.load(path)
                                                }
                                            } else {
                                                error("任务处理失败~")
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            error("任务处理失败~")
                                        } finally {
                                            loadingPopup.dismiss()
                                        }
                                    }
                                } else {
                                    loadingPopup.dismiss()
                                    // Creation failed, so no polling happens; the task id and
                                    // message go to the shared error display.
                                    showErrorMessage(taskId, message)
                                }
                            }.start("paintRemove", mapOf(Pair("path", path!!), Pair("mask", filePath.absolutePath)))
                        }
                    } else {
                        warn("生成蒙版失败~")
                    }
                } else {
                    this.outputPath!!.saveFile()
                }
            }
        }
    }

    /**
     * For example, a 2400 px screen with an 80 px status bar at density 3 gives 2400 − 80 − 450 =
     * 1870 px. Divided by the screen width, this becomes the ratio passed to adapt.
     */
    internal val maxHeight get() = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - 150.dp

    override fun clickIds() = intArrayOf(R.id.save, R.id.change, R.id.image)

    override fun initData() {
        super.initData()
        // Back is swallowed between task start and the creation result. Otherwise it finishes the
        // whole activity rather than popping this fragment.
        activity?.onBackPressedDispatcher?.addCallback {
            if (isStart) return@addCallback
            activity?.finish()
        }
    }

    override fun initView() {
        super.initView()
        // Without a router path, the image stays empty until a photo is picked by tapping it.
        if (!path.isNullOrEmpty()) {
            viewBind.image.adapt(path!!, maxHeight.toFloat() / ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenWidth(), 0)
        }
        viewBind.contrast.bindPressFade(viewBind.image, viewBind.original)
        viewBind.action.setStyle(WActionBar.Style.White)
    }
}
