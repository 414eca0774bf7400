package unnamed

/**
 * 本地偏好存储：the same store as [BatchStore].
 */
typealias PreferenceStore = BatchStore

/**
 * The app's key-value store, under the short name the home video manager uses.
 */
val prefs: BatchStore get() = BatchStore
