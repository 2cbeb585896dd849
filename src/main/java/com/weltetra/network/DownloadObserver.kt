/*
 * Receives a downloaded ResponseBody, copies it into file on an IO thread, and reports progress
 * and the result on the Android main thread. onNext starts an inner Observable around saveBody,
 * which emits FileTemp records: action 0 for progress and action 1 for the finished file. The
 * inner observer sends these to onRequestProgress, onResponse or onException. Subclasses must
 * implement onResponse and may override the other two hooks. Upstream request failures go to
 * onError, which maps them to ExceptionReason values.
 */
package com.weltetra.network

import com.google.gson.JsonParseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import java.io.InterruptedIOException
import java.io.OutputStream
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.HttpException

/**
 * Download observer
 *
 * Writes the downloaded response body to [file] and reports progress on the main thread.
 *
 * @param file target file of the download
 */
abstract class DownloadObserver(val file:File) :Observer<ResponseBody> {
    /**
     * on response
     *
     * @param file the downloaded file
     */
    abstract fun onResponse(file: File)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: ResponseBody) {
        Observable.create<FileTemp> {
            saveBody(t,this,it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<FileTemp>{
            // Set once a final record arrives, so an error after that point does not report a
            // second failure.
            var isSuccess = false
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: FileTemp) {
                // Action 0 marks a progress record; any other action marks the final record.
                if (t.action == 0) {
                    onRequestProgress(t.bytesWritten, t.contentLength, t.done)
                } else {
                    isSuccess = true
                    // Success requires action 1 and the target file present on disk; anything else
                    // is reported as PARSE_ERROR.
                    if (t.action == 1 && file.exists()) {
                        onResponse(file)
                    } else {
                        onException(ExceptionReason.PARSE_ERROR)
                    }
                }
            }

            // Write failures from saveBody, such as IO exceptions, land here and always become
            // PARSE_ERROR instead of going through the mapping in the outer onError.
            override fun onError(e: Throwable) {
                if (!isSuccess) {
                    onException(ExceptionReason.PARSE_ERROR)
                }
            }

            override fun onComplete() {

            }

        })
    }

    companion object{
        /**
         * Runs on the IO thread. It first emits a progress record at 0 bytes, then one record per
         * chunk of up to 4096 bytes; a 10000-byte body yields progress 0, 4096, 8192 and 10000. It
         * ends with an action 1 record and onComplete. contentLength is -1 when OkHttp does not
         * know the length.
         */
        fun saveBody(
            body: ResponseBody,
            observer: DownloadObserver,
            emitter: ObservableEmitter<FileTemp>
        ) {
            var bytesWritten = 0L
            val contentLength = body.contentLength()
            val inputStream: InputStream = body.byteStream()
            try {
                val outputStream: OutputStream = observer.file.outputStream()
                try {
                    val data = ByteArray(4096)
                    emitter.onNext(FileTemp(0, null, 0L, contentLength, false))
                    while (true) {
                        val read: Int = inputStream.read(data)
                        if (read == -1) break
                        outputStream.write(data, 0, read)
                        bytesWritten += read

                        emitter.onNext(FileTemp(0, null, bytesWritten, contentLength, false))
                    }
                    emitter.onNext(
                        FileTemp(
                            1,
                            observer.file,
                            inputStream.available().toLong(),
                            contentLength,
                            true
                        )
                    )
                    emitter.onComplete()
                } finally {
                    outputStream.close()
                }
            } finally {
                inputStream.close()
            }
        }
    }

    /**
     * on request progress
     *
     * @param bytesWritten bytes written so far
     * @param contentLength total length of the body
     * @param done whether the download has finished
     */
    open fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {}

    /**
     * action is 0 for progress and 1 for completion, and file is set only in the completion
     * record.
     */
    data class FileTemp(
        val action: Int,
        val file: File?,
        val bytesWritten: Long,
        val contentLength: Long,
        val done: Boolean
    )



    open fun onException(reason: ExceptionReason) {}

    /**
     * Maps failures by type. SocketTimeoutException is an InterruptedIOException, so it becomes
     * CONNECT_TIMEOUT. ConnectException and UnknownHostException share CONNECT_ERROR, and
     * unmatched types fall to UNKNOWN_ERROR.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is HttpException -> {
                onException(ExceptionReason.BAD_NETWORK)
            }
            is ConnectException -> {
                onException(ExceptionReason.CONNECT_ERROR)
            }
            is UnknownHostException -> {
                onException(ExceptionReason.CONNECT_ERROR)
            }
            is InterruptedIOException -> {
                onException(ExceptionReason.CONNECT_TIMEOUT)
            }
            is JsonParseException, is JSONException, is ParseException -> {
                onException(ExceptionReason.PARSE_ERROR)
            }
            else -> {
                onException(ExceptionReason.UNKNOWN_ERROR)
            }
        }
    }

    override fun onComplete() {

    }
}
