/*
 * Stamps an AI label onto photo files, crops and compresses files into Base64 data URIs, rotates
 * images by their stored orientation, stacks photos vertically, and copies files or bitmaps into
 * the public pictures folder. The main save path runs imageSave, optionally behind AiMarkAlert,
 * then launchSave on GlobalScope. launchSave stamps the label only when AIGC.hasAiMark is set,
 * copies the result with save2Album, and reports through AIGC.image and success or error.
 * save2Album falls back to save2AlbumCompliant when a plain file copy fails. saveBitmap2Album
 * falls back to ImageUtils.save2Album when compression fails or throws.
 */
package com.weltetra.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Base64
import android.util.Log

import androidx.annotation.DrawableRes

import com.weltetra.core.ui.popup.AiMarkAlert
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


object ImageStandard {


    /**
     * The work runs on GlobalScope, so it is not tied to the lifetime of any screen. Only a copy
     * that exists on disk is passed to AIGC.image and reported as saved.
     */
    private fun launchSave(filePath: String, @DrawableRes aiRes: Int) {
        GlobalScope.launch {
            // handlePath is either the stamped copy in the cache folder or, when stamping wrote
            // nothing, the untouched source path, so the album copy goes ahead either way.
            val handlePath = if (AIGC.hasAiMark) {
                filePath.addAiMask(aiRes)
            } else {
                filePath
            }
            val albumPath = handlePath.save2Album()
            if (FileUtils.isFileExists(albumPath)) {
                AIGC.image(File(albumPath))
                success("已保存到相册~")
            } else {
                error("保存失败~")
            }
        }
    }

    /**
     * 将AI标识添加至图片左下角
     *
     * @receiver 图片路径
     * @param aiRes AI字样图片资源
     * @param leftMargin 距离左边边距距离，单位像素
     * @param bottomMargin 距离底部边距，单位像素
     * @param width AI图片标识宽度，高度会根据原始比例自动计算
     */
    suspend fun String.addAiMask(
        @DrawableRes aiRes: Int,
        leftMargin: Int = getDp(10),
        bottomMargin: Int = getDp(10),
        width: Int = getDp(50)
    ): String {
        // Decoding, drawing and encoding run on Dispatchers.IO, and the block's last expression is
        // the path handed back to the caller.
        return withContext(Dispatchers.IO) {
            // 检查文件是否存在
            val file = File(this@addAiMask)
            if (!file.exists()) {
                "图片文件不存在~".error()
            }

            // 加载原始图片
            val originalBitmap = BitmapFactory.decodeFile(this@addAiMask)
            if (originalBitmap == null) {
                "图片处理失败~".error()
            }

            // 创建可编辑的位图副本
            val editableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
            originalBitmap.recycle()

            // 创建画布
            val canvas = Canvas(editableBitmap)

            // 加载AI标识图片
            val aiMarkBitmap = BitmapFactory.decodeResource(Utils.getApp().resources, aiRes)

            // 计算AI标识的尺寸（保持宽高比）
            // 限制最大宽度为width，且不超过原图宽度的1/5
            val maxWidth = width.coerceAtMost((originalBitmap.width / 5f).toInt())
            val scaleFactor = maxWidth.toFloat() / aiMarkBitmap.width
            val finalWidth = maxWidth
            // The mark keeps its aspect ratio: a 300x120 mark scaled to a maxWidth of 150 gives a
            // scaleFactor of 0.5 and a finalHeight of 60.
            val finalHeight = (aiMarkBitmap.height * scaleFactor).roundToInt()

            // 创建缩放后的AI标识图片
            val scaledAiMark = Bitmap.createScaledBitmap(aiMarkBitmap, finalWidth, finalHeight, true)

            // 计算AI标识的绘制位置
            val left = leftMargin.toFloat()
            // top is measured from the bitmap's top edge, so the mark's bottom sits bottomMargin
            // pixels above the photo's bottom; for example, height 800, margin 30 and mark height
            // 60 give a top of 710.
            val top = (editableBitmap.height - bottomMargin - finalHeight).toFloat()

            // 绘制AI标识
            canvas.drawBitmap(scaledAiMark, left, top, null)

            // 释放资源
            aiMarkBitmap.recycle()
            scaledAiMark.recycle()

            // 保存结果到文件
            val outputPath = File(PathUtils.getInternalAppCachePath(), "ai" + FileUtils.getFileName(this@addAiMask))
            // Only a lowercase "png" extension keeps PNG; anything else, including "PNG" or
            // "webp", is written as JPEG.
            val format = if (FileUtils.getFileExtension(this@addAiMask) == "png"){
                Bitmap.CompressFormat.PNG
            }else {
                Bitmap.CompressFormat.JPEG
            }
            // The final true asks ImageUtils.save to recycle editableBitmap after writing it.
            val saveResult = ImageUtils.save(
                editableBitmap,
                outputPath,
                format,
                true
            )

            // If the write fails, the original path is returned, so callers get an unstamped image
            // rather than a failure.
            if (saveResult){
                outputPath.absolutePath
            }else{
                this@addAiMask
            }
        }
    }

