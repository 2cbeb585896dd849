/*
 * Lets the user pick a photo, type the original and replacement text, and run a remote
 * "photoChangeWord" AI task that returns an edited image. A text submission passes a login gate,
 * then startEditTask shows the shared loading popup and starts the task. markStarted and
 * onEditTaskFinished set and clear isStart, which the back handler checks. On success the result
 * is polled, shown, and the page opens the history route and finishes. outputPath holds the result
 * URL for saving and is cleared when a new photo is picked, and the preview size depends on
 * whether the text input is visible.
 */
package com.weltetra.gaizimao.ui.frags

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.weltetra.core.OnClick
import com.weltetra.core.PhotoSelector
import com.weltetra.core.Router
import com.weltetra.core.RouterArg
import com.weltetra.core.WSUtils
import com.weltetra.core.blockLogin
import com.weltetra.core.error
import com.weltetra.core.gone
import com.weltetra.core.getDp
import com.weltetra.core.load
import com.weltetra.core.ui.BaseFragment
import com.weltetra.core.ui.popup.CenterPopup
import com.weltetra.core.visible
import com.weltetra.gaizimao.R
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.gaizimao.databinding.DialogEditTextTipsBinding
import com.weltetra.gaizimao.databinding.ScrEditTextBinding
import com.weltetra.gaizimao.loadImageFitted
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.gaizimao.saveUrlToAlbum
import com.weltetra.gaizimao.setFadeTouchListener
import com.weltetra.gaizimao.showTaskError
import com.weltetra.core.GlideUtils
import com.weltetra.network.MMKVUtils
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * 图改字页：选择图片、输入替换文本并生成处理后的图片
 */
@Router(event = "p图改字", path = "" )
class EditTextScreenFragment: BaseFragment<ScrEditTextBinding>() {
    
    /** 素材路径 */
    @RouterArg
    var path: String? = null

    /**
     * 选择器
     */
    private val selector by lazy {  createSelector()}

