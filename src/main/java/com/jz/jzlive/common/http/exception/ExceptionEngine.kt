/*
 * Turns any Throwable into an ApiException with a message for the user. Only GOTO_LOGIN keeps its
 * server code; other server codes, and all non-server errors, keep ResultCodeType.ERROR.
 */
package com.jz.jzlive.common.http.exception

object ExceptionEngine {


    fun handleException(e: Throwable): ApiException {
        return if (e is ServerException) {
            ApiException(e, ResultCodeType.ERROR).apply {
                if (e.code == ResultCodeType.GOTO_LOGIN) {
                    this.msg = "请重新登陆~"
                    this.code = e.code
                } else {
                    this.msg = e.msg
                }
            }

        } else {
            ApiException(e, ResultCodeType.ERROR).apply {
                this.msg = "访问出错,请重试~"
            }
        }
    }


}
