/*
 * Builds the main coroutine dispatcher from a factory, turning any failure into a
 * MissingDispatcherError that carries the cause and the factory's hint.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Always true here, so newMissingDispatcherError returns the error object and its rethrow branch
 * is not reached.
 */
private val fallbackEnabled: Boolean = true

fun newMissingDispatcherError(initialCause: Throwable? = null, hintOnError: String? = null): MissingDispatcherError = if (fallbackEnabled) MissingDispatcherError(initialCause, hintOnError) else throw initialCause ?: throwMissingMainDispatcher()

fun throwMissingMainDispatcher(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}

public fun createMainDispatcher(factory: MainDispatcherFactory, factories: List<MainDispatcherFactory>): MainDispatcherImpl = try {
    factory.createDispatcher(factories)
}catch (thr: Throwable){
    newMissingDispatcherError(thr, factory.hintOnError())
}
