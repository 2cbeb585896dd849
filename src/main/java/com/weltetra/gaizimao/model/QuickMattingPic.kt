/*
 * Uploads the image at the given path as a matting request and reports the result through a
 * callback on the main thread. The upload runs in the caller's coroutine context, and only the UI
 * steps switch to Dispatchers.Main.
 */
package com.weltetra.gaizimao.model

import com.weltetra.gaizimao.RouteNavigator
import com.weltetra.network.PartUtils
import com.weltetra.network.ResponseWrapper
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun quickMattingPic(path: String,callback: (ok:Boolean,code:String,msg:String)->Unit) {
    try{
        val api=PhotoApi.get()
        val file = PartUtils.toRequestBody(File(path), "file")
        val source=PartUtils.toRequestBody("quickMattingPic")
        val res: ResponseWrapper = api.mattingPic(file, source)
        withContext(Dispatchers.Main){
            RouteNavigator.showExample(res.code,ActivityUtils.getTopActivity(),"quickMattingPic",path)
            if(res.success){
                // The task refresh happens here only on success, while the catch block refreshes
                // in every case.
                TaskUtils.updateTask("")
            }
            // On success the second argument carries res.data, otherwise the numeric code as text,
            // so callers must check ok before reading it.
            callback(res.success,if(res.success) res.data else res.code.toString(),res.message)
        }
    }catch (e:Exception){
        e.printStackTrace()
        withContext(Dispatchers.Main){
            // Failures report code "1" and the exception message, falling back to fixed text when
            // the message is null.
            callback(false,"1",e.message ?: "任务生成失败~")
            TaskUtils.updateTask("")
        }
    }
}
