/*
 * AbstractChannel subclass whose four overridden Boolean checks all return true. Each is final, so
 * subclasses cannot change them.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel

open class UnlimitedChannel<E>(onUndeliveredElement: Transformer<in E, UnitType>?) :
    AbstractChannel<E>(onUndeliveredElement) {
    final override fun ˑˑ(): Boolean {
        return true
    }

    final override fun ᵔᵔ(): Boolean {
        return true
    }

    final override fun ﹶ(): Boolean {
        return true
    }

    final override fun ﾞﾞ(): Boolean {
        return true
    }
}
