/*
 * Hosts three K-coin record pages in a ViewPager2 joined to a TabLayout, with one
 * KCoinRecordFragment per position. Fragments are cached by position, and both the pager adapter
 * and the tab listener go through getOrCreateFragment, so they act on the same instance. Each tab
 * uses a custom view whose text colour, weight and underline show whether it is selected. Titles
 * are set once, after TabLayoutMediator has created the tabs.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.fund.databinding.FundActivityKcoinRecordBinding
import unnamed.AppHelper

class KCoinRecordActivity: BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KCoinRecordActivity::class.java))
        }

        /** [start] under the name the K-coin recharge page uses. */
        fun launch(context: Context) = start(context)
    }

    private val binding: FundActivityKcoinRecordBinding by lazy {
        FundActivityKcoinRecordBinding.inflate(layoutInflater)
    }
    /**
     * Cache keyed by page position, 0 to 2.
     */
    private val fragments = SparseArray<BaseFragment>()

    /**
     * Returns the cached page, and on a miss caches either the pager's restored fragment or a new
     * one.
     */
    private fun getOrCreateFragment(position: Int): BaseFragment {
        if (fragments[position] == null) {
            // After a recreation the pager has restored its own page (tagged "f" + position).
            fragments.put(position, supportFragmentManager.findFragmentByTag("f$position") as? BaseFragment ?: KCoinRecordFragment.newInstance(position))
        }
        return fragments[position]
    }

    /**
     * Inflates the custom view on first use; a blank title keeps the current text, so the listener
     * can restyle a tab without knowing its title.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, select: Boolean, title: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.fund_view_tab)
        }
        val tvTabTitle: TextView = tab.customView!!.findViewById(R.id.tvTabTitle)
        val ivLine: ImageView = tab.customView!!.findViewById(R.id.ivLine)
        if (title.isNotBlank()) {
            tvTabTitle.text = title
        }
        if (select) {
            tvTabTitle.setTextColor(AppHelper.getColor(R.color.gray_382A1D))
            tvTabTitle.setTypeface(null, Typeface.BOLD)
            ivLine.visibility = View.VISIBLE
        } else {
            tvTabTitle.setTextColor(AppHelper.getColor(R.color.gray_8c8c8c))
            tvTabTitle.setTypeface(null, Typeface.NORMAL)
            ivLine.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // The count of 3 must match the three getTabAt calls below, or the non-null assertions
            // there would fail.
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment {
                return getOrCreateFragment(position)
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
                getOrCreateFragment(tab.position).onInvisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
                getOrCreateFragment(tab.position).onLazyInit()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // With three pages, this limit keeps every page alive once it is built.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.setCurrentItem(0)
        // The tab configurator sets no text, because titles live in each tab's custom view; the
        // tabs exist only after attach, so the styling below must follow it.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { _, _ -> }.attach()
        // Tab 0 starts with the selected style to match setCurrentItem(0).
        binding.tabLayout.getTabAt(0)!!.let { updateTabStyle(it, true, "会员购买") }
        binding.tabLayout.getTabAt(1)!!.let { updateTabStyle(it, false, "K币获得") }
        binding.tabLayout.getTabAt(2)!!.let { updateTabStyle(it, false, "K币消耗") }
    }
}
