package com.obvavex.base.model

/**
 * The app's web page addresses (AppConfig) under the name the withdrawal page uses.
 */
typealias WebUrls = unnamed.AppConfig
