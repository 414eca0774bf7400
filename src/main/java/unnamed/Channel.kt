package unnamed

/**
 * The request state under the name DefaultChannel extends.
 */
typealias Channel<T> = RequestState<T>
