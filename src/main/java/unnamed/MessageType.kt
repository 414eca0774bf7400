/*
 * Holds an integer message type that outside code can read but only the class can set, plus a
 * private table of consecutive negative ids.
 */
package unnamed

class MessageType {

    var type: Int = 0
        private set

    companion object {
        // Counter handing out consecutive ids, starting at -100
        private var Type = -100
        /**
         * Initializers run in declaration order, so TYPE_BASE is -100, TYPE_1 is -99 and TYPE_12
         * is -88. Moving a line shifts every value after it.
         */
        private val TYPE_BASE = Type++
        private val TYPE_1 = Type++
        private val TYPE_2 = Type++
        private val TYPE_3 = Type++
        private val TYPE_4 = Type++
        private val TYPE_5 = Type++
        private val TYPE_6 = Type++
        private val TYPE_7 = Type++
        private val TYPE_8 = Type++
        private val TYPE_9 = Type++
        private val TYPE_10 = Type++
        private val TYPE_11 = Type++
        private val TYPE_12 = Type++
    }
}
