package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * One backend environment of the JSON list in BuildConfig.hosts, offered by the environment
 * switch.
 */
@Keep
data class HostEntity(
    /**
     * 环境名称
     */
    val name: String = "",
    val apiHost: String = "",
    val webHost: String = "",
    val miniHost: String = "",
    val wealHost: String = "",
    val userHost: String = "",
    val bladeHost: String = "",
    val reportHost: String = "",
    val configHost: String = ""
) : IEntity
