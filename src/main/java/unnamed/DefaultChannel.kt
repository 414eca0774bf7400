/*
 * Declares DefaultChannel as a Channel subclass with no members of its own.
 */
package unnamed

public class DefaultChannel<T> : Channel<T>()
