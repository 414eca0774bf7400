/*
 * Starts a coroutine body on the calling thread and passes its immediate outcome on to a
 * completion. The one- and two-argument overloads differ only in whether a receiver is passed. The
 * undispatched pair install the completion's thread context around the call and restore it
 * afterwards, while the unintercepted pair invoke the block directly. In each of these four, a
 * thrown exception becomes a failure result and any value other than COROUTINE_SUSPENDED becomes a
 * success result. The two startUndispatchedOrReturn functions instead settle a ScopedTask through
 * completeOnce and return either the value or COROUTINE_SUSPENDED to their caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

fun <T> startCoroutineUndispatched(
    block: OneArgFunction<CoroutineCallback<T>, Any?>,
    completion: CoroutineCallback<T>,
) {
    // The block receives, and the code resumes, the value that probeCreated returns rather than
    // completion itself.
    val actualCompletion = probeCreated(completion)
    val value = try {
        val context = completion.context
        // Installs the completion context's thread-local elements while block runs; the returned
        // old value is what restoreThreadContext needs to undo this, and finally restores it even
        // when block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A thrown exception is delivered as a failure and the function returns, so the success
        // path below is not reached.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means block will resume the completion itself later; resuming here as
    // well would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

fun <R, T> startCoroutineUndispatched(
    block: TwoArgFunction<R, CoroutineCallback<T>, Any?>,
    receiver: R,
    completion: CoroutineCallback<T>,
) {
    val actualCompletion = probeCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            block.invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as the first overload, but the thread context is left untouched, so block runs with
 * whatever context the calling thread already has.
 */
fun <T> startCoroutineUnintercepted(
    block: OneArgFunction<CoroutineCallback<T>, Any?>,
    completion: CoroutineCallback<T>,
) {
    val actualCompletion = probeCreated(completion)
    val value = try {
        block.invoke(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

fun <R, T> startCoroutineUnintercepted(
    block: TwoArgFunction<R, CoroutineCallback<T>, Any?>,
    receiver: R,
    completion: CoroutineCallback<T>,
) {
    val actualCompletion = probeCreated(completion)
    val value = try {
        block.invoke(receiver, actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs block directly with scope as its continuation and returns either the value for the caller
 * or COROUTINE_SUSPENDED.
 */
fun <T, R> startUndispatchedOrReturn(
    scope: ScopedTask<T>,
    receiver: R,
    block: TwoArgFunction<R, CoroutineCallback<T>, Any?>,
): Any? {
    val result = try {
        block.invoke(receiver, scope)
    } catch (e: Throwable) {
        // Wrapping the exception lets completeOnce treat a failure like any other final state.
        FailedCompletion(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = scope.completeOnce(result)
    // The scope still waits for its children, so the caller has to suspend and is resumed later.
    if (state === WAITING_FOR_CHILDREN) return COROUTINE_SUSPENDED
    if (state is FailedCompletion) throw state.cause
    return unboxCompletionState(state)
}

fun <T, R> startUndispatchedOrReturnIgnoreTimeout(
    scope: ScopedTask<T>,
    receiver: R,
    block: TwoArgFunction<R, CoroutineCallback<T>, Any?>,
): Any? {
    val result = try {
        block.invoke(receiver, scope)
    } catch (e: Throwable) {
        FailedCompletion(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = scope.completeOnce(result)
    if (state === WAITING_FOR_CHILDREN) return COROUTINE_SUSPENDED
    if (state is FailedCompletion) {
        val e = state.cause
        // Only a timeout raised by this very scope is swallowed
        if (e !is TimeoutCancellationException || e.coroutine !== scope) throw e
        // Here the timeout is dropped and the body's own outcome is used instead: its exception is
        // rethrown, otherwise its raw result is returned without unboxing.
        if (result is FailedCompletion) throw result.cause
        return result
    }
    return unboxCompletionState(state)
}
