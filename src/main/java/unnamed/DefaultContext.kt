package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Where background work of the app runs (CommUtil.runOnWorkThread).
 */
object DefaultContext {

    /** The dispatcher for blocking work such as file and network access. */
    fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
