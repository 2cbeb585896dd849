/*
 * Holds the same task-history fields as History but exposes the status checks as computed
 * properties: generateStatus 2 reads as an error, 0 as runnable, other values as neither.
 */
package com.weltetra.gaizimao.model

import java.io.Serializable

data class HistoryBean(
    val abilityCode: String,
    val coverUrl: String,
    val createdAt: String,
    val generateStatus: Int,       // 任务结果状态
    val resultData: String?,
    val spentScore: Int,
    val taskId: String,
    val taskName: String,
    val failMsg: String,
    val updatedAt: String,
) : Serializable {
    /**
     * 是否失败
     */
    val isError: Boolean
        get() = generateStatus == 2

    val isRunnable: Boolean
        get() = generateStatus == 0
}
