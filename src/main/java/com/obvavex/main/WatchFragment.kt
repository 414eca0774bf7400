/*
 * Shows two lists: a horizontal strip of watch records, held in a header view, above a paged
 * vertical list of subscribed series. initView runs once in onCreate and builds both adapters with
 * their click handlers. After that, loadWatchRecords fills the strip from page 1, and
 * loadSubscribeList fills the main list one page at a time. The refresh, load-more and onInvisible
 * paths share pageIndex, and refresh and onInvisible set it back to 1 before reloading both lists.
 * Tapping an item opens CompilationActivity, and each subscribed item has a sheet that can
 * unfollow it.
 */
package com.obvavex.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.igexin.sdk.PushManager
import com.obvavex.account.LoginActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.UserManager
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.base.dialog.BaseBottomSheetDialog
import com.obvavex.main.databinding.HomeDialogMoreBinding
import com.obvavex.main.databinding.HomeFragmentWatchBinding
import com.obvavex.main.model.entity.Compilation
import com.obvavex.view.ss.SuperTextView
import android.content.Context
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.BatchStore
import unnamed.ClickEventTracker
import unnamed.HomeVideoManager
import unnamed.PageRouter
import unnamed.UmengEvent
import unnamed.VideoEventTracker

/**
 * 看过的记录
 */

class WatchFragment : BaseFragment() {

    /**
     * Lazy, so initView can use binding in onCreate, before onCreateView runs; onCreateView then
     * returns this same root rather than inflating a second one.
     */
    private val binding: HomeFragmentWatchBinding by lazy {
        HomeFragmentWatchBinding.inflate(layoutInflater)
    }

    /**
     * Both adapters are created in initView; until then these stay null, and later callbacks reach
     * them through ?. or !!.
     */
    private var watchAdapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null
    private var subscribeAdapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null
    /**
     * These point into the header view, not into binding, so they are set by findViewById in
     * initView.
     */
    private var noWatchView: TextView? = null
    private var watchRecyclerView: RecyclerView? = null
    /**
     * Position of the one watch record that shows the llMorePublic entry; loadWatchRecords sets it
     * to the last index, e.g. 5 records give 4.
     */
    var selectedIndex: Int = 0

