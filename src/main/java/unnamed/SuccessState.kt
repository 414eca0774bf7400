package unnamed

/**
 * The request finished and returned data (whether the reply is OK is still for isOk to say).
 */
class SuccessState<T>(data: T) : RequestState<T>(data)
