/*
 * Gson maps the login reply onto these fields. mobile is the one var, so a bound number can be set
 * on the existing object; the other fields stay as read. authUserDTO is nullable, so a reply
 * without the account part still parses. isReal checks only productUserId, so a token alone does
 * not make a user real.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * The signed-in user as the backend returns it at login and keeps it in PreferenceStore.
 */
@Keep
data class UserInfoEntity(
    /**
     * 产品用户ID
     */
    val productUserId: Long = 0,

    /**
     * 登录令牌
     */
    val userToken: String = "",

    /**
     * 授权用户ID
     */
    val authUserId: Long = 0,

    /**
     * 子账号ID
     */
    val subAccountId: Long = 0,

    val nickName: String = "",

    /**
     * 头像地址
     */
    val headerImage: String = "",

    /**
     * 绑定的手机号
     */
    var mobile: String = "",

    /**
     * 是否为本次新注册的产品用户
     */
    val productUserRegist: Boolean = false,

    /**
     * 授权账号（设备或微信）
     */
    val authUserDTO: AuthUserDTO? = null
) : IEntity {

    /**
     * A user the backend has issued: only those carry a product user id. The empty entity that
     * stands in before login or after logout is not real.
     */
    fun isReal(): Boolean = productUserId > 0

    /**
     * Only accreditAccountType may be null; the other fields default to empty or 0. Implements
     * IEntity because the enclosing user holds it as a field and is Serializable.
     */
    @Keep
    data class AuthUserDTO(
        /**
         * 授权账号类型："APP_DEVICE" 设备账号，"WEI_XIN" 微信账号
         */
        val accreditAccountType: String? = null,

        val openId: String = "",

        /**
         * 微信 unionId
         */
        val uniqKey: String = "",

        /**
         * 账号创建时间
         */
        val createTime: Long = 0
    ) : IEntity
}
