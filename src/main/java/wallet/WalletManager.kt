/*
 * Hands the caller's observer the K-coin balance exactly as UserManager.fetchHostIndex, called
 * with true, delivers it.
 */
package wallet

import com.obvavex.base.model.UserManager

/**
 * 钱包: the K-coin balance that UserManager keeps.
 */
object WalletManager {

    /**
     * Hands [observer] the K-coin balance, fetched afresh.
     */
    fun observeCoinBalance(observer: (Int) -> Unit) {
        UserManager.fetchHostIndex(true) { observer(it) }
    }
}
