/*
 * Shared collector whose emit accepts any value and does nothing with it.
 */
package unnamed

public object NopCollector : ContinuationFactory<Any?> {
    override suspend fun emit(value: Any?) {
        // Do nothing
    }
}
