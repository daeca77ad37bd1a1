/*
 * Builds an SSLSocketFactory from the platform's default trust managers and exposes the platform's
 * default hostname verifier, both for configuring an HTTPS client.
 */
package com.example.imxchm.api

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object SSLSocketClient {
    // 使用系统默认的证书校验
    var trustAllCerts: Array<TrustManager> = systemTrustManagers()

    // 使用系统默认的主机名校验
    var hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    private fun systemTrustManagers(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's installed CA certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers
    }


    fun getSSLSocketFactory(): SSLSocketFactory {
        try {
            val sslContext: SSLContext = SSLContext.getInstance("SSL")

            // Null key managers mean no client certificate is offered. Any failure from
            // getInstance or init is rethrown as an unchecked RuntimeException.
            sslContext.init(null, trustAllCerts, SecureRandom())
            return sslContext.getSocketFactory()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
