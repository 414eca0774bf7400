package unnamed

/**
 * The pay launcher under the name the K-coin recharge page uses.
 */
typealias PayManager = PayLauncher
