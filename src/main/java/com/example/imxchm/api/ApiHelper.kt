/*
 * Builds the Retrofit ApiServices and hands it out through a synchronized accessor that rebuilds
 * the client on every call. When offline it shows a toast and returns the previously built
 * service, or null if none exists.
 */
package com.example.imxchm.api

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.Constant
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 *
 * Description:初始化网络请求配置
 */
object ApiHelper {
    private var api: ApiServices? = null

    @Synchronized
    fun api(url: String): ApiServices? {
        initApi(url)
        return api
    }

    @Synchronized
    fun initApi(url: String) {
        //获取当前网络状态
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("无法获取网络信号")
            return
        }
        // Passes each request on unchanged through a fresh builder; headers added to this builder
        // would reach every request.
        val headerInter = Interceptor { chain ->
            val builder = chain.request().newBuilder()
            chain.proceed(builder.build())
        }


        val builder = OkHttpClient().newBuilder()
        builder.readTimeout(20, TimeUnit.SECONDS)                // 读数据超时
        builder.writeTimeout(20, TimeUnit.SECONDS)               // 写数据超时
        builder.connectTimeout(20, TimeUnit.SECONDS)             // 连接超时
        builder.retryOnConnectionFailure(true)
        builder.addInterceptor(headerInter)                      // 应用拦截器
        builder.addInterceptor(LoggingInterceptor())          // 网络请求日志拦截器
        val mOkHttpClient = builder.build()
        // If the Retrofit build below throws, api is left null rather than holding the old
        // service.
        this.api = null
        // Scalars is registered before Gson, so String bodies stay raw and other types go to Gson;
        // the coroutine adapter allows Deferred returns.
        this.api = Retrofit.Builder()
            .baseUrl(Constant.BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(mOkHttpClient)
            .build().create(ApiServices::class.java)
    }
}
