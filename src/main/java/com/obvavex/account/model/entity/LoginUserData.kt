/*
 * Holds the tokens, a new-account flag and the user profile that one login returns together.
 */
package com.obvavex.account.model.entity

import com.obvavex.base.model.entity.IEntity
import com.obvavex.base.model.entity.UserInfoEntity

data class LoginUserData(
        val accessToken: String,
        val refreshToken: String,
        val isNew: Int,
        val userInfoVO: UserInfoEntity
): IEntity
