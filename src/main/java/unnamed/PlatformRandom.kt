/*
 * Random source whose impl returns the calling thread's own java.util.Random from RandomStorage
 * each time it is read.
 */
package unnamed

import java.util.Random

internal class PlatformRandom : JavaRandomBase() {

    private val implStorage = RandomStorage()
    override val impl: Random
        get() = implStorage.get()
}
