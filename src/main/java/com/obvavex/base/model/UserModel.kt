package com.obvavex.base.model

/**
 * The user session under the name the task page uses.
 */
typealias UserModel = UserManager
