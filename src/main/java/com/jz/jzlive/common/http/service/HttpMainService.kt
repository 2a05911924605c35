/*
 * Declares the Retrofit endpoints for starting and finishing a broadcast and for reading its info,
 * history data and history list. Every call is a GET whose HashMap entries Retrofit encodes as
 * query parameters. Each returns an RxJava Flowable that emits the response parsed into BaseResult
 * around the endpoint's bean, and the list endpoint wraps a List of LiveListBean.
 */
package com.jz.jzlive.common.http.service

import com.jz.jzlive.model.BaseCommonBean
import com.jz.jzlive.model.BaseResult
import com.jz.jzlive.model.LiveDataBean
import com.jz.jzlive.model.LiveDetailBean
import com.jz.jzlive.model.LiveListBean

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface HttpMainService {
    /**
     * 开始直播
     */
    @GET("api/broadcast/start")
    fun startLive(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    /**
     * 结束直播
     */
    @GET("api/broadcast/finish")
    fun endLive(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    /**
     * 直播间信息
     */
    @GET("api/broadcast/info")
    fun getLiveInfo(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<LiveDetailBean>>

    /**
     * 获取直播历史数据
     */
    @GET("api/broadcast/history")
    fun getLiveData(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<LiveDataBean>>


    /**
     * 获取直播历史列表
     */
    @GET("api/broadcast/list")
    fun getLiveList(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<List<LiveListBean>>>

}
