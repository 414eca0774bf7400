/*
 * Holds an invite status code and reads it as a flag.
 */
package com.obvavex.user.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

@Keep
data class InviteStateEntity(
    val status: Int = 0
) : IEntity{
    /**
     * True only when status is 1; the default 0 and any other value give false.
     */
    fun isInvite(): Boolean {
        return status == 1
    }
}
