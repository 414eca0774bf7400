/*
 * Gives this package the util package's KeyProvider without an import.
 */
package unnamed

typealias KeyProvider = com.obvavex.base.util.KeyProvider
