package com.weltetra.network

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * The TLS parts of RetrofitUtils' client: the platform's trust store and OkHttp's host name check.
 * One set of trust managers backs both the socket factory and getTrustManager().
 */
object SSLSocketClient {

    private val trustManagers: Array<TrustManager> by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init(null as KeyStore?)
        factory.trustManagers
    }

    fun getTrustManager(): Array<TrustManager> = trustManagers

    fun getSSLSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, trustManagers, null)
        return context.socketFactory
    }

    fun getHostnameVerifier(): HostnameVerifier = OkHostnameVerifier
}
