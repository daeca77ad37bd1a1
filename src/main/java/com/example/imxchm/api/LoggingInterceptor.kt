/*
 * An OkHttp interceptor that adapts each request to network reachability and logs the traffic.
 * When a ping to BuildConfig.PING_HOST succeeds, it rebuilds the request with device, app-version
 * and bearer-token headers; otherwise it forces the request to be answered from cache. In debug
 * builds it logs the outgoing request with the Authorization header removed. For text-like
 * responses (json, xml, plain, html) it reads the whole body, logs it and rebuilds the response
 * around that string, then rewrites Cache-Control based on a second ping. All other responses are
 * returned untouched.
 */
package com.example.imxchm.api

import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.example.imxchm.BuildConfig
import com.google.gson.Gson
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class LoggingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Reachability is decided by a ping on every call. For example, with the host unreachable
        // the original request is sent with only FORCE_CACHE added, and OkHttp answers 504 when no
        // cached copy exists.
        val request =
            if (NetworkUtils.isAvailableByPing(BuildConfig.PING_HOST)) {
                // The existing User-Agent is removed before a new one is added, so the request
                // carries exactly one value. The token is read from the TOKEN preference each
                // time.
                chain.request().newBuilder()
                    .removeHeader("Accept-Encoding").removeHeader("User-Agent")
                    .addHeader(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; U; Android " + DeviceUtils.getSDKVersionName() + "; zh-cn; " + Build.MODEL
                                + " Build/LRX22G)"
                                + " AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0"
                                + " Mobile Safari/537.36 XianChangHouMai/" + AppUtils.getAppVersionName()
                    )
                    .addHeader("mobile-system", "Android" + DeviceUtils.getSDKVersionName())
                    .addHeader(
                        "app-version",
                        AppUtils.getAppVersionName()
                    )
                    .addHeader(
                        "app-version-code",
                        AppUtils.getAppVersionCode().toString()
                    )
                    .addHeader("app-type", "Android")
                    .addHeader("mobile-unid", DeviceUtils.getAndroidID())
                    .addHeader("mobile-type", "" + Build.MODEL)
                    .addHeader("Authorization", "Bearer " + SPStaticUtils.getString("TOKEN", ""))
                    .build()
            } else {
                //缓存
                chain.request().newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }

        // t1 and t2 bracket chain.proceed. The logged elapsed time divides the nanosecond
        // difference by 1e6 to give milliseconds, so 250000000 ns is logged as 250.0.
        val t1 = System.nanoTime()
        if (BuildConfig.DEBUG) {
            // 日志中不输出令牌
            Log.e(
                "888888", String.format(
                    "发送请求 %s on %s%n%s%n%s",
                    request.url, chain.connection(),
                    request.headers.newBuilder().removeAll("Authorization").build(),
                    Gson().toJson(request.body)
                )
            )
        }
        var response = chain.proceed(request)

        /**
         * 打印返回日志
         */
        val t2 = System.nanoTime()
        val contentType = response.body!!.contentType()
        val subtype = contentType?.subtype

        // Only the media subtype is tested. application/json; charset=utf-8 matches json and
        // text/html matches html, while image/png or a missing Content-Type returns the response
        // unchanged.
        if (subtype != null &&
            (subtype.contains("json")
                    || subtype.contains("xml")
                    || subtype.contains("plain")
                    || subtype.contains("html"))
        ) {
            val bodyContent: String = response.body!!.string()
            if (BuildConfig.DEBUG) Log.e("打印原始数据整体", "请求地址：${response.request.url} 打印原始数据：$bodyContent")
            // 原始响应体已被读取，用读取的内容重新创建
            response = response.newBuilder()
                .body(
                    ResponseBody.create(
                        contentType,
                        bodyContent
                    )
                )
                .build()
            // This log is not gated on BuildConfig.DEBUG, so it also runs in release builds.
            // Authorization is removed from the logged request headers here too.
            Log.i(
                "888888888", String.format(
                    "接收响应: %s %n%s%n%s %n" + "返回json:%s%n" + "%s %n%s",
                    response.request.url,
                    response.request.headers.newBuilder().removeAll("Authorization").build(),
                    Gson().toJson(response.request.body), response.body, ((t2 - t1) / 1e6),
                    response.headers,
                )
            )
        } else {
            return response
        }
        // A second ping chooses the response's Cache-Control, which governs how a cached copy is
        // treated later. If the host is reachable, max-age=0 makes a stored copy stale at once. If
        // it is not, only-if-cached with max-stale 60*60*6 = 21600 seconds allows a copy up to six
        // hours stale.
        return if (NetworkUtils.isAvailableByPing(BuildConfig.PING_HOST)) {
            val maxAge = 0
            // 有网络时 设置缓存超时时间0
            response.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", "public, max-age=$maxAge")
                .build()
        } else {
            val maxStale = 60 * 60 * 6
            // 无网络时，设置超时为6个小时
            response.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header(
                    "Cache-Control",
                    "public, only-if-cached, max-stale=$maxStale"
                )
                .build()
        }
    }
}