    /**
     * 编辑进度提示文案
     */
    var appTipStr = "图片生成中，预计需要1-2分钟"
    //加载弹窗
    internal val load by lazy { createLoadingPopup() }
    /** 输出结果 */
    internal var outputPath: String? = null
    /**
     * Set true by the task's start callback and false when the task finishes; while true, back
     * presses are ignored.
     */
    private var isStart = false
    
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.saveBtn, R.id.changeImageBtn, R.id.previewImage)
    }

    override fun initData() {
        super.initData()
        // 拦截返回：生成中不处理；加载弹窗显示时关闭弹窗，否则关闭页面
        this.activity?.onBackPressedDispatcher?.addCallback { onBackPressed(this) }
    }

    override fun initView() {
        super.initView()

        loadImage()
        // Replaces appTipStr when the tip arrives. startEditTask reads it only at launch, so a tip
        // that arrives later affects only later tasks.
        NetworkClient.appTips("agzm-scz"){
            setAppTip(it)
        }
        //键盘变化时调整输入框位置
        WSUtils.keyboardHeight(viewBind.root){ isShow, keyboardHeight ->
            onKeyboardChanged(isShow, keyboardHeight)
        }
        //设置按住动画
        viewBind.contrastIv.setFadeTouchListener(viewBind.previewImage,viewBind.originalIv)

        // Every submission goes through the login gate; only the original and replacement strings
        // reach the task, and type is not forwarded.
        viewBind.textInputView.setInputListener{
            type,original,replacement->
            requestEditAfterLogin(type,original,replacement)
        }

        // Defaults to true, so the tips show on the first visit; showTips writes false only when
        // its popup is dismissed.
        if (MMKVUtils.bool("is_first_edit_text",true)) {
            showTips()
        }
    }
    /**
     * Defaults to the source path; after success it is called with outputPath instead. maxHeight
     * and margin are lambdas, so they read textInputView visibility whenever loadImageFitted
     * invokes them.
     */
    internal fun loadImage(path:String?=this.path){
        return viewBind.previewImage.loadImageFitted(
                path = path,
                maxWidth = ScreenUtils.getAppScreenWidth(),
                maxHeight = { getPreviewMaxHeight() },
                margin = { getPreviewBottomDp() },
                block = { scale -> updatePreviewLayout(scale) }
            )
    }
    /**
     * 登录后再发起编辑任务
     */
    private fun requestEditAfterLogin(type: Int, original: String,replacement:String) {

        blockLogin {
           startEditTask(original, replacement)
        }
    }
    /**
     * 图片选择回调 [onMediaSelected]
     */
    private fun createSelector() = PhotoSelector(this).setListener {
       onMediaSelected(it)
    }
    /** 编辑任务开始回调：标记生成中 [to]. */
    private fun markStarted(to: Long) { isStart = true }
    /** 媒体选择回调：更新预览并显示输入框，隐藏结果区 [list]. */
    private fun onMediaSelected(list: ArrayList<LocalMedia>) {
        // Takes only the first selected item; an empty list would throw NoSuchElementException
        // from first().
        path = list.first().availablePath
        loadImage()
        viewBind.textInputView.visible()
        viewBind.infoGroup.gone()
        // Clearing the previous result makes the save button show the "not obtained" error until a
        // new task succeeds.
        outputPath = null
    }
    /**
     * 按钮事件
     */
    @OnClick
    private fun onClick(view: View) {
        when (view.id) {
            R.id.changeImageBtn -> selector.gallery()
            R.id.saveBtn -> {

                if (outputPath == null) {
                    "未获取到图片~".error()
                    return
                }
                val outPath = outputPath
                if (outPath != null) {
                    // toggleSaveLoading treats state 0 as saving started and any other value as
                    // finished, which dismisses the popup.
                    outPath.saveUrlToAlbum { state ->
                        toggleSaveLoading(state)
                    }
                }

            }
        }
    }
    /** 键盘变化处理：isShow 为 false 时按键盘高度上移输入框。 */
    private fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int){
        if(!isShow){
            viewBind.textInputView.translationY = -keyboardHeight.toFloat()
        }
    }
    /** 显示/隐藏保存加载弹窗。 */
    private fun toggleSaveLoading(state: Int) {
        if (state == 0) {
            load.setTitle("保存中...")
            load.show()
        } else {
            load.dismiss()
        }
    }
    /** 触发编辑任务：创建并启动 AI 任务。 */
    private fun startEditTask(original:String, replacement:String) {
        // Uses the server tip if it has already arrived, otherwise the default generation text.
        load.setTitle(appTipStr)
        load.show()

        val task = PhotoUtils.createAiTask(
            owner = this,
            code = "photoChangeWord",
            start = { markStarted(it) },
            callback = { success, aiId, tips -> onEditTaskFinished(success, aiId, tips) }
        )

        // Both the task code and the "path" entry require path to be set; a null path throws from
        // the !! operator before the task starts.
        task.start(
            "photoChangeWord",
            mapOf(
                "path" to path!!,
                "prompt" to PhotoUtils.getChangeText(original, replacement)
            )
        )
    }
    /**
     * 回调结果处理
     */
    private fun onEditTaskFinished(
        success: Boolean,
        aiId: String,
        tips: String?
    ) {
        // Cleared on both outcomes, so back presses work again once the task reports back.
        isStart = false
        if (success) {

            //任务执行成功
            lifecycleScope.launch {
                try {
                    val result = PhotoUtils.loopImgTask(aiId)

                    // Only status 1 passes, and a result URL must be
                    // present.
                    if(result.first.toInt() == 1 && result.second != null){
                        outputPath = result.second
                        //显示并加载处理后的图片
                        viewBind.infoGroup.visible()
                        viewBind.textInputView.gone()
                        loadImage(outputPath)
                        GlideUtils.load(viewBind.originalIv,path)
                        // After the result is loaded, the page opens the history route and
                        // finishes its activity, so the preview is shown only briefly.
                        RouteNavigator.navigateTo(RouteNavigator.HISTORY)
                        activity?.finish()
                    }else{
                        "任务处理失败~".error()
                    }
                    // Reached for both a passing and a failing status; the exception branches
                    // handle their own dismissal.
                    load.dismiss()
                }catch (e: CancellationException){
                    e.printStackTrace()
                }catch (e:Exception){
                    e.printStackTrace()
                    load.dismiss()
                    "任务处理失败~".error()
                }
            }
        }else{
            load.dismiss()
            // On failure the task's aiId and tips are handed to showTaskError.
            showTaskError(aiId, tips)
        }
    }
    /**
     * 展示提示内容
     */
    private fun showTips(){
        // The first lambda attaches the dismiss callback that records the tips as seen. The second
        // binds the inflated view to set up the close button and the styled rules text.
        CenterPopup.show(mContext,DialogEditTextTipsBinding.inflate(LayoutInflater.from(mContext)).root,{it.setPopupCallback(object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView) {
                super.onDismiss(popupView)
                MMKVUtils.put("is_first_edit_text", false)
            }
        })},{popup, view ->
            val binding = DialogEditTextTipsBinding.bind(view)
            binding.dismissBtn.setOnClickListener {
                dismissPopup(popup, it)
            }
            SpanUtils.with(binding.contentTv)
                .append("输入需要替换前后的文本，点击“立即修改”即可完成替换\n\n")
                .setBold()
                .setFontSize(15, true)
                .append("注意:\n")
                .setForegroundColor(Color.RED)
                .setBold()
                .append(
                    "1、修改前后的字数需要保持一致，字数不一致会导致替换效果变差;建议整句替换效果更佳\n\n2、不得用于伪造证件、合同、发票等非法用途\n\n3、不得侵犯他人版权或商业利益，需取得原始授权"
                ).create()
            
        })
    }
    /**
     * 关闭弹窗
     */
    private fun dismissPopup(popup:CenterPopup,view: View){
        popup.dismiss()
    }
    private fun getPreviewBottomDp(): Int {
        // 360 when the text input is showing, 100 once it is hidden after a result is shown.
        val topDp = if (viewBind.textInputView.isVisible) 360 else 100
        return getDp(topDp)
    }

    private fun getPreviewMaxHeight(): Int {
        val bottomDp = if (viewBind.textInputView.isVisible) 420 else 165
        // Reserves 420 when the input is visible, otherwise 165. For example, a 2400-pixel screen,
        // getDp(420) returning 1260 and an 80-pixel status bar give 2400 − 1260 − 80 = 1060.
        return ScreenUtils.getAppScreenHeight() - getDp(bottomDp) - BarUtils.getStatusBarHeight()
    }

    private fun createLoadingPopup() = mContext.load("图片生成中，预计需要1-2分钟", false)

    private fun setAppTip(tips: String) {
        appTipStr = tips
    }

    /** 返回逻辑：生成中不处理；加载弹窗显示时关闭弹窗，否则关闭页面。 */
    private fun onBackPressed(backCb: OnBackPressedCallback) {
        // While a task runs, the press is swallowed. Otherwise an open loading popup is dismissed
        // first, and only a second press finishes the activity.
        if (isStart) {
           return
        } else {
            if (load.isShow()) { load.dismiss() } else {
                this@EditTextScreenFragment.activity?.finish()
            }
        }
    }

    private fun updatePreviewLayout(scale: Float) {
        val iv = viewBind.previewImage
        val param = viewBind.previewImage.layoutParams
        // The height tracks the current max preview height, which depends on input visibility.
        param.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is always set to the full current maximum and the width to match the parent.
        val maxHeight = getPreviewMaxHeight()
        param.height = maxHeight
        iv.layoutParams = param
    }
}
