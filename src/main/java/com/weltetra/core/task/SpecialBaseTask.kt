/*
 * Declares two task start contracts: one takes a parameter map, the other suspends through before,
 * doTask and loop steps.
 */
package com.weltetra.core.task

interface SpecialBaseTask {
    fun start(
        code: String,
        parameters: Map<String, Any?>
    )

    suspend fun start(
        code: String,
        before: () -> Boolean = { true },
        doTask: suspend (TaskEntity) -> TaskEntity = { it },
        loop: suspend (TaskEntity) -> TaskEntity = { it }
    )
}
