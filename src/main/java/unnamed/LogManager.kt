/*
 * Holds one on/off flag; Volatile makes a change written on one thread visible at once to others.
 */
package unnamed

/**
 * The home module's log switch. HomeModuleService switches it off through setEnabled(false);
 * it starts on in debug builds (BuildConfig.debug) and off otherwise.
 */
object LogManager {

    @Volatile
    private var enabled: Boolean = BuildConfig.debug

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
