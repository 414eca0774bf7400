package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * The device-login key from /user/app_device/encrypt_key: the RSA public key that encrypts the
 * login content, and the id the backend knows that key pair by.
 */
@Keep
data class KeyEntity(
    /**
     * RSA公钥（Base64）
     */
    val publicKey: String = "",

    /**
     * 密钥唯一标识
     */
    val uniqueKey: String = ""
) : IEntity
