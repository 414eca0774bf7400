/*
 * Sender interface with push, offer and poll operations over elements of E.
 */
package unnamed

import kotlinx.coroutines.internal.OooO0O0

interface SelectableSender<E> {
    fun tryPush(element: E, desc: OooO0O0.OooO0OO?): Symbol?
    fun offerItem(element: E)
    fun poll(): Any?
}
