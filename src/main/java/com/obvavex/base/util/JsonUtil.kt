package com.obvavex.base.util

/**
 * The app's Gson helper under the name ResultObserver imports.
 */
typealias JsonUtil = unnamed.JsonUtil
