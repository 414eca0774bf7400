package unnamed

/**
 * The request state under the name DefaultChannel extends.
 */
typealias Channel<T> = AbstractChannel2<T>
