/*
 * Declares the Retrofit endpoints for the teacher account: profile lookup, WeChat login, SMS codes
 * and phone binding, face-recognition signing parameters, ID card re-recognition and the IM login
 * signature. Each method is a GET that turns its HashMap into query parameters. It returns an
 * RxJava Flowable of BaseResult around the bean the server sends back, and the request is only
 * sent once that Flowable is subscribed.
 */
package com.jz.jzlive.common.http.service

import com.jz.jzlive.model.AuthParamsBean
import com.jz.jzlive.model.BaseCommonBean
import com.jz.jzlive.model.BaseResult
import com.jz.jzlive.model.IMLoginBean
import com.jz.jzlive.model.UserMainInfoBean

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface HttpUserService {
    /**
     * 信息获取
     */
    @GET("api/teacher/info")
    fun getUserInfo(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UserMainInfoBean>>


    /**
     * Requests the same path and parses the same UserMainInfoBean as getUserInfo, so any
     * difference comes only from the map the caller passes.
     */
    @GET("api/teacher/info")
    fun checkUpdate(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UserMainInfoBean>>

    /**
     * 微信登录
     */
    @GET("api/teacher/weixin")
    fun loginByWechat(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UserMainInfoBean>>


    /**
     * 发送验证码
     */
    @GET("api/phone/sendCode")
    fun sendSms(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    /**
     * 用户绑定手机
     */
    @GET("api/user/bindPhone")
    fun bindTel(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    /**
     *  授权参数获取
     */
    @GET("api/teacher/getFaceRecognitionSign")
    fun authFaceParams(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<AuthParamsBean>>

    /**
     *  身份证重新识别
     */
    @GET("api/teacher/updateRecognition")
    fun authIdCard(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    /**
     * 绑定身份证手机号
     */
    @GET("api/teacher/bindPhone")
    fun bindAuthSms(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


    /**
     * 获取登录IM token
     */
    @GET("api/user/userSig")
    fun getIMToken(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<IMLoginBean>>
}
