/*
 * Saves generated images to the device album and sizes image previews to their aspect ratio. Both
 * save entry points report progress through an Int callback: 0 at the start, then 1 on success or
 * -1 on failure. The work runs on App's appScope, and results are posted back on Dispatchers.Main.
 * Before saving, the image can be passed through ImageStandard.addAiMask. The load helpers compute
 * a height/width limit, load the image through GlideUtils, and then rewrite the view's layout
 * params. A touch listener crossfades a preview with an original view while it is pressed.
 */
package com.weltetra.superps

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
import com.weltetra.core.visible
import com.weltetra.core.ui.popup.AiMarkAlert
import com.weltetra.network.NetworkClient
import com.weltetra.superps.model.History
import com.weltetra.superps.model.PhotoUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fails at once with -1 when resultData is empty. In audit mode the mark choice is AIGC.hasAiMark
 * and no prompt is shown. Otherwise the save starts only when AiMarkAlert invokes its callback, so
 * no 1 or -1 follows the 0 until then.
 */
fun saveHistory(block: (Int) -> Unit, history: History) {
    block.invoke(0)
    if(empty(history.resultData)) {
        block.invoke(-1)
        error("保存失败~")
        return
    }
    if (WSClient.scoreConfig()?.auditMode == true) {
        saveHistoryImage(history, block, AIGC.hasAiMark)
        return
    }
    AiMarkAlert.show(ActivityUtils.getTopActivity()) { aiMark ->
        saveHistoryImage(history, block, aiMark)
    }

}

/**
 * With maxRatio 1.5, a 1000x2000 drawable gives a ratio of 2.0, so the height is pinned to
 * shareImageMaxHeight and the width wraps content (-2 is WRAP_CONTENT). A 1000x1000 drawable gives
 * 1.0, so the width is the screen width and the height wraps. A null drawable leaves the layout
 * untouched.
 */
fun fitImageHeight(
    imagePreview: ImageView,
    shareContentBottomPadding: () -> Int,
    maxRatio: Float,
    shareImageMaxHeight: () -> Int,
    block: (Float) -> Unit,
    it: Drawable?
) {
    if (it != null) {
        var params = imagePreview.layoutParams as  ViewGroup.MarginLayoutParams
        params.bottomMargin = shareContentBottomPadding.invoke()
        // This is float division, so a zero intrinsic width yields Infinity or NaN instead of
        // throwing.
        val ration = it.intrinsicHeight.toFloat() / it.intrinsicWidth.toFloat()
        if (ration > maxRatio) {
            params.height = shareImageMaxHeight.invoke()
            params.width = -2

        } else {
            params.height = -2
            params.width = ScreenUtils.getAppScreenWidth()
        }
        // The callback receives the ratio before the new params are assigned to the view.
        block.invoke(ration)
        // Assigning the params back is what requests a relayout; changing the fields alone does
        // not.
        imagePreview.layoutParams = params
    }
}

/**
 * Uses the same ratio rule as fitImageHeight, but with ConstraintLayout params, a fixed max
 * height, no bottom margin and no ratio callback.
 */
fun fitConstraintImage(imagePreview: ImageView, maxRatio: Float, shareImageMaxHeight: Int, it: Drawable?) {
    if (it != null) {
        var params = imagePreview.layoutParams as ConstraintLayout.LayoutParams
        val ration = it.intrinsicHeight.toFloat() / it.intrinsicWidth.toFloat()
        if (ration > maxRatio) {
            params.height = shareImageMaxHeight
            params.width = -2
            params.l = -1
        } else {
            params.height = -2
            params.width = ScreenUtils.getAppScreenWidth()
            params.l = 0
        }
        imagePreview.layoutParams = params
    }
}

fun ignoreFloat(input: Float) {
}

/**
 * A string not starting with "http" is treated as a local path and saved directly. Otherwise the
 * response body is copied to an IMG<millis> file in internal storage. That file gets a png
 * extension only when the URL ends with "png", and jpg otherwise.
 */
fun downloadAndSave(block: (Int) -> Unit, url: String) {
    block.invoke(0)
    App._INSTANCE.appScope.launch {
        try {
        if (!url.startsWith("http")) {
            saveImage(block, url)
            return@launch
        }
        NetworkClient.api().download(url).apply {
            if (!isSuccessful) {
                withContext(Dispatchers.Main) {
                    block.invoke(-1)
                    error("保存失败~")
                }
                return@launch
            }
            body()?.let { responseBody ->
                val file = java.io.File(
                    PathUtils.getInternalAppFilesPath(), "IMG" + System.currentTimeMillis() + "." + if (url.endsWith("png")) "png" else "jpg"
                )
                responseBody.byteStream().use { inputStream ->
                    java.io.FileOutputStream(file).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                saveImage(block, file.absolutePath)
                return@launch
            }
        }
        // Reached only when the response succeeded but its body was null.
        withContext(Dispatchers.Main) {
            block.invoke(-1)
            error("保存失败~")
        }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                block.invoke(-1)
                error("保存失败~")
            }
        }
    }
}

