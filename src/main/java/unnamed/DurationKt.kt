/*
 * Packs a Long by shifting it left one bit and adding a tag in the low bit, and converts
 * milliseconds to nanoseconds.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
internal inline fun packWithTag(value: Long, tag: Int): Long = packWithTagRaw(value, tag)

@Suppress("NOTHING_TO_INLINE")
internal inline fun packFlagged(value: Long): Long = packFlaggedRaw(value)

@Suppress("NOTHING_TO_INLINE")
internal inline fun millisToNanos(value: Long): Long = millisToNanosRaw(value)

/**
 * Example: value 5 with tag 1 gives (5 shl 1) + 1 = 11.
 */
private fun packWithTagRaw(value: Long, tag: Int): Long = DurationValue((value shl 1) + tag)
private fun packFlaggedRaw(value: Long): Long = DurationValue((value shl 1) + 1L)

private fun millisToNanosRaw(value: Long): Long = value * 1_000_000
