/*
 * Records raw PCM from an AudioRecord into a series of chunk files and, on stop, merges them
 * behind a 44-byte WAV header into the file at the caller's path. start() asks for the
 * record-audio permission, and recording begins only in the permission callback. Each start or
 * resume launches a worker thread that fills a new temp<N>.pcm chunk until the volatile state
 * leaves STATUS_START. pause() ends the current chunk, and resume() waits for the old worker
 * before opening the next. stop() joins the worker and merges the chunks, then release() deletes
 * the chunk folder and returns to STATUS_FREE.
 */
package com.weltetra.core.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.annotation.IntDef
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.Permissions
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.hjq.permissions.permission.PermissionLists
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object PcmRecordUtils {

    /**
     * Shared between the caller's thread and the worker; created in startRecord and set to null by
     * release() or stop().
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Minimum buffer size from AudioRecord.getMinBufferSize, used both as the AudioRecord buffer
     * and as the worker's read size.
     */
    private var bufferSize = 0
    /**
     * Absolute path of the cache folder holding the chunk files; release() deletes it.
     */
    private var directory: String? = null
    /**
     * Written by pause(), resume() and release() on the caller's thread and polled by the worker
     * loop; volatile so the worker sees the change and leaves its loop.
     */
    @Volatile
    private var state = State.STATUS_FREE
    private var path: String? = null
    /**
     * Receives a State code and a payload: a message string, the raw buffer for STATUS_BUFFER, or
     * the output path for STATUS_FREE after a successful stop.
     */
    private var _stateListener: ((Int, Any?) -> Unit)? = null
    /**
     * Chunk files in recording order; synthesis() concatenates them in this order.
     */
    private val chunkFiles = mutableListOf<File>()
    private var chunkIndex = 0
    private var worker: Thread? = null
    /**
     * These defaults are overwritten by startRecord before any header is built.
     */
    private var sampleRate = 8000
    private var channelCount = 2
    private var bitsPerSample = 16

    /**
     * Allowed values for state and for the first listener argument.
     */
    @IntDef(
        State.STATUS_ERROR,
        State.STATUS_FREE,
        State.STATUS_READY,
        State.STATUS_START,
        State.STATUS_PAUSE,
        State.STATUS_STOP,
        State.STATUS_BUFFER
    )
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class State {
        companion object {
            const val STATUS_ERROR = -1
            const val STATUS_FREE = 0
            const val STATUS_READY = 1
            const val STATUS_START = 2
            const val STATUS_PAUSE = 3
            const val STATUS_STOP = 4
            const val STATUS_BUFFER = 5
        }
    }

    /**
     * 录音配置
     *
     * @param source 音频来源
     * @param rate 采样率
     * @param channel 声道-通道
     * @param encoding 编码格式
     */
    data class Config(
        val source: Int = MediaRecorder.AudioSource.MIC,
        val rate: Int = 16000,
        val channel: Int = AudioFormat.CHANNEL_IN_MONO,
        val encoding: Int = AudioFormat.ENCODING_PCM_16BIT
    )

    /**
     * Called only from the permission callback. It builds the AudioRecord, copies the format into
     * the header fields, starts capturing and creates a chunk folder named after the output file,
     * e.g. path .../voice.wav gives <cache>/voice. state must be STATUS_START before the worker
     * starts, otherwise its loop would exit at once.
     */
    private fun startRecord(config: Config) {
        bufferSize =
            AudioRecord.getMinBufferSize(
                config.rate,
                config.channel,
                config.encoding
            )
        audioRecord = AudioRecord(
            config.source,
            config.rate,
            config.channel, config.encoding,
            bufferSize
        )

        sampleRate = config.rate
        channelCount = audioRecord!!.channelCount
        /**
         * Every encoding other than ENCODING_PCM_8BIT is labelled 16 bits in the header.
         */
        bitsPerSample = if (config.encoding == AudioFormat.ENCODING_PCM_8BIT) 8 else 16
        audioRecord!!.startRecording()
        chunkFiles.clear()
        val cacheFile = File(PathUtils.getInternalAppCachePath(), FileUtils.getFileNameNoExtension(path))
        cacheFile.mkdirs()
        directory = cacheFile.absolutePath
        chunkIndex = 0
        state = State.STATUS_START
        worker = Thread { writeDataTOFile() }.also { it.start() }
    }

    /**
     * Builds the header from the summed chunk lengths, then copies the header and each chunk in
     * order into path through a 4 KB buffer. Returns false if the header is not 44 bytes or any
     * I/O step throws. The chunks must already be closed, which stop() ensures by joining the
     * worker.
     */
    private fun synthesis(): Boolean {
        var totaladioLen = 0L
        for (chunk in chunkFiles) {
            totaladioLen += chunk.length()
        }
        // The RIFF size excludes the 8 bytes of the RIFF id and this size field, so it is the data
        // length plus the remaining 36 header bytes; e.g. 32000 data bytes give 32036.
        val totalDataLen = totaladioLen + 36
        // The header values come from the Config of the recording: rate, channel count and sample
        // bits. blockAlign is channels*bits/8 and avgBytesPerSec is blockAlign*rate.
        val longSampleRate = sampleRate.toLong()
        return try {
            val header = Header()
            header.fileLength = totalDataLen.toInt()
            header.fmtHdrLeth = 16
            header.bitsPerSample = bitsPerSample.toShort()
            header.channels = channelCount.toShort()
            header.formatTag = 0x0001
            header.samplesPerSec = longSampleRate.toInt()
            // Example: mono 16-bit at 16000 Hz gives blockAlign 1*16/8 = 2 and avgBytesPerSec
            // 2*16000 = 32000.
            header.blockAlign = (header.channels * header.bitsPerSample / 8).toShort()
            header.avgBytesPerSec = (header.blockAlign * header.samplesPerSec)
            header.dataHdrLeth = totaladioLen.toInt()
            val h = header.header
            if (h.size != 44)
                false
            else {
                val data = ByteArray(4 * 1024)
                val bos = BufferedOutputStream(FileOutputStream(path!!))
                bos.write(h, 0, h.size)
                var size: Int
                for (chunk in chunkFiles) {
                    val bufferInput = BufferedInputStream(FileInputStream(chunk))
                    size = bufferInput.read(data)
                    while (size != -1) {
                        bos.write(data, 0, size)
                        size = bufferInput.read(data)
                    }
                    bufferInput.close()
                }
                bos.close()
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs on the worker thread. It opens one chunk, then reads from the AudioRecord and appends
     * each non-empty read until state is no longer STATUS_START. Listener calls made here run on
     * this thread.
     */
    private fun writeDataTOFile() {
        val data = ByteArray(bufferSize)
        var os: FileOutputStream? = null
        try {
            // resume() moves to a new index so the earlier chunk file is not reopened and
            // truncated.
            val file = File(directory, "temp$chunkIndex.pcm")
            chunkFiles.add(file)
            os = FileOutputStream(file)
            _stateListener?.invoke(State.STATUS_START, "start")
            while (state == State.STATUS_START) {
                val read = audioRecord!!.read(data, 0, bufferSize)
                if (read > 0) {
                    os.write(data, 0, read)
                    // The same array is refilled on the next read, so a listener that keeps the
                    // bytes must copy them.
                    _stateListener?.invoke(State.STATUS_BUFFER, data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("AudioRecorder", e.toString())
        } finally {
            if (os != null) {
                os.close()
            }

        }
    }

    /**
     * Only STATUS_START has an effect: it stops capture and changes state, which ends the worker
     * loop and closes the current chunk. A repeated pause is ignored, and any other state reports
     * STATUS_ERROR.
     */
    fun pause() {
        when (state) {
            State.STATUS_PAUSE -> {

            }
            State.STATUS_START -> {
                audioRecord?.stop()
                state = State.STATUS_PAUSE
                _stateListener?.invoke(State.STATUS_PAUSE, "已暂停任务")
            }
            else -> {
                _stateListener?.invoke(State.STATUS_ERROR, "无效操作")
            }
        }
    }

    /**
     * Stops an active capture, frees the AudioRecord, deletes the chunk folder and clears the
     * per-recording fields so start() accepts a new task; it does not wait for the worker.
     */
    fun release() {
        if (state == State.STATUS_START) pause()
        if (audioRecord != null) {
            audioRecord!!.release()
            audioRecord = null
        }
        FileUtils.delete(directory)
        chunkFiles.clear()
        chunkIndex = 0
        state = State.STATUS_FREE
        directory = null
        path = null
    }

    /**
     * Valid only from STATUS_PAUSE. Joining the old worker first ensures the previous chunk is
     * closed and that no two threads read the AudioRecord at once before the next chunk opens.
     */
    fun resume() {
        if (state != State.STATUS_PAUSE) {
            _stateListener?.invoke(State.STATUS_ERROR, "无效操作")
            return
        }
        worker?.join()
        audioRecord?.startRecording()  //开始录音
        chunkIndex++
        state = State.STATUS_START
        worker = Thread { writeDataTOFile() }.also { it.start() }
    }

    @SuppressLint("MissingPermission")
    private fun onPermissionResult(
        stateListener: (Int, Any?) -> Unit,
        config: Config, grantList: List<*>,
        deniedList: List<*>
    ) {
        // Recording starts when at least one permission was granted; otherwise the listener gets
        // STATUS_ERROR and state stays free.
        if (grantList.isNotEmpty()) startRecord(config)
        else stateListener(State.STATUS_ERROR, "未正确授予权限~")
    }

    /**
     * Holds the fields of a 44-byte PCM WAV header and serializes them in RIFF order.
     */
    class Header {
        //RIFF文件标志
        val fileID = charArrayOf('R', 'I', 'F', 'F')
        var fileLength = 0             //包含WAVE文件头总大小在内的文件长度
        var wavTag = charArrayOf('W', 'A', 'V', 'E')               //WAVE文件标志
        var fmtHdrID = charArrayOf('f', 'm', 't', ' ')                //波形文件标志
        var fmtHdrLeth = 0               //Sizeof(WAVEFORMATEX)
        var formatTag: Short = 0      //编码格式，包括WAVE_FORMAT_PCM，WAVEFORMAT_ADPCM等
        var channels: Short = 0         //声道数
        var samplesPerSec = 0           //采样率
        var avgBytesPerSec = 0          //每秒的数据量
        var blockAlign: Short = 0     //每采样点的字节数
        var bitsPerSample: Short = 0  //每个采样点的bit数
        var dataHdrID = charArrayOf('d', 'a', 't', 'a')
        var dataHdrLeth = 0               //音频数据的大小


        /**
         * Writes the low byte of each char, so each tag becomes four ASCII bytes.
         */
        private fun writeChar(bos: ByteArrayOutputStream, id: CharArray) {
            for (c in id) {
                bos.write(c.code)
            }
        }

        /**
         * Little-endian: the shifts isolate each byte, lowest first; e.g. 16000 (0x3E80) is
         * written as 80 3E 00 00.
         */
        private fun writeInt(bos: ByteArrayOutputStream, n: Int) {
            val buf = ByteArray(4)
            buf[3] = (n shr 24).toByte()
            buf[2] = (n shl 8 shr 24).toByte()
            buf[1] = (n shl 16 shr 24).toByte()
            buf[0] = (n shl 24 shr 24).toByte()
            bos.write(buf)
        }

        /**
         * Writes the low 16 bits little-endian; e.g. 2 becomes 02 00.
         */
        private fun writeShort(bos: ByteArrayOutputStream, s: Int) {
            val buf = ByteArray(2)
            buf[1] = (s shl 16 shr 24).toByte()
            buf[0] = (s shl 24 shr 24).toByte()
            bos.write(buf)
        }

        //获取自定义的44字节PCM数据（需要确保已经给上面全局变量赋值了）
        val header: ByteArray
            get() {
                // The field order gives 12 bytes of RIFF part, 24 of fmt part and 8 of data
                // header, 44 in total, which synthesis() checks.
                val bos = ByteArrayOutputStream()
                writeChar(bos, fileID)
                writeInt(bos, fileLength)
                writeChar(bos, wavTag)
                writeChar(bos, fmtHdrID)
                writeInt(bos, fmtHdrLeth)
                writeShort(bos, formatTag.toInt())
                writeShort(bos, channels.toInt())
                writeInt(bos, samplesPerSec)
                writeInt(bos, avgBytesPerSec)
                writeShort(bos, blockAlign.toInt())
                writeShort(bos, bitsPerSample.toInt())
                writeChar(bos, dataHdrID)
                writeInt(bos, dataHdrLeth)
                bos.flush()
                val r = bos.toByteArray()
                bos.close()
                return r
            }
    }

    /**
     * The listener is stored even when the call is refused, so the error reaches it. A task
     * already in progress is refused. When the context is a LifecycleOwner, release() runs on its
     * destroy. Capture begins only after the permission result arrives.
     */
    fun start(context: Context, path: String, config: Config, stateListener: (Int, Any?) -> Unit) {
        this._stateListener = stateListener
        if (state != State.STATUS_FREE) {
            stateListener(State.STATUS_ERROR, "任务正在运行中。。。")
            return
        }
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    release()
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
        this.path = path
        Permissions.get(context).permission(
            PermissionLists.getRecordAudioPermission(),
        ).request { grantedList, deniedList ->
            onPermissionResult(stateListener, config, grantedList, deniedList)
        }
    }

    /**
     * pause() stops capture, and joining the worker ensures the last chunk is closed before its
     * length is read. The AudioRecord is then freed. The listener gets STATUS_FREE with the path
     * on success, or STATUS_ERROR otherwise, and release() deletes the chunks either way.
     */
    fun stop() {
        pause()
        worker?.join()
        if (audioRecord != null) {
            audioRecord!!.release()
            audioRecord = null
        }
        if (synthesis()) {
            state = State.STATUS_FREE
            _stateListener?.invoke(State.STATUS_FREE, path)
        } else {
            state = State.STATUS_FREE
            _stateListener?.invoke(State.STATUS_ERROR, "音频合成失败~")
        }
        release()
    }

}
