/*
 * Top-level helpers for result screens: a press-and-hold before/after toggle, saving result images
 * to the album, and sizing an ImageView to a loaded picture. Saving reports through an Int
 * callback: 0 when started, 1 on success and -1 on failure, with the last two sent on the main
 * dispatcher along with success(...) or error(...). History saves pass blockVip, then an audit
 * check that decides the AI mark, then download, optional marking and album export inside
 * App.appScope. The layout helpers run from the Glide listener and compare the picture's
 * height/width ratio with a limit to pick either a fixed height or the full screen width.
 */
package com.weltetra.gaizimao

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltetra.core.AIGC
import com.weltetra.core.GlideUtils
import com.weltetra.core.ImageStandard
import com.weltetra.core.WSClient
import com.weltetra.core.blockVip
import com.weltetra.core.empty
import com.weltetra.core.error
import com.weltetra.core.gone
import com.weltetra.core.success
import com.weltetra.core.ui.popup.AiMarkAlert
import com.weltetra.core.visible
import com.weltetra.gaizimao.model.HistoryBean
import com.weltetra.gaizimao.model.PhotoUtils
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 任务错误提示（109、110、111 不提示） */
fun showTaskError(code: String, msg: String?) {
    // Codes 109, 110 and 111 are dropped silently; any other code shows msg, or the fallback text
    // when msg is null.
    when (code) {
        "109" -> {}
        "110" -> {}
        "111" -> {}
        else -> error(msg ?: "任务处理失败~")
    }
}

/** Int 无操作回调 */
fun ignoreInt(value: Int) {}

/** Float 无操作回调 */
fun ignoreFloat(value: Float) {}

/** 设置按住显示原图、松开显示结果的交互 */
fun View.setFadeTouchListener(image: View, original: View) {
    // Every branch returns true, so the view consumes the whole gesture and its own onTouchEvent
    // (and so any click handling) is not reached.
    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                original.visible()
                // The incoming view fades over 500 ms and the outgoing one over 200 ms, so both
                // are briefly partly visible.
                original.animate().alpha(1f).setDuration(500).start()
                image.animate().alpha(0f).setDuration(200).start()
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                image.animate().alpha(1f).setDuration(500).start()
                // gone() runs only after the fade-out ends; hiding it at once would cut the
                // animation.
                original.animate().alpha(0f).setDuration(200)
                    .withEndAction { original.gone() }
                    .start()
                true
            }
            else -> true
        }
    }
}

/** 校验审核 → 保存图片（仅校验，不检查会员） */
fun saveWithAuditCheck(callback: (Int) -> Unit, bean: HistoryBean) {
    // The start signal is sent before any check, so an empty result still produces 0 and then -1.
    callback(0)
    if (bean.resultData.empty()) {
        callback(-1)
        error("保存失败~")
        return
    }
    // Only true takes this branch, and it always adds the AI mark; false or null falls through.
    if (WSClient.appReviewStatus == true) {
        saveTaskImageToAlbum(bean, callback, true)
        return
    }
    val scoreConfig = WSClient.scoreConfig()
    // In audit mode the global AIGC.hasAiMark decides, and the user is not asked.
    if (scoreConfig != null && scoreConfig.auditMode) {
        saveTaskImageToAlbum(bean, callback, AIGC.hasAiMark)
        return
    }
    // 由用户在弹窗中选择是否添加 AI 水印
    val activity = ActivityUtils.getTopActivity()
    // Otherwise the choice comes from the dialog; saving starts only when its callback runs.
    AiMarkAlert.show(activity) { useAiMark ->
        saveHistoryToAlbum(bean, callback, useAiMark)
    }
}

/** 会员拦截 → 校验审核 → 保存图片 */
fun HistoryBean.saveWithVipCheck(block: (Int) -> Unit) {
    // The audit check and save run only inside the blockVip block.
    blockVip {
        saveWithAuditCheck(block, this@saveWithVipCheck)
    }
}

/** 图片保存（网络地址先下载到本地，再保存到相册） */
fun String.saveUrlToAlbum(callback: (Int) -> Unit = ::ignoreInt) {
    callback(0)
    App.appScope.launch {
        // Any string not starting with "http" is treated as a local file path and skips the
        // download.
        if (!this@saveUrlToAlbum.startsWith("http")) {
            saveToAlbum(callback, this@saveUrlToAlbum)
        } else {
            try {
                val response = NetworkClient.api().download(this@saveUrlToAlbum)
                // A non-2xx HTTP status reports failure without reading the body.
                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) {
                        callback(-1)
                        error("保存失败~")
                    }
                    return@launch
                }
                val body = response.body()
                if (body != null) {
                    // The extension check is on the raw string: "a.png" gives png, while
                    // "a.png?x=1" or "a.webp" gives jpg.
                    val ext = if (this@saveUrlToAlbum.endsWith("png")) "png" else "jpg"
                    // The millisecond timestamp keeps each download in its own file in the app's
                    // internal files directory.
                    val file = File(PathUtils.getInternalAppFilesPath(), "IMG${System.currentTimeMillis()}.$ext")
                    body.byteStream().use { inputStream ->
                        file.outputStream().use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    saveToAlbum(callback, file.absolutePath)
                } else {
                    withContext(Dispatchers.Main) {
                        callback(-1)
                        error("保存失败~")
                    }
                }
            } catch (e: Exception) {
                // Network, stream and file errors all end here as a -1 callback.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(-1)
                    error("保存失败~")
                }
            }
        }
    }
}

