/*
 * Hosts a photo-editing screen. It shows the image at path at full width, and a horizontal list of
 * tools opens a panel view inside container; each panel reports its actions back through listener
 * callbacks handled here. Rotate and compress write a new file under the app's internal files
 * directory. The other tools start a task from PhotoUtils.createAiTask and, except for cutting,
 * poll PhotoUtils.loopImgTask for the result. Every finished edit goes through showResult, which
 * keeps the previous file in originalPath and swaps path to the new one, while isStart makes the
 * back handler ignore presses as a task starts.
 */
package com.weltetra.superps.ui.frags

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.core.GlideUtils
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.WSUtils
import com.weltetra.core.attach
import com.weltetra.core.blockLogin
import com.weltetra.core.blockVerifyScore
import com.weltetra.core.dp
import com.weltetra.core.error
import com.weltetra.core.expendScore
import com.weltetra.core.gone
import com.weltetra.core.load
import com.weltetra.core.tip
import com.weltetra.core.visible
import com.weltetra.core.warn
import com.weltetra.core.task.SpecialBaseTask
import com.weltetra.core.ui.BVQuickAdapter
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.widget.WActionBar
import com.weltetra.core.widget.helper.GapDecoration
import com.weltetra.superps.R
import com.weltetra.superps.bindPressFade
import com.weltetra.superps.loadImageConstrained
import com.weltetra.superps.loadImageLayout
import com.weltetra.superps.saveImageToAlbum
import com.weltetra.superps.showErrorMessage
import com.weltetra.superps.databinding.FragEditBinding
import com.weltetra.superps.databinding.ItemEditFunBinding
import com.weltetra.superps.model.PhotoUtils
import com.weltetra.superps.widgets.EditCompressView
import com.weltetra.superps.widgets.EditConfirmView
import com.weltetra.superps.widgets.EditPromptInputView
import com.weltetra.superps.widgets.EditRotateView
import com.weltetra.superps.widgets.EditSizeView
import com.weltetra.superps.widgets.EditTextInputView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.launch
import java.io.File

@Router(event = "编辑", path = "")
class EditFrag : BaseFragment<FragEditBinding>() {

    /**
     * File path of the image on screen, filled by RouterArg and replaced by every successful edit,
     * so later tools work on the latest result.
     */
    @RouterArg
    private var path: String? = null
    /**
     * The path that was current before the most recent result; while it is null, imageLoad keeps
     * the save, ai and contrast buttons hidden.
     */
    private var originalPath: String? = null
    /**
     * Code of the panel opened last; it is only assigned here, never read.
     */
    private var code: String? = null
    /**
     * Working bitmap for the rotate panel: created on the first preview step, rotated in place by
     * each later step and cleared on cancel or save.
     */
    private var tempBitmap: Bitmap? = null
    /**
     * Set by onTaskStart and onCutStart and cleared when a result arrives; while true,
     * onBackPressed returns without finishing the activity.
     */
    private var isStart = false
    private val loadPopup by lazy { createLoadPopup() }
    private val adapter by lazy { createAdapter() }

    override fun initView() {
        super.initView()
        viewBind.action.setStyle(WActionBar.Style.White)
        // Loads the image before the tool list is submitted; with no panel open yet,
        // computeImageHeight uses the 180.dp offset.
        imageLoad()
        // Each Triple holds an icon resource, a title and the code that onFunItemClick passes to
        // showPanel; the codes must match the branches in showPanel or a tap opens nothing.
        adapter.submitList(
            listOf(
                Triple(R.drawable.btn_edit_cut, "裁剪", "cutFile"),
                Triple(R.drawable.btn_edit_rotate, "旋转", "roteFile"),
                Triple(R.drawable.btn_edit_compress, "压缩", "zip_file"),
                Triple(R.drawable.btn_edit_smart, "AI改图", "aiEditPic"),
                Triple(R.drawable.btn_edit_matting, "快速抠图", "quickMattingPic"),
                Triple(R.drawable.btn_edit_remove, "智能消除", "paintRemove"),
            )
        )
        viewBind.container.setOnClickListener(::onEmptyClick)
        viewBind.btn1.setOnClickListener(::onChangeWordClick)
        bindPressFade(viewBind.contrast, viewBind.image, viewBind.original)
        viewBind.save.setOnClickListener(::onSaveClick)
        // The panel container is moved up by the reported height only when isOpen is false.
        WSUtils.keyboardHeight(viewBind.root, ::onKeyboardChanged)
    }

