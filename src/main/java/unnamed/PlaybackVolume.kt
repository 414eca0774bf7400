package unnamed

/**
 * The key-value store under the name the theater preview rows read the mute setting from.
 */
typealias PlaybackVolume = BatchStore
