package unnamed

import kotlinx.coroutines.CoroutineName

/** Names a page's coroutine scope after the page: kotlinx's [CoroutineName]. */
typealias PageCoroutineElement = CoroutineName