    /**
     * Only page 1 is requested, so the strip never pages; an empty result hides the strip and
     * shows the no-watch view instead.
     */
    private fun loadWatchRecords() {
        AppEvents.fetchWatchRecords(1, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onSuccess(result: PageResult<Compilation>) {
                if(result.notEmpty){
                    noWatchView?.visibility = View.GONE
                    watchRecyclerView?.visibility = View.VISIBLE
                    // Set before setNewData so the rebind that follows already uses the new index
                    // in convert.
                    selectedIndex = result.body!!.size - 1
                    watchAdapter!!.setNewData(result.body)
                }else{
                    noWatchView?.visibility = View.VISIBLE
                    watchRecyclerView?.visibility = View.GONE
                }
            }
        })
    }

    private fun initView() {
        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            // The main list starts again from its first page; the spinner is dismissed at once
            // rather than after the loads finish.
            pageIndex = 1
            binding.refreshLayout.isRefreshing = false
            loadWatchRecords()
            loadSubscribeList()
        }
        binding.tvWatch.setOnClickListener {
            PageRouter.openMainPageTab(0)
        }
        // Inflated without a parent because it is attached later as the subscribe adapter's
        // header, which puts the watch strip at the top of the vertical list.
        val watchHeadView = View.inflate(baseActivity!!,R.layout.home_watch_head,null)

        watchRecyclerView = watchHeadView.findViewById(R.id.rcWatch)
        // The strip scrolls sideways inside a vertical list, so this listener decides which one
        // gets the gesture.
        watchRecyclerView!!.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private var startX = 0f
            private var startY = 0f
            // The parent is blocked on ACTION_DOWN and blocked again on each move where |dx| >
            // |dy| (e.g. dx 30, dy 10). It is unblocked only on UP or CANCEL. ViewGroup passes the
            // request on up through every ancestor.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = e.x
                        startY = e.y
                        // 按下时先禁止父视图拦截触摸事件
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = e.x - startX
                        val dy = e.y - startY
                        if (Math.abs(dx) > Math.abs(dy)) {
                            // 如果是水平滚动为主，阻止父级滚动（左右滚动优先）
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // 恢复父视图的拦截权限
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false leaves the events with the RecyclerView's own scrolling; the
                // listener only changes what the parents may intercept.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        noWatchView = watchHeadView.findViewById(R.id.ivNoWatch)
        watchAdapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(watchRecyclerView, R.layout.home_item_watch_record,null) {
            override fun convert(holder: BaseViewHolder?, item: Compilation?, position: Int
                , isScrolling: Boolean
            ) {
                if (holder ==null || item == null)
                    return
                val ivCover =holder.getView<ImageView>(R.id.ivCover)
                // Only the item at selectedIndex, which is the last record, shows the entry into
                // the full watch-record page.
                holder.setVisible(R.id.llMorePublic,position == selectedIndex)
                AppHelper.loadVideoCover(item.coverImgUrl, ivCover)
                holder.setText(R.id.tvWatch,"看到"+item.watchNum+"集" )
                holder.setText(R.id.tvTitle, item.title)
                holder.getView<LinearLayout>(R.id.llMorePublic).setOnClickListener {
                    ClickEventTracker.ViewingRecordShow.trackClick()
                    UmengEvent.ViewingRecordShow.trackEvent(null)
                    //跳转到看过的片集
                    WatchRecordActivity.start(baseActivity!!)
                }
                val tvState= holder.getView<SuperTextView>(R.id.tvState)
                item.addCompilationSate(tvState)
                holder.itemView.setOnClickListener {
                    VideoEventTracker.ViewingRecordClick.trackVideo(item.title,item.id)
                    UmengEvent.ViewingRecordClick.trackEvent(
                        mapOf("videoName" to  item.title, "videoNumber" to item.id))
                    // The episode argument is watchNum minus one, e.g. watchNum 5 passes 4; from
                    // is 3 here and 4 in the subscribe list, so the two entry points can be told
                    // apart.
                    CompilationActivity.start(
                        baseActivity!!,
                        item.fakeId,
                        item.watchNum-1,
                        from = 3,
                        item = item
                    )
                }

            }

        }
        // Horizontal with no reverse layout, so record 0 sits at the left and the more entry sits
        // at the far right.
        watchRecyclerView?.layoutManager = LinearLayoutManager(baseActivity!!, LinearLayoutManager.HORIZONTAL, false)
        watchRecyclerView?.adapter = watchAdapter
        // Rows of the main list; its header is the watch strip, and its load-more callback asks
        // for the next page.
        subscribeAdapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(binding.rcContent,R.layout.home_item_subscribe,null) {
            override fun convert(holder: BaseViewHolder?, item: Compilation?, position: Int
                , isScrolling: Boolean
            ) {
                if (holder ==null || item == null)
                    return
                val ivCover =holder.getView<ImageView>(R.id.ivCover)
                AppHelper.loadVideoCover(item.coverImgUrl, ivCover)
                holder.setText(R.id.tvTitle, item.title)
                holder.setText(R.id.tvWatch,"观看至第"+item.watchNum+"集" )
                // showNumberText is shown as given; only the watched count is formatted here.
                holder.setText(R.id.tvUpdate,item.showNumberText)
                holder.getView<SuperTextView>(R.id.tvState).let {
                    item.addCompilationSate(it)
                }
                holder.itemView.setOnClickListener {
                    VideoEventTracker.MyFavoriteShow.trackVideo(item.title, item.id)
                    UmengEvent.MyFavoriteShow.trackEvent(
                        mapOf("videoName" to item.title, "videoId" to item.id.toString()))
                    CompilationActivity.start(
                        baseActivity!!,
                        item.fakeId,
                        item.watchNum-1,
                        from = 4,
                        item = item
                    )
                }
                holder.getView<ImageView>(R.id.ivMore).let {
                    it.setOnClickListener {
                        //更多操作
                        object : BaseBottomSheetDialog(baseActivity!!) {
                            /**
                             * This binding belongs to the sheet and hides the fragment's binding
                             * inside it. initView reads it, so it depends on createContentView
                             * having run first.
                             */
                            private lateinit var binding: HomeDialogMoreBinding

                            override fun createContentView(context: Context): View {
                                binding = HomeDialogMoreBinding.inflate(LayoutInflater.from(context))
                                return binding.root
                            }

                            override fun initView(view: View) {
                                binding.tvCancel.setOnClickListener {
                                    dismiss()
                                }
                                binding.tvUnfollow.setOnClickListener {
                                    dismiss()
                                    // The sheet is dismissed first. The row is removed only in the
                                    // callback, and indexOf is looked up at that moment, so
                                    // earlier removals that moved positions do not matter.
                                    HomeVideoManager.bingeVideo(false,item.id){
                                        // 从列表中移除该项
                                        remove(data.indexOf(item))
                                    }
                                }
                            }
                        }.show()
                    }
                }
            }

        }
        binding.rcContent.layoutManager = LinearLayoutManager(baseActivity)
        binding.rcContent.adapter = subscribeAdapter
        // Added after the adapter is set, so the strip shows above every subscribed row, including
        // when the list is empty.
        subscribeAdapter?.addHeaderView(watchHeadView)
        // Uses whatever pageIndex the last successful load left behind, which is the next page to
        // fetch.
        subscribeAdapter!!.setOnLoadMoreListener {
            loadSubscribeList()
        }
    }

    /**
     * Page number of the next subscribe request; it starts at 1 and is raised after each
     * successful response.
     */
    private var pageIndex = 1
    private fun loadSubscribeList() {
        AppEvents.fetchSubscribeList(pageIndex, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onSuccess(result: PageResult<Compilation>) {
                // The response can arrive after the view has gone; in that case nothing is touched
                // and pageIndex stays the same.
                if(!isViewReady())
                    return
                // Clears the load-more state first, so later loadMoreEnd or addData calls start
                // from a settled adapter.
                subscribeAdapter?.loadMoreComplete()
                if(result.notEmpty){
                    // A first page replaces the data and turns off every empty-state view; later
                    // pages are appended.
                    if(pageIndex == 1){
                        binding.rcContent.visibility = View.VISIBLE
                        binding.tvWatch.visibility = View.GONE
                        binding.tvNoContent.visibility = View.GONE
                        binding.tvUpdateTip.visibility = View.GONE
                        binding.tvWatch.visibility = View.GONE
                        binding.tvNoContent.visibility = View.GONE
                        binding.tvUpdateTip.visibility = View.GONE
                        subscribeAdapter?.setNewData(result.body!!)
                    }else{
                        subscribeAdapter?.addData(result.body!!)
                    }

                }else{
                    // Any empty page ends load-more. Only on the first page does it also show the
                    // empty-state texts.
                    subscribeAdapter?.loadMoreEnd(true)
                    if(pageIndex == 1){
                        binding.tvWatch.visibility = View.VISIBLE
                        binding.tvNoContent.visibility = View.VISIBLE
                        binding.tvUpdateTip.visibility = View.VISIBLE
                    }
                }
                // Raised on empty pages as well, so after an empty page 1 the counter is already
                // at 2.
                pageIndex++
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds adapters and listeners before the view is returned, which works only because
        // binding inflates lazily.
        initView()
    }

    /**
     * Hands back the view that was already inflated, so the layout passed in is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val manager = PushManager.getInstance()
        // The prompt appears on every resume while notifications are off and the stored
        // "notificationwatch" flag is true; nothing here clears that flag.
        if(!manager.areNotificationsEnabled(context)&&BatchStore.getBoolean("notificationwatch")){
            showConfirmDialog("开启","取消","开启通知权限用于接收短剧更新状态"){
                if(it){
                    // Called only when the user picks the confirm button; cancelling does nothing.
                    manager.openNotification(context)
                }
            }
        }
    }

    override fun onInvisible() {
        // Runs only when CommUtil.isIntervalElapsed() permits. Without a login it opens LoginActivity
        // with type 1 and loads nothing.
        if (CommUtil.isIntervalElapsed()) {
            if(!UserManager.isLoggedIn()){
                LoginActivity.start(baseActivity!!, toPosition = 1)
                return
            }
            // Reset before both loads so the subscribe list replaces its data with the first page
            // and does not append to old rows.
            pageIndex = 1
            loadWatchRecords()
            loadSubscribeList()
        }
    }

}
