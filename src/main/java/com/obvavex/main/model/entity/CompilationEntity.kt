package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One page of the player's vertical pager: an episode, a draw-ad page, or the last page that
 * hands over to the next compilation. Only an episode page carries an episode.
 */
@Keep
data class CompilationEntity(val type: Int = TYPE_VIDEO, val episode: Episode? = null) : IEntity {

    val isTypeVideo: Boolean
        get() = type == TYPE_VIDEO

    val isTypeAdvert: Boolean
        get() = type == TYPE_ADVERT

    val isNextCompilation: Boolean
        get() = type == TYPE_NEXT

    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_ADVERT = 1
        const val TYPE_NEXT = 2
    }
}
