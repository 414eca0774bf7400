package com.obvavex.base.library

/**
 * The app-wide screen, resource and toast helper under its other name.
 */
typealias ScreenHelper = unnamed.AppHelper
