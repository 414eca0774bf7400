package unnamed

/**
 * selected is a constructor var, so toggling it changes equals and hashCode.
 */
data class VideoTagBean(
	val str: String,
	var selected: Boolean,
)
