/*
 * Hosts a two-page pager of money record lists, income at position 0 and exchange at position 1,
 * under a tab strip whose tabs use a custom layout. Page fragments come from one cache,
 * getOrCreateFragment, which both the pager adapter and the tab listener read. That way the show
 * and hide callbacks reach the same fragment instances the pager displays. A RECORD_CHANGED event
 * only raises a flag, and the exchange list is reloaded in onResume when the user comes back to
 * this screen.
 */
package com.obvavex.fund

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import com.obvavex.base.components.EventType
import com.obvavex.base.library.ScreenHelper
import databinding.MoneyRecordActivityBinding

class MoneyRecordActivity : BaseActivity() {

    private val binding: MoneyRecordActivityBinding by lazy { MoneyRecordActivityBinding.inflate(layoutInflater) }
    /**
     * Page fragments keyed by position, filled lazily by getOrCreateFragment and never emptied
     * here.
     */
    private val fragments = SparseArray<BaseFragment>()


    // set once a record event arrives; the exchange list reloads on resume
    private var needsRefresh = false

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MoneyRecordActivity::class.java))
        }
    }

    private fun getOrCreateFragment(position: Int): BaseFragment {
        if (fragments[position] == null) {
            // Position 0 is the income list. Every other position gets the exchange list.
            // After a recreation the pager has restored its own page (tagged "f" + position).
            fragments.put(position, supportFragmentManager.findFragmentByTag("f$position") as? BaseFragment ?: MoneyRecordFragment.Factory.newInstance(position == 0))
        }

        return fragments[position]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2;
            }

            override fun createFragment(position: Int): Fragment {
                return getOrCreateFragment(position)
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, isSelected = true)
                getOrCreateFragment(tab.position).onShow()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, isSelected = false)
                getOrCreateFragment(tab.position).onHide()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        // With two pages, a limit of 2 keeps both fragments attached off screen, so switching tabs
        // does not destroy and recreate the other list.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.setCurrentItem(0)

        // The configure callback sets nothing, so the mediator only creates one tab per adapter
        // item and keeps tabs in sync with the pager; titles and styling are applied afterwards by
        // styleTab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true){tab, position ->

        }.attach()

        // getTabAt returns the tabs here only because attach has already created them; calling
        // these lines before attach would make the non-null assertion throw.
        this.styleTab(binding.tabLayout.getTabAt(0)!!, true, "收益记录")
        this.styleTab(binding.tabLayout.getTabAt(1)!!, false, "兑换记录")

        // Only the flag is set here, because the list is reloaded once the activity resumes rather
        // than while it is in the background.
        addEventListener(EventType.RECORD_CHANGED) { ev, params ->
            needsRefresh = true
        }

        binding.btnInvite.setOnClickListener {
            InviteActivity.start(this)
        }
    }

    /**
     * Inflates the custom tab layout once per tab and afterwards only restyles it: a selected tab
     * gets the dark color, bold text and a visible underline, an unselected one grey, normal
     * weight and no underline. A blank name keeps the current title, which is why the tab listener
     * can call this without passing one.
     */
    @SuppressLint("MissingInflatedId")
    private fun styleTab(tab: TabLayout.Tab, isSelected: Boolean, name: String = "") {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.fund_view_tab)
        }

        val nameView: TextView = tab.customView!!.findViewById(R.id.tvTabTitle)
        val lineView: ImageView = tab.customView!!.findViewById(R.id.ivLine)

        if (name.isNotBlank()) {
            nameView.text = name
        }

        if (isSelected) {
            nameView.setTextColor(ScreenHelper.getColor(R.color.gray_382A1D))
            nameView.setTypeface(null, Typeface.BOLD)
            lineView.visibility = View.VISIBLE
        } else {
            nameView.setTextColor(ScreenHelper.getColor(R.color.gray_8c8c8c))
            nameView.setTypeface(null, Typeface.NORMAL)
            lineView.visibility = View.GONE
        }

    }


    override fun onResume() {
        super.onResume()
        // Only the exchange list at position 1 is refreshed; the cast holds for fragments built by
        // getOrCreateFragment, which creates a MoneyRecordFragment with isIncome false for that
        // position.
        if (needsRefresh) {
            (getOrCreateFragment(1) as MoneyRecordFragment).refresh()
        }
    }
}
