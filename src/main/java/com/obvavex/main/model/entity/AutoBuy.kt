package com.obvavex.main.model.entity

/**
 * Whether episodes of a compilation are unlocked with K-coins automatically (autoBuyStatus).
 */
enum class AutoBuy {
    OPEN,
    CLOSE
}
