/*
 * Runs one photo job: it checks the path parameter, uploads the file, reports the server's answer
 * through the callback, then polls the job's result in the background. The start callback gets 0
 * before the work begins and 1 once the coroutine runs. Exceptions go to handleError.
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
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearTask(
    lifecycleOwner: LifecycleOwner? = null,
    start: (Long) -> Unit,
    callback: (isSuccess: Boolean, data: String, message: String?) -> Unit
) : SpecialTask(lifecycleOwner, start, callback) {

    override fun start(code: String, parameters: Map<String, Any?>) {
        val path = parameters["path"] as String?
        if (StringUtils.isEmpty(path)) {
            callback(false, "", "照片不存在~")
            return
        }
        start(0)
        App.appScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    start(1)
                }
                // The file is sent as a multipart part named file.
                val response = PhotoUtils.api().scale(PartUtils.part("file", File(path!!)))
                withContext(Dispatchers.Main) {
                    val topActivity = ActivityUtils.getTopActivity()
                    RouteNavigator.showExample(
                        response.code, topActivity, code, path
                    )
                    if (response.success) uploadState(response.data)
                    // On success data is the server's data. On failure it is the numeric code as
                    // text.
                    callback.invoke(
                        response.success,
                        if (response.success) response.data else response.code.toString(),
                        response.message
                    )
                }

                // Only successful uploads continue: the score is refreshed and polling starts
                // after a 2000 ms pause.
                if (!response.success) return@launch
                WSClient.fetchAndUpdateScore()
                delay(2000)

                val execute = PhotoUtils.loopImgTask(response.data)

                // uploadState runs a second time only when the poll's first value is 1 or -1.
                if (abs(execute.first) == 1) uploadState(response.data)
            } catch (e: Exception) {
                e.printStackTrace()
                val message = NetworkClient.handleError(e)
                handleError(0, message)
            }
        }
    }
}
