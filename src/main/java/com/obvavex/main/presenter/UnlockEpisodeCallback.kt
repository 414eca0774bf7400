/*
 * Applies a successful paid unlock of an episode. It hides the lock overlay, deducts the episode's
 * payNumber from UserManager.hostIndex, clears needUnLock on the shared list entry, replays the
 * activity's current position and reports the unlock to both trackers.
 */
package com.obvavex.main.presenter

import android.view.View
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.main.model.entity.Episode
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import unnamed.HomeVideoManager
import kotlin.collections.mapOf

class UnlockEpisodeCallback(
    private val presenter: CompilationPresenter,
    private val episode: Episode
) : BaseResultObserver<BaseResult>() {
    override fun onSuccess(result: BaseResult) {
        presenter.binding.flLock.visibility = View.GONE
        UserManager.hostIndex -= episode.lockEpisode!!.payNumber
        // The shared list is indexed by episode.sequence here; a null compilation or list throws
        // at the !! before anything is tracked, as does a null lockEpisode one line earlier.
        HomeVideoManager.currentCompilation?.episodicDramas!![episode.sequence].needUnLock = false

        presenter.activity.playEpisode(presenter.activity.mCurPos, true)

        val episodeTitle = "《${HomeVideoManager.currentCompilation?.title}》第${episode.sequence + 1}集"
        VideoEventTracker.UnlockingSucceeded.trackVideo(episodeTitle, episode.compilationsId, episode.sequence + 1)
        UmengEvent.UnlockingSucceeded.trackEvent(
            mapOf(
                "videoName" to episodeTitle,
                "videoID" to episode.compilationsId,
                "videoNumber" to episode.sequence + 1
            )
        )
    }
}
