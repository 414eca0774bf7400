/*
 * Wraps CommUtil.isIntervalElapsed(1000) so that callers pass their action as a lambda instead of
 * checking the interval themselves.
 */
package com.obvavex.base.components

import com.obvavex.base.util.CommUtil

/**
 * Holds back a repeated tap: the action runs only when a second has passed since the last one
 * let through, as the settings page holds back its switch.
 */
object ActionGate {
    fun check(action: () -> Unit) {
        // A tap that is held back is dropped, not queued or retried later.
        if (CommUtil.isIntervalElapsed(1000)) action()
    }
}
