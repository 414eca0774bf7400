/*
 * Hosts the home screen's two pages in a ViewPager2 linked to a TabLayout, with the 追剧 page at
 * position 0 and the 精选 page at position 1, plus a search entry. setupViewPager runs in onCreate,
 * so the lazily inflated binding is built there and onCreateView only returns its root. Each page
 * fragment is created once and cached, and the tab callbacks call onInvisible on the newly
 * selected page and onLazyInit on the page being left. styleTab restyles a tab and keeps
 * featuredSelected up to date. onInvisible reads that flag to forward the call to the matching
 * child, or to send a logged-out user back to 精选.
 */
package com.obvavex.main

import android.graphics.Typeface
import android.os.Bundle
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
import com.obvavex.base.model.UserManager
import com.obvavex.base.util.CommUtil
import com.obvavex.main.databinding.HomeFragmentMainBinding
import unnamed.AdManager
import unnamed.AdvertManager
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.UmengEvent

/**
 * 首页
 */
class MainFindFragment : BaseFragment() {

    private val binding : HomeFragmentMainBinding by lazy { HomeFragmentMainBinding.inflate(layoutInflater) }

    /**
     * Filled only by getOrCreateFragment, so each stays null until the adapter or a tab callback
     * asks for that position.
     */
    private var watchFragment: WatchFragment? = null
    private var findFragment: FindFragment? = null

    // 是否选中了精选 也就是不是追剧
    private var featuredSelected: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewPager()
        AdManager.loadFullScreenAd(false, AdvertManager.findPageInsertAd, AdManager.preloadFullScreenAd)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onLazyInit() {
        super.onLazyInit()
        findFragment?.onLazyInit()
    }

    override fun onInvisible() {
        super.onInvisible()
        // 炫耀看当前的Tab 是哪一个 然后执行哪一个的 onInvisible
        if(featuredSelected){
            findFragment?.onInvisible()
            ClickEventTracker.HomeSelection.trackClick()
        }else{
            // On the 追剧 tab without login, nothing is forwarded; the pager is moved back to
            // position 1 after 200 ms.
            if(!UserManager.isLoggedIn()){
                // 未登录时切回精选
                CommUtil.postTask(200) { binding.viewPager.currentItem = 1 }
            }else{
                watchFragment?.onInvisible()
                // 追剧点击上报
                ClickEventTracker.HomeWatchDrama.trackClick()
            }
        }
    }

    /**
     * Position 0 maps to the watch fragment and every other position maps to the find fragment.
     * Each is built on first request and then reused, so the adapter and the tab callbacks act on
     * one instance per page.
     */
    private fun getOrCreateFragment(position: Int): BaseFragment {
        return if (position == 0) {
            if (watchFragment == null) {
                watchFragment = WatchFragment()
            }
            watchFragment!!
        } else {
            if (findFragment == null) {
                findFragment = FindFragment()
            }
            findFragment!!
        }
    }

    private fun setupViewPager() {
        // The item count is fixed at 2, which matches the two branches of getOrCreateFragment.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = getOrCreateFragment(position)
            override fun getItemCount(): Int = 2
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.viewPager.parent.requestDisallowInterceptTouchEvent(true)
            }
        })

        // The configure callback is empty, so the mediator gives tabs no text; titles and styling
        // come from styleTab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { _, _ ->
        }.attach()

        // Starts on 精选, matching featuredSelected's initial true; set before the tab listener so
        // the start is not reported as a tab click.
        binding.viewPager.currentItem = 1

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                // The page being shown gets onInvisible here, while onTabUnselected gives the page
                // being left onLazyInit.
                getOrCreateFragment(tab.position).onInvisible()

                // Tab 点击事件上报
                if (tab.position == 0) {
                    ClickEventTracker.HomeWatchDrama.trackClick()
                    UmengEvent.HomeWatchDrama.trackEvent(null)
                } else {
                    ClickEventTracker.HomeSelection.trackClick()
                    UmengEvent.HomeSelection.trackEvent(null)
                }

                // 未登录时切回精选
                if (tab.position == 0 && !UserManager.isLoggedIn()) {
                    // The move back to 精选 is posted 200 ms later rather than made inside this
                    // callback; that page change then runs these callbacks again for 精选.
                    CommUtil.postTask(200) { binding.viewPager.currentItem = 1 }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
                getOrCreateFragment(tab.position).onLazyInit()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.viewPager.offscreenPageLimit = 2

        // 默认样式
        styleTab(binding.tabLayout.getTabAt(0)!!, false, "追剧")
        // Order matters: styleTab writes featuredSelected on every call. The 追剧 call above sets it
        // false and this call sets it true; swapping the two would leave it false.
        styleTab(binding.tabLayout.getTabAt(1)!!, true, "精选")

        // 点击了搜索
        binding.searchView.setOnClickListener {
            // 发现页搜索框点击埋点
            ClickEventTracker.DiscoverSearchClick.trackClick()
            UmengEvent.DiscoverSearchClick.trackEvent()

            SearchActivity.start(baseActivity!!)
        }
    }

    /**
     * The custom tab layout is installed once and then reused. A blank title keeps the existing
     * text, which lets the listener restyle a tab without renaming it.
     */
    private fun styleTab(tab: TabLayout.Tab, selected: Boolean, title: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.home_view_tab_main)
        }
        val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val ivLine = tab.customView!!.findViewById<ImageView>(R.id.ivLine)
        if (title.isNotBlank()) {
            tvTabTitle.text = title
        }
        // Example: unselecting 追剧 writes false, then selecting 精选 writes true. TabLayout reports
        // the old tab's unselect before the new tab's select, so the last value written matches
        // the tab now selected.
        featuredSelected = selected && tvTabTitle.text.toString() == "精选"
        if (selected) {
            tvTabTitle.setTextColor(AppHelper.getColor(R.color.white))
            tvTabTitle.setTypeface(null, Typeface.BOLD)
            ivLine.visibility = View.VISIBLE
        } else {
            tvTabTitle.setTextColor(AppHelper.getColor(R.color.white_trans_b3))
            tvTabTitle.setTypeface(null, Typeface.NORMAL)
            ivLine.visibility = View.GONE
        }
    }
}
