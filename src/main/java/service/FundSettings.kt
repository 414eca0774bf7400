package service

/**
 * The key-value store under the name the task page reads the auto sign-in switch from.
 */
typealias FundSettings = unnamed.BatchStore
