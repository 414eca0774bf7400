/*
 * Lists the user's liked videos in a three-column grid, loading them page by page for the time
 * window passed in its arguments. The first onResume builds the adapter and requests page 1. Later
 * pages are requested by the adapter's load-more callback through the same loadPage. The shared
 * page counter advances after every successful response, so requests go 1, 2, 3 in order.
 */
package com.obvavex.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeFragmentLikeBinding
import com.obvavex.main.model.entity.Video
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.PageRouter

class MyLikeFragment : BaseFragment() {

    companion object {
        fun newInstance(startTime: Long, endTime: Long): MyLikeFragment {
            val bundle = Bundle().apply {
                putLong("startTime",startTime)
                putLong("endTime",endTime)
            }
            return MyLikeFragment().apply { arguments = bundle }
        }
    }

    private val binding : HomeFragmentLikeBinding by lazy { HomeFragmentLikeBinding.inflate(layoutInflater) }

    /**
     * Next page to request. It starts at 1, and the page==1 checks in loadPage use it to decide
     * between the list and the empty view.
     */
    private var page: Int = 1

    private var adapter: BaseQuickAdapter<Video,BaseViewHolder>? = null

    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * Only the first onResume sets up the list and loads, so returning to the screen neither
     * reloads nor duplicates items.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, both bounds fall back to 0.
        this.startTime = this.arguments?.getLong("startTime") ?: 0
        this.endTime = this.arguments?.getLong("endTime") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if(!loaded) {
            loaded = true
            setupRecyclerView()
            loadPage()
        }
    }

    private fun loadPage() {
        // No request is sent before setupRecyclerView has created the adapter.
        if(adapter == null) return

        AppEvents.queryLikedVideos(page,startTime,endTime,object : BaseResultObserver<PageResult<Video>>() {
            override fun onSuccess(result: PageResult<Video>) {
                if (adapter!!.isLoading) {
                    adapter!!.loadMoreComplete()
                }
                // A null or empty body ends load-more, and on page 1 it also swaps the list for
                // the empty view; the page counter still advances.
                if(result.body.isNullOrEmpty()){
                    if(page==1){
                        binding.rcList.visibility = View.GONE
                        binding.llEmpty.visibility = View.VISIBLE
                    }
                    adapter!!.loadMoreEnd(true)
                }else{
                    if(page==1){
                        binding.rcList.visibility = View.VISIBLE
                        binding.llEmpty.visibility = View.GONE
                    }
                    adapter!!.addData(result.body!!)
                }
                page++
            }
        })
    }

    private fun setupRecyclerView() {
        binding.rcList.layoutManager = GridLayoutManager(baseActivity, 3)
        adapter = (object : BaseQuickAdapter<Video,BaseViewHolder>(binding.rcList, R.layout.home_item_like,null) {
            override fun convert(holder: BaseViewHolder?, data: Video?, position: Int, isScrolling: Boolean) {
                if(holder==null || data==null) return
                holder.itemView.setOnClickListener {
                    CompilationActivity.start(baseActivity!!, data.episodicDrama.compilationsFakeId, data.episodicDrama.sequence, from = 5)
                }
                val ivCover = holder.getView<ImageView>(R.id.ivCover)
                val layoutParams = ivCover.layoutParams as LinearLayout.LayoutParams
                // Each cover is a third of the screen width minus 36dp, shaped 3:4 in Int
                // arithmetic. For example, on a 1080 px screen where 36dp is 108 px, (972 / 3) / 3
                // * 4 = 432 px.
                layoutParams.height = (AppHelper.getScreenWidth() - AppHelper.dpToPx(36F)) / 3 / 3 * 4
                ivCover.layoutParams = layoutParams
                holder.setText(R.id.tvName, data.episodicDrama.compilationsName)
                AppHelper.loadVideoCover(data.coverImageUrlSmall, ivCover)
                // The sequence is shown plus one, so a sequence of 0 reads 第1集.
                holder.setText(R.id.tvNumber, "第${data.episodicDrama.sequence + 1}集")
            }
        })
        binding.rcList.adapter = adapter
        adapter?.setOnLoadMoreListener{ loadPage() }
        binding.btnRetry.setOnClickListener{ PageRouter.openMainPageTab(1) }
    }
}
