/*
 * Contract for pushing nullable items, either directly or as a suspending call.
 */
package unnamed

public interface Emitter {
                fun send(item: Any?)

                suspend fun sendSuspend(item: Any?)
}
