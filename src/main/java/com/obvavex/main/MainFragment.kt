/*
 * Hosts a two-page ViewPager2 (page 0 the watch fragment, page 1 the find fragment) linked to a
 * TabLayout, all set up in onCreate on the lazily inflated binding that onCreateView later
 * returns. Selecting a tab restyles it, passes onVisible/onInvisible to the cached child for that
 * position and reports page and click events. styleTab also records in findTabActive whether the
 * find tab was last styled as selected, and this fragment's own onVisible uses that flag to pick
 * which child to notify. While the user is not logged in, reaching the watch page sends the pager
 * back to the find page after a 200 ms delay.
 */
package com.obvavex.main

import android.graphics.Typeface
import android.os.Bundle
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
import com.obvavex.base.model.UserModel
import com.obvavex.base.util.CommUtil
import com.obvavex.main.databinding.HomeFragmentMainBinding

import unnamed.ClickEvent
import unnamed.PageEvent
import unnamed.ResUtil

class MainFragment : BaseFragment() {
    /**
     * Lazy so that onCreate can build the pager and tabs before onCreateView runs; both use this
     * one instance.
     */
    private val binding by lazy { HomeFragmentMainBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabLayoutAndViewPager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
    /**
     * Kept so the pager adapter and the tab listener reach the same child instance for each page.
     */
    private var watchFragment: WatchFragment? = null
    private var findFragment: FindFragment? = null
    /**
     * Position 0 gives the watch fragment and any other position the find fragment, each created
     * on first request and reused after that.
     */
    private fun getCachedFragment(position: Int): BaseFragment {
        return when (position) {
            0 -> {
                if (watchFragment == null) {
                    watchFragment = WatchFragment()
                }
                watchFragment!!
            }

            else -> {
                if (findFragment == null) {
                    findFragment = FindFragment()
                }
                findFragment!!
            }
        }
    }

    private fun setupTabLayoutAndViewPager() {
        binding.viewPager.adapter = object : FragmentStateAdapter(this@MainFragment) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                return getCachedFragment(position)
            }
        }

        // On every page change, asks the pager's parent not to intercept touch events, so
        // horizontal swipes stay with the pager.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.viewPager.parent.requestDisallowInterceptTouchEvent(true)
            }
        })

        // The configure callback is empty; tab titles and looks come from styleTab below.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            true
        ) { _, _ ->
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // TabLayout dispatches onTabUnselected for the old tab before this, so
                // findTabActive ends up following the newly selected tab.
                styleTab(tab, true)
                getCachedFragment(tab.position).onVisible()
                if (tab.position == 0) {
                    PageEvent.WatchTab.report()
                    ClickEvent.WatchTab.post(null)
                }else{
                    PageEvent.FindTab.report()
                    ClickEvent.FindTab.post(null)
                }
                // Without login the watch tab falls back to the find page
                if (tab.position == 0 && !UserModel.isLoggedIn()) {
                    // The delay lets the current tab switch finish; moving the pager to position 1
                    // then selects the find tab again through the mediator, which reports and
                    // notifies as usual.
                    CommUtil.runDelayed(200) {
                        selectFindPage()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
                getCachedFragment(tab.position).onInvisible()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Opens on the find page, and an offscreen limit of 2 keeps both pages created.
        binding.viewPager.setCurrentItem(1)
        binding.viewPager.offscreenPageLimit = 2

        // Titles are set only here; later calls pass no title and keep the existing text. The
        // second call leaves findTabActive true, matching the page opened above.
        styleTab(binding.tabLayout.getTabAt(0)!!, false, "追剧")
        styleTab(binding.tabLayout.getTabAt(1)!!, true, "精选")
        binding.searchLayout.setOnClickListener {
            PageEvent.SearchEntry.report()
            ClickEvent.SearchEntry.post()
            SearchActivity.start(requireBaseActivity()!!)
        }
    }

    /**
     * A blank title keeps the current text; the custom view is inflated only on the first call for
     * a tab.
     */
    private fun styleTab(tab: TabLayout.Tab, selected: Boolean, title: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.home_view_tab_main)
        }
        val tvTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val ivLine = tab.customView!!.findViewById<ImageView>(R.id.ivLine)
        if (title.isNotBlank()) {
            tvTitle.text = title
        }
        // Overwritten on every call, selected or not, so it reflects the last styled tab: true
        // only when that tab is selected and carries the second tab's title.
        findTabActive = selected && tvTitle.text.toString() == "精选"
        if (selected) {
            tvTitle.setTextColor(ResUtil.getColor(R.color.white))
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            tvTitle.setTypeface(null, Typeface.BOLD)
            ivLine.visibility = View.VISIBLE
        } else {
            tvTitle.setTextColor(ResUtil.getColor(R.color.gray_bebebe))
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            tvTitle.setTypeface(null, Typeface.NORMAL)
            ivLine.visibility = View.GONE
        }
    }

    private fun selectFindPage() {
        binding.viewPager.currentItem = 1
    }

    /**
     * Starts true because the find page is the initial page.
     */
    private var findTabActive = true
    override fun onVisible() {
        super.onVisible()
        if (findTabActive) {
            findFragment?.onVisible()
            PageEvent.FindTab.report()
        } else {
            // Without login the watch child is not notified; instead the pager returns to the find
            // page after the same delay as the tab listener.
            if (!UserModel.isLoggedIn()) {
                CommUtil.runDelayed(200) {
                    selectFindPage()
                }
                return
            }
            watchFragment?.onVisible()
            PageEvent.WatchTab.report()
        }
    }

    /**
     * Only the find fragment is told it is hidden here, whichever tab is active.
     */
    override fun onInvisible() {
        super.onInvisible()
        findFragment?.onInvisible()
    }
}
