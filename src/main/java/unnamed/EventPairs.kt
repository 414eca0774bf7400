package unnamed

/**
 * One attribute of an analytics event's map, as the ad callbacks build them
 * (`mapOf(pair("adType", ...), ...)`): the same pair as [PairFactory.create], with the value typed
 * Any? so the map is a Map<String, Any?>.
 */
fun pair(key: String, value: Any?): Pair<String, Any?> = PairFactory.create(key, value)
