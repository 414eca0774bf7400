package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * One membership of the user, as /wealth/api/member/membership lists them. Membership is decided
 * by the expiration time alone: the package flags only say which kind of VIP a member is.
 */
@Keep
data class MemberInfo(
    /**
     * 会员套餐ID，0 表示没有套餐
     */
    val packageId: Long = 0,

    /**
     * 会员到期时间（毫秒）
     */
    val expirationTime: Long = 0,

    /**
     * 永久会员套餐
     */
    val longVip: Boolean = false,

    /**
     * 连续包月套餐
     */
    val continueVip: Boolean = false
) : IEntity {

    /**
     * 有套餐ID的会员
     */
    val isPackageId: Boolean
        get() = packageId > 0

    /**
     * A member while the expiration time lies in the future; the empty stand-in (time 0) never is.
     */
    val isVIP: Boolean
        get() = expirationTime > System.currentTimeMillis()

    /**
     * 永久VIP, only while the membership itself is in force.
     */
    val isLongVip: Boolean
        get() = longVip && isVIP

    /**
     * 连续包月VIP, only while the membership itself is in force.
     */
    val isContinueVIP: Boolean
        get() = continueVip && isVIP

    /**
     * A membership the backend returned, as opposed to the empty stand-in.
     */
    fun isReal(): Boolean = packageId > 0 || expirationTime > 0
}
