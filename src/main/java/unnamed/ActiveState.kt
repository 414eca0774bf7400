/*
 * Singleton StateMarker whose toString gives "Active" for this state.
 */
package unnamed

internal object ActiveState : StateMarker {
    override fun toString() = "Active"
}
