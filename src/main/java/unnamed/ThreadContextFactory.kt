package unnamed

/**
 * Creates an event loop for the current thread.
 */
fun create(): EventLoop = ThreadEventLoop(Thread.currentThread())
