/*
 * Job state that always reports active and incomplete, builds on a linked list head, and returns
 * itself as its own state.
 */
package unnamed

internal class ActiveJob : LinkedListHead(), IncompleteState {

    @Suppress("OVERRIDE_BY_INLINE")
    override inline val isActive: Boolean
        get() = true

    override fun toString(): String {
        return super.toString()
    }

    @Suppress("OVERRIDE_BY_INLINE")
    override inline val self: ActiveJob get() = this

}
