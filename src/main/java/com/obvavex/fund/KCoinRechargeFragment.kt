/*
 * Shows a grid of K-coin recharge options loaded through RecordApi, lets the user pick one option
 * and a payment channel, and passes the choice to PayManager. Setup runs once, on the first
 * onResume: initView wires the listeners and the adapter, then loadRechargeConfig fills the grid
 * and preselects its first entry. selectedId, selectedMoney and payType are shared state. The
 * config load and row taps write them, and the pay button reads them. selectPayType keeps the two
 * channel checkmarks, their borders and payType in step.
 */
package com.obvavex.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.pay.PayUse
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.databinding.FundFragmentRechargeBinding
import com.obvavex.fund.model.RechargeConfigEntity
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.PairFactory
import unnamed.PayManager
import unnamed.RecordApi
import unnamed.UmengEvent

class KCoinRechargeFragment : BaseFragment() {
    /**
     * Built lazily from the fragment's own layoutInflater, so every call to onCreateView returns
     * the same view tree.
     */
    private val binding: FundFragmentRechargeBinding by lazy {
        FundFragmentRechargeBinding.inflate(layoutInflater)
    }
    private var adapter: BaseQuickAdapter<RechargeConfigEntity, BaseViewHolder>? = null

    // 1 = Alipay, 2 = WeChat
    private var payType = PayManager.PAY_TYPE_WECHAT

    /**
     * selectedMoney and selectedId both start at 0 and change only when the config loads or a row
     * is tapped; the pay button sends whatever they hold at that moment.
     */
    private var selectedMoney = 0
    private var selectedId = 0L

    /**
     * Filled in onCreate from the "tip" argument; it is never null, and a blank value leaves
     * tvNeed as the layout defines it.
     */
    private var tip = ""

    companion object {
        /**
         * A null tip is stored as-is; onCreate turns it into an empty string.
         */
        fun newInstance(tip: String?): KCoinRechargeFragment {
            val bundle = Bundle().apply {
                putString("tip", tip)
            }
            return KCoinRechargeFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default covers a missing key or a stored null, and the elvis covers a fragment
        // created without arguments.
        tip = arguments?.getString("tip", "") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Guards one-time setup, so later resumes neither rebind listeners nor reload the config.
     */
    private var initialized = false
    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initView()
            loadRechargeConfig()
        }
    }

