package com.obvavex.main.model.entity

/**
 * The tag type of a compilation (appCompilationsTagType): a new series, or one still being
 * updated.
 */
enum class State {
    NEW,
    UPDATING
}
