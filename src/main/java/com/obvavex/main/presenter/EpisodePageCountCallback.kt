/*
 * Applies one page of lock data to the shared HomeVideoManager list and to the activity's
 * entities, while counting responses across a batch of page requests that share one IntRef. Every
 * successful response bumps that counter, empty page or not. Unlike the page-1 variant, completion
 * does not touch presenter.cached; it only runs the optional callback after a 100 ms delay.
 */
package com.obvavex.main.presenter

import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.main.model.entity.Episode
import kotlin.jvm.internal.Ref
import unnamed.HomeVideoManager
import unnamed.ResultCallback

class EpisodePageCountCallback(
    private val arrived: Ref.IntRef,
    private val pageCount: Int,
    private val page: Int,
    private val presenter: CompilationPresenter,
    private val callback: ResultCallback<Void?>?
) : BaseResultObserver<PageResult<Episode>>() {

    private fun finish(
        callback: ResultCallback<Void?>?
    ) {
        callback?.onResult(null)
    }

    override fun onSuccess(result: PageResult<Episode>) {
        if (result.notEmpty) {
            for (i in result.body!!.withIndex()) {
                // each page holds 30 episodes
                if (HomeVideoManager.currentCompilation?.episodicDramas?.getOrNull((page - 1) * 30 + i.index) != null) {
                    HomeVideoManager.currentCompilation?.episodicDramas?.getOrNull((page - 1) * 30 + i.index)!!.initLockEpisode(
                        i.value
                    )
                }
                // The entity with a matching episode id; none when the list was rebuilt meanwhile.
                presenter.activity.listCompilationEntity.filter {
                    it.episode != null && it.episode!!.id == i.value.id
                }.firstOrNull()?.episode?.initLockEpisode(i.value)
            }
        }

        arrived.element++
        if (arrived.element - 1 == pageCount) {
            CommUtil.postTask(100) {
                finish(
                    callback
                )
            }
        }
    }
}
