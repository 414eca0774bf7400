/*
 * Declares an empty internal abstract type with no members, usable only as a supertype or
 * reference type.
 */
package unnamed

internal abstract class Placeholder
