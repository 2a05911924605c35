package com.jz.jzlive.common.config

import com.jz.jzlive.BuildConfig

/**
 * Server address and SDK ids. The host comes from the system property "jzlive.host" (a run here
 * points it at the backend stand-in); ids and licences are placeholders, no key is made.
 */
object RunEnvironmentConfig {
    const val wechatAppId = "YOUR_WECHAT_APP_ID"
    const val authKeyLicence = "YOUR_FACE_LICENCE"
    const val liveLicence = "YOUR_LIVE_LICENCE_URL"
    const val liveLicenceKey = "YOUR_LIVE_LICENCE_KEY"

    /**
     * True only in debug builds.
     */
    @JvmStatic
    fun isDevEnvironment() = BuildConfig.DEBUG

    /** Base URL of the server, ending with '/'. */
    @JvmStatic
    fun getHost(): String = System.getProperty("jzlive.host") ?: "https://api.example.com/"

    @JvmStatic
    fun getLiveLicence() = liveLicence

    @JvmStatic
    fun getLiveLicenceKey() = liveLicenceKey

    @JvmStatic
    val h5PrivacyAgreement get() = getHost() + "h5/privacy.html"

    @JvmStatic
    val h5UserAgreement get() = getHost() + "h5/agreement.html"
}
