package com.obvavex.base.model

/**
 * The user session under the name the withdrawal page asks whether the account is bound.
 */
typealias UserAccount = UserManager
