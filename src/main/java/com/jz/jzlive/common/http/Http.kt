/*
 * Builds the one OkHttpClient and the Retrofit service proxies used for the app's network calls.
 * configClient adds a common query-parameter interceptor and then a body logger, and sets a disk
 * cache and timeouts. Each service field then gets a fresh Retrofit that points at the current
 * host from RunEnvironmentConfig. The interceptors read the stored token on every request, so a
 * new or cleared token takes effect without rebuilding the client or the services.
 */
package com.jz.jzlive.common.http

import com.jz.jzlive.common.TApplication
import com.jz.jzlive.common.config.Constants
import com.jz.jzlive.common.config.RunEnvironmentConfig
import com.jz.jzlive.common.http.service.HttpBaseService
import com.jz.jzlive.common.http.service.HttpMainService
import com.jz.jzlive.common.http.service.HttpUserService
import com.jz.jzlive.common.local.LocalRemark
import com.melrenia.des.utils.SystemUtil
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object Http {
    /**
     * configClient passes all three timeouts as milliseconds, so 50000 means 50 seconds each for
     * connect, write and read.
     */
    const val CONNECT_TIME_OUT = 50000//网络请求超时时间
    const val WRITE_TIME_OUT = 50000
    const val READ_TIME_OUT = 50000
    //公共参数Query Parameter
    fun addQueryParameterInterceptor(): Interceptor {
        // Runs once for each request. It keeps the query already on the URL and appends the common
        // parameters after it.
        return Interceptor { chain ->
            val originalRequest = chain.request()
            val modifiedUrl = originalRequest.url.newBuilder()
            // Provide your custom parameter here
            if (!LocalRemark.getRemark(LocalRemark.KEY_TOKEN).isNullOrEmpty()) {
                // security_key is added only when the stored token is neither null nor empty, so a
                // logged-out request goes out without it.
                modifiedUrl.addQueryParameter("security_key", LocalRemark.getRemark(LocalRemark.KEY_TOKEN))
            }
            // These six parameters are added to every request. addQueryParameter appends, so a URL
            // that already has, say, os ends up carrying it twice.
            modifiedUrl.addQueryParameter("program_type", "8")
                .addQueryParameter("app_type", "android")
                .addQueryParameter("os", SystemUtil.getSystemVersion())
                .addQueryParameter("model", SystemUtil.getDevice())
                .addQueryParameter("appversion",
                        SystemUtil.getAppVersionInfo(TApplication.getInstance()).versionName)//版本号
                .addQueryParameter("appversioncode",
                        SystemUtil.getAppVersionInfo(TApplication.getInstance()).versionCode.toString())//版本编号
            // Only the URL changes; newBuilder keeps the original method, headers and body.
            val requestBuilder = originalRequest.newBuilder().url(modifiedUrl.build())
            chain.proceed(requestBuilder.build())
        }
    }

    //Header
    private fun addHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()
            // header() replaces any earlier security_key value. If the stored token is null, the
            // !! throws before the request proceeds.
            val requestBuilder = originalRequest.newBuilder()
                .header("security_key", LocalRemark.getRemark(LocalRemark.KEY_TOKEN)!!)
                .method(originalRequest.method, originalRequest.body)
            // With an empty token, the header that was just set is removed again, so no blank
            // security_key is sent.
            if (LocalRemark.getRemark(LocalRemark.KEY_TOKEN)!!.isEmpty()) {
                requestBuilder.removeHeader("security_key")
            }
            chain.proceed(requestBuilder.build())
        }
    }

    // One client for all services, so a single 50 MB cache owns the cache directory. It is built
    // before the services below, which are created when Http is first loaded.
    private val client: OkHttpClient = configClient()

    //返回Retrofit对象
    internal fun getRetrofit(): Retrofit {
        // Each call builds a new Retrofit on the shared OkHttpClient.
        return Retrofit.Builder()
                .baseUrl(RunEnvironmentConfig.getHost())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    //设置okHttpClient构建OkHttp
    private fun configClient(): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs headers and full bodies of both requests and responses.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                //缓存路径
        val cacheFile = File(Constants.PATH_CACHE)
                //最大缓存50M
        val cache = Cache(cacheFile, (50 * 1024 * 1024).toLong())
        // Interceptors run in the order they are added, so the logger sees the URL after the
        // common parameters have been appended.
        okHttpClient.addInterceptor(addQueryParameterInterceptor())//公参拦截器
                .addInterceptor(httpLoggingInterceptor)//方便调试
                .cache(cache)//设置缓存
                .connectTimeout(CONNECT_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
        return okHttpClient.build()
    }


    /**
     * Each service is created when Http is first loaded. Each one gets its own Retrofit instance,
     * all on the one client.
     */
    var httpUserService: HttpUserService = getRetrofit().create(HttpUserService::class.java)
    var httpBaseService: HttpBaseService = getRetrofit().create(HttpBaseService::class.java)
    var httpMainService: HttpMainService = getRetrofit().create(HttpMainService::class.java)

}
