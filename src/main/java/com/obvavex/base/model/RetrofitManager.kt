/*
 * Builds one shared Retrofit API service on first use. Reading defaultService creates
 * defaultRetrofit, which gets its OkHttp client from createHttpClient. Replies are parsed with
 * Gson, and calls come back as RxJava 2 types. Loading the object first installs a process-wide
 * RxJava error handler.
 */
package com.obvavex.base.model

import android.util.Log
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import io.reactivex.plugins.RxJavaPlugins
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiService
import unnamed.AppConfig

object RetrofitManager {

    /**
     * Runs once, before either lazy value is built, and replaces any global handler set earlier.
     * Errors that no subscriber can receive are logged here instead of being rethrown, which would
     * crash the app.
     */
    init {
        //对RxJava中没有接受者的异常进行处理
        val errorHandler: (Throwable) -> Unit = {
            Log.w("", "Undeliverable exception received, not sure what to do, e: $it")
        }
        RxJavaPlugins.setErrorHandler(errorHandler)
    }

    val defaultService: ApiService by lazy {
        defaultRetrofit.create(ApiService::class.java)
    }

    private val defaultRetrofit: Retrofit by lazy {
        // The timeout is in seconds, so 30 applies to connect, read and write separately.
        buildRetrofit(AppConfig.instance.apiHost, 30, false)
    }

    private fun createHttpClient(timeout: Long, isFreq: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
        if (!AppConfig.instance.isDebug()) {
            builder.addInterceptor(
                LoggingInterceptor.Builder().setLevel(Level.BASIC).tag("okhttp_guji").build()
            )
        }
        // The pool keeps at most 100 idle connections and closes each one after 20 idle seconds.
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(100, 20, TimeUnit.SECONDS))
            .proxy(if (AppConfig.instance.isDebug()) Proxy.NO_PROXY else null)
        return builder.build().apply {
            // These limits are set on the built client's dispatcher: 500 concurrent calls in all
            // and 100 per host, with further calls waiting in its queue.
            this.dispatcher.maxRequests = 500
            this.dispatcher.maxRequestsPerHost = 100
        }
    }

    private fun buildRetrofit(
        baseUrl: String,
        timeout: Long,
        isFreq: Boolean,
    ): Retrofit {
        return Retrofit.Builder()
            .client(createHttpClient(timeout, isFreq))
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

}
