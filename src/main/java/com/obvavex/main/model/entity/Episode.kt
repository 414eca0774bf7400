package com.obvavex.main.model.entity

import androidx.annotation.Keep
import com.obvavex.base.model.entity.IEntity

/**
 * One episode of a compilation, as the episode list and the lock-info pages send it. sequence is
 * zero-based, so the first episode has sequence 0 and is shown as "第1集".
 *
 * Every field has a default, so Gson builds it through the no-argument constructor and a field
 * missing from the reply keeps its default. The lock defaults are the locked state: an episode
 * plays only once the backend says so (needUnLock false or canPlay true).
 */
@Keep
data class Episode(
    val id: Long = 0,
    val sequence: Int = 0,
    val compilationsId: Long = 0,
    val compilationsFakeId: String = "",
    val compilationsName: String = "",
    val coverImgUrl: String = "",
    /**
     * Id and fake id of the episode's video, the pair HomeVideoManager.loadVideo fetches the
     * play info with.
     */
    val videoId: Long = 0,
    val videoFakeId: String = "",
    /**
     * 是否需要解锁
     */
    var needUnLock: Boolean = true,
    /**
     * 当前用户是否可以播放（免费或已解锁）
     */
    var canPlay: Boolean = false,
    /**
     * Set once lock info has been merged in (initLockEpisode), or when the backend sent the lock
     * state with the episode itself.
     */
    var isInitLock: Boolean = false,
    /**
     * The price of unlocking with K-coins; null for an episode that has no price.
     */
    var lockEpisode: LockEpisode? = null
) : IEntity {

    /**
     * Takes the lock state of [episode], the same episode as sent by a lock-info page, into this
     * one, so every list holding this object sees it.
     */
    fun initLockEpisode(episode: Episode) {
        needUnLock = episode.needUnLock
        canPlay = episode.canPlay
        lockEpisode = episode.lockEpisode
        isInitLock = true
    }

    @Keep
    data class LockEpisode(
        /**
         * 解锁所需K币
         */
        val payNumber: Int = 0
    ) : IEntity
}