    private fun initView() {
        UmengEvent.MemberKShow.trackEvent()
        ClickEventTracker.MemberKShow.trackClick()
        if (tip.isNotBlank()) {
            binding.tvNeed.visibility = View.VISIBLE
            binding.tvNeed.text = tip
        }
        binding.flBao.setOnClickListener {
            // The visible checkmark marks the current channel, so tapping the channel that is
            // already chosen does nothing.
            if (binding.ivAliChoose.visibility == View.VISIBLE) return@setOnClickListener
            selectPayType(true)
        }
        binding.flWei.setOnClickListener {
            if (binding.ivWeChatChoose.visibility == View.VISIBLE) return@setOnClickListener
            selectPayType(false)
        }
        // The agreement line ends with two clickable spans, the service agreement and the privacy
        // agreement, and each opens its URL in WebViewActivity.
        SpanUtils.with(binding.tvAgreement)
            .append("5、点击充值即表示您已阅读并同意")
            .append("《用户服务协议》")
            .setClickSpan(AppHelper.getColor(R.color.gray_b5b7bf), true) {
                WebViewActivity.start(baseActivity!!, AppConfig.agreementUrl)
            }
            .append("和")
            .append("《隐私协议》")
            .setClickSpan(AppHelper.getColor(R.color.gray_b5b7bf), true) {
                WebViewActivity.start(baseActivity!!, AppConfig.privacyUrl)
            }
            .create()
        binding.rvRecharge.layoutManager = GridLayoutManager(baseActivity, 2)
        adapter = object : BaseQuickAdapter<RechargeConfigEntity, BaseViewHolder>(
            binding.rvRecharge, R.layout.fund_item_recharge, null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                entity: RechargeConfigEntity?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || entity == null) return
                holder.setVisible(R.id.tvState, entity.isLabel)
                // A row tap copies the row's id and amount into the selection, shows only the
                // channels that entry allows, picks a channel and redraws every row so ivSelect
                // moves.
                holder.itemView.setOnClickListener {
                    selectedId = entity.id
                    selectedMoney = entity.moneyFen
                    // isShowAllPay shows both channels; otherwise isShowOnlyAli true leaves only
                    // flBao and false leaves only flWei.
                    binding.flBao.visibility = if (entity.isShowAllPay || entity.isShowOnlyAli) View.VISIBLE else View.GONE
                    binding.flWei.visibility = if (entity.isShowAllPay || !entity.isShowOnlyAli) View.VISIBLE else View.GONE
                    // Alipay is chosen only when the entry is Alipay-only; in every other case
                    // WeChat is chosen, even if both channels are shown.
                    selectPayType(entity.isShowOnlyAli)
                    notifyDataSetChanged()
                }
                holder.setText(R.id.tvMoney, CommUtil.formatYuan(entity.moneyFen).toString())
                // moneyFen doubles as the coin count, so moneyFen 600 with extra 60 reads "600K币
                // 送60K币", and extra 0 reads "600K币".
                holder.setText(R.id.tvAmount, if (entity.extra > 0) "${entity.moneyFen}K币 送${entity.extra}K币" else "${entity.moneyFen}K币")
                holder.setVisible(R.id.ivSelect, entity.id == selectedId)
            }
        }
        binding.rvRecharge.adapter = adapter
        binding.btnPay.setOnClickListener {
            ClickEventTracker.PaypurchaseClick.trackClick(2, count = selectedMoney)
            UmengEvent.PaypurchaseClick.trackEvent(
                mapOf(PairFactory.create("type", 2), PairFactory.create("price", selectedMoney))
            )
            // The purchase is flagged PayUse.FOR_BALANCE, and its id, amount and channel come from
            // the shared selection fields.
            PayManager.pay(baseActivity!!, selectedId, selectedMoney, payType, PayUse.FOR_BALANCE)
        }
    }

    private fun loadRechargeConfig() {
        startLoading()
        RecordApi.getRechargeConfig(object :
            BaseResultObserver<PageResult<RechargeConfigEntity>>() {
            override fun onSuccess(result: PageResult<RechargeConfigEntity>) {
                stopLoading()
                // With an empty result the grid stays empty and the selection keeps its previous
                // values.
                if (result.notEmpty) {
                    val entity = result.body!![0]
                    selectedId = entity.id
                    selectedMoney = entity.moneyFen
                    binding.flBao.visibility = if (entity.isShowAllPay || entity.isShowOnlyAli) View.VISIBLE else View.GONE
                    binding.flWei.visibility = if (entity.isShowAllPay || !entity.isShowOnlyAli) View.VISIBLE else View.GONE
                    // The first entry is preselected with the same rules a row tap applies.
                    selectPayType(entity.isShowOnlyAli)
                    adapter?.setNewData(result.body)
                }
            }
        })
    }

    /**
     * With isAli true, the Alipay checkmark shows, flBao gets the red border, flWei turns gray and
     * payType becomes PAY_TYPE_ALI; false gives the mirror image.
     */
    private fun selectPayType(isAli: Boolean) {
        binding.ivAliChoose.visibility = if (isAli) View.VISIBLE else View.GONE
        binding.ivWeChatChoose.visibility = if (isAli) View.GONE else View.VISIBLE
        binding.flWei.setBorderColor(AppHelper.getColor(if (isAli) R.color.gray_d1d1d1 else R.color.red_ff3403))
        binding.flBao.setBorderColor(AppHelper.getColor(if (isAli) R.color.red_ff3403 else R.color.gray_d1d1d1))
        payType = if (isAli) PayManager.PAY_TYPE_ALI else PayManager.PAY_TYPE_WECHAT
    }
}
