/*
 * Holds shared helpers for the photo-editing features: it maps task codes to task objects, builds
 * and caches two Retrofit PhotoApi clients, and downloads result files into the app's internal
 * files folder. A result is fetched by calling loopImgTask, which polls specialApi until the job
 * finishes and then hands the result URL to download. download names its file through getTaskFile,
 * so an existing file for the same task is reused instead of fetched again. The two cached clients
 * are guarded by this object's monitor.
 */
package com.weltetra.gaizimao.model

import androidx.lifecycle.LifecycleOwner

import com.weltetra.core.task.SpecialBaseTask
import com.weltetra.gaizimao.R
import com.weltetra.network.JUtils
import com.weltetra.network.Logs
import com.weltetra.network.NetConfig
import com.weltetra.network.NetworkClient
import com.weltetra.network.RetrofitUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import com.weltetra.core.error

object PhotoUtils {

    /**
     * The read timeout is twice the connect and write timeouts, which leaves room for slow
     * responses while a result is being produced.
     */
    private fun OkHttpClient.Builder.setTimeouts() {
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(120, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
    }

    /**
     * Built once on first access; the eight drawables alternate target and original, so index 2k
     * is a target and 2k+1 is its original, for pairs 1 to 4.
     */
    val identity: List<Int> by lazy {
        listOf(
            R.drawable.ic_id_target1, R.drawable.ic_id_original1,
            R.drawable.ic_id_target2, R.drawable.ic_id_original2,
            R.drawable.ic_id_target3, R.drawable.ic_id_original3,
            R.drawable.ic_id_target4, R.drawable.ic_id_original4
        )
    }

    /**
     * 任务编码
     */
    const val CODE_CUT = "cutFile" //改尺寸
    const val CODE_ROTATE = "roteFile" //图片旋转
    const val CODE_COMPRESS = "zip_file" //图片压缩

    /**
     * 智能编码
     */
    const val CODE_SMART = "aiEditPic" //智能修图
    const val CODE_MATTING = "quickMattingPic" //快速抠图
    const val CODE_REMOVE = "paintRemove"
    const val CODE_PASSERBY = "aiRemovePeople" //路人消失
    const val CODE_TEXT = "photoChangeWord" //修改文字
    const val CODE_CLEAR = "highQuality" //画质超清
    const val CODE_REMOVE_MARK = "IntelligentRemove" //智能去水印


    @Volatile
    private var instance: PhotoApi? = null
 
    @Volatile
    private var specialInstance: PhotoApi? = null
 
    /**
     * Uses double-checked locking: the second null check inside synchronized stops two threads
     * from each building a client; the base URL comes from NetConfig.
     */
    fun api(): PhotoApi {
        return instance ?: synchronized(this) {
            instance ?: RetrofitUtils.retrofit(
                NetConfig.instance?.url() ?: "", RetrofitUtils.okHttp {
                    it.setTimeouts()
                }
            ).create(PhotoApi::class.java).also { instance = it }
        }
    }

    /**
     * Same pattern as api(), but the client comes from RetrofitUtils.api, so the timeouts from
     * setTimeouts are not applied here.
     */
    fun specialApi(): PhotoApi {
        return specialInstance ?: synchronized(this) {
            specialInstance ?: RetrofitUtils.api(PhotoApi::class.java).also { specialInstance = it }
        }
    }

    fun createAiTask(
        owner: LifecycleOwner? = null,
        code: String,
        start: (id: Long) -> Unit,
        callback: (Boolean, taskId: String, message: String?) -> Unit
    ): SpecialBaseTask {
        // Codes without their own branch, such as CODE_SMART, CODE_PASSERBY, CODE_ROTATE and
        // CODE_COMPRESS, all fall through to the default task.
        return when (code) {
            CODE_CLEAR -> ClearTask(owner, start, callback)
            CODE_MATTING -> SegmentationTask(owner, start, callback)
            CODE_REMOVE_MARK -> MarkTask(owner, start, callback)
            CODE_CUT -> CutSizeTask(owner, start, callback)
            CODE_REMOVE -> InpaintTask(owner, start, callback)
            CODE_TEXT -> EditTextTask(owner, start, callback)
            else -> DoubaoTask(owner, start, callback)
        }
    }

    suspend fun download(taskId: String, url: String, isVideo: Boolean = false): File? {
        val temp = getTaskFile(taskId, url, isVideo)
        // A file that already exists for this task is returned as it is, with no network request.
        if (FileUtils.isFileExists(temp)) return temp
        val response = NetworkClient.api().download(url)
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                "下载内容为空!".error()
                return null
            }
            try {
                body.byteStream().use { inputStream: InputStream ->
                    FileOutputStream(temp).use { outputStream: OutputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            } catch (e: Throwable) {
                // Deleting the partly written file stops the existence check above from later
                // returning a truncated file; the error is then rethrown to the caller.
                temp.delete()
                throw e
            }
            return temp
        } else {
            "下载图片失败!".error()
            return null
        }
    }

    fun getTaskFile(taskId: String, url: String, isVideo: Boolean = false): File {
        val suffix = if (isVideo) {   // 视频
            "mp4"
        } else {
            // endsWith is case-sensitive and sees the whole URL, so "a.PNG" or "a.png?x=1" both
            // get "jpg". Example: taskId "42" with a ".png" URL gives IMG42.png.
            if (url.endsWith(".png")) {   // png
                "png"
            } else if (url.endsWith(".jpeg")) {   // jpeg
                "jpeg"
            } else {   // 默认jpg
                "jpg"
            }
        }
        return File(
            PathUtils.getInternalAppFilesPath(),
            "IMG${taskId}.${suffix}"
        )
    }

    fun getChangeText(old: String, new: String): String {

        // old and new are placed inside the quotes unchanged, so a quote character inside them
        // ends up in the prompt as well.
        return "对图片进行文字修改，仅修改我明确提及的文字内容，" +
            "若图片中未找到该提及文字，则不进行任何修改操作；" +
            "除我明确提及的文字外，" +
            "图片里的所有文字、画面元素、排版布局、字体样式、字体颜色、文字大小、背景等全部保持原样，无任何改动。" +
            "本次具体修改要求：将图片中的‘${old}’替换为 替换成‘${new}’"
    }
 
    suspend fun loopImgTask(taskId: String): Pair<Int, String> {
        //转换id
        val id = taskId.replace("\"", "")
        // While generateStatus is 0, the method waits 5 s and calls itself again with no cap on
        // attempts; status 1 with resultData downloads the file and returns 1 with its path; any
        // other status returns -1 with the server message.
        return withContext(Dispatchers.IO) {
            val wrapper = PhotoUtils.specialApi().pictureTask(id) // 查询是否完成
            if (wrapper.success) {
                val parse = wrapper.data
                val status =
                    JUtils.parse<Int>(parse, Int::class.java, "generateStatus")
                if (status == 0) {
                    // 进行中
                    delay(5000)
                    // The recursive call passes the stripped id, so on later rounds download also
                    // names its file from the id without quotes.
                    return@withContext loopImgTask(id)
                } else if (status == 1) {
                    // 已完成
                    val output =
                        JUtils.parse<String>(parse, String::class.java, "resultData")
                    Logs.i("SHttp", "output:$output")
                    if (output != null) {
                        // 下载到本地后返回本地路径
                        val file = download(taskId, output)
                        // FileUtils.isFileExists returns false for a null File, which is what
                        // makes the !! below hold.
                        if (FileUtils.isFileExists(file)) {
                            return@withContext 1 to file!!.absolutePath
                        }
                        return@withContext -1 to "图片下载失败~"
                    }
                    return@withContext -1 to "图片下载失败~"
                }
                return@withContext -1 to wrapper.message
            }
            return@withContext -1 to wrapper.message
        }
    }

}
