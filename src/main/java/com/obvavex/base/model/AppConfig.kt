/*
 * Lets code in this package name unnamed.AppConfig as AppConfig without an import.
 */
package com.obvavex.base.model

typealias AppConfig = unnamed.AppConfig
