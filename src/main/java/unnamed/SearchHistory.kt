package unnamed

/**
 * The key-value store under the name the search page reads its history from.
 */
typealias SearchHistory = BatchStore
