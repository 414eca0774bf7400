package unnamed

/**
 * The request is under way; it carries nothing yet.
 */
class LoadingState<T> : RequestState<T>()