    override fun initData() {
        super.initData()
        // addCallback registers a callback that is always enabled, so the default back behaviour
        // never runs and finishing the activity is left to onBackPressed.
        activity?.onBackPressedDispatcher?.addCallback(onBackPressed = ::onBackPressed)
    }

    private fun onBackPressed(callback: OnBackPressedCallback) {
        if (isStart) return
        activity?.finish()
    }

    private fun onKeyboardChanged(isOpen: Boolean, height: Int) {
        if (!isOpen) {
            viewBind.container.translationY = -height.toFloat()
        }

    }

    // Swallows clicks so they don't reach the views below the panel
    private fun onEmptyClick(view: View) {

    }

    /**
     * Image height is the app screen height minus the status bar and a reserve that depends on the
     * open panel. With a screen height of 2400, a status bar of 80 and 250.dp equal to 750, a
     * rotate panel leaves 1570.
     */
    private fun computeImageHeight(): Int {
        val container = viewBind.container
        val view = if (container.childCount == 0) {
            null
        } else {
            container.getChildAt(0)
        }
        // The text and prompt panels, or no panel at all, reserve 180.dp; every other panel
        // reserves 250.dp.
        val offset = if (view == null || view is EditTextInputView || view is EditPromptInputView) {
            180.dp
        } else {
            250.dp
        }
        return ScreenUtils.getAppScreenHeight() - offset - BarUtils.getStatusBarHeight()
    }

    /**
     * Passed to loadImageLayout as a function so the offset is read when the layout is applied;
     * the text and prompt panels, or no panel, give 120.dp, and other panels give the container's
     * measured height plus 10.dp.
     */
    private fun getBottomOffset(): Int {
        val container = viewBind.container
        return if (container.childCount == 0) {
            120.dp
        } else {
            val view = container.getChildAt(0)
            if (view is EditTextInputView || view is EditPromptInputView) {
                120.dp
            } else {
                SizeUtils.getMeasuredHeight(viewBind.container) + 10.dp
            }
        }
    }

    /**
     * Called after every open, close and result, so the buttons below follow the panel state: they
     * show only once no panel is in container and an earlier result exists.
     */
    private fun imageLoad(path: String? = this.path) {
        viewBind.image.loadImageLayout(
            path,
            ScreenUtils.getAppScreenWidth(),
            ::computeImageHeight,
            ::getBottomOffset
        )
        if (viewBind.container.childCount == 0 && originalPath != null) {
            // The previous version is loaded into original and hidden right away; bindPressFade
            // receives contrast, image and original from initView.
            with(GlideUtils) { viewBind.original.load(originalPath) }
            viewBind.original.gone()
            viewBind.save.visible()
            viewBind.ai.visible()
            viewBind.contrast.visible()
            viewBind.selection.gone()
            viewBind.editor.gone()
        } else {
            viewBind.save.gone()
            viewBind.ai.gone()
            viewBind.contrast.gone()
        }
    }

    private fun onSaveClick(view: View) {
        path?.saveImageToAlbum()
    }

    private fun onChangeWordClick(view: View) {
        showPanel("photoChangeWord")
    }

    /**
     * Each branch adds one panel to container and then calls openView. Compress and rotate pass 0
     * so they appear without animation, and the others use the default 1000 ms. An unknown code
     * still sets this.code but adds nothing.
     */
    private fun showPanel(code: String) {
        this.code = code
        when (code) {
            "zip_file" -> {
                viewBind.container.addView(EditCompressView(mContext).apply {
                    // Passes the byte length of the current file so the panel can show the size
                    // before compression.
                    setSize(FileUtils.getLength(this@EditFrag.path))
                    setListener { action, quality ->
                        onCompressAction(action, quality)
                    }
                })
                openView(0)
            }

            "roteFile" -> {
                viewBind.container.addView(EditRotateView(mContext).apply {
                    setListener { action, rotate ->
                        onRotateAction(action, rotate)
                    }
                })
                openView(0)
            }

            "cutFile" -> {
                // The crop selection overlay must be visible before the size panel reports ratios
                // to onCutAction.
                viewBind.selection.visible()
                viewBind.container.addView(EditSizeView(mContext).apply {
                    setListener { action, f1, f2 ->
                        onCutAction(action, f1, f2)
                    }
                })
                openView()
            }

            "paintRemove" -> {
                // The smear editor is shown so the user can paint the area that
                // onPaintRemoveConfirm turns into a mask.
                viewBind.editor.visible()
                viewBind.container.addView(EditConfirmView(mContext).apply {
                    setTitle("是否确定对该图片进行消除操作？")
                    setListener(::onPaintRemoveConfirm)
                })
                openView()
            }

            "aiEditPic" -> {
                viewBind.container.addView(EditPromptInputView(mContext).apply {
                    showClose()
                    setInputListener { action, input ->
                        onAiPromptInput(action, input)
                    }
                })
                openView()
            }

            "photoChangeWord" -> {
                viewBind.container.addView(EditTextInputView(mContext).apply {
                    showClose()
                    setInputListener { action, value1, value2 ->
                        onChangeWordInput(action, value1, value2)
                    }
                })
                openView()
            }

            "quickMattingPic" -> {
                viewBind.container.addView(EditConfirmView(mContext).apply {
                    setListener { action ->
                        confirmMatting(action)
                    }
                })
                openView()
            }
        }
    }

