/*
 * Shows a home screen that loads a list of groups through AppEvents.fetchGroups, then builds one
 * pager page and one tab for each group, each page being a CompilationFragment created on demand
 * and cached by position. Only a non-empty group result fills groups and calls initView, which
 * wires the ViewPager2 adapter, the TabLayoutMediator, the tab styling, the watch-history strip
 * and a banner of search suggestions. Tab selection forwards onLazyInit and onInvisible to the
 * cached child fragments. The event delegates registered in onCreate either install a fresh
 * adapter or hide the history strip.
 */
package com.obvavex.main

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.pager.CyclePagerAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeFragmentHomeBinding
import com.obvavex.main.model.entity.GroupEntity
import com.obvavex.main.model.entity.GroupTotalEntity
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppEvents
import unnamed.Contexts
import unnamed.EventTypes
import unnamed.HomeVideoManager
import unnamed.UmengEvent
import unnamed.ClickEventTracker

class HomeFragment : BaseFragment() {
    /**
     * Lazy, so the layout is inflated on first access; onCreate reaches binding.trendViewPager
     * before onCreateView runs, and both use this same inflated root.
     */
    private val binding: HomeFragmentHomeBinding by lazy {
        HomeFragmentHomeBinding.inflate(layoutInflater)
    }

    /**
     * Cache of child pages keyed by zero-based position; getFragment fills it, and onEventReload
     * nulls the values while keeping the keys.
     */
    private val fragments = SparseArray<BaseFragment>()

    /**
     * Filled by loadGroups; its size is the page count of every adapter here and also the
     * offscreen limit.
     */
    private val groups = mutableListOf<GroupEntity>()

    private lateinit var pagerAdapter: FragmentStateAdapter

    private var needsReload = false

