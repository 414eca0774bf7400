/*
 * Holds one shared Symbol marker that is equal only to itself.
 */
package unnamed

internal object SentinelValues {
    val removePrepared: Any = Symbol("REMOVE_PREPARED")
}
