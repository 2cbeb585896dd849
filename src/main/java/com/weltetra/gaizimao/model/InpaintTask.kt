/*
 * Sends a photo and its mask to the inpaint endpoint as two multipart file parts, then reports the
 * outcome through the callback inherited from SpecialTask. Both paths are checked first. The
 * request then runs on the app-wide scope, and the steps that touch the UI switch to the main
 * thread. On success the task refreshes the score, waits, polls the image task, and may record
 * state a second time.
 */
package com.weltetra.gaizimao.model

import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.WSClient
import com.weltetra.core.task.SpecialTask
import com.weltetra.gaizimao.App
import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.NetworkClient
import com.weltetra.network.PartUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.abs

class InpaintTask(
    callerOwner: LifecycleOwner? = null,
    start: (duration: Long) -> Unit,
    callback: (success: Boolean, resultPath: String, error: String?) -> Unit
) : SpecialTask(callerOwner, start, callback) {

    override fun start(code: String, parameters: Map<String, Any?>) {
        val path = parameters["path"] as String?
        val mask = parameters["mask"] as String?
        if (StringUtils.isEmpty(path)) {
            callback(false, "", "照片不存在~")
            return
        }
        // Checked after the photo, so a call lacking both reports only the photo message.
        if (StringUtils.isEmpty(mask)) {
            callback(false, "", "蒙版不存在~")
            return
        }
        start(0)
        App.appScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    start("")
                }
                val api = PhotoUtils.api()
                val body1 = PartUtils.part("file", File(path!!))
                val body2 = PartUtils.part("maskFile", File(mask!!))
                val result = api.inpaint(body1, body2)
                withContext(Dispatchers.Main) {
                    RouteNavigator.showExample(result.code, ActivityUtils.getTopActivity(), code, path)
                    if (result.success) {
                        uploadState(result.data)
                    }
                    // On failure the second argument is the code as text, so code 500 yields
                    // "500".
                    callback(result.success, if (result.success) result.data else result.code.toString(), result.message)
                }
                if (!result.success) return@launch
                WSClient.fetchAndUpdateScore()
                // Only success reaches here, and the score refresh and a two-second wait come
                // before polling.
                delay(2000)
                val status = PhotoUtils.loopImgTask(result.data)
                // Both 1 and -1 pass this test and re-run uploadState with the same data, while 0
                // does not.
                if (abs(status.first) == 1) {
                    uploadState(result.data)
                }
            } catch (e: Exception) {
                // Exceptions from any step, including the request, go to handleError with code 0.
                e.printStackTrace()
                val msg = NetworkClient.handleError(e)
                handleError(0, msg)
            }
        }
    }
}
