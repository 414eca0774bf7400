package com.obvavex.base.model

/**
 * The app's web page addresses (AppConfig) under the name the recharge page uses.
 */
typealias UrlConfig = unnamed.AppConfig
