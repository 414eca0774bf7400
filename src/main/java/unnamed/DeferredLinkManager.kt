package unnamed

/**
 * The deferred deep link of a fresh install: the attribution batch of this device and the
 * compilation it points at; the same object as [BatchRepository].
 */
typealias DeferredLinkManager = BatchRepository
