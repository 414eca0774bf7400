package unnamed

/**
 * The number conversions of CommUtil under their other name.
 */
typealias NumberUtil = com.obvavex.base.util.CommUtil
