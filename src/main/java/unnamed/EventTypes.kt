/*
 * Keeps one process-wide map from event id to an ordered list of delegates, and locks on that map
 * itself. register and both unregister calls change the map under that lock. post either delivers
 * at once on the main thread or queues delivery on a main-looper Handler. deliver copies the list
 * under the lock and calls the delegates outside it, so a delegate may register or unregister
 * while it runs. Several constants share one id, so posting either name reaches the delegates
 * registered under both.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The app's event centre: a page registers a [Delegate] for an event id, and whoever changes that
 * state posts the id. Delegates run on the main thread, in the order they registered; a post from
 * another thread is handed to the main thread. Pages unregister their delegates when they go
 * (BaseActivity's lifecycle observer, BaseFragment.onDestroyView).
 *
 * Also known as EventCenter, EventType and EventKeys (com.obvavex.base.components), whose event
 * ids live here too.
 */
class EventTypes private constructor() {

    /**
     * Receives the events it is registered for: the event id and the arguments of the post.
     */
    fun interface Delegate {
        fun onEvent(type: Int, args: Array<out Any?>)
    }

    /**
     * Only ids with at least one delegate have an entry, because both unregister methods drop a
     * list once it is empty.
     */
    private val delegates = HashMap<Int, MutableList<Delegate>>()

    /**
     * Created lazily, on the first post that arrives off the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Adds delegate for the event type; registering the same delegate twice for one type keeps one
     * entry.
     */
    fun register(type: Int, delegate: Delegate) {
        synchronized(delegates) {
            val list = delegates.getOrPut(type) { mutableListOf() }
            // The check uses the delegate's equals, which is identity for a lambda or object
            // without its own equals. Two separate instances of the same code are therefore both
            // kept.
            if (!list.contains(delegate)) {
                list.add(delegate)
            }
        }
    }

    /**
     * Removes delegate from the event type; a null or unknown delegate changes nothing.
     */
    fun unregister(type: Int, delegate: Delegate?) {
        if (delegate == null) return
        synchronized(delegates) {
            val list = delegates[type] ?: return
            // remove drops the first equal entry, and register keeps at most one, so after this
            // call the delegate no longer receives the type.
            list.remove(delegate)
            if (list.isEmpty()) {
                delegates.remove(type)
            }
        }
    }

    /**
     * Removes every delegate of the list from the event type.
     */
    fun unregisterList(type: Int, list: List<Delegate>) {
        synchronized(delegates) {
            val registered = delegates[type] ?: return
            // Drops every entry equal to any item of list; items that were never registered are
            // ignored.
            registered.removeAll(list)
            if (registered.isEmpty()) {
                delegates.remove(type)
            }
        }
    }

    /**
     * Sends the event to the delegates registered for its type at the time it is delivered. A
     * delegate may unregister itself (or others) while the event is delivered; the ones of this
     * delivery are fixed when it starts.
     */
    fun post(type: Int, vararg args: Any?) {
        // On the main thread, delivery is synchronous, so every delegate has run before post
        // returns. From another thread, post returns at once and delivery follows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(type, args)
        } else {
            // The delegate list is read when the queued message runs, not now, so a delegate
            // registered in between still gets the event.
            mainHandler.post { deliver(type, args) }
        }
    }

    private fun deliver(type: Int, args: Array<out Any?>) {
        // toList copies the list under the lock; an id with no entry returns without calling
        // anything.
        val targets = synchronized(delegates) { delegates[type]?.toList() } ?: return
        targets.forEach { it.onEvent(type, args) }
    }

    companion object {
        private val center = EventTypes()

        @JvmStatic
        fun getInstance(): EventTypes = center

        /** UserManager saved new user info (login, refresh, logout). */
        const val USER_INFO_CHANGED = 1

        /** UserManager reloaded the K-coin balance (kept as its "host index"). */
        const val HOST_INDEX_CHANGED = 2

        /** UserManager reloaded the membership. */
        const val MEMBER_INFO_CHANGED = 3

        /** The open web page should load again. */
        const val WEB_RELOAD = 4

        /** Teenager mode was switched; the me tab closes its teenager dialog. */
        const val TEENAGER_MODE_CHANGED = 5

        /** Teenager mode was closed with the password: the same event as [TEENAGER_MODE_CHANGED]. */
        const val TEEN_MODE_CLOSED = TEENAGER_MODE_CHANGED

        /** The recharge page should close. */
        const val FINISH_RECHARGE = 6

        /** The listening page should close. */
        const val FINISH_PAGE = 7

        /** A compilation page opened. */
        const val LAUNCH = 8

        /**
         * The home tab hides its "continue watching" bar: the same event as [LAUNCH], as the user
         * has gone on to watch.
         */
        const val ON_EVENT_HIDE_HISTORY = LAUNCH

        /** The compilation page refreshes its data when it is shown again. */
        const val REFRESH = 9

        /** The compilation page reloads when it is shown again. */
        const val RELOAD = 10

        /** The home tab rebuilds its pages. */
        const val ON_EVENT_RELOAD = 11

        /** The user's data changed: the same event as [USER_INFO_CHANGED]. */
        const val EVENT_USER = USER_INFO_CHANGED

        /** A withdrawal went through. */
        const val EVENT_WITHDRAW = 12

        /** The income and exchange records changed: a withdrawal adds one ([EVENT_WITHDRAW]). */
        const val RECORD_CHANGED = EVENT_WITHDRAW

        /** A payment went through. */
        const val PAY_SUCCESS = 13
    }
}
