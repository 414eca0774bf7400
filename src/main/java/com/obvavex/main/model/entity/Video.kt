package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity
import com.obvavex.base.util.CommUtil

/**
 * The play info of one episode (/cdp/video/play_info), also the entries of the liked-videos list.
 * The play addresses are empty and videoFiles is empty while the episode is locked for the user.
 */
@Keep
data class Video(
    val videoId: Long = 0,
    val fakeId: String = "",
    val coverImageUrlSmall: String = "",
    val playerUrl: String = "",
    /**
     * The low-definition address, used by the theater's inline previews.
     */
    val playerLowUrl: String = "",
    val videoFiles: List<VideoFile> = emptyList(),
    /**
     * 1 when the user has liked the episode, 0 otherwise.
     */
    var alreadyFavorite: Int = 0,
    /**
     * 点赞数, as a number in text.
     */
    var favoriteNum: String = "0",
    val episodicDrama: Episode = Episode()
) : IEntity {

    val isLike: Boolean
        get() = alreadyFavorite == 1

    /**
     * The like count as the like button shows it, e.g. "12" or "1.2万".
     */
    val likeString: String
        get() = CommUtil.formatCount(CommUtil.toInt(favoriteNum, 0))

    @Keep
    data class VideoFile(
        val definition: String = "",
        val url: String = ""
    ) : IEntity
}
