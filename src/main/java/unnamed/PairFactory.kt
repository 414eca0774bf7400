/*
 * Wraps a key and a value in a Kotlin Pair, like the to infix.
 */
package unnamed

/**
 * Builds key-value pairs for maps of event and scheme parameters.
 */
object PairFactory {

    fun <K, V> create(key: K, value: V): Pair<K, V> = Pair(key, value)
}
