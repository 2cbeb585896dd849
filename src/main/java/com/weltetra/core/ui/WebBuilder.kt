/*
 * Fluent builder that collects a url, title, type and data and turns them into an
 * AgentwebAct.WebConfig. Each setter returns the same instance for chaining. The defaults are an
 * empty url, a null title and data, and type 0, which equals URL.
 */
package com.weltetra.core.ui

class WebBuilder {

    private var url = ""
    private var title: String? = null
    private var data: String? = null
    private var type = 0

    fun build(): AgentwebAct.WebConfig {
        return AgentwebAct.WebConfig(url, title, type, data)
    }

    fun data(data: String): WebBuilder {
        this.data = data
        return this
    }

    fun title(title: String): WebBuilder {
        this.title = title
        return this
    }

    fun type(type: Int): WebBuilder {
        this.type = type
        return this
    }

    fun url(url: String): WebBuilder {
        this.url = url
        return this
    }

    companion object {
        /**
         * Values meant for type(); build() passes the chosen one through unchanged.
         */
        const val DATA = 1
        const val URL = 0
        const val ASSETS = 3

        fun url(url: String): WebBuilder {
            return WebBuilder().url(url)
        }
    }
}
