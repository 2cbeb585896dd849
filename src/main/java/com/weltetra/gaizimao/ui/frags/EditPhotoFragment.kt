/*
 * Shows one photo with a single editing panel, either crop, rotate or compress, chosen from the
 * router argument `type`. Each panel widget reports its actions through a listener to
 * `onCropAction`, `onRotateAction` or `compressAndSave`. A saved result goes through `showResult`,
 * which slides the panel away, keeps the previous file in `originalPath` and points `path` at the
 * new file, so that `imageLoad` then shows the save button. Cropping runs as an asynchronous task
 * from `PhotoUtils`; its start and result callbacks toggle `isStart` and the loading popup.
 * Rotation keeps a working bitmap in `tempBitmap` between steps.
 */
package com.weltetra.gaizimao.ui.frags

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.View
import androidx.activity.addCallback
import com.weltetra.core.GlideUtils
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.WSUtils
import com.weltetra.core.expendScore
import com.weltetra.core.error
import com.weltetra.core.getDp
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.tip
import com.weltetra.core.visible
import com.weltetra.core.ui.BaseFragment
import com.weltetra.gaizimao.databinding.ScrEditPhotoBinding
import com.weltetra.gaizimao.loadImageFitted
import com.weltetra.gaizimao.loadImageFixedRatio
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.gaizimao.saveUrlToAlbum
import com.weltetra.gaizimao.widgets.EditCompressWidget
import com.weltetra.gaizimao.widgets.EditPromptInputWidget
import com.weltetra.gaizimao.widgets.EditRotateWidget
import com.weltetra.gaizimao.widgets.EditSizeWidget
import com.weltetra.gaizimao.widgets.EditTextInputWidget
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.impl.LoadingPopupView
import java.io.File

@Router(event = "编辑", path = "")
class EditPhotoFragment : BaseFragment<ScrEditPhotoBinding>() {

    /**
     * The image currently shown and edited; each saved result replaces it.
     */
    @RouterArg
    private var path: String? = null

    /**
     * Picks the panel in `initView`: 0 crop, 1 rotate, 2 compress, and any other value crop.
     */
    @RouterArg
    private var type: Int = 0

    /**
     * Holds the key of the last panel opened by `showPanel`.
     */
    private var code: String? = null

    /**
     * The path as it was before the latest saved result; once non-null, `imageLoad` can show the
     * save button.
     */
    private var originalPath: String? = null

    /**
     * The accumulated rotation; null means nothing has been rotated since the panel opened or the
     * last confirm.
     */
    private var tempBitmap: Bitmap? = null

    /**
     * True from `onTaskStarted` until `onAiTaskResult`; while true, back presses are swallowed.
     */
    private var isStart: Boolean = false

