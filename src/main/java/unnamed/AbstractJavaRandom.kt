/*
 * Adapts a java.util.Random to the Kotlin Random API: every override forwards to the abstract
 * impl, so a subclass only supplies that instance.
 */
package unnamed

abstract class AbstractJavaRandom : kotlin.random.Random() {
    abstract val impl: java.util.Random

    /**
     * Draws one full nextInt from impl and hands it, with bitCount, to RandomBits.takeUpperBits.
     */
    override fun nextBits(bitCount: Int): Int =
        RandomBits.takeUpperBits(impl.nextInt(), bitCount)

    override fun nextInt(): Int =
        impl.nextInt()

    override fun nextInt(until: Int): Int =
        impl.nextInt(until)

    override fun nextLong(): Long =
        impl.nextLong()

    override fun nextBoolean(): Boolean =
        impl.nextBoolean()

    override fun nextDouble(): Double =
        impl.nextDouble()

    override fun nextFloat(): Float =
        impl.nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        impl.nextBytes(array)
        return array
    }
}
