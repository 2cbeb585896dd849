/*
 * Serializable task record whose two flags read fixed generateStatus codes.
 */
package com.weltetra.superps.model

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
    val updatedAt: String
) : Serializable {

    val isRunnable: Boolean
        get() = generateStatus == 0

    /**
     * Only code 2 counts as an error, so other non-zero codes are neither runnable nor error.
     */
    val isError: Boolean
        get() = generateStatus == 2

}
