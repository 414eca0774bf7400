/*
 * Hosts a recharge screen in a ViewPager2. It either pages between a VIP fragment and a K-coin
 * fragment, or shows a single page with the tab bar hidden. start() may send the user to login
 * instead. Otherwise it stores two timestamps in AppConfig and passes the tab position and tip as
 * extras. onCreate picks the page count from membership and privacy state, then wires the adapter,
 * tab listener and mediator. getFragment caches one instance of each fragment, so the adapter and
 * the tab listener work on the same objects. Selecting a tab restyles it and switches the header
 * between VIP expiry and K-coin balance.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.UserManager
import com.obvavex.fund.databinding.FundActivityRechargeNewBinding
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.BatchStore
import unnamed.DateUtils
import unnamed.EventTypes
import unnamed.PageRouter
import unnamed.StartupTask

class RechargeActivity : BaseActivity() {

    companion object {
        /**
         * The defaults are an empty tip and zero for both times. The times are written to
         * AppConfig globals before the activity starts, not carried in the intent.
         */
        fun start(context: Context, position: Int, lastShowTime: Long = 0, lastUpdateTime: Long = 0, tip: String? = "") {
            // Non-WeChat accounts with an empty channel on one manufacturer's devices are routed
            // to login, and no recharge screen opens.
            if (!UserManager.isWeChatAccount() && BatchStore.channel.isEmpty() && BatchStore.manufacturer.equals("vivo",true)){
                PageRouter.openLogin(context)
                return
            }
            val intent = Intent(context, RechargeActivity::class.java)
            AppConfig.lastShowTime = lastShowTime
            AppConfig.lastUpdateTime = lastUpdateTime
            intent.putExtra("tip", tip)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { FundActivityRechargeNewBinding.inflate(layoutInflater) }
    private var position = 0
    private var tip: String? = ""
    private var kCoinFragment: KCoinRechargeFragment? = null
    private var vipFragment: VipFragment? = null
    // Number of pages: 1 shows a single page without tabs, 2 shows the VIP and K-coin tabs
    private var rechargeMode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Both event types close the screen, so other code can dismiss it by posting either one.
        registerDelegate(EventTypes.FINISH_RECHARGE) { _,_ ->
            finish()
        }
        registerDelegate(EventTypes.FINISH_PAGE) { _,_ ->
            finish()
        }
        setLightStatusBar(binding.vEmpty, true)
        // A missing position extra defaults to 0, the VIP page in two-page mode.
        position = intent.getIntExtra("position", 0)
        tip = intent.getStringExtra("tip")

        // Long-term or continuous VIPs, and users who have not accepted privacy, get a single
        // page; getFragment then decides which fragment that page is.
        if (UserManager.getMemberInfo().isLongVip || UserManager.getMemberInfo().isContinueVIP ||
            !StartupTask.isPrivacyAccepted) {
            rechargeMode = 1
        }
        // With one page the requested position is reset to 0, since index 1 does not exist.
        if (rechargeMode == 1){
            position = 0
        }

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return getFragment(position)
            }

            // The page count is rechargeMode itself, so changing that field after this point would
            // desync the adapter.
            override fun getItemCount(): Int = rechargeMode
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab,true)
                // In single-page mode with privacy accepted, the only page is K-coin, so the
                // header takes the coin style. Without privacy acceptance the page is VIP, and the
                // VIP style applies.
                if (tab.position == 0){
                    if (rechargeMode == 1 && StartupTask.isPrivacyAccepted) {
                        updateHeaderStyle(false)
                    }else{
                        updateHeaderStyle(true)
                    }
                }else{
                    updateHeaderStyle(false)

                }
                getFragment(tab.position).onInvisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab,false)
                getFragment(tab.position).onLazyInit()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Setting the offscreen limit to the page count keeps both fragments alive once they have
        // been created.
        binding.viewPager.offscreenPageLimit = rechargeMode
        binding.viewPager.setCurrentItem(position)
        // The configure block is empty, so the mediator leaves tabs untitled; titles and custom
        // views come from styleTab below.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true) { _, _ ->
        }.attach()

        getGlideManager()?.load(UserManager.getUserInfo().headerImage)
            ?.placeholder(R.mipmap.user_ic_default)
            ?.error(R.mipmap.user_ic_default)
            ?.into(binding.ivAvatar)
        binding.tvUserId.text = "ID:${UserManager.getProductUserId()}"

        binding.btnRecord.setOnClickListener {
            KCoinRecordActivity.start(this)
        }

        // Tabs exist only after attach(), so they are styled here. Tab 0 is the VIP page and tab 1
        // the K-coin page, matching getFragment, and the tab equal to position is drawn as
        // selected.
        if (rechargeMode == 2){
            val tabOne = binding.tabLayout.getTabAt(0)!!
            styleTab(tabOne,position == 0,"充值会员")

            val tabTwo = binding.tabLayout.getTabAt(1)!!
            styleTab(tabTwo,position == 1,"充值K币")
        }else{
            binding.tabLayout.isVisible = false
        }
    }

    /**
     * Lazily creates and then reuses one instance of each fragment, so repeated calls return the
     * same object. In single-page mode the position is ignored: privacy not accepted gives VIP,
     * and accepted gives K-coin.
     */
    private fun getFragment(position: Int): BaseFragment {
        if (rechargeMode == 1){
            if (!StartupTask.isPrivacyAccepted) {
                if (vipFragment == null){
                    vipFragment = VipFragment.newInstance()
                }

                return vipFragment!!
            }

            // tip is read only when the fragment is first created.
            if (kCoinFragment == null){
                kCoinFragment = KCoinRechargeFragment.newInstance(tip)
            }

            return kCoinFragment!!
        }

        return if (position == 0){
            if (vipFragment == null){
                vipFragment = VipFragment.newInstance()
            }

            vipFragment!!

        }else{
            if (kCoinFragment == null){
                kCoinFragment = KCoinRechargeFragment.newInstance(tip)
            }

            kCoinFragment!!
        }
    }

    /**
     * The custom view is inflated once per tab and then reused. A blank text leaves the current
     * title alone, which is how the listener restyles tabs without retitling them.
     */
    private fun styleTab(tab: TabLayout.Tab, isSelected: Boolean,text:String = ""){
        if (tab.customView == null) {
            tab.setCustomView(R.layout.fund_view_tab_recharge)
        }
        val title = tab.customView!!.findViewById<TextView>(R.id.tvTabTitle)
        val ivLine = tab.customView!!.findViewById<View>(R.id.ivLine)
        if (!text.isBlank()){
            title.text = text
        }
        if (isSelected) {
            title.setTextColor(AppHelper.getColor(R.color.main_0c0b))
            title.setTypeface(null, Typeface.BOLD)
            ivLine.isVisible = true
        } else {
            title.setTextColor(AppHelper.getColor(R.color.gray_6d6d6d))
            title.setTypeface(null, Typeface.NORMAL)
            ivLine.isVisible = false
        }
    }

    /**
     * true applies VIP colours, icon, background and expiry text. false applies coin styling, and
     * the title is set later by the balance callback.
     */
    private fun updateHeaderStyle(isVip:Boolean){
        binding.tvHeaderTitle.setTextColor(if (isVip) AppHelper.getColor(R.color.yellow_583800) else AppHelper.getColor(R.color.white))
        binding.tvUserId.setTextColor(if (isVip) AppHelper.getColor(R.color.yellow_583800) else AppHelper.getColor(R.color.white))
        binding.ivTip.setImageResource(if (isVip) R.mipmap.fund_vip_tip else R.mipmap.fund_coin_tip)
        if (isVip){
            // Non-members get a fixed message instead of an expiry date.
            binding.tvHeaderTitle.text = if (UserManager.getMemberInfo().isVIP){
                DateUtils.formatDate(UserManager.getMemberInfo().expirationTime) + "会员到期"
            }else{
                "暂未开通会员"
            }
        }else{
            // The title changes only when this callback runs, so until then it keeps its previous
            // text.
            UserManager.fetchHostIndex(true) { coins ->
                binding.tvHeaderTitle.text = "K币余额：" + "${coins}K币"
            }
        }
        binding.headerLayout.setBackgroundResource(if (isVip) R.drawable.fund_vip_bg else R.drawable.fund_coin_bg)
    }
}
