/*
 * Records audio from the microphone into a timestamped .m4a file under the external music
 * directory and returns that file's path to the caller as an activity result. A single start
 * button toggles recording: the first tap asks for the record-audio permission and starts
 * RecordUtils, and a second tap stops it and ends the screen. The recorder's state callback drives
 * the UI and the flags isStart and isSave. isSave decides in onDestroy whether the recorded files
 * are kept or deleted.
 */
package com.weltetra.core.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.weltetra.core.Permissions
import com.weltetra.core.R
import com.weltetra.core.databinding.ActRecordAudioBinding
import com.weltetra.core.minSecSpan
import com.weltetra.core.player.RecordUtils
import com.weltetra.core.toast
import com.weltetra.network.Logs
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import java.io.File

class RecordAudioAct : BaseActivity<ActRecordAudioBinding>() {
    private val recordUtils: RecordUtils by lazy { RecordUtils(this) }
    private var outputFile: File? = null
    /**
     * Holds the file being written from the moment recording starts, so onDestroy can delete a
     * partial recording even when the recorder never reported a finished path.
     */
    private var recordingFile: File? = null
    private var isStart = false
    /**
     * Set to true on every path that hands the file back; while false, onDestroy deletes both
     * outputFile and recordingFile.
     */
    private var isSave = false
    /**
     * Shared selector configuration read once at construction; recordEnd writes the recorded path
     * into its cameraPath.
     */
    private var selectorConfig: SelectorConfig = SelectorProviders.getInstance().selectorConfig

    override fun initData() {
        super.initData()
        viewBind.start.setOnClickListener {
            if (!isStart) {
                // The callback receives the granted permissions, so a non-empty list is taken to
                // mean recording is allowed.
                Permissions.get(this).permission(PermissionLists.getRecordAudioPermission()).request { permissions, _ ->
                    if (permissions.isNotEmpty()) {
                        // The current time in milliseconds makes each attempt's file name
                        // distinct, so a new recording never overwrites an earlier one.
                        val recordPath = PathUtils.getExternalMusicPath() + File.separator + "record_${System.currentTimeMillis()}.m4a"
                        recordingFile = File(recordPath)
                        recordUtils.start(
                            recordPath,
                            120
                        ) { state, time, path ->
                            // Recorder state callback: -1 error, 0 progress tick, 1..3 lifecycle changes
                            when (state) {
                                -1 -> {
                                    isStart = false
                                    viewBind.time.text = "录制出错！"
                                    viewBind.point.visibility = View.GONE
                                    viewBind.start.setImageResource(R.drawable.ic_aud_start)
                                    viewBind.wave.stop()
                                    viewBind.wave1.stop()
                                    viewBind.wave2.stop()
                                }

                                0 -> {
                                    // Flipping visibility on every progress tick makes the
                                    // recording dot blink.
                                    viewBind.point.visibility = if (viewBind.point.visibility != View.VISIBLE) View.VISIBLE
                                    else View.GONE
                                    // A null time shows "00:00" instead of a formatted span.
                                    viewBind.time.text = time?.minSecSpan() ?: "00:00"
                                }

                                1 -> {
                                    // outputFile is assigned only here, so an empty path leaves it
                                    // null and recordEnd then shows the failure toast.
                                    if (!StringUtils.isEmpty(path)) {
                                        outputFile = File(path)
                                    }
                                    viewBind.point.visibility = View.GONE
                                    viewBind.start.setImageResource(R.drawable.ic_aud_start)
                                    // This is set before recordEnd finishes the activity, so the
                                    // later onDestroy keeps the file instead of deleting it.
                                    isSave = true
                                    isStart = false
                                    recordEnd()
                                    viewBind.wave.stop()
                                    viewBind.wave1.stop()
                                    viewBind.wave2.stop()
                                }

                                // Resets only the visuals, leaving isStart and isSave unchanged.
                                2 -> {
                                    viewBind.point.visibility = View.GONE
                                    viewBind.start.setImageResource(R.drawable.ic_aud_start)
                                    viewBind.wave.stop()
                                    viewBind.wave1.stop()
                                    viewBind.wave2.stop()
                                }

                                3 -> {
                                    // Marks recording as running so the next tap takes the stop
                                    // branch, and clears isSave so leaving now discards the
                                    // partial file.
                                    isStart = true
                                    isSave = false
                                    viewBind.time.text = "00:00"
                                    viewBind.start.setImageResource(R.drawable.ic_aud_stop)
                                    viewBind.point.visibility = View.VISIBLE
                                    viewBind.wave.start()
                                    viewBind.wave1.start()
                                    viewBind.wave2.start()
                                }

                            }
                        }
                    } else {
                        "未正确授予录音权限~".toast()
                    }
                }
            } else {
                // Stopping by tap saves immediately and calls recordEnd right after end(), using
                // whatever outputFile holds at that moment.
                viewBind.start.setImageResource(R.drawable.ic_aud_start)
                isSave = true
                recordUtils.end()
                recordEnd()
            }
        }
    }

    /**
     * If the file exists, it is announced to the media scanner, stored in the selector config and
     * returned in the "output" extra with RESULT_OK; otherwise a failure toast is shown and no
     * result is set. The activity finishes in both cases.
     */
    private fun recordEnd() {
        Logs.i(this, "path:${outputFile?.path}")
        if (outputFile?.exists() == true) {
            FileUtils.notifySystemToScan(outputFile)
            selectorConfig.cameraPath = outputFile?.path
            val result = Intent()
            result.putExtra("output", outputFile?.path)
            setResult(Activity.RESULT_OK, result)
        } else {
            "录音失败~".toast()
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder before any file cleanup, so nothing is still writing to the files
        // when they are deleted.
        recordUtils.release()
        if (!isSave) {
            outputFile?.delete()
            recordingFile?.delete()
        }
    }
}
