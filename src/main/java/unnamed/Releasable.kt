/*
 * A release hook paired with a suspending wait.
 */
package unnamed

interface Releasable {
    fun release()
    suspend fun await()
}
