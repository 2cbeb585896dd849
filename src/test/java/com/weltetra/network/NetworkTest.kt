package com.weltetra.network

import com.weltetra.gaizimao.Config
import com.weltetra.network.MMKVUtils.getJson
import com.weltetra.network.MMKVUtils.putJson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private fun convert(body: String) =
        ResponseConverter.newInstance().convert(body.toResponseBody("application/json".toMediaType()))

    /** The app's config (decrypted from its resources) opens an AES-encrypted data field. */
    @Test
    fun responseConverterDecryptsTheServersData() {
        assertTrue(NetConfig.instance === Config.instance)
        val secret = Encrypt.encryptAES("""[{"taskId":7}]""")!!
        val wrapper = convert("""{"code":0,"message":"ok","data":"$secret"}""")
        assertTrue(wrapper.success)
        assertEquals("""[{"taskId":7}]""", wrapper.data)
        // plain JSON objects are taken as they are, and a code other than 0 or 200 is a failure
        val failed = convert("""{"code":109,"message":"请先登录","data":{"a":1}}""")
        assertFalse(failed.success)
        assertEquals(109, failed.code)
        assertEquals("""{"a":1}""", failed.data)
    }

    /** MMKVUtils stores values and JSON objects through the MMKV stand-in and reads them back. */
    @Test
    fun mmkvUtilsStoresAndReadsBack() {
        MMKVUtils.put("count", 3)
        MMKVUtils.put("name", "猫")
        assertEquals(3, MMKVUtils.int("count"))
        assertEquals("猫", MMKVUtils.string("name", ""))
        val user = MMKVUtils.with("user")
        user.putJson("pair", mapOf("a" to "b"))
        assertEquals("b", user.getJson<Map<String, String>>("pair", Map::class.java)!!["a"])
        MMKVUtils.remove("count")
        assertEquals(0, MMKVUtils.int("count"))
        assertNull(user.getJson<Map<String, String>>("missing", Map::class.java))
    }
}
