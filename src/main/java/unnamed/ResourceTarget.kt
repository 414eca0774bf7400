package unnamed

/**
 * A target the code constructs to receive a loaded resource (a bitmap to save or share): Glide's
 * SimpleTarget, the same type as [SimpleTarget]; onLoadFailed and onLoadCleared may be overridden.
 */
typealias ResourceTarget<Z> = SimpleTarget<Z>
