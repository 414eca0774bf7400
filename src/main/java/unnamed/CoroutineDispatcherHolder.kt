/*
 * Holds one dispatcher fixed at class load and returns that same instance to every caller.
 */
package unnamed

private val dispatcher: BaseDispatcher = kotlinx.coroutines.OooO0O0.ˋ

fun getDispatcher(): BaseDispatcher {
    return dispatcher
}
