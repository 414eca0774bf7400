/*
 * Shows a paged ranking of compilations under a header row, fetching one page at a time. onCreate
 * builds the binding, registers the empty view, sets up the adapter and asks for the first page.
 * The adapter's load-more listener then calls loadData again, which appends each new page and
 * advances the page counter. Each row shows a rank number, a cover, the title and introduction, a
 * subscribe button and a play button that opens CompilationActivity for that item.
 */
package com.obvavex.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeActivityRankListBinding
import com.obvavex.main.model.entity.Compilation
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.HomeVideoManager

class RankingListActivity : BaseActivity() {

    /**
     * Page to request next. It starts at 1 and only moves on after a non-empty page arrives, so an
     * empty answer leaves it where it is.
     */
    private var page = 1

    lateinit var binding: HomeActivityRankListBinding

    /**
     * Null until initAdapter runs; loadData's callback reaches it only through safe calls.
     */
    private var adapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityRankListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setEmptyViewByRootView(binding.vEmpty)
        // initAdapter has to run before loadData so the first page's answer finds an adapter to
        // add to.
        initAdapter()
        loadData()
    }

    private fun loadData() {
        AppEvents.getRankingList(page, 1L,
            object : BaseResultObserver<PageResult<Compilation>>() {
                override fun onSuccess(result: PageResult<Compilation>) {
                    if (result.notEmpty) {
                        // body is asserted non-null on the strength of notEmpty; the items are
                        // appended after those already shown.
                        adapter?.addData(result.body!!)
                        adapter?.loadMoreComplete()
                        page++
                    } else {
                        // With no items the counter is not advanced, so any later load asks for
                        // the same page number again.
                        adapter?.loadMoreEnd(true)
                    }
                }
            })
    }

    private fun initAdapter() {
        adapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(binding.recyclerView,
            R.layout.home_item_rank_list, null) {
            override fun convert(
                holder: BaseViewHolder?,
                item: Compilation?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || item == null) return
                val ivCover = holder.getView<ImageView>(R.id.ivCover)
                val tvSubscribe = holder.getView<ImageView>(R.id.tvSubscribe)
                var llRank = holder.getView<LinearLayout>(R.id.llRank)
                // Both rank views are hidden first because a reused row may still show the badge
                // or number of its previous item; the branch below turns exactly one of them back
                // on.
                holder.setVisible(R.id.llRank, false)
                holder.setVisible(R.id.tvOtherNumber, false)
                if (position < 3) {
                    holder.setVisible(R.id.llRank, true)
                    // The first three positions get the badge with a two-digit number: position 0
                    // gives "01" and position 2 gives "03".
                    holder.setText(R.id.tvTopNumber, "0${position + 1}")
                    if (position == 0) {
                        llRank.setBackgroundResource(R.mipmap.home_ic_rank_first)
                    }
                    if (position == 1) {
                        llRank.setBackgroundResource(R.mipmap.home_ic_rank_second)
                    }
                    if (position == 2) {
                        llRank.setBackgroundResource(R.mipmap.home_ic_rank_third)
                    }
                } else {
                    holder.setVisible(R.id.tvOtherNumber, true)
                    val number = position + 1
                    // Positions 3 to 8 are padded to two digits ("04" to "09"); from position 9 on
                    // the plain number is used, so 9 gives "10".
                    holder.setText(R.id.tvOtherNumber, if (position < 9) "0${number}" else "$number")
                }
                AppHelper.loadVideoCover(item.coverImgUrl, ivCover)
                holder.setText(R.id.tvName, item.title)
                holder.setText(R.id.tvContent, item.introduce)
                // The subscribe button only shows for items whose subscribe flag is false.
                tvSubscribe.visibility = if (item.subscribe) View.GONE else View.VISIBLE
                tvSubscribe.setOnClickListener {
                    // The button is hidden at once, before bingeVideo answers; the toast is shown
                    // from the callback handed to it.
                    it.visibility = View.GONE
                    HomeVideoManager.bingeVideo(true, item.id) {
                        showToast("已经添加至我的追剧")
                    }
                }
                val tvPlay = holder.getView<TextView>(R.id.tvPlay)
                tvPlay.setOnClickListener {
                    CompilationActivity.start(this@RankingListActivity, item.fakeId, compilation = item)
                }
                holder.setText(R.id.tvUpdate, "已更新·至${item.updateOfEpisodes}集")

            }
        }.also { it.addHeaderView(View.inflate(this, R.layout.home_item_rank_head, null)) }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.setAdapter(adapter)
        // Each load-more request from the adapter runs loadData with the current page.
        adapter?.setOnLoadMoreListener { loadData() }
    }

    companion object
}
