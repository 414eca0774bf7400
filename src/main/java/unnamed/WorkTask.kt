package unnamed

/**
 * The background task under its other name.
 */
typealias WorkTask<T> = BackgroundTask<T>
