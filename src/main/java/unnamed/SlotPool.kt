package unnamed

import kotlinx.coroutines.flow.OooOo

/**
 * All slot bookkeeping is guarded by synchronized(this); waiter resumes and count flow updates
 * happen after the lock is released.
 */
internal abstract class SlotPool<S : Slot<Any>> {
    private var slots: Array<S?>? = null
    private var allocatedCount = 0
    private var nextIndex = 0
    private var countState: MutableValueFlow<Int>? = null

    /** Returns a read-only flow of the number of allocated slots */
    fun countFlow(): ValueFlow<Int> = synchronized(this) {
        // Created lazily on first request and seeded with the current allocatedCount.
        countState ?: OooOo.ʻ(allocatedCount).also { countState = it }
    }

    /** Allocates a new slot, creating the slots array if needed */
    protected fun acquire(): S {
        val slot = synchronized(this) {
            var slotArray = slots
            if (slotArray == null) {
                slotArray = createSlotArray(2)
                slots = slotArray
            } else if (allocatedCount >= slotArray.size) {
                val newSize = slotArray.size * 2
                slotArray = slotArray.copyOf(newSize)
                slots = slotArray
            }
            // The scan starts at nextIndex, wraps to 0, creates slots in empty cells and stops at
            // the first slot that accepts this owner.
            var index = nextIndex
            var allocatedSlot: S
            while (true) {
                val slot = slotArray[index]
                if (slot == null) {
                    val newSlot = createSlot()
                    slotArray[index] = newSlot
                    allocatedSlot = newSlot
                } else {
                    allocatedSlot = slot
                }
                index++
                if (index >= slotArray.size) index = 0
                if (allocatedSlot.tryAllocate(this)) break
            }
            nextIndex = index
            allocatedCount++
            allocatedSlot to countState
        }
        // The count flow exists only after countFlow() is called; before that no update is sent.
        slot.second?.let { OooOo.ʿ(it, 1) }
        return slot.first
    }

    /** Releases a slot back to available state */
    protected fun release(slot: S) {
        val countAndWaiters = synchronized(this) {
            allocatedCount--
            val updatedState = countState
            // When no slots are held, the next scan starts again at index 0.
            if (allocatedCount == 0) nextIndex = 0
            updatedState to slot.collectWaiters(this)
        }
        // Null entries are skipped; each waiter is resumed with Unit.
        for (waiter in countAndWaiters.second) {
            waiter?.resumeWith(Result.success(Unit))
        }
        countAndWaiters.first?.let { OooOo.ʿ(it, -1) }
    }

    /** Creates a new slot instance */
    protected abstract fun createSlot(): S

    /** Creates a new slots array */
    protected abstract fun createSlotArray(size: Int): Array<S?>

    /** Returns current number of allocated slots */
    protected fun getAllocatedCount(): Int = allocatedCount

    /** Returns current slots array or null if not initialized */
    protected fun getSlots(): Array<S?>? = slots
}
