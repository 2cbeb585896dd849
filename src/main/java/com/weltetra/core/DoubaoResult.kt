/*
 * Holds a chat completion response whose optional choices each carry a delta with content and
 * reasoning_content and a complete message.
 */
package com.weltetra.core

data class DoubaoResult(
    val choices: List<Choice>?,
    val created: Int,
    val id: String,
    val model: String
){
    data class Message(
        val content: String,
        val role: String
    )

    data class Delta(
        val content: String,
        val reasoning_content: String,
        val role: String
    )

    data class Choice(
        val delta: Delta,
        val index: Int,
        val message: Message
    )


}