    /**
     * Action -1 closes the panel; action 1 starts matting inside blockLogin; other values are
     * ignored.
     */
    private fun confirmMatting(action: Int) {
        when (action) {
            -1 -> closeView()
            1 -> blockLogin { startQuickMatting() }
        }
    }

    /**
     * Places the container one full height above its resting spot and slides it down to 0.
     * imageLoad runs after the panel is added, so it sees a non-empty container and hides the
     * result buttons.
     */
    private fun openView(duration: Long = 1000) {
        viewBind.container.translationY = (-viewBind.container.height).toFloat()
        val animator = ObjectAnimator.ofFloat(
            viewBind.container,
            "translationY",
            (-viewBind.container.height).toFloat(),
            0f
        )
        imageLoad()
        animator.duration = duration
        animator.start()
    }

    /**
     * Slides the container down by its own height over 300 ms. Views are removed only when the
     * animation ends, and imageLoad runs again then, so the image regains the space of the empty
     * container.
     */
    private fun closeView() {
        val animator = ObjectAnimator.ofFloat(
            viewBind.container, "translationY", 0f,
            viewBind.container.height.toFloat()
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                viewBind.container.removeAllViews()
                imageLoad()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.duration = 300
        animator.start()
    }

    /**
     * This panel uses action 0 to close; any other value starts the change-word task through
     * blockLogin.
     */
    private fun onChangeWordInput(action: Int, value1: String, value2: String) {
        if (action == 0) {
            closeView()
        } else {
            blockLogin {
                startChangeWord(value1, value2)
            }
        }
    }

    /**
     * Action -1 discards the smear and hides the editor; action 1 turns the smear into a mask file
     * and starts removal.
     */
    private fun onPaintRemoveConfirm(action: Int) {
        when (action) {
            -1 -> {
                closeView()
                viewBind.editor.reset()
                viewBind.editor.gone()
            }

            1 -> {
                val smear = viewBind.editor.generateBitmap()
                if (smear == null) {
                    warn("请先涂抹想要消除的位置~")
                } else {
                    val bitmap = ImageUtils.getBitmap(path)
                    // The smear is scaled to the pixel size of the source file, not of the view,
                    // so a 3000x2000 photo gets a 3000x2000 mask that lines up with it.
                    val size = bitmap.width to bitmap.height
                    val scaleBmp = ImageUtils.scale(smear, size.first, size.second, true)
                    // The mask is always written to the same mask.png, so each attempt overwrites
                    // the previous one.
                    val temp = File(PathUtils.getInternalAppFilesPath(), "mask.png")
                    val save = ImageUtils.save(scaleBmp, temp, Bitmap.CompressFormat.PNG)
                    scaleBmp.recycle()
                    if (save) {
                        blockLogin {
                            startPaintRemove(temp)
                        }
                    } else {
                        warn("生成蒙版失败~")
                    }
                }
            }
        }
    }

    private fun onAiPromptInput(action: Int, input: String) {
        when (action) {
            -1 -> closeView()
            1 -> blockLogin { startAiEdit(input) }
        }
    }

    /**
     * Action 0 comes from ratio choices: f1 of -1 means a free ratio, and a 0 for either value
     * takes the shown image's measured side. Thus 0,0 keeps the image's own proportions, and 16,9
     * gives a 16:9 box.
     */
    private fun onCutAction(action: Int, f1: Float, f2: Float) {
        when (action) {
            -1 -> {
                closeView()
                viewBind.selection.gone()
            }

            1 -> blockVerifyScore("cutFile") { startCut() }

            0 -> {
                if (f1 == -1f) {
                    viewBind.selection.setFreeRatio(true)
                } else {
                    viewBind.selection.setAspectRatio(
                        if (f1 == 0f) SizeUtils.getMeasuredWidth(viewBind.image).toFloat() else f1,
                        if (f2 == 0f) SizeUtils.getMeasuredHeight(viewBind.image).toFloat() else f2
                    )
                }
            }
        }
    }

    /**
     * Action -1 closes the panel; action 1 compresses through blockVerifyScore with key zip_file.
     */
    private fun onCompressAction(action: Int, quality: Int) {
        when (action) {
            -1 -> closeView()
            1 -> blockVerifyScore("zip_file") {
                compressImage(quality)
            }
        }
    }

    /**
     * Action -1 cancels, 0 previews a rotation step, and 1 saves. Each preview rotates the already
     * rotated tempBitmap, so two 90 steps show 180.
     */
    private fun onRotateAction(action: Int, rotate: Int) {
        when (action) {
            -1 -> {
                closeView()
                // Cancel reloads the unrotated file at path into the view, with the same 250.dp
                // reserve that computeImageHeight uses while a panel is open.
                viewBind.image.loadImageConstrained(
                    path,
                    ScreenUtils.getAppScreenHeight() - 250.dp - BarUtils.getStatusBarHeight(),
                    ScreenUtils.getAppScreenWidth()
                )
                tempBitmap?.recycle()
                tempBitmap = null
            }

            0 -> {
                if (tempBitmap == null) {
                    tempBitmap = ImageUtils.getBitmap(path!!)
                }
                // The trailing true lets ImageUtils recycle the previous bitmap, so only the
                // newest rotated copy stays referenced.
                tempBitmap = ImageUtils.rotate(
                    tempBitmap!!, rotate,
                    tempBitmap!!.width / 2f,
                    tempBitmap!!.height / 2f,
                    true
                )
                viewBind.image.setImageBitmap(tempBitmap)
            }

            1 -> {
                if (tempBitmap == null) {
                    // Saving without a preview step only shows a tip; nothing is written.
                    tip("未做旋转操作~")
                } else {
                    blockVerifyScore("roteFile") { saveRotated() }
                }
            }
        }
    }

    /**
     * All AI tools share onTaskStart and onTaskFinished; only cutting uses its own callbacks.
     */
    private fun createTask(code: String): SpecialBaseTask {
        return PhotoUtils.createAiTask(this, code, ::onTaskStart, ::onTaskFinished)
    }

    private fun onTaskStart(duration: Long) {
        isStart = true
        if (!loadPopup.isShow) loadPopup.show()
    }

    /**
     * On success, key identifies the remote job and is polled in lifecycleScope; on failure, key
     * and message go to showErrorMessage.
     */
    private fun onTaskFinished(success: Boolean, key: String, message: String?) {
        isStart = false
        if (success) {
            lifecycleScope.launch {
                if (!success) {
                    error("任务获取失败~")
                    return@launch
                }
                // loopImgTask is a suspending call that returns a status and a result path; the
                // loading popup stays up until it returns.
                val (statue, result) = PhotoUtils.loopImgTask(key)
                loadPopup.dismiss()
                // Only a status of 1 with a non-null result counts as done; anything else is
                // reported as a failure.
                if (statue == 1 && result != null) {
                    showResult(result)
                } else {
                    error("任务处理失败~")
                }
            }
        } else {
            loadPopup.dismiss()
            key.showErrorMessage(message)
        }
    }

    /**
     * The order matters: originalPath must take the old path before path is overwritten. imageLoad
     * here still sees the panel, so the buttons appear only after closeView's animation ends.
     */
    private fun showResult(result: String) {
        closeView()
        originalPath = path
        path = result
        imageLoad()
    }

    private fun startAiEdit(prompt: String) {
        val task = createTask("aiEditPic")
        task.start(
            "aiEditPic", mapOf(
                "path" to path!!,
                "prompt" to prompt
            )
        )
    }

    private fun startPaintRemove(file: File) {
        val task = createTask("paintRemove")
        task.start(
            "paintRemove", mapOf(
                "path" to path!!,
                "mask" to file.absolutePath
            )
        )
    }

    private fun startQuickMatting() {
        val task = createTask("quickMattingPic")
        task.start("quickMattingPic", mapOf("path" to path!!))
    }

    private fun startChangeWord(value1: String, value2: String) {
        val task = createTask("photoChangeWord")
        task.start(
            "photoChangeWord",
            mapOf("path" to path!!, "prompt" to PhotoUtils.getChangeText(value1, value2))
        )
    }

    /**
     * A millisecond timestamp keeps each rotated file name distinct; the save is JPEG at quality
     * 100, and tempBitmap is dropped afterwards so the next rotate session starts from the new
     * file.
     */
    private fun saveRotated() {
        val temp = File(PathUtils.getInternalAppFilesPath(), "r${TimeUtils.getNowMills()}.jpg")
        ImageUtils.save(tempBitmap!!, temp, Bitmap.CompressFormat.JPEG, 100, true)
        val result = temp.absolutePath
        showResult(result)
        tempBitmap = null
        // expendScore runs only after the file is written and shown, with the same key given to
        // blockVerifyScore.
        expendScore("roteFile")
    }

    private fun compressImage(quality: Int) {
        val bitmap = ImageUtils.getBitmap(path!!)
        val temp = File(PathUtils.getInternalAppFilesPath(), "com${TimeUtils.getNowMills()}.jpg")
        // Quality is raised to at least 20, so a panel value of 5 saves at 20 while 80 stays 80;
        // the source is re-read from path each time.
        ImageUtils.save(bitmap, temp, Bitmap.CompressFormat.JPEG, quality.coerceAtLeast(20), true)
        val result = temp.absolutePath
        showResult(result)
        expendScore("zip_file")
    }

    /**
     * The crop rectangle is sent together with the shown image size, so it can be mapped from view
     * coordinates to the file's pixels.
     */
    private fun startCut() {
        PhotoUtils.createAiTask(
            this,
            "cutFile",
            ::onCutStart,
            ::onCutResult,
        ).start(
            "cutFile",
            mapOf(
                "path" to path!!,
                "rect" to viewBind.selection.cropRect,
                "show_size" to (viewBind.image.width to viewBind.image.height)
            )
        )
    }

    private fun onCutStart(duration: Long) {
        isStart = true
        if (!loadPopup.isShow) loadPopup.show()
    }

    /**
     * Unlike onTaskFinished, there is no polling: on success key is the result path and goes
     * straight to showResult.
     */
    private fun onCutResult(success: Boolean, key: String, message: String?) {
        isStart = false
        loadPopup.dismiss()
        if (success) {
            showResult(key)
        } else {
            error(message ?: "任务处理失败~")
        }
    }

    private fun createLoadPopup(): LoadingPopupView {
        return mContext.load("修改中...", false)
    }

    // ================== 功能列表 ==================

    private fun createAdapter(): BVQuickAdapter<Triple<Int, String, String>, ItemEditFunBinding> {
        // The adapter binds each Triple to an item view, attaches itself to panel with a
        // horizontal layout and routes taps to onFunItemClick.
        return BVQuickAdapter(
            inflate = ItemEditFunBinding::inflate,
            applyLayout = { applyItemLayout(it) },
            onBind = { v, i, m -> bindFunItem(v, i, m) },
        ).also { adapt ->
            adapt.attach(
                viewBind.panel, LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false),
                decoration = GapDecoration(offsets = { outRect, position ->
                    applyItemOffset(adapt, outRect, position)
                })
            )
            adapt.setOnItemClickListener(::onFunItemClick)
        }
    }

    private fun bindFunItem(binding: ItemEditFunBinding, position: Int, item: Triple<Int, String, String>) {
        binding.icon.setImageResource(item.first)
        binding.title.text = item.second
    }

    private fun onFunItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The third value of the Triple is the panel code, so the list order in initView decides
        // which tool each item opens.
        showPanel((adapter.getItem(position) as Triple<*, *, String>).third)
    }

    private fun applyItemLayout(params: ViewGroup.MarginLayoutParams) {
        // Items have a fixed width of 60.dp and fill the list height.
        params.width = 60.dp
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Only the outer edges get padding: 10.dp left on the first item and 10.dp right on the last,
     * so a list with one item gets both.
     */
    private fun applyItemOffset(adapt: BVQuickAdapter<*, *>, outRect: Rect, position: Int) {
        if (position == 0) {
            outRect.left = 10.dp
        }
        if (position == adapt.itemCount - 1) {
            outRect.right = 10.dp
        }
    }

}
