/*
 * Converts a Long between DurationUnits through their TimeUnit. TimeUnit truncates toward zero and
 * saturates at Long bounds on overflow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.time.DurationUnit

/**
 * Converts [duration] from [sourceUnit] to [targetUnit].
 */
internal fun convertDuration(duration: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit)
}
