/*
 * Builds OkHttp multipart parts and plain-text request bodies for uploads. File parts use the
 * multipart/form-data media type, take their field name from the given name or the file's base
 * name, and use the file's full name as the filename.
 */
package com.weltetra.network

import com.blankj.utilcode.util.FileUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object PartUtils {
    /**
     * 将文件转换成网络传输的MultipartBody.Part
     */
    fun toRequestBody(file: File, fileName: String? = null): MultipartBody.Part {
        return part(fileName ?: FileUtils.getFileNameNoExtension(file), file)
    }

    fun imgPart(file: File): MultipartBody.Part {
        // Every part from imgPart shares the field name "files[]", so several images are sent
        // under one array field.
        return part("files[]", file)
    }

    fun part(fileName: String?, file: File): MultipartBody.Part {
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val name = fileName ?: FileUtils.getFileNameNoExtension(file)
        return MultipartBody.Part.createFormData(name, file.name, requestFile)
    }

    /**
     * Produces one part per path in the same order, all under the same field name; an empty list
     * yields an empty list.
     */
    fun parts(fileName: String?, files: List<String>): List<MultipartBody.Part> {
        return arrayListOf<MultipartBody.Part>().apply {
            files.forEach { path ->
                add(part(fileName, File(path)))
            }
        }
    }

    fun toRequestBody(text: String): RequestBody {
        return text.toRequestBody("text/plain".toMediaTypeOrNull())
    }
}
