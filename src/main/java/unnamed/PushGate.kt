package unnamed

/** Whether the push SDK may start, the same object as [PushConfig]. */
typealias PushGate = PushConfig
