/*
 * Reports whether this device looks set up to intercept the app's HTTP traffic. isBeingSniffed
 * combines three independent probes: JVM proxy properties, trusted CA issuers matched against
 * fixed MD5 fingerprints, and network interface names. Each probe logs its own hit and returns
 * false on any exception, so a failing probe counts as not detected.
 */
package com.weltetra.network

import java.net.NetworkInterface
import java.security.KeyStore
import java.security.MessageDigest

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object AntiPacketSniffer {

    private const val TAG = "AntiSniffer"

    /**
     * Compared by plain string equality with toMD5 output, so entries must be uppercase and
     * colon-separated.
     */
    private val knownCaptureCertHashes = listOf(
        "DC:4C:1E:86:28:21:03:ED:92:0D:CA:3E:61:EB:7E:9A",
        "1A:79:8A:80:96:8B:D3:1D:19:13:2F:E8:2A:3D:6C:13",
        "3C:8D:26:3D:B9:17:88:62:12:AD:13:B3:5E:68:56:6C",
        "7F:C2:A8:96:2A:81:1B:1F:19:2E:2F:5E:90:13:0F:0B",
        "09:C0:39:59:E9:12:11:57:6F:17:71:8A:11:2F:70:81"
    )

    private val TUN_IFACE_REGEX = Regex("^tun\\d+$")

    fun formatHexByte(byte: Byte): CharSequence {
        // For %X the formatter treats a negative Byte as unsigned, so -1 gives "FF" and every byte
        // yields exactly two digits.
        return "%02X".format(byte)
    }

    private fun toMD5(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("MD5").digest(bytes)
        return digest.joinToString(":", transform = AntiPacketSniffer::formatHexByte)
    }

    fun isBeingSniffed(): Boolean {
        // All three probes run before the check, with no short-circuit, so the warning reports
        // every flag.
        val proxy = isProxyDetected()
        val cert = isPacketCaptureCertificateInstalled()
        val iface = hasCaptureInterface()

        if (proxy || cert || iface) {
            Logs.w(TAG, "sniffed: proxy=$proxy cert=$cert iface=$iface")
            return true
        }
        return false
    }

    fun hasCaptureInterface(): Boolean {
        return try {
            NetworkInterface.getNetworkInterfaces().asSequence().any { iface ->
                val name = iface.name.lowercase()
                // Kernel tunnel devices (tunl*, ip6tnl*, sit0) are excluded first, so tun0 or
                // names containing proxy, charles or fiddler are what count.
                val skip = name == "tunl0" || name == "ip6tnl0" || name == "sit0" ||
                        name.startsWith("tunl") || name.startsWith("ip6tnl")
                if (skip) {
                    false
                } else {
                    val match = TUN_IFACE_REGEX.matches(name) ||
                            name.contains("proxy") ||
                            name.contains("charles") ||
                            name.contains("fiddler")
                    if (match) Logs.w(TAG, "capture interface detected: ${iface.name}")
                    match
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    fun isPacketCaptureCertificateInstalled(): Boolean {
        return try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the platform's default trust store, so
            // acceptedIssuers lists the installed trusted CAs.
            factory.init(null as KeyStore?)
            val tm = factory.trustManagers[0] as X509TrustManager
            tm.acceptedIssuers.any { cert ->
                val md5 = toMD5(cert.signature)
                if (md5 in knownCaptureCertHashes) {
                    Logs.w(TAG, "capture certificate detected: $md5")
                    true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    fun isProxyDetected(): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")
        // For example, port 8888 counts, but port "0" or a blank host does not.
        val found = !host.isNullOrBlank() && !port.isNullOrBlank() && port != "0"
        if (found) {
            Logs.w(TAG, "proxy detected: host=$host port=$port")
        }
        return found
    }
}
