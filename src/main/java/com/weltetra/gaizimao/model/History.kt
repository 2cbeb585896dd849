/*
 * Serializable record of one task from history, with status checks based on generateStatus: 2
 * counts as failed, 0 as runnable again, and any other value as neither.
 */
package com.weltetra.gaizimao.model

import java.io.Serializable

data class History(
    val abilityCode: String,
    val coverUrl: String,
    val createdAt: String,
    val generateStatus: Int,
    val resultData: String?,
    val spentScore: Int,
    val taskId: String,
    val taskName: String,
    val failMsg: String,
    val updatedAt: String
) : Serializable {

    /**
     * 是否失败
     */
    fun isError(): Boolean {
        return generateStatus == 2
    }

    /**
     * 是否可再次执行任务
     */
    fun isRunnable(): Boolean {
        return generateStatus == 0
    }
}
