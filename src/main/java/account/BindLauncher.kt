package account

/** The bind-mobile screen under the name the withdraw screen starts it by. */
typealias BindLauncher = com.obvavex.account.BindMobileActivity
