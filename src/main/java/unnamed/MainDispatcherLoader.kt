/*
 * Builds the main-thread coroutine dispatcher once, when the object initializes, from the
 * MainDispatcherFactory providers found at runtime. If no factory is found, or any Throwable is
 * raised while loading or creating it, a missing-dispatcher fallback is used instead.
 */
package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.internal.MainDispatcherFactory

@PublishedApi
internal object MainDispatcherLoader {
    /**
     * Defaults to true, so the fast loader is used unless this system property turns it off.
     */
    private val useFastServiceLoader = SystemProps.systemProp(
        "kotlinx.coroutines.fast.service.loader",
        true
    )

    @JvmField
    val mainDispatcher: MainDispatcherImpl = createMainDispatcher()

    private fun createMainDispatcher(): MainDispatcherImpl = try {
        val factories: List<MainDispatcherFactory>
        if (useFastServiceLoader) {
            // Optimization attempt
            factories = QuickServiceLoader.loadMainDispatcherFactory()
        } else {
            factories = ServiceLoader.load(
                MainDispatcherFactory::class.java,
                MainDispatcherFactory::class.java.classLoader
            ).iterator().asSequence().toList()
        }
        // The factory with the highest loadPriority creates the dispatcher and receives the full
        // list. An empty list gives null and falls through to the missing dispatcher.
        factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
            ?: createMissingDispatcher()
    } catch (e: Throwable) {
        // The caught error is handed to the fallback dispatcher.
        createMissingDispatcher(
            e)
    }
}
