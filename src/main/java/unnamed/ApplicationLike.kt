package unnamed

/** A module's entry, the same type as [AppLike]. */
typealias ApplicationLike = AppLike
