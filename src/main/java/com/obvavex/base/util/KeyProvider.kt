package com.obvavex.base.util

/**
 * 应用与第三方SDK的标识
 * Identifiers of this app and of the SDKs it starts. They only name the app to each service and
 * unlock nothing. Each is read from a Java system property on every access; the defaults are
 * plain placeholders.
 */
object KeyProvider {

    /**
     * 应用Key, sent as the "app-id" header (property `app.key`).
     */
    fun getAppKey(): String = System.getProperty("app.key", "YOUR_APP_KEY")

    /**
     * 穿山甲 (Pangle) app id (property `pangle.appId`).
     */
    val pangleAppId: String
        get() = System.getProperty("pangle.appId", "YOUR_PANGLE_APP_ID")

    /**
     * TopOn app id (property `topon.appId`).
     */
    val topOnAppId: String
        get() = System.getProperty("topon.appId", "YOUR_TOPON_APP_ID")

    /**
     * TopOn app key (property `topon.appKey`).
     */
    val topOnAppKey: String
        get() = System.getProperty("topon.appKey", "YOUR_TOPON_APP_KEY")

    /**
     * 友盟 app key (property `umeng.appKey`).
     */
    val umengAppKey: String
        get() = System.getProperty("umeng.appKey", "YOUR_UMENG_APP_KEY")

    /**
     * Bugly app id (property `bugly.appId`).
     */
    val buglyAppId: String
        get() = System.getProperty("bugly.appId", "YOUR_BUGLY_APP_ID")
}