    /**
     * Decodes the file, centre-crops it into the allowed aspect range, re-encodes it at falling
     * quality until it fits under max bytes, and returns a data URI; any failure is logged and
     * yields null.
     */
    fun String.compressBase64(
        max: Int = 10 * 1024 * 1024, // 默认最大 10MB
        minRatio: Float = 0.33334f,
        maxRatio: Float = 3f,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        size: ((Int, Int) -> Unit)? = null
    ): String? {
        try {
            val originalBitmap = BitmapFactory.decodeFile(this) ?: run {
                Log.e("imageToBase64", "图片无法读取")
                return null
            }
            // 检查图片尺寸
            if (originalBitmap.width <= 14 || originalBitmap.height <= 14) {
                Log.e("imageToBase64", "图片宽高必须 > 14px")
                return null
            }
            // 裁剪图片至指定宽高比
            val croppedBitmap = run {
                val width = originalBitmap.width.toFloat()
                val height = originalBitmap.height.toFloat()
                // A 300x1200 photo has a ratio of 0.25, below minRatio, so it is cut to
                // 300/0.33334 ≈ 899 rows taken from the vertical middle, starting at y 150.
                if (width / height <= minRatio) {
                    val newHeight = width / minRatio
                    Bitmap.createBitmap(originalBitmap, 0, ((height - newHeight) / 2f).toInt(), width.toInt(), newHeight.toInt())
                } else if (width / height >= maxRatio) {
                    val newWidth = maxRatio * height
                    Bitmap.createBitmap(originalBitmap, ((width - newWidth) / 2f).toInt(), 0, newWidth.toInt(), height.toInt())
                } else {
                    originalBitmap
                }
            }
            // The callback receives the cropped size before any encoding happens.
            size?.invoke(croppedBitmap.width, croppedBitmap.height)
            // 压缩图片
            val byteArrayOutputStream = ByteArrayOutputStream()
            var quality = 100 // 初始质量
            croppedBitmap.compress(format, quality, byteArrayOutputStream)
            // Quality steps down from 100 by 10 to a floor of 10; if the output is still over max
            // at 10, the oversized bytes are kept. PNG ignores quality, so for PNG this loop
            // cannot shrink the data.
            while (byteArrayOutputStream.size() > max && quality > 10) {
                byteArrayOutputStream.reset()
                quality -= 10
                croppedBitmap.compress(format, quality, byteArrayOutputStream)
            }
            croppedBitmap.recycle() // 释放内存
            // 转换为 Base64
            val compressedImageBytes = byteArrayOutputStream.toByteArray()
            val base64String = Base64.encodeToString(compressedImageBytes, Base64.NO_WRAP)
            // Any format other than JPEG gets the png label in the prefix.
            val base64Prefix = if (format == Bitmap.CompressFormat.JPEG) {
                "data:image/jpeg"
            } else {
                "data:image/png"
            }

            return "$base64Prefix;base64,$base64String"
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Reads the rotation from ImageUtils.getRotateDegree and, for an angle other than -1 or 0,
     * draws the decoded image through a rotation matrix into a new bitmap; otherwise it decodes
     * the file unchanged. Any exception yields null.
     */
    fun String.degreeBitmap(): Bitmap? {
        try {
            // 调用 ImageUtils 提供的 getRotateDegree 方法
            // 获取图片方向角度（顺时针）
            val degree = ImageUtils.getRotateDegree(this)

            // 创建矩阵对象
            val matrix = Matrix()
            if (degree != -1 && degree != 0) {
                // 设置旋转角度
                matrix.postRotate(degree.toFloat())
                // 加载原始位图
                val originalBitmap = BitmapFactory.decodeFile(this)
                // 根据原始位图和矩阵创建新的位图（已经旋转过来了）
                val rotatedBitmap = Bitmap.createBitmap(
                    originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true
                )
                originalBitmap.recycle()
                return rotatedBitmap
            }else{
                return BitmapFactory.decodeFile(this)
            }
        }catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
    /**
     * 保存图片至相册
     */
    fun String.imageSave(
        @DrawableRes aiRes : Int = R.drawable.ic_ai_create,
        showAIMark : Boolean = true
    ) {
        // With showAIMark set, saving waits for AiMarkAlert's callback on the top activity;
        // otherwise it starts at once. Whether the mark is drawn depends on AIGC.hasAiMark inside
        // launchSave, not on showAIMark.
        if (showAIMark){
            AiMarkAlert.show(ActivityUtils.getTopActivity()) {
                launchSave(this@imageSave, aiRes)
            }
        }else{
            launchSave(this, aiRes)
        }
    }

    /**
     * 从原位置拷贝图片到相册
     */
    fun String.save2Album(
        dest: String? = null,
        recycle: Boolean = false
    ): String? {
        val originFile = File(this)
        // A missing source returns null before any target file is created.
        if (!originFile.exists()) {
            return null
        }
        // Without dest, the copy goes to the public pictures folder, named IMG plus the current
        // millis and the source's extension.
        val saveFile =
            dest?.let { File(it) }
                ?: File(
                    PathUtils.getExternalPicturesPath(),
                    "IMG${TimeUtils.getNowMills()}.${FileUtils.getFileExtension(this)}"
                )
        FileUtils.createFileByDeleteOldFile(saveFile)
        // A successful copy is announced to the media scanner, and with recycle set the source is
        // then deleted; if the copy fails, the bitmap route through save2AlbumCompliant is tried,
        // and only a result that exists is returned.
        if (FileUtils.copy(originFile, saveFile)) {
            FileUtils.notifySystemToScan(saveFile)
            if (recycle){
                FileUtils.delete(this)
            }
            return saveFile.absolutePath
        } else {
            return save2AlbumCompliant(recycle)?.takeIf { FileUtils.isFileExists(it) }
        }
    }

    /**
     * 兼容androidQ保存
     */
    fun String.save2AlbumCompliant(recycle: Boolean = false): String? {
        // Re-encodes the decoded bitmap as PNG for a path ending in ".png" and as JPEG otherwise,
        // passing true so that bitmap is recycled; the source file is deleted only when the saved
        // file exists and recycle is set.
        val bitmap = ImageUtils.getBitmap(this)
        return ImageUtils.save2Album(
            bitmap,
            if (endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
            true
        )?.takeIf { it.exists() }?.apply {
            if (recycle){
                FileUtils.delete(this@save2AlbumCompliant)
            }
        }?.absolutePath
    }

    /**
     * Draws these photos at [width], one below the other and each in its own aspect ratio, on
     * white. One photo is decoded at a time, and a file that can't be read takes no room.
     */
    fun List<String?>.stitch(width: Int): Bitmap {
        // Each height scales a photo to width with integer math, keeping its ratio: a 400x300
        // photo at width 800 gives 300 * 800 / 400 = 600. A size whose width is 0 gets a height of
        // 0.
        val heights = map { ImageUtils.getSize(it).let { (w, h) -> if (w > 0) h * width / w else 0 } }
        // coerceAtLeast(1) keeps createBitmap from getting a zero height when no photo is
        // readable.
        val bitmap = Bitmap.createBitmap(width, heights.sum().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        var top = 0
        // top advances by the planned height even when decoding fails, so each photo is stretched
        // into its own slot and recycled right after drawing.
        forEachIndexed { i, path ->
            ImageUtils.getBitmap(path)?.let {
                canvas.drawBitmap(it, null, Rect(0, top, width, top + heights[i]), null)
                it.recycle()
            }
            top += heights[i]
        }
        return bitmap
    }

    /**
     * 保存bitmap至相册
     */
    fun Bitmap.saveBitmap2Album(
        dest: String? = null,
        recycle: Boolean = true
    ): String? {
        // A recycled bitmap cannot be compressed, so it yields null.
        if (isRecycled) {
            return null
        }
        // Without dest, the file is IMG plus the current millis with a .jpg extension; the data is
        // always JPEG at quality 100, whatever extension dest has.
        val file =
            dest?.let { File(it) } ?: File(
                PathUtils.getExternalPicturesPath(),
                "IMG${TimeUtils.getNowMills()}.jpg"
            )
        FileUtils.createFileByDeleteOldFile(file)
        var bos: BufferedOutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(file))
            val status = compress(Bitmap.CompressFormat.JPEG, 100, bos)
            // The bitmap is recycled here only on success with recycle set; on a false result or
            // an IOException, the same bitmap and recycle flag go to ImageUtils.save2Album.
            if (status) {
                if (!isRecycled && recycle) {
                    recycle()
                }
                // 刷新相册
                FileUtils.notifySystemToScan(file)
                return file.absolutePath
            } else {
                return ImageUtils.save2Album(this, Bitmap.CompressFormat.JPEG, recycle)?.absolutePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ImageUtils.save2Album(this, Bitmap.CompressFormat.JPEG, recycle)?.absolutePath
        } finally {
            // The stream is closed on every path, and a failure to close is only printed.
            try {
                bos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
