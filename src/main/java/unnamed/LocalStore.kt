/*
 * Lets code in this package refer to BatchStore by the name LocalStore.
 */
package unnamed

typealias LocalStore = BatchStore