private suspend fun saveToAlbum(callback: (Int) -> Unit, filePath: String) {
    // The mark follows the global AIGC.hasAiMark, not a value passed by the caller.
    val markedPath = if (AIGC.hasAiMark) {
        with(ImageStandard) { filePath.addAiMask(R.drawable.ic_ai_create) }
    } else {
        filePath
    }
    val albumPath = with(ImageStandard) { markedPath.save2Album() }
    // A null or missing album path counts as failure; the !! below relies on this check.
    if (FileUtils.isFileExists(albumPath)) {
        AIGC.image(File(albumPath!!))
        withContext(Dispatchers.Main) {
            callback(1)
            success("已保存到相册~")
        }
    } else {
        withContext(Dispatchers.Main) {
            callback(-1)
            error("保存失败~")
        }
    }
}

/** 任务图片保存（下载 → 可选加水印 → 保存相册） */
fun saveTaskImageToAlbum(bean: HistoryBean, callback: (Int) -> Unit, useAiMark: Boolean) {
    App.appScope.launch {
        try {
            // A null resultData or a null download throws a NullPointerException, which the catch
            // below turns into -1.
            val cachedFile = PhotoUtils.download(bean.taskId, bean.resultData!!)
            val filePath = cachedFile!!.absolutePath
            val markedPath = if (useAiMark) {
                with(ImageStandard) { filePath.addAiMask(R.drawable.ic_ai_create) }
            } else {
                filePath
            }
            val albumPath = with(ImageStandard) { markedPath.save2Album() }
            if (FileUtils.isFileExists(albumPath)) {
                AIGC.image(File(albumPath!!))
                withContext(Dispatchers.Main) {
                    callback(1)
                    success("已保存到相册~")
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback(-1)
                    error("保存失败~")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                callback(-1)
                error("保存失败~")
            }
        }
    }
}

/** 保存历史记录到相册 */
fun saveHistoryToAlbum(bean: HistoryBean, callback: (Int) -> Unit, useAiMark: Boolean) {
    saveTaskImageToAlbum(bean, callback, useAiMark)
}

/** 给 ImageView 设置等比适配布局 */
fun fitImageLayout(
    target: ImageView,
    bottomMargin: () -> Int,
    maxRatio: Float,
    maxHeight: () -> Int,
    callback: (Float) -> Unit,
    drawable: Drawable?
) {
    // A null drawable leaves the layout untouched and skips the callback.
    drawable?.let { d ->
        val layoutParams = target.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottomMargin()
        // Height over width, e.g. 1000×2000 gives 2.0; a zero width gives Infinity or NaN, and NaN
        // fails the comparison, so it takes the full-width branch.
        val imageRatio = d.intrinsicHeight.toFloat() / d.intrinsicWidth
        // With a limit of 1440/1080 ≈ 1.33, a 2.0 picture is pinned to maxHeight, while a 0.8
        // picture fills the screen width.
        if (imageRatio > maxRatio) {
            layoutParams.height = maxHeight()
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ScreenUtils.getAppScreenWidth()
        }
        // The ratio is reported before the new params are applied.
        callback(imageRatio)
        // The params are assigned back so the view requests a new layout; mutating them alone
        // would not.
        target.layoutParams = layoutParams
    }
}

/** 约束布局中 ImageView 等比适配 */
fun fitConstraintImageLayout(
    target: ImageView,
    maxRatio: Float,
    maxHeight: Int,
    drawable: Drawable?
) {
    drawable?.let { d ->
        val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
        val imageRatio = d.intrinsicHeight.toFloat() / d.intrinsicWidth
        if (imageRatio > maxRatio) {
            layoutParams.height = maxHeight
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // For tall pictures the bottom constraint is cleared, so the fixed height is not
            // stretched to the parent bottom.
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ScreenUtils.getAppScreenWidth()
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        target.layoutParams = layoutParams
    }
}

/** 给 ImageView 加载图片并等比适配 */
fun ImageView.loadImageFitted(
    path: String?,
    maxWidth: Int,
    maxHeight: () -> Int,
    margin: () -> Int,
    block: (Float) -> Unit = ::ignoreFloat
) {
    // An empty or null path clears the image and keeps the previous layout params.
    if (StringUtils.isEmpty(path)) {
        setImageDrawable(null)
        return
    }
    // maxHeight() is evaluated here for the ratio and again inside fitImageLayout when the image
    // arrives, so both values can differ.
    val ratio = maxHeight() / maxWidth.toFloat()
    GlideUtils.loadListener(this, path) { drawable ->
        fitImageLayout(this@loadImageFitted, margin, ratio, maxHeight, block, drawable)
    }
}

/** 给约束布局中的 ImageView 加载图片并等比适配 */
fun ImageView.loadImageFixedRatio(
    path: String?,
    maxWidth: Int,
    maxHeight: Int
) {
    if (StringUtils.isEmpty(path)) {
        setImageDrawable(null)
        return
    }
    // A maxWidth of 0 makes the ratio Infinity, so no picture counts as too tall.
    val ratio = maxHeight / maxWidth.toFloat()
    GlideUtils.loadListener(this, path) { drawable ->
        fitConstraintImageLayout(this@loadImageFixedRatio, ratio, maxHeight, drawable)
    }
}
