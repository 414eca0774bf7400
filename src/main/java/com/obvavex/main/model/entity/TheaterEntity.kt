package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One section of a theater page (/cdp/theater/page). style says how its compilations are shown:
 * TREE a grid, RECOMMEND a recommended strip, PLAY one preview row per compilation. The first
 * page of tab 1 is also kept as JSON and parsed back from the cache.
 */
@Keep
data class TheaterEntity(
    val name: String? = null,
    val style: String? = null,
    val introduce: String? = null,
    val backgroundUrl: String? = null,
    val compilationsDTOList: List<Compilation>? = null
) : IEntity {

    val isTreeStyle: Boolean
        get() = style == "TREE"

    val isRecommendStyle: Boolean
        get() = style == "RECOMMEND"

    val isPlayStyle: Boolean
        get() = style == "PLAY"
}
