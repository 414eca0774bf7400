/*
 * Handles a successful unlock without touching the consecutive-unlock counter. It reports to
 * AdEcpmLogger, logs the unlock with a 1-based episode number to both trackers, stops loading,
 * shows a success toast and hides the lock overlay. The episode list is then reloaded, and
 * showAdContinue receives the stored lockSuccessString only once that reload's callback fires.
 */
package com.obvavex.main.presenter

import android.view.View
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.main.model.entity.Episode
import unnamed.AdEcpmLogger
import unnamed.ResultCallback
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import unnamed.HomeVideoManager
import kotlin.collections.mapOf

class UnlockSuccessCallback(
    private val episode: Episode,
    private val presenter: CompilationPresenter,
    private val lockSuccessString: String
) : BaseResultObserver<BaseResult>() {
    override fun onSuccess(result: BaseResult) {
        AdEcpmLogger.report(5)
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
        presenter.activity.showToast("剧集解锁成功")
        presenter.binding.flLock.visibility = View.GONE
        // The prompt depends on loadEpisodes invoking its callback; if the reload never calls
        // back, showAdContinue is not reached.
        presenter.loadEpisodes(ResultCallback { notifyLockSuccess(presenter, lockSuccessString, it) })
    }

    private fun notifyLockSuccess(presenter: CompilationPresenter, lockSuccessString: String, result: Void?) {
        presenter.showAdContinue(lockSuccessString)
    }

}
