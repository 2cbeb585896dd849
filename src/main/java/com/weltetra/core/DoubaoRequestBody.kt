/*
 * Builds the JSON body for a chat request with Gson. createJson wraps one text prompt as a single
 * user Message holding one MessageContent, and the data class defaults fill in stream,
 * reasoning_effort, model and user. The Content subclasses fix their type field to "text" or
 * "image_url", so each serialized part carries its kind.
 */
package com.weltetra.core

import com.weltetra.network.JUtils
import com.weltetra.network.NetConfig

data class DoubaoRequestBody(
    val messages: List<Message>?,
    val stream: Boolean = true,
    val reasoning_effort: String = "minimal",
    val model: String = "doubao-seed-1-6-251015",
    val user: String = NetConfig.instance?.userId() ?: "",// 用户唯一标识
) {

    companion object {
        fun createJson(
            content: String,
            model: String = "doubao-seed-1-6-251015",
            stream: Boolean = true
        ): String {
            return JUtils.GSON().toJson(
                DoubaoRequestBody(
                    listOf(Message(content = listOf(MessageContent(content)))),
                    stream,
                    model = model
                )
            )
        }
    }

    data class Message(
        val role: String? = "user",
        val content: List<com.weltetra.core.DoubaoRequestBody.Content>?
    )

    open class Content(val type: String)

    data class Thinking(
        val type: String = "disabled",
    )

    data class MessageContent(
        val text: String
    ) : com.weltetra.core.DoubaoRequestBody.Content("text")

    data class ImgMessageContent(
        val image_url: String? = null,
    ) : com.weltetra.core.DoubaoRequestBody.Content("image_url")
}
