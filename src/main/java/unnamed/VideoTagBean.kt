package unnamed

/**
 * isSelected is a constructor var, so toggling it changes equals and hashCode.
 */
data class VideoTagBean(
	val text: String,
	var isSelected: Boolean,
)
