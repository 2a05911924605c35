/*
 * Declares a Retrofit multipart POST that uploads one file part and emits the server's BaseResult
 * with an UpLoadResultBean through an RxJava Flowable.
 */
package com.jz.jzlive.common.http.service

import com.jz.jzlive.model.BaseResult
import com.jz.jzlive.model.UpLoadResultBean

import io.reactivex.Flowable

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface HttpBaseService {
    /**
     * 公共文件上传
     */
    @Multipart
    @POST("api/common/apiUpload")
    fun uploadFiles(@Part file: MultipartBody.Part): Flowable<BaseResult<UpLoadResultBean>>

}