    /**
     * Slides the container down by its own height. The widgets are removed only when the animation
     * ends, and only then is `imageLoad` run again, so that the preview is re-fitted for an empty
     * container and the save button can appear.
     */
    private fun closeView() {
        val animator = ObjectAnimator.ofFloat(
            viewBind.editorContainerLayout,
            "translationY",
            0f,
            viewBind.editorContainerLayout.height.toFloat()
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                viewBind.editorContainerLayout.removeAllViews()
                imageLoad()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.duration = 300
        animator.start()
    }

    /**
     * The height limits go to `loadImageFitted` as lambdas, not fixed numbers. The save button
     * shows only when no panel is attached and an edit has been saved; otherwise it is hidden.
     */
    private fun imageLoad(path: String? = this.path) {
        viewBind.previewImage.loadImageFitted(
            path,
            ScreenUtils.getAppScreenWidth(),
            { getPreviewMaxHeight() },
            { getBottomPanelHeight() }
        )
        if (viewBind.editorContainerLayout.childCount == 0 && originalPath != null) {
            GlideUtils.load(viewBind.originalIv, originalPath)
            // The original is loaded into its view but kept hidden.
            viewBind.originalIv.gone()
            viewBind.saveBtn.visible()
            viewBind.cropOverlayView.gone()
            viewBind.smearEditorView.gone()
        } else {
            viewBind.saveBtn.gone()
        }
    }

    /**
     * Starts the container one height above its place and animates it down to zero. Rotate and
     * compress pass 0, so they appear at once; crop uses the default 1000 ms. The widget is
     * already attached here, so `imageLoad` sizes the preview for an open panel and hides save.
     */
    private fun openView(duration: Long = 1000) {
        viewBind.editorContainerLayout.translationY = -viewBind.editorContainerLayout.height.toFloat()
        val animator = ObjectAnimator.ofFloat(
            viewBind.editorContainerLayout,
            "translationY",
            -viewBind.editorContainerLayout.height.toFloat(),
            0f
        )
        imageLoad()
        animator.duration = duration
        animator.start()
    }

    /**
     * Lazy, so the popup is built the first time a task starts.
     */
    private val loadingPopup by lazy {
        createLoadingPopup()
    }

    /**
     * Records the key, attaches the widget and opens it. The widget must be added before
     * `openView`, because `imageLoad` and the height helpers read the container's first child.
     */
    private fun showPanel(type: String) {
        code = type
        when (type) {
            "zip_file" -> {
                viewBind.editorContainerLayout.addView(
                    EditCompressWidget(mContext).apply {
                        // The compress widget gets the current file's length.
                        this.setSize(FileUtils.getLength(path))
                        this.setListener { widgetType, progress ->
                            compressAndSave(widgetType, progress)
                        }
                    }
                )
                openView(0)
            }

            "roteFile" -> {
                viewBind.editorContainerLayout.addView(
                    EditRotateWidget(mContext).apply {
                        this.setListener { widgetType, degree ->
                            onRotateAction(widgetType, degree)
                        }
                    }
                )
                openView(0)
            }

            "cutFile" -> {
                // The crop overlay is shown only for the crop panel.
                viewBind.cropOverlayView.visible()
                viewBind.editorContainerLayout.addView(
                    EditSizeWidget(mContext).apply {
                        this.setListener { widgetType, customWidth, customHeight ->
                            onCropAction(widgetType, customWidth, customHeight)
                        }
                    }
                )
                openView()
            }
        }
    }

    /**
     * `closeView` only starts its animation, so `path` is swapped right away. The first
     * `imageLoad` shows the new file with the panel still attached; the one at the end of the
     * animation brings up the save button.
     */
    private fun showResult(file: String) {
        closeView()
        originalPath = path
        path = file
        imageLoad()
    }

    override fun initData() {
        super.initData()
        // Does nothing while a task runs, and otherwise finishes the host activity.
        activity?.onBackPressedDispatcher?.addCallback {
            if (isStart) return@addCallback
            activity?.finish()
        }
    }

    override fun initView() {
        super.initView()
        imageLoad()
        when (type) {
            0 -> {
                showPanel("cutFile")
                viewBind.topActionBar.setTitle("图片裁剪")
            }

            1 -> {
                showPanel("roteFile")
                viewBind.topActionBar.setTitle("图片旋转")
            }

            2 -> {
                showPanel("zip_file")
                viewBind.topActionBar.setTitle("图片压缩")
            }

            else -> {
                showPanel("cutFile")
                viewBind.topActionBar.setTitle("图片裁剪")
            }
        }

        // A click listener makes the container consume taps on its empty areas.
        viewBind.editorContainerLayout.setOnClickListener(::ignoreClick)
        viewBind.saveBtn.setOnClickListener {
            // Saves the latest result, meaning the current `path`, to the album.
            path?.saveUrlToAlbum()
        }
        // When the callback reports the keyboard closed, the container is shifted up by the
        // reported height.
        WSUtils.keyboardHeight(viewBind.root) { open, keyboardHeight ->
            if (!open) {
                viewBind.editorContainerLayout.translationY = -keyboardHeight.toFloat()
            }
        }
    }

    private fun createLoadingPopup(): LoadingPopupView {
        return mContext.load("修改中...", false)
    }

    /**
     * The `isShow` check keeps a repeated start report from showing the popup twice.
     */
    private fun onTaskStarted(id: Long) {
        isStart = true
        if (!loadingPopup.isShow) {
            loadingPopup.show()
        }
    }

    /**
     * Clears the running flag and the popup first, then shows the result file or the error text,
     * with a default message when `errorMsg` is null.
     */
    private fun onAiTaskResult(isSuccess: Boolean, filePath: String, errorMsg: String?) {
        isStart = false
        loadingPopup.dismiss()
        if (isSuccess) {
            showResult(filePath)
        } else {
            error(errorMsg ?: "任务处理失败~")
        }
    }

    // widgetType: -1 cancel, 0 change ratio, 1 confirm
    private fun onCropAction(widgetType: Int, customWidth: Float, customHeight: Float) {
        when (widgetType) {
            -1 -> {
                closeView()
                viewBind.cropOverlayView.gone()
            }

            0 -> {
                // A width of -1 means free ratio. A 0 in either value takes the preview's measured
                // size, so (0,0) locks to the preview's shape, while (16,9) gives 16:9.
                if (customWidth == -1f) {
                    viewBind.cropOverlayView.setFreeRatio(true)
                } else {
                    viewBind.cropOverlayView.setAspectRatio(
                        if (customWidth == 0f)
                            SizeUtils.getMeasuredWidth(viewBind.previewImage).toFloat() else customWidth,
                        if (customHeight == 0f)
                            SizeUtils.getMeasuredHeight(viewBind.previewImage).toFloat() else customHeight
                    )
                }
            }

            1 -> {
                // The task gets the file, the overlay rectangle and the preview's on-screen width
                // and height. `path!!` throws if `path` is null.
                PhotoUtils.createAiTask(this,
                    "cutFile", this::onTaskStarted, this::onAiTaskResult)
                    .start(
                        "cutFile",
                        mapOf(
                            "path" to path!!,
                            "rect" to viewBind.cropOverlayView.getCropRect(),
                            "show_size" to Pair(
                                viewBind.previewImage.width,
                                viewBind.previewImage.height
                            )
                        )
                    )
            }
        }

    }

    private fun ignoreClick(view: View) {

    }

    /**
     * -1 closes the panel; 1 writes a new JPEG and shows it. Quality is `progress` but never below
     * 20, so progress 5 saves at 20 and 80 saves at 80.
     */
    private fun compressAndSave(widgetType: Int, progress: Int) {
        when (widgetType) {
            -1 -> {
                closeView()
            }

            1 -> {
                val bitmap = ImageUtils.getBitmap(path!!)
                val newFile = File(
                    PathUtils.getInternalAppFilesPath(),
                    "com${TimeUtils.getNowMills()}.jpg"
                )
                // The final `true` lets the library recycle the decoded bitmap after writing.
                ImageUtils.save(bitmap, newFile, Bitmap.CompressFormat.JPEG, progress.coerceAtLeast(20), true)
                showResult(newFile.absolutePath)
                expendScore("zip_file")
            }
        }
    }

    // widgetType: -1 cancel, 0 rotate, 1 confirm
    private fun onRotateAction(widgetType: Int, degree: Int) {
        when (widgetType) {
            -1 -> {
                closeView()
                // Cancel reloads the file at a fixed ratio, with height being the screen height
                // minus 250dp and minus the status bar, then drops the working bitmap.
                viewBind.previewImage.loadImageFixedRatio(
                    path,
                    ScreenUtils.getAppScreenHeight() - getDp(250) - BarUtils.getStatusBarHeight(),
                    ScreenUtils.getAppScreenWidth()
                )
                tempBitmap?.recycle()
                tempBitmap = null
            }

            0 -> {
                // Only the first rotation decodes the file; later ones rotate the previous result,
                // so angles add up, and two 90° steps give 180°. With recycle `true`, the previous
                // bitmap is recycled.
                if (tempBitmap == null) {
                    tempBitmap = ImageUtils.getBitmap(path!!)
                }
                tempBitmap = ImageUtils.rotate(
                    tempBitmap!!,
                    degree,
                    tempBitmap!!.width / 2f,
                    tempBitmap!!.height / 2f,
                    true
                )
                viewBind.previewImage.setImageBitmap(tempBitmap)
            }

            1 -> {
                // Confirming with no rotation only shows a tip and saves nothing.
                if (tempBitmap == null) {
                    tip("未做旋转操作~")
                    return
                }
                val file = File(PathUtils.getInternalAppFilesPath(), "r${TimeUtils.getNowMills()}.jpg")
                // The file is saved at quality 100 and the bitmap recycled, so the field is
                // cleared after `showResult`.
                ImageUtils.save(tempBitmap!!, file, Bitmap.CompressFormat.JPEG, 100, true)
                showResult(file.absolutePath)
                tempBitmap = null
                expendScore("roteFile")
            }
        }
    }

    /**
     * Reserves 180dp below the image when no panel is attached or the first child is a text or
     * prompt input, and 250dp otherwise. For a 2000 px screen, a density of 3 and a 75 px status
     * bar, that gives 1385 and 1175 px.
     */
    private fun getPreviewMaxHeight(): Int {
        val firstEditorWidget = if (viewBind.editorContainerLayout.childCount != 0) {
            viewBind.editorContainerLayout.getChildAt(0)
        } else {
            null
        }
        return if (viewBind.editorContainerLayout.childCount == 0
            || firstEditorWidget is EditTextInputWidget
            || firstEditorWidget is EditPromptInputWidget
        ) {
            ScreenUtils.getAppScreenHeight() - getDp(180) - BarUtils.getStatusBarHeight()
        } else {
            ScreenUtils.getAppScreenHeight() - getDp(250) - BarUtils.getStatusBarHeight()
        }

    }

    /**
     * Returns 120dp for no panel or a text or prompt input; for any other panel it returns the
     * container's measured height plus 10dp.
     */
    private fun getBottomPanelHeight(): Int {
        return if (viewBind.editorContainerLayout.childCount != 0) {
            val firstEditorWidget = viewBind.editorContainerLayout.getChildAt(0)
            if (firstEditorWidget is EditTextInputWidget ||
                firstEditorWidget is EditPromptInputWidget) {
                getDp(120)
            } else {
                SizeUtils.getMeasuredHeight(viewBind.editorContainerLayout) + getDp(10)
            }
        } else  {
            getDp(120)
        }
    }
}
