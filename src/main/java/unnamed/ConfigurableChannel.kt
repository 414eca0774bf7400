package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

interface ConfigurableChannel<E> : ChannelSender<E>, ReceiveChannel<E> {

    companion object {
        /**
         * Represents channel's default capacity.
         * It is read from the `kotlinx.coroutines.channels.defaultBuffer` system property.
         */
        public val defaultBuffer: Int = SystemProps.readInt("kotlinx.coroutines.channels.defaultBuffer", 64, 1, Int.MAX_VALUE - 1)
    }
}
