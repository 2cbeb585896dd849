/*
 * Records microphone audio as AAC in an MPEG-4 file through a lazily built MediaRecorder. It
 * reports events to one listener as a code, the elapsed seconds and a path. When a maximum is
 * given, an RxJava one-second timer reports PROGRESS on the main thread and ends the recording
 * once it runs out. release() stops the timer and frees the recorder, leaving it null, so the next
 * start() builds a fresh one.
 */
package com.weltetra.core.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import com.weltetra.network.Logs
import com.blankj.utilcode.util.PathUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class RecordUtils(
    val context: Context
) {

    companion object {
        const val PROGRESS = 0
        const val END = 1
        const val PAUSE = 2
        const val START = 3
        const val ERROR = -1
        /**
         * When the recorder reports that its maximum duration or file size was reached, the
         * recording is cancelled, which reports PAUSE.
         */
        private fun handleInfo(utils: RecordUtils, mediaRecorder: MediaRecorder, what: Int, extra: Int) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
                utils.cancel()
            Logs.i("RecordUtils", "info what$what")
        }

        /**
         * Reports ERROR with zero time and no path, and leaves the recorder as it is.
         */
        private fun handleError(utils: RecordUtils, mediaRecorder: MediaRecorder, what: Int, extra: Int) {
            utils.recorderListener?.invoke(ERROR, 0, null)
            Logs.w("RecordUtils", "what$what")
        }
    }

    private var recorder: MediaRecorder? = null
    private var path: String = ""
    private var recorderListener: ((Int, Long, String?) -> Unit)? = null
    private var time: Long = 0
    private var disposable: Disposable? = null
    /**
     * Emits take + 1 ticks, one per second; e.g. take 3 gives time 1, 2, 3, 4, and then onComplete
     * calls end() about four seconds in.
     */
    private fun interval(take: Int) {
        time = 0
        Observable.interval(1, TimeUnit.SECONDS)
            .take((take + 1).toLong())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Long) {
                    recorderListener?.invoke(PROGRESS, ++time, null)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    end()
                }
            })
    }

    /**
     * Builds and configures the recorder once, and later calls return the same instance until
     * release() sets it to null. Source, format and encoder are set in the order MediaRecorder
     * requires.
     */
    private fun recorder(): MediaRecorder {
        if (recorder == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                recorder = MediaRecorder()
            else {
                recorder = MediaRecorder(context)
            }
            recorder?.setOnErrorListener { mr, what, extra ->
                Companion.handleError(this, mr, what, extra)
            }
            recorder?.setOnInfoListener { mr, what, extra ->
                Companion.handleInfo(this, mr, what, extra)
            }
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }
        return recorder!!
    }

    /**
     * Frees the recorder, then reports PAUSE with the elapsed seconds and path.
     */
    fun cancel() {
        release()
        recorderListener?.invoke(PAUSE, time, path)
    }


    /**
     * The listener gets PAUSE from cancel() and then END; the final release() finds no recorder
     * left.
     */
    fun end() {
        cancel()
        recorderListener?.invoke(END, time, path)
        release()
    }

    /**
     * Without a live recorder this does nothing. A stop() failure is caught here and the recorder
     * is still released. The error listener is cleared first so stop failures never come back as ERROR.
     */
    fun release(): String {
        try {
            Logs.w("RecordUtils","cancel $path")
            disposable?.dispose()
            recorder?.setOnErrorListener(null)
            recorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
            Logs.w("RecordUtils","cancel $e")
        } finally {
            recorder?.release()
        }
        recorder = null
        return path
    }

    /**
     * Without a path, output goes to the app cache as record_<millis>.m4a. A max of -1 means no
     * timer. START carries the path argument as given, which is null when a default was generated.
     * On any failure the recorder is released and ERROR is sent.
     */
    fun start(
        path: String? = null,
        max: Int = -1,
        recorderListener: (Int, Long, String?) -> Unit
    ) {
        this.recorderListener = recorderListener
        this.path = path ?: "${PathUtils.getInternalAppCachePath()}${File.separator}record_${System.currentTimeMillis()}.m4a"
        try {
            recorder().setOutputFile(this.path)
            recorder().prepare()
            recorder().start()
            if (max != -1)
                interval(max)
            recorderListener(START, 0, path)
        } catch (e: Exception) {
            e.printStackTrace()
            release()
            recorderListener(ERROR, 0, null)
            Logs.w("RecordUtils", "start $e ${this.path}")
        }
    }
}
