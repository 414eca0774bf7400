package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * An unset or empty value, or "on", enables the scheduler and "off" disables it. Any other value
 * makes error() throw IllegalStateException when this file's properties are first initialised.
 */
private val useCoroutinesScheduler = systemProp("kotlinx.coroutines.scheduler").let { value ->
    when (value) {
        null, "", "on" -> true
        "off" -> false
        else -> error("System property 'kotlinx.coroutines.scheduler' has unrecognized value '$value'")
    }
}

/**
 * The choice is made once from the flag above and does not follow later property changes.
 */
internal fun selectDispatcher(): CoroutineDispatcher = if (useCoroutinesScheduler) DefaultDispatchers.default else kotlinx.coroutines.OooO00o.ˆ

/**
 * Always null, so callers never get a thread name from here.
 */
internal fun getThreadName(context: CoroutineContext): String? = null

/**
 * Combines this scope's context with [context] and adds the default context
 * when the result is not already it and has no [JobKey.key] element.
 */
public fun ContextOwner.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    // With plus, elements in context replace same-keyed elements from coroutineContext.
    val combined = coroutineContext + context
    // The identity check skips adding the default when combined already is that exact context.
    return if (combined !== DefaultContext.defaultContext() && combined[JobKey.key] == null)
        combined + DefaultContext.defaultContext() else combined
}

/**
 * Walks up the caller frames and returns the first [ThreadContextHolder];
 * stops with null at a [ContinuationMarker] or at the top of the stack.
 */
internal fun ContinuationFrame.findScopeFrame(): ThreadContextHolder<*>? {
    var frame: ContinuationFrame = this
    while (true) {
        // The marker is checked before moving to the caller, so the walk never passes a
        // ContinuationMarker.
        if (frame is ContinuationMarker) return null
        val caller = frame.callerFrame ?: return null
        if (caller is ThreadContextHolder<*>) return caller
        frame = caller
    }
}

/**
 * Updates the thread context of the enclosing [ThreadContextHolder] when [context] contains [EmptyContext].
 */
internal fun ContinuationCallback<*>.prepareResume(context: CoroutineContext, value: Any?): ThreadContextHolder<*>? {
    if (this !is ContinuationFrame) return null
    // Without an EmptyContext element nothing is updated, and null is returned.
    if (context[EmptyContext] == null) return null
    return findScopeFrame()?.apply { updateThreadContext(context, value) }
}
