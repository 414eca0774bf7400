package unnamed

/** Shows the soft keyboard for an input: the same helper as [com.obvavex.base.util.KeyboardUtils]. */
typealias SoftInputHelper = com.obvavex.base.util.KeyboardUtils
