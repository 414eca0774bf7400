package unnamed

/** The app's process-wide state, the same object as [AppInitializer]. */
typealias AppGlobals = AppInitializer
