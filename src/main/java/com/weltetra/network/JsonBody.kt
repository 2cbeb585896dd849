/*
 * Sends a prebuilt JSON string as an OkHttp request body typed application/json in UTF-8. Its
 * builder accepts either the text itself or a map serialized through JUtils' shared Gson.
 */
package com.weltetra.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

class JsonBody (val json : String): RequestBody() {
    override fun contentType(): MediaType? {
        return "application/json; charset=utf-8".toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(json)
    }

    class Builder {
        private var json: String? = null
        private var map: Map<String, Any?>? = null

        constructor(json: String) {
            this.json = json
        }

        constructor(map: Map<String, Any?>) {
            this.map = map
        }

        fun build(): JsonBody {
            // A supplied string is used as is; a map is serialized only when build runs.
            val json = this.json ?: (if (this.map != null) {
                JUtils.GSON().toJson(this.map)
            } else {
                ""
            })
            return JsonBody(json)
        }
    }
}
