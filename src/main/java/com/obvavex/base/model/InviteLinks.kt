package com.obvavex.base.model

/**
 * The app's web page addresses (AppConfig) under the name the invite page uses.
 */
typealias InviteLinks = unnamed.AppConfig
