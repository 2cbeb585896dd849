/*
 * Joins two images side by side at the taller one's height, scaling the shorter one to match, and
 * saves the result as a JPEG in the cache, returning its path.
 */
package com.weltetra.gaizimao.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import kotlin.math.max

/**
 * 拼接图片
 * @param path1 要拼接的图1
 * @param path2 要拼接的图2
 */
internal suspend fun picToOneCombine(path1: String?, path2: String): String? {
    // With no first path, the second path is returned as is.
    if (path1 == null) return path2
    // The path2 image is drawn on the left and the path1 image on the right.
    val bitmap1 = ImageUtils.getBitmap(path2)
    val bitmap2 = ImageUtils.getBitmap(path1)
    val maxHeight = max(bitmap1.height, bitmap2.height)
    // Scaled width of the shorter image; e.g. 100x200 on the left and 300x100 on the right give
    // 200*300/100 = 600, so the canvas is 700x200.
    val zoomWidth = if (bitmap1.height >= bitmap2.height) maxHeight * bitmap2.width / bitmap2.height else maxHeight * bitmap1.width / bitmap1.height
    val combinedBitmap = Bitmap.createBitmap((if (bitmap1.height == maxHeight) bitmap1.width else bitmap2.width) + zoomWidth, maxHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(combinedBitmap)
    val rect1 = Rect(0, 0, bitmap1.width, bitmap1.height)
    val rect2 = if (bitmap1.height == maxHeight) Rect(0, 0, bitmap1.width, bitmap1.height) else Rect(0, 0, zoomWidth, maxHeight)
    val targetRect1 = Rect(0, 0, bitmap2.width, bitmap2.height)
    val targetRect2 = if (bitmap1.height == maxHeight) Rect(bitmap1.width, 0, bitmap1.width + zoomWidth, maxHeight) else Rect(zoomWidth, 0, bitmap2.width + zoomWidth, bitmap2.height)
    canvas.drawBitmap(bitmap1, rect1, rect2, null)
    canvas.drawBitmap(bitmap2, targetRect1, targetRect2, null)
    // The sources are freed once drawn; only the combined bitmap is saved.
    bitmap1.recycle()
    bitmap2.recycle()
    val outputPath = "${PathUtils.getInternalAppCachePath()}/combined_${TimeUtils.getNowMills()}.jpg"
    val isSaved = ImageUtils.save(combinedBitmap, outputPath, Bitmap.CompressFormat.JPEG, true)
    if (!isSaved) throw Exception("图片处理失败")
    return outputPath
}
