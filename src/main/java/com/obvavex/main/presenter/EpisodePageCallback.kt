/*
 * Applies one page of lock data to the shared episode list in HomeVideoManager and to the entities
 * shown by the activity. Each returned episode is matched by position in the shared list and by id
 * in the activity's list. Only the response for page 1 signals completion: after a 200 ms delay it
 * marks the presenter cached and invokes the optional callback.
 */
package com.obvavex.main.presenter

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.main.model.entity.Episode
import unnamed.HomeVideoManager
import unnamed.ResultCallback

class EpisodePageCallback(
    private val page: Int,
    private val presenter: CompilationPresenter,
    private val callback: ResultCallback<Void?>?
) :
    BaseResultObserver<PageResult<Episode>>() {

    private fun finish(
        presenter: CompilationPresenter,
        callback: ResultCallback<Void?>?
    ) {
        presenter.cached = true
        callback?.onResult(null)
    }

    override fun onSuccess(result: PageResult<Episode>) {
        // An empty page skips the update but still reaches the page-1 completion check below.
        if (result.notEmpty) {
            // The shared index is (page - 1) * 30 + position, e.g. page 2 position 4 gives 34, and
            // getOrNull skips indices past the list's end.
            for (i in result.body!!.withIndex()) {
                // each page holds 30 episodes
                if (HomeVideoManager.currentCompilation?.episodicDramas?.getOrNull((page - 1) * 30 + i.index) != null) {
                    HomeVideoManager.currentCompilation?.episodicDramas?.getOrNull((page - 1) * 30 + i.index)!!.initLockEpisode(
                        i.value
                    )
                }
                // The entity whose episode id matches; none when the list was rebuilt meanwhile.
                presenter.activity.listCompilationEntity.filter {
                    it.episode != null && it.episode!!.id == i.value.id
                }.firstOrNull()?.episode?.initLockEpisode(i.value)
            }
        }
        if (page == 1) {
            CommUtil.postTask(200) {
                finish(
                    presenter,
                    callback
                )
            }
        }
    }
}
