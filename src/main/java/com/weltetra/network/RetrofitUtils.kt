/*
 * Builds the shared Retrofit and OkHttp setup for the network layer and turns request payloads
 * into JSON bodies. A lazily created default Retrofit takes its base URL from NetConfig and its
 * client from okHttp, and api() creates service proxies from that instance. okHttp chains host,
 * logging and optional sniffer-check interceptors, and bypasses proxies outside debug builds.
 * json() adds app, platform and, when present, user identifiers to map or JSONObject payloads
 * before serializing them.
 */
package com.weltetra.network

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

object RetrofitUtils {

    var isEncrypt = true
    var allowAccessProxy = true
    /**
     * Read only when okHttp builds a client, so changing it affects clients built afterwards, not
     * the default instance once it exists.
     */
    var isAntiPacketSniffer = true
    /**
     * Starts from the persisted "DoPreTask" preference, default false; setAllowPrivacy changes
     * only this in-memory value and writes nothing back.
     */
    var allowPrivacy =
        SPUtils.getInstance().getBoolean("DoPreTask", false)
        private set

    fun setAllowPrivacy(allow: Boolean) { allowPrivacy = allow }

    /**
     * Built on the first api() call, so the base URL and flags in effect at that moment stay fixed
     * for the app's lifetime.
     */
    private val defRetrofit: Retrofit by lazy { createRetrofit() }

    /**
     * Logged text is URL-decoded for readability; if decoding throws, for example on a stray '%',
     * the raw message is logged as an error instead.
     */
    private fun logMessage(msg: String) {
        try {
            val text =URLDecoder.decode(msg, "utf-8")
            Logs.d("Http", text)

        } catch (e: Exception) {
            Logs.e("Http",e.message+" "+msg)

        }
    }

    fun createRetrofit():Retrofit{
        return retrofit(NetConfig.instance?.url()?:"", okHttp())
    }

    fun <T> api(service: Class<T>): T {
        return defRetrofit.create(service)
    }


    /**
     * A Map is copied, so the caller's map is untouched, while a JSONObject is changed in place;
     * any other type is serialized unchanged.
     */
    fun json(element: Any): RequestBody {
        if (element is Map<*, *>) {
            val map = (element as Map<String, Any?>).toMutableMap().apply {
                // The !! here throws if NetConfig or its appId or platformCode is null, whereas
                // the JSONObject branch passes such nulls straight to put.
                put("appUniqueId", NetConfig.instance?.appId()!!)
                put("platformCode", NetConfig.instance?.platformCode()!!)
                if(!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                    put("userId", NetConfig.instance?.userId()!!)
                }
            }
            return jsonBody(map)
        }else if(element is JSONObject){
            element.put("appUniqueId", NetConfig.instance?.appId())
            element.put("platformCode", NetConfig.instance?.platformCode())
            if(!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                element.put("userId", NetConfig.instance?.userId())
            }
        }

        return jsonBody(element)
    }

    fun jsonBody(element: Any): RequestBody = JUtils.exposeGson().toJson(element).toRequestBody("application/json; charset=utf-8".toMediaType())

    fun okHttp(okhttpListener:((builder:OkHttpClient.Builder)->Unit)? = null): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .addInterceptor(HostInterceptor())
            .addInterceptor(LogInterceptor())
            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(),SSLSocketClient.getTrustManager()[0]  as X509TrustManager)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        if(isAntiPacketSniffer) {
            // Application interceptors run in the order added, so this check follows
            // HostInterceptor and LogInterceptor and comes before the debug body logger.
            builder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Short-circuit with an empty response while a packet sniffer is detected
                    if (AntiPacketSniffer.isBeingSniffed()) {
                        // The request is never sent; callers receive a synthetic 200 with an empty
                        // text body and must not treat the code alone as success.
                        return Response.Builder()
                            .request(chain.request())
                            .protocol(Protocol.HTTP_1_1)
                            .code(200)
                            .message("检测到抓包")
                            .body("".toResponseBody("text/plain".toMediaType()))
                            .build()
                    } else {
                        val request = chain.request()
                        return chain.proceed(request)
                    }
                }

            })
        }
        // Outside debug, both the fixed proxy and the selector force direct connections, so a
        // system-configured proxy is ignored.
        if(!Logs.debug){
            builder.proxy(Proxy.NO_PROXY)
                .proxySelector(object : ProxySelector() {
                    override fun select(uri: URI?): MutableList<Proxy> {
                        return Collections.singletonList(Proxy.NO_PROXY)
                    }
                    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
                    }

                })
        }
        if (Logs.debug) {
            builder.addInterceptor(HttpLoggingInterceptor{logMessage(it)}.apply { setLevel(HttpLoggingInterceptor.Level.BODY) })
        }
        // Runs after all defaults, so callers can add interceptors or override timeouts and other
        // settings before the client is built.
        okhttpListener?.invoke(builder)
        return builder.build()
    }


    /**
     * Retrofit asks call adapter factories in the order registered, so RxJava3 return types are
     * matched before coroutine ones.
     */
    fun retrofit(url:String ,client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(ConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
}