    /**
     * Must run only after groups is filled, because the offscreen limit and the tab title loop
     * read it; loadGroups guards the call with pagerAdapter.isInitialized so it runs once.
     */
    private fun initView() {
        val historyVideo = HomeVideoManager.getHistoryVideo()
        // The strip is shown only when a history video with a non-empty fakeId exists; otherwise
        // it is hidden.
        if (historyVideo != null && !historyVideo.fakeId.isNullOrEmpty()) {
            ClickEventTracker.SuspensionRecordingShow.trackClick()
            UmengEvent.SuspensionRecordingShow.trackEvent()
            binding.llWatchHistory.visibility = View.VISIBLE
            imageLoader?.load(HomeVideoManager.getHistoryVideo()?.coverImgUrl)
                ?.into(binding.ivHistoryImg)
            binding.tvTitle.text = HomeVideoManager.getHistoryVideo()?.title
            // position is zero-based and plus(1) makes it one-based, so a stored position of 4
            // reads as episode 5.
            binding.tvSubTitle.text = "上次观看至第${HomeVideoManager.getHistoryVideo()?.position?.plus(1)}集"
            binding.llWatchHistory.setOnClickListener {
                ClickEventTracker.SuspensionRecordingClick.trackClick()
                UmengEvent.SuspensionRecordingClick.trackEvent()
                binding.llWatchHistory.visibility = View.GONE
                // The history video is read again at click time; the !! calls rely on it still
                // having a fakeId and a position then.
                CompilationActivity.start(requireContext(), HomeVideoManager.getHistoryVideo()?.fakeId!!, HomeVideoManager.getHistoryVideo()?.position!!, from = 1)
            }
            binding.ivClose.setOnClickListener {
                ClickEventTracker.SuspensionRecordOffClick.trackClick()
                UmengEvent.SuspensionRecordOffClick.trackEvent()
                binding.llWatchHistory.visibility = View.GONE
            }
        } else {
            binding.llWatchHistory.visibility = View.GONE
        }

        // Pages come from getFragment, so the adapter hands back the cached instance for a
        // position instead of building a new one each time.
        pagerAdapter = object : FragmentStateAdapter(this@HomeFragment) {
            override fun getItemCount(): Int {
                return groups.size
            }

            override fun createFragment(position: Int): Fragment {
                return getFragment(position)
            }
        }
        binding.trendViewPager.adapter = pagerAdapter

        // The configure callback is empty, which leaves the tabs untitled; titles and styling come
        // from the custom views set by updateTabView.
        val mediator = TabLayoutMediator(binding.trendTabLayout, binding.trendViewPager, true) { _, _ ->
        }
        mediator.attach()

        binding.trendTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabView(tab, true)
                // The newly selected page gets onLazyInit, so its content loads only once it is
                // shown.
                getFragment(tab.position).onLazyInit()

                // getOrNull keeps the tracking from throwing for a position outside groups; the
                // name then falls back to an empty string.
                val group = groups.getOrNull(tab.position)
                CommUtil.logDebugDefault(group?.name ?: "")
                ClickEventTracker.TheaterPage.trackClick(classificationName = group?.name ?: "")
                UmengEvent.TheaterPage.trackEvent(mapOf("classificationName" to group?.name))
                ClickEventTracker.TheaterClassificationClick.trackClick(classificationName = group?.name ?: "")
                UmengEvent.TheaterClassificationClick.trackEvent(mapOf("classificationName" to group?.name))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabView(tab, false)
                getFragment(tab.position).onInvisible()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // A limit equal to the group count keeps every created page retained off-screen, so with 5
        // groups none of the 5 pages is destroyed while swiping.
        binding.trendViewPager.offscreenPageLimit = groups.size
        binding.trendViewPager.setCurrentItem(0)

        // The listener was added after the mediator had already selected tab 0, so no callback
        // styled it; this loop styles tab 0 as selected and sets every tab's title.
        for (index in 0 until groups.size) {
            val tab = binding.trendTabLayout.getTabAt(index)!!
            updateTabView(tab, index == 0, groups[index].name)
        }

        // Both the error path and the fallback below replace the banner with a plain search row
        // that opens SearchActivity with no suggestion.
        AppEvents.fetchBanners(object : BaseResultObserver<PageResult<String>>() {
            override fun onError(code: String, e: Throwable) {
                binding.viewPager.visibility = View.GONE
                binding.llSearch.setOnClickListener {
                    SearchActivity.start(baseActivity!!)
                }
                binding.tvNoSearch.visibility = View.VISIBLE
            }

            override fun onSuccess(result: PageResult<String>) {
                // The fallback is also used when the host activity is gone or the fragment is not
                // visible to the user, since the banner needs the activity's lifecycle.
                if (!result.notEmpty || baseActivity == null || !isUserVisible()) {
                    binding.viewPager.visibility = View.GONE
                    binding.llSearch.setOnClickListener {
                        SearchActivity.start(baseActivity!!)
                    }
                    binding.tvNoSearch.visibility = View.VISIBLE
                } else {
                    try {
                        val adapter = object : CyclePagerAdapter<String>() {
                            override fun createBannerView(position: Int): View {
                                // Inflated against viewPager only for layout parameters; the
                                // attach flag is false, so the adapter adds the view itself.
                                return LayoutInflater.from(Contexts.context).inflate(
                                    R.layout.home_item_search_banner, binding.viewPager, false
                                )
                            }

                            override fun bindBanner(holder: BaseViewHolder, item: String, position: Int, size: Int) {
                                holder.getView<TextView>(R.id.tvName).text = item
                                holder.convertView.setOnClickListener {
                                    ClickEventTracker.TheaterSearchClick.trackClick()
                                    UmengEvent.TheaterSearchClick.trackEvent()
                                    // The tapped suggestion string is passed to SearchActivity.
                                    SearchActivity.start(baseActivity!!, item)
                                }
                            }
                        }
                        // Ties the banner to the activity lifecycle before the adapter and data
                        // are set.
                        binding.viewPager.observeLifecycle(baseActivity!!.lifecycle)
                        binding.viewPager.setAdapter(adapter)
                        binding.viewPager.setData(result.body)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Inflates the custom tab layout once per tab, then restyles it: selected is 18sp bold with
     * the underline shown, unselected is 14sp normal with it hidden. A blank text keeps the
     * current title, which is how the tab listener calls it.
     */
    private fun updateTabView(tab: TabLayout.Tab, isSelected: Boolean, text: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.home_view_tab)
        }
        val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val ivLine = tab.customView!!.findViewById<ImageView>(R.id.ivLine)
        if (text.isNotBlank()) {
            tvTabTitle.text = text
        }
        if (isSelected) {
            tvTabTitle.setTextColor(Contexts.getColor(R.color.main_0c0b))
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tvTabTitle.setTypeface(null, Typeface.BOLD)
            ivLine.visibility = View.VISIBLE
        } else {
            tvTabTitle.setTextColor(Contexts.getColor(R.color.gray_7A7878))
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvTabTitle.setTypeface(null, Typeface.NORMAL)
            ivLine.visibility = View.GONE
        }
    }

    private fun onEventReload() {
        needsReload = true
        // Keys stay but every value becomes null, so getFragment builds a new CompilationFragment
        // for each position the new adapter asks for.
        for (index in 0 until fragments.size()) {
            fragments.setValueAt(index, null)
        }
        // The pagerAdapter field keeps the old adapter, so the once-only check in loadGroups is
        // still satisfied after a reload.
        binding.trendViewPager.adapter = object : FragmentStateAdapter(this@HomeFragment) {
            override fun getItemCount(): Int {
                return groups.size
            }

            override fun createFragment(position: Int): Fragment {
                return getFragment(position)
            }
        }
    }
    private fun onEventHideHistory() {
        binding.llWatchHistory.visibility = View.GONE
    }

    /**
     * Creates pages on first use; position 0 becomes CompilationFragment.newInstance(1), so the
     * argument is one-based.
     */
    private fun getFragment(position: Int): BaseFragment {
        if (fragments.get(position) == null) {
            fragments.put(position, CompilationFragment.newInstance(position + 1))
        }
        return fragments[position]
    }

    /**
     * On an error or an empty list, the empty view is shown and tapping it calls loadGroups again.
     */
    private fun loadGroups() {
        AppEvents.fetchGroups(isCompilation = 1, object : BaseResultObserver<SimpleResult<GroupTotalEntity>>() {
            override fun onError(code: String, e: Throwable) {
                super.onError(code, e)
                binding.luEmpty.llEmpty.visibility = View.VISIBLE
                binding.luEmpty.llEmpty.setOnClickListener {
                    loadGroups()
                }
            }

            override fun onSuccess(result: SimpleResult<GroupTotalEntity>) {
                // Cleared before the check, so an empty response also leaves groups empty, which
                // onLazyInit later takes as a cue to load again.
                groups.clear()
                if (result.body?.sectionGroupList.isNullOrEmpty()) {
                    binding.luEmpty.llEmpty.visibility = View.VISIBLE
                    binding.luEmpty.llEmpty.setOnClickListener {
                        loadGroups()
                    }
                } else {

                    // With a single group the tab row is hidden and only its page is shown.
                    if (result.body!!.sectionGroupList.size == 1) {
                        binding.trendTabLayout.visibility = View.GONE
                    }

                    groups.addAll(result.body!!.sectionGroupList)
                    // A load sent again while the first was under way builds the page only once.
                    if (::pagerAdapter.isInitialized) return
                    initView()
                    // Tab 0 is selected at build time without onTabSelected firing, so its page
                    // view is tracked here.
                    ClickEventTracker.TheaterPage.trackClick(classificationName = groups[0].name)
                    UmengEvent.TheaterPage.trackEvent(mapOf("classificationName" to groups[0].name))
                    binding.luEmpty.llEmpty.visibility = View.GONE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before the view exists; its callbacks touch binding, which the lazy delegate
        // inflates on demand.
        loadGroups()
        // If either private field is missing, the exception is swallowed and the default swipe
        // sensitivity stays.
        try {
            // 获取 ViewPager2 内的 RecyclerView 实例
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(binding.trendViewPager) as androidx.recyclerview.widget.RecyclerView
            // 获取 RecyclerView 的 mTouchSlop 字段
            val touchSlopField = androidx.recyclerview.widget.RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // 设置新的 mTouchSlop，增大触发翻页的阈值，降低灵敏度
            touchSlopField.set(recyclerView, touchSlop * 6)
        } catch (e: Exception) {
            // 反射失败时忽略
        }
        addDelegate(EventTypes.ON_EVENT_RELOAD) { _, _ ->
            onEventReload()
        }
        addDelegate(EventTypes.ON_EVENT_HIDE_HISTORY) { _, _ ->
            onEventHideHistory()
        }
        // Passes the layout's vEmpty view with false to the activity's status bar setup.
        baseActivity?.setLightStatusBar(binding.vEmpty, false)
        // Preloads the home insert full-screen ad when the fragment is created.
        AdManager.loadFullScreenAd(false, AdvertManager.homeInsertAd, AdManager.preloadFullScreenAd)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the root already inflated by the lazy binding; the inflater and container
        // arguments are not used.
        return binding.root
    }

    override fun onInvisible() {
        if (isViewReady()) {
            // The entry may be null if that page was never created or was cleared by a reload,
            // hence the safe call.
            val fragment = fragments[binding.trendTabLayout.selectedTabPosition]
            fragment?.onInvisible()
        }
    }

    override fun onLazyInit() {
        if (isViewReady()) {
            // If an earlier load failed or came back empty, becoming visible tries again;
            // otherwise the selected page is woken and tracked.
            if (groups.isNullOrEmpty()) {
                loadGroups()
            } else {
                getFragment(binding.trendTabLayout.selectedTabPosition).onLazyInit()
                val group = groups.getOrNull(binding.trendTabLayout.selectedTabPosition)
                ClickEventTracker.TheaterPage.trackClick(classificationName = group?.name ?: "")
            }
        }
    }
}
