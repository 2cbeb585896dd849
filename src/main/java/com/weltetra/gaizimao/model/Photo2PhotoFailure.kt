package com.weltetra.gaizimao.model

// 图生图失败
internal suspend fun photo2PhotoFailure(callback: (success: Boolean, message: String, desc: String) -> Unit, e: Exception) = callback(false, "1", e.message ?: "任务生成失败~").also { TaskUtils.updateTask("") }
