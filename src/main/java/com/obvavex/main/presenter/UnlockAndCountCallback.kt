/*
 * Handles a successful unlock that counts against a run of consecutive unlocks. It reports to
 * AdEcpmLogger, logs the unlock to both trackers, stops the loading indicator, decrements
 * presenter.continuousUnlockNum and shows a success toast. It then reloads the episode list and
 * calls showAdContinue with the text given at construction only when that reload reports back.
 */
package com.obvavex.main.presenter

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.main.model.entity.Episode
import unnamed.AdEcpmLogger
import unnamed.ResultCallback
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import unnamed.HomeVideoManager
import kotlin.collections.mapOf

class UnlockAndCountCallback(
    private val episode: Episode,
    private val presenter: CompilationPresenter,
    private val lockSuccessString: String
) : BaseResultObserver<BaseResult>() {
    override fun onSuccess(result: BaseResult) {
        AdEcpmLogger.report(5)
        // sequence is 0-based, so sequence 0 is shown and tracked as episode 1.
        val episodeTitle = "《${HomeVideoManager.currentCompilation?.title}》第${episode.sequence + 1}集"
        VideoEventTracker.UnlockingSucceeded.trackVideo(episodeTitle, episode.compilationsId, episode.sequence + 1)
        UmengEvent.UnlockingSucceeded.trackEvent(
            mapOf(
                "videoName" to episodeTitle,
                "videoID" to episode.compilationsId,
                "videoNumber" to episode.sequence + 1
            )
        )
        presenter.activity.stopLoading()
        presenter.continuousUnlockNum--
        presenter.activity.showToast("剧集解锁成功")
        presenter.loadEpisodes(ResultCallback { notifyLockSuccess(presenter, lockSuccessString, it) })
    }

    private fun notifyLockSuccess(presenter: CompilationPresenter, lockSuccessString: String, result: Void?) {
        presenter.showAdContinue(lockSuccessString)
    }
}
