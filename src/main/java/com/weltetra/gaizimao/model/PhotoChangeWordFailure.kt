package com.weltetra.gaizimao.model

// 任务生成失败
internal suspend fun photoChangeWordFailure(callback: (success: Boolean, message: String, desc: String) -> Unit, e: Exception) = callback(false, "1", e.message ?: "任务生成失败~").also { TaskUtils.updateTask("") }
