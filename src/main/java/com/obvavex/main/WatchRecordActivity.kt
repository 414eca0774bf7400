/*
 * Shows a paged list of watched compilations with date headers, and each row can open its
 * compilation or toggle its subscription. onCreate builds the adapter, connects load-more to
 * loadPage and requests the first page. Each successful response appends to the adapter and
 * advances `page`, which is the only state shared between the first load and later load-more
 * calls. An empty first page replaces the list with the empty view, while an empty later page ends
 * load-more.
 */
package com.obvavex.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeActivityWatchRecordBinding
import com.obvavex.main.model.entity.Compilation
import com.obvavex.view.ss.SuperTextView
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.DateUtils
import unnamed.HomeVideoManager
import unnamed.UmengEvent

class WatchRecordActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            Intent(context, WatchRecordActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    /**
     * Next page to request, starting at 1; it is advanced after every successful response, whether
     * or not that response had data.
     */
    private var page = 1
    lateinit var binding: HomeActivityWatchRecordBinding
    private var adapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityWatchRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        adapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(
            binding.rcList,
            R.layout.home_item_watch_record_list,
            null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                item: Compilation?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || item == null) return
                // Rows are reused, so the header is hidden first and shown again only by the cases
                // below; without this reset a recycled row would keep an old header.
                holder.setVisible(R.id.tvDate, false)
                // The first row always gets a header: "今天" when its dateWatch equals
                // DateUtils.getToday(), otherwise "更早".
                if (position == 0) {
                    holder.setVisible(R.id.tvDate, true)
                    if (item.dateWatch == DateUtils.getToday()) {
                        holder.setText(R.id.tvDate, "今天")
                    } else {
                        holder.setText(R.id.tvDate, "更早")
                    }
                }
                // A later row gets the "更早" header only where the previous row is from today and
                // this one is not. For example, dates [today, today, older, older] show headers at
                // positions 0 and 2 only.
                if (position > 0 && item.dateWatch != DateUtils.getToday() && getData()[position - 1].dateWatch == DateUtils.getToday()) {
                    holder.setVisible(R.id.tvDate, true)
                    holder.setText(R.id.tvDate, "更早")
                }
                val ivCover = holder.getView<ImageView>(R.id.ivCover)
                val tvBinge = holder.getView<TextView>(R.id.tvBinge)
                val tvState = holder.getView<SuperTextView>(R.id.tvState)
                item.addCompilationSate(tvState)
                AppHelper.instance.loadVideoCover(item.coverImgUrl, ivCover)
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvWatch, "上次观看至第${item.watchNum}集")
                holder.setText(R.id.tvUpdate, item.showNumberText)
                holder.itemView.setOnClickListener {
                    ClickEventTracker.RecordVideoClick.instance.trackClick()
                    UmengEvent.RecordVideoClick.trackEvent(null)
                    // watchNum is passed minus one, so the 1-based count in the "上次观看至第N集" label
                    // becomes a 0-based episode index; the item itself is passed along as well.
                    CompilationActivity.start(
                        this@WatchRecordActivity, item.fakeId, (item.watchNum - 1),
                        from = 3, compilation = item
                    )
                }
                tvBinge.isSelected = item.subscribe
                tvBinge.text = if (item.subscribe) "已追" else "追剧"
                tvBinge.setOnClickListener {
                    // Requests the opposite of the current state. The item flag and the button
                    // change only when bingeVideo calls back, and because the item is changed in
                    // place, a later rebind shows the new state too.
                    HomeVideoManager.instance.bingeVideo(!item.subscribe, item.id) {
                        item.subscribe = !item.subscribe
                        tvBinge.isSelected = item.subscribe
                        tvBinge.text = if (item.subscribe) "已追" else "追剧"
                    }
                }
            }
        }
        binding.rcList.layoutManager = LinearLayoutManager(this)
        binding.rcList.adapter = adapter
        // Load-more reuses loadPage, which requests whatever `page` currently holds.
        adapter?.setOnLoadMoreListener { onLoadMore() }
        binding.tvBack.setOnClickListener { onBackClick(it) }
        loadPage()
    }

    private fun loadPage() {
        AppEvents.instance.fetchWatchRecords(page, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onSuccess(result: PageResult<Compilation>) {
                // After adding data, loadMoreComplete lets the adapter trigger the next load-more
                // when the end is reached.
                if (result.notEmpty) {
                    adapter?.addData(result.body)
                    adapter?.loadMoreComplete()
                } else {
                    if (page == 1) {
                        binding.llEmpty.visibility = View.VISIBLE
                        binding.rcList.visibility = View.GONE
                    } else {
                        adapter?.loadMoreEnd(true)
                    }
                }
                page++
            }
        })
    }

    private fun onLoadMore() {
        loadPage()
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
