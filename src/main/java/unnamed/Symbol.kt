/*
 * Named marker object whose toString wraps the name in angle brackets.
 */
package unnamed

class Symbol(private val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