/**
 * Callers run this in a background coroutine; only the callback and the toast switch to Main.
 */
private suspend fun saveImage(
    block: (Int) -> Unit,
    path: String
) {
    val p = if (AIGC.hasAiMark){
        ImageStandard.addAiMask(path, R.drawable.ic_ai_create)
    } else path
    val file = ImageStandard.save2Album(p)
    if (FileUtils.isFileExists(file)) {
        // The saved file is handed to AIGC.image before success is reported.
        AIGC.image(File(file!!))
        withContext(Dispatchers.Main) {
            block.invoke(1)
            success("已保存到相册~")
        }
    } else {
        withContext(Dispatchers.Main) {
            block.invoke(-1)
            error("保存失败~")
        }
    }
}

/**
 * While the receiver is pressed, original is shown in place of image.
 */
fun View.bindPressFade(image: View, original: View) {
    setOnTouchListener { view, motionEvent ->
        return@setOnTouchListener handlePressFade(original, image, view, motionEvent)
    }
}

/**
 * maxRatio is maxHeight/maxWidth, for example 1600/1080 ≈ 1.48. The margin and maxHeight lambdas
 * are evaluated only when the load callback fires. An empty path clears the image instead of
 * loading.
 */
fun ImageView.loadImageFit(
    path: String?,
    maxWidth: Int,
    maxHeight: () -> Int,
    margin: () -> Int,
    block: (Float) -> Unit = ::ignoreFloat
) {
    if (StringUtils.isEmpty(path)) {
        setImageDrawable(null)
        return
    }
    val maxRatio = maxHeight().toFloat() / maxWidth
    GlideUtils.loadListener(this, path) {
        fitImageHeight(
            this@loadImageFit,
            margin,
            maxRatio,
            maxHeight,
            block,
            it
        )
    }
}

fun ImageView.loadImageConstrained(
    path: String?,
    maxWidth: Int,
    maxHeight: Int
) {
    if (StringUtils.isEmpty(path)) {
        setImageDrawable(null)
        return
    }
    val maxRatio = maxHeight.toFloat() / maxWidth
    GlideUtils.loadListener(this, path) {
        fitConstraintImage(
            this@loadImageConstrained,
            maxRatio,
            maxHeight,
            it
        )
    }
}

/**
 * Codes "109", "110" and "111" show nothing. Any other code shows msg, or the fallback text when
 * msg is null.
 */
fun showErrorMessage(code: String, msg:String?) {
    when(code) {
        "109","110","111" ->return
    }
    error(msg?: "任务处理失败~")
}

fun ignoreInt(input: Int) {
}

/**
 * Returning true for every event consumes the whole gesture, so the view's own click handling does
 * not run.
 */
fun handlePressFade(
    imagePreviewOrignal: View,
    imagePreview: View,
    view: View,
    motionEvent: MotionEvent
): Boolean {
    when (motionEvent.action) {
        MotionEvent.ACTION_DOWN -> {
            // The view must be made visible first because a previous release left it gone.
            imagePreviewOrignal.visible()
            imagePreviewOrignal.animate().setDuration(500)
                .alpha(1F).start()
            imagePreview.animate().setDuration(200)
                .alpha(0F).start()
            return true
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

            imagePreview.animate().setDuration(500)
                .alpha(1F).start()
            imagePreviewOrignal.animate().setDuration(200)
                .alpha(0F).withEndAction {
                    // Hiding only after the fade ends keeps the fade-out visible.
                    hideView(imagePreviewOrignal)
                }
                .start()
            return true
        }
    }
    return true
}

fun hideView(view: View) {
    view.gone()
}

fun History.saveHistoryForVip(
    block: (Int) -> Unit
) {
    // The save runs only if blockVip invokes this lambda.
    blockVip {
        saveHistory(block, this@saveHistoryForVip)
    }
}

fun String.saveUrlForVip(
    block: (Int) -> Unit = ::ignoreInt
) {
    blockVip {
        downloadAndSave(block, this@saveUrlForVip)
    }
}

private fun saveHistoryImage(history: History, block:(p: Int)->Unit, addMark: Boolean) {
    App._INSTANCE.appScope.launch {
        try {
            // If resultData is null, the !! throws here, and the catch below reports -1.
            val file = PhotoUtils.download(history.taskId, history.resultData!!)
            val p = if (addMark){
                ImageStandard.addAiMask(file.absolutePath, R.drawable.ic_ai_create)
            } else file.absolutePath
            val path = ImageStandard.save2Album(p)
            if (FileUtils.isFileExists(path)) {
                AIGC.image(File(path!!))
                withContext(Dispatchers.Main) {
                    block.invoke(1)
                    success("已保存到相册~")
                }
            } else {
                withContext(Dispatchers.Main) {
                    block.invoke(-1)
                    error("保存失败~")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                block.invoke(-1)
                error("保存失败~")
            }
        }
    }
}
