package com.obvavex.base.util

/**
 * The time texts helper under its other name.
 */
typealias TimeUtils = unnamed.TimeUtils
