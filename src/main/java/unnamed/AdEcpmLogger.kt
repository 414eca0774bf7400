/*
 * Turns ad and conversion reports into attribute maps and sends each one as the same Umeng event.
 * Until initialize opens the gate, the maps wait in a bounded queue. report and logPurchase build
 * the maps. submit, under the object's lock, either sends a map at once or queues it. initialize
 * flips the flag and flushes the queue in order.
 */
package unnamed

import com.umeng.analytics.MobclickAgent

/**
 * The conversion and ad-revenue log, sent to Umeng as the event [EVENT_ID] (also called
 * UmengAdvertiseLog). Every report carries its type; the types in use are 1 cold start (after the
 * device login), 2 ad click, 3 ad show, 4 purchase paid and 5 episode unlocked. Ad reports add the
 * show eCPM and the network that served the ad, as the ad SDK gives them (null when it gives none),
 * the ad scene (e.g. "AD_JILI_VIDEO" for reward videos) and the slot's ad code.
 *
 * Reports made before [initialize] are kept in order and sent by it, so nothing is logged before
 * the start-up work that follows the user's privacy consent; at most [MAX_PENDING] are kept.
 */
object AdEcpmLogger {

    private const val EVENT_ID = "Ume_ADEcpm"

    private const val MAX_PENDING = 100

    private var initialized = false

    private val pending = ArrayList<Map<String, Any?>>()

    val instance get() = this

    /**
     * Called once per cold start, before the device login: from here on reports are sent at once,
     * and those kept so far are sent now.
     */
    @Synchronized
    fun initialize() {
        initialized = true
        // The lock is held through the sends, so a report from another thread waits and cannot be
        // sent ahead of the kept ones.
        val kept = ArrayList(pending)
        pending.clear()
        kept.forEach { send(it) }
    }

    /**
     * One report of [type]. For an ad, [ecpm] and [sdkName] are the show eCPM and network of the ad,
     * [scene] its scene and [identification] the slot's advertisementCode; the other types pass
     * the type alone.
     */
    fun report(
        type: Int,
        ecpm: String? = null,
        scene: String = "",
        sdkName: String? = null,
        identification: String = ""
    ) {
        // A null ecpm or sdkName goes into the map as a null value rather than being left out.
        submit(
            mapOf(
                "type" to type,
                "ecpm" to ecpm,
                "adScene" to scene,
                "adAllianceName" to sdkName,
                "adidentification" to identification
            )
        )
    }

    /**
     * A paid order ([type] 4): its [amount] in fen and the backend's [orderId].
     */
    fun logPurchase(type: Int, amount: Long, orderId: Long) {
        // Purchase reports carry no ad fields, only type, amount and orderId.
        submit(mapOf("type" to type, "amount" to amount, "orderId" to orderId))
    }

    @Synchronized
    private fun submit(attributes: Map<String, Any?>) {
        if (initialized) {
            send(attributes)
        } else {
            // The oldest report is dropped first once the limit is reached.
            if (pending.size >= MAX_PENDING) pending.removeAt(0)
            // Example: with 100 reports already kept, the 101st removes the first, so the queue
            // always holds the latest 100.
            pending.add(attributes)
        }
    }

    private fun send(attributes: Map<String, Any?>) {
        MobclickAgent.onEventObject(AppHelper.getContext(), EVENT_ID, attributes)
    }
}
