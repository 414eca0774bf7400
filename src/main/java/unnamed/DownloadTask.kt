package unnamed

/**
 * A download running as a background task, kept to cancel it.
 */
typealias DownloadTask<T> = BackgroundTask<T>
