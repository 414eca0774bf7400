package com.obvavex.base.model

/**
 * The SDK manager under the name BaseApi reads the channel from.
 */
typealias AppSdkManagerHolder = unnamed.AppSdkManager
