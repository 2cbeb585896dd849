package com.weltetra.core

import androidx.exifinterface.media.ExifInterface
import com.weltetra.network.Logs
import com.weltetra.network.MMKVUtils
import com.blankj.utilcode.util.AppUtils
import java.io.File

/**
 * Labels for AI-generated images. hasAiMark is the user's choice of the visible mark, which
 * ImageStandard.addAiMask draws before saving. image() labels every saved AI image in its
 * metadata, whatever that choice.
 */
object AIGC {
    // On until the user turns it off.
    var hasAiMark: Boolean
        get() = MMKVUtils.bool("ai_mark", true)
        set(value) {
            MMKVUtils.put("ai_mark", value)
        }

    /**
     * Writes the AI label into the saved file's EXIF (JPEG, PNG and WebP); other formats are only
     * logged.
     */
    fun image(file: File) {
        try {
            val exif = ExifInterface(file)
            exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, "AIGC")
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, AppUtils.getAppName())
            exif.saveAttributes()
        } catch (e: Exception) {
            Logs.e("AIGC", "label failed: ${file.name} ${e.message}")
        }
    }
}
