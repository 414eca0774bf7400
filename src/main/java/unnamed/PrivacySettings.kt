package unnamed

/**
 * The key-value store under the name the privacy page keeps its switch in.
 */
typealias PrivacySettings = BatchStore
