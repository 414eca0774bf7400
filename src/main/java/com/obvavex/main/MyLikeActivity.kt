/*
 * Shows a screen holding one MyLikeFragment in a ViewPager2 linked to a TabLayout.
 * getOrCreateFragment supplies the fragments and caches them by position in a SparseArray.
 * Selecting a tab restyles it and calls onInvisible on the selected page and onLazyInit on the
 * page being left. The tab listener is added before the mediator is attached, so it is already in
 * place when the mediator creates and selects the tab.
 */
package com.obvavex.main

import android.content.Context
import android.content.Intent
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
import com.obvavex.main.databinding.HomeActivtyLikeBinding
import unnamed.AppHelper

/**
 * 我的点赞
 */
class MyLikeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyLikeActivity::class.java))
        }
    }

    private val binding : HomeActivtyLikeBinding by lazy { HomeActivtyLikeBinding.inflate(layoutInflater) }

    /**
     * Filled only by getOrCreateFragment; a position already present returns its stored fragment
     * instead of a new one.
     */
    private var fragments: SparseArray<BaseFragment> = SparseArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBarColor(0xFFFFFFFF.toInt())

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = getOrCreateFragment(position)
            // Only position 0 is ever requested, so exactly one tab and one fragment exist.
            override fun getItemCount(): Int = 1
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                getOrCreateFragment(tab.position).onInvisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)
                getOrCreateFragment(tab.position).onLazyInit()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.currentItem = 0

        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { _, _ ->
        }.attach()
    }

    private fun getOrCreateFragment(position: Int): BaseFragment {
        // Each new fragment covers the last ten years up to now. 10 * 365 * 24 * 60 * 60 is
        // 315,360,000, which still fits in an Int, and multiplying by 1000L makes it the Long
        // 315,360,000,000 ms before it is subtracted from the current time.
        return fragments.get(position) ?: (
            if(position==0)
                MyLikeFragment.newInstance(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000L, System.currentTimeMillis()) else MyLikeFragment.newInstance(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000L, System.currentTimeMillis())
            ).also {
            fragments.put(position, it)
        }
    }

    /**
     * Same restyling pattern as the home tabs, with this screen's layout and gray colors; a blank
     * title keeps the text already in the tab.
     */
    private fun styleTab(tab: TabLayout.Tab, selected: Boolean, title: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.home_view_tab_like)
        }
        val tvTabTitle = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val ivLine = tab.customView!!.findViewById<ImageView>(R.id.ivLine)
        if (title.isNotBlank()) {
            tvTabTitle.text = title
        }
        if (selected) {
            tvTabTitle.setTextColor(AppHelper.getColor(R.color.gray_382A1D))
            tvTabTitle.setTypeface(null, Typeface.BOLD)
            ivLine.visibility = View.VISIBLE
        } else {
            tvTabTitle.setTextColor(AppHelper.getColor(R.color.gray_8c8c8c))
            tvTabTitle.setTypeface(null, Typeface.NORMAL)
            ivLine.visibility = View.GONE
        }
    }
}
