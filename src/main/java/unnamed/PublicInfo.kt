/*
 * Gives BatchStore, the app's key-value store, the name PublicInfo.
 */
package unnamed

typealias PublicInfo = BatchStore
