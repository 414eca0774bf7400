package com.obvavex.fund.model

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * The signed-in user's own invite identity: the code friends enter to bind the user as inviter.
 */
@Keep
data class InviteSelfEntity(
    /**
     * 我的邀请码
     */
    val invitationCode: String = ""
) : IEntity
