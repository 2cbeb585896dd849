/*
 * Crops a stored photo to a rectangle picked on a scaled preview, saves the crop as a new JPEG in
 * internal app files and returns its path through callback. start checks the path on the calling
 * thread and signals start with 0. Decoding, scaling, clipping and saving then run in
 * App.appScope, and only the result callback is switched to Main. Any exception, including a
 * failed cast of the parameters, goes to handleError.
 */
package com.weltetra.gaizimao.model

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.expendScore
import com.weltetra.core.task.SpecialTask
import com.weltetra.gaizimao.App
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 裁切图片
 */
class CutSizeTask(
    owner: LifecycleOwner? = null,
    start: (Long) -> Unit,
    callback: (success: Boolean, data: String, msg: String?) -> Unit,
) : SpecialTask(owner, start, callback) {

    override fun start(code: String, parameters: Map<String, Any?>) {
        // A missing or empty path fails at once, before start is invoked or any coroutine is
        // launched.
        val path = parameters["path"] as String?
        if (StringUtils.isEmpty(path)) {
            callback.invoke(false, "", "照片不存在~")
            return
        }
        start.invoke(0)
        App.appScope.launch {
            try {
                // The ratio below uses only the preview width, so the crop comes out right only if
                // the preview keeps the image's aspect ratio.
                val size: Pair<Int, Int> = parameters["show_size"] as Pair<Int, Int>
                val showWidth = size.first
                val showHeight = size.second
                val rect: RectF = parameters["rect"] as RectF   //显示坐标下的裁切区域
                val origin = ImageUtils.getBitmap(path)
                // 按原图与显示宽度的比例换算到原图坐标
                val ratio = origin.width.toFloat() / showWidth
                // For example, an original 3000 px wide shown at 750 gives ratio 4, so a rect left
                // of 100 becomes 400 in original pixels.
                val realRect = RectF(
                    rect.left * ratio,
                    rect.top * ratio,
                    rect.right * ratio,
                    rect.bottom * ratio
                )
                // The float bounds are truncated to ints, and the final true recycles the original
                // bitmap after clipping.
                val image = ImageUtils.clip(
                    origin,
                    realRect.left.toInt(),
                    realRect.top.toInt(),
                    realRect.width().toInt(),
                    realRect.height().toInt(),
                    true
                )
                // The current millis in the name gives each save its own file.
                val file = File(PathUtils.getInternalAppFilesPath(), "edit_${TimeUtils.getNowMills()}.jpg")
                val success = ImageUtils.save(image, file, Bitmap.CompressFormat.JPEG,100,true)
                if (success) {
                    // The score is charged only when the file was written.
                    expendScore(code)
                }
                withContext(Dispatchers.Main) {
                    // The file path is passed even when saving failed.
                    callback.invoke(success, file.absolutePath, if (success) "保存成功！" else "保存失败！")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handleError(0, NetworkClient.handleError(e))
            }
        }
    }
}
