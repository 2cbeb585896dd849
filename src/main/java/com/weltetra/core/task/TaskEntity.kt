/*
 * Defines the Room row for the photo_tasks table, holding one photo task's inputs, output, status
 * code, timestamps and error text. The status column stores an integer from 0 to 4, and the
 * companion helpers turn that integer into checks and a display label. The instance properties at
 * the end call those same helpers with the row's own status. width, height and ext have no
 * @ColumnInfo, so Room names their columns after the fields. createdAt and updatedAt default to
 * the current time when the object is built.
 */
package com.weltetra.core.task

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.TimeUtils

/**
 * 任务实体
 *
 * @property id 主键
 * @property taskId 任务唯一标识
 * @property code 授权码
 * @property originalPath 原图路径
 * @property prompt 提示词
 * @property outputPath 结果图路径
 * @property status 状态：0=等待，1=处理中，2=完成，3=失败，4=取消
 * @property createdAt 创建时间
 * @property updatedAt 更新时间
 * @property errorMessage 错误信息
 */
@Entity(tableName = "photo_tasks")
data class TaskEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    @ColumnInfo(name = "task_id")
    val taskId: String = "",            //任务id 唯一
    @ColumnInfo(name = "code")
    val code: String = "",              //授权码
    @ColumnInfo(name = "original_path")
    val originalPath: String = "",      //原图路径
    @ColumnInfo(name = "prompt")
    val prompt: String = "",            //提示词
    @ColumnInfo(name = "output_path")
    val outputPath: String? = null,     //结果图路径
    @ColumnInfo(name = "status")
    val status: Int = STATUS_PENDING,   //任务状态
    @ColumnInfo(name = "created_at")
    val createdAt: Long = TimeUtils.getNowMills(),//时间
    @ColumnInfo(name = "updated_at")
    val updatedAt: Long = TimeUtils.getNowMills(),
    @ColumnInfo(name = "error_message")
    val errorMessage: String? = null,
    @ColumnInfo(name = "task_url")
    val taskUrl: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val ext: String = "",
) {
    /**
     * The status column takes these codes, but nothing here checks the range, so any Int can be
     * stored.
     */
    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_PROCESSING = 1
        const val STATUS_COMPLETED = 2
        const val STATUS_FAILED = 3
        const val STATUS_CANCELLED = 4

        /**
         * Statuses 2, 3 and 4 count as finished, and 0 and 1 count as runnable. A value outside
         * 0..4, such as 7, is neither, and getStatusText gives "未知状态" for it.
         */
        fun isFinished(status: Int): Boolean{
            return status == STATUS_COMPLETED || status == STATUS_FAILED || status == STATUS_CANCELLED
        }

        fun isRunnable(status: Int): Boolean{
            return status == STATUS_PENDING || status == STATUS_PROCESSING
        }

        fun getStatusText(status: Int): String {
            return when(status) {
                STATUS_PENDING -> "等待中"
                STATUS_PROCESSING -> "处理中"
                STATUS_COMPLETED -> "已完成"
                STATUS_FAILED -> "失败"
                STATUS_CANCELLED -> "已取消"
                else -> "未知状态"
            }
        }
    }

    /**
     * Cancelled also counts as an error, so status 4 makes both isError and isFinished true.
     */
    val isError get() = status == STATUS_FAILED || status == STATUS_CANCELLED
    /**
     * These are getters without stored fields, so each read is worked out again from the current
     * status.
     */
    val isFinished get() = isFinished(status)
    val isRunnable get() = isRunnable(status)
    val statusText get() = getStatusText(status)
}
