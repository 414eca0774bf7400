package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * A scope that coroutines are launched in and cancelled with (a page's scope in BaseActivity),
 * the same type as kotlinx's [CoroutineScope].
 */
typealias CoroutineScoped = CoroutineScope
