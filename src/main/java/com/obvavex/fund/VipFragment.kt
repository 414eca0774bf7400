/*
 * Shows the membership plans in a horizontal list, lets the user pick a plan and a pay option
 * (flBao/Ali or flWei/WeChat), and starts a membership payment through PayLauncher. On the first
 * onResume, initView wires the list, listeners and agreement text, then loadMembers fetches the
 * plans and preselects the first one. Tapping a plan and choosing a pay option both write the
 * shared fields selectedMemberId, selectedPriceFen and payType, which onPayClick and
 * AgreementDialog later read. Payment requires the agreement checkbox ivAgree to be selected, and
 * AgreementDialog offers a path that selects it and pays in one tap.
 */
package com.obvavex.fund

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.pay.MemberListBean
import com.obvavex.base.pay.PayUse
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.databinding.FundDialogAgreenBinding
import com.obvavex.fund.databinding.FundFragmentVipBinding
import kotlin.math.abs
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.BaseDialog
import unnamed.ClickEventTracker
import unnamed.PayApi
import unnamed.PayLauncher
import unnamed.UmengEvent

class VipFragment : BaseFragment() {
    /**
     * Inflated once with the fragment's own layoutInflater, so onCreateView returns the same root
     * every time and AgreementDialog can reach these views through the fragment.
     */
    private val binding: FundFragmentVipBinding by lazy {
        FundFragmentVipBinding.inflate(layoutInflater)
    }
    /**
     * Guards onResume so the view setup and the network load run only on the first resume of this
     * instance.
     */
    private var initialized: Boolean = false
    /**
     * Stays 0 until loadMembers picks the first plan. convert compares it with each item id to
     * decide which card is drawn enlarged and checked.
     */
    private var selectedMemberId: Long = 0
    /**
     * The current plan's nowMoneyFen, sent both to the tracking calls and to PayLauncher.pay.
     */
    private var selectedPriceFen: Int = 0
    private var memberAdapter: BaseQuickAdapter<MemberListBean, BaseViewHolder>? = null
    /**
     * Written only by updatePayChoice, so it always matches whichever check icon is visible.
     */
    private var payType: Int = PayLauncher.PAY_TYPE_WECHAT

    companion object {
        fun newInstance(): VipFragment {
            return VipFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Setup is deferred to onResume rather than onCreateView, and later resumes neither reload the
     * list nor add the touch listener again.
     */
    override fun onResume() {
        super.onResume()
        if (!initialized) {
            initialized = true
            initView()
            loadMembers()
        }
    }


    /**
     * Must run before loadMembers, because onSuccess hands the data to memberAdapter and drops it
     * if the adapter is still null.
     */
    private fun initView() {
        // 设置会员协议点击
        SpanUtils.with(binding.tvAgreement).append("我已阅读并同意")
            .append("《用户服务协议》").setClickSpan(
                AppHelper.getColor(R.color.gray_a0a0a0),
                true,
                { openUserAgreement() }).append("和").append("《支付协议》")
            .setClickSpan(
                AppHelper.getColor(R.color.gray_a0a0a0),
                true,
                { openPayAgreement() })
            .create()

        // Fires once per fragment instance, because initView is only reached through the
        // initialized guard.
        UmengEvent.PurchaseMembershipShow.trackEvent()
        ClickEventTracker.PurchaseMembershipShow.trackClick()

        binding.flBao.setOnClickListener { selectAli() }
        binding.flWei.setOnClickListener { selectWeChat() }
        binding.ivAgree.setOnClickListener { toggleAgreement() }


        // 禁止RecyclerView上的触摸事件拦截
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Always returns false, so the listener never consumes a gesture and only toggles
            // whether the parent may intercept it.
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent,
            ): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // 按下时禁用父布局的触摸事件拦截
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 横向移动距离大于纵向时，禁用父布局的触摸事件拦截
                        val deltaX: Float = e.x - android.R.attr.startX
                        val deltaY: Float = e.y - android.R.attr.startY
                        if (abs(deltaX) > abs(deltaY)) {
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 松开时或取消时重新启用父布局的触摸事件拦截
                        rv.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                // 不需要处理触摸事件本身
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // 不需要处理此事件
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Starts with null data; rows appear only after loadMembers calls setNewData.
        memberAdapter = object :
            BaseQuickAdapter<MemberListBean, BaseViewHolder>(binding.recyclerView, R.layout.fund_item_vip, null) {
            override fun convert(
                holder: BaseViewHolder?,
                item: MemberListBean?,
                pos: Int,
                isScrolling: Boolean,
            ) {
                // Skips binding entirely when either the holder or the item is missing.
                if (holder == null || item == null) return
                holder.getView<TextView>(R.id.tvBefore).apply {
                    // The struck-through original price is shown only when it differs from the
                    // current price. For example, moneyFen 3000 and nowMoneyFen 1800 shows "￥"
                    // plus formatYuan(3000) crossed out.
                    visibility = if (item.nowMoneyFen != item.moneyFen) View.VISIBLE else View.GONE
                    paint.isAntiAlias = true
                    // Assigning flags replaces every flag on the paint, leaving only
                    // strike-through and anti-aliasing.
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    text = "￥" + CommUtil.formatYuan(item.moneyFen)
                }

                holder.setVisible(R.id.tvState, item.isLabel)
                holder.setText(R.id.tvState, item.labelTip)
                // The listener is re-created on each bind and captures that bind's item and pos.
                holder.itemView.setOnClickListener {
                    selectedMemberId = item.id
                    selectedPriceFen = item.nowMoneyFen
                    // 根据选定的会员项更新支付选项
                    binding.flBao.visibility = if (item.isShowAllPay || item.isShowOnlyAli) View.VISIBLE else View.GONE
                    binding.flWei.visibility = if (item.isShowAllPay || !item.isShowOnlyAli) View.VISIBLE else View.GONE

                    // 始终使用 item.isShowOnlyAli 来更新 payType
                    updatePayChoice(item.isShowOnlyAli)

                    binding.tvTip.visibility = if (item.introduce.isNullOrBlank()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    binding.tvTip.text = item.introduce
                    if (pos != 0 || pos != data.size - 1) {
                        // Centers the tapped card. For example, a 1080 px list and a 330 px card
                        // give an offset of 375, so the card's left edge lands 375 px in.
                        val offset = (binding.recyclerView.width - holder.itemView.width) / 2
                        (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, offset)
                    }
                    // Rebinds every row so that the card widths and the ivSelect marks follow the
                    // new selectedMemberId.
                    notifyDataSetChanged()

                }


                holder.setText(R.id.tvMoney, CommUtil.formatYuan(item.nowMoneyFen).toString())
                holder.setText(R.id.tvName, item.name)

                // The selected card is 130dp wide and the others 110dp. Only the last card of a
                // list with more than two items gets a 10dp right margin.
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                lp.width = AppHelper.dpToPx(if (item.id == selectedMemberId) 130f else 110f)
                if (pos == data.size - 1 && data.size > 2) {
                    lp.rightMargin = AppHelper.dpToPx(10f)
                }
                holder.itemView.layoutParams = lp

                holder.setVisible(R.id.ivSelect, item.id == selectedMemberId)
            }
        }
        binding.recyclerView.adapter = memberAdapter

        binding.btnPay.setOnClickListener { onPayClick() }
    }

    /**
     * Keeps the check icons, border colours and payType consistent. isAli true shows ivAliChoose,
     * gives flBao the red border and sets PAY_TYPE_ALI. False does the mirror image with
     * PAY_TYPE_WECHAT.
     */
    private fun updatePayChoice(isAli: Boolean) {
        binding.ivAliChoose.visibility = if (isAli) View.VISIBLE else View.GONE
        binding.ivWeChatChoose.visibility = if (isAli) View.GONE else View.VISIBLE
        binding.flWei.setBorderColor(
            AppHelper.getColor(
                if (isAli) R.color.gray_d1d1d1
                else R.color.red_ff3403
            )
        )
        binding
            .flBao.setBorderColor(
                AppHelper.getColor(
                    if (isAli) R.color.red_ff3403
                    else R.color.gray_d1d1d1
                )
            )
        payType = if (isAli) PayLauncher.PAY_TYPE_ALI else PayLauncher.PAY_TYPE_WECHAT

    }

    private fun selectAli() {
        // The visible check icon serves as the current state, so tapping the option that is
        // already chosen does nothing.
        if (binding.ivAliChoose.visibility == View.VISIBLE) return
        updatePayChoice(isAli = true)
    }

    private fun selectWeChat() {
        if (binding.ivWeChatChoose.visibility == View.VISIBLE) return
        updatePayChoice(isAli = false)
    }

    /**
     * Flips the checkbox, then recolours both the text and its two click spans. The spans are
     * rebuilt with the openUserAgreementLink/openPayAgreementLink handlers, which open the same
     * URLs as the initial ones.
     */
    private fun toggleAgreement() {
        binding.ivAgree.isSelected = !binding.ivAgree.isSelected
        val agreementColor = if (binding.ivAgree.isSelected) {
            AppHelper.getColor(R.color.gray_413b30)
        } else {
            AppHelper.getColor(R.color.gray_a0a0a0)
        }
        binding.tvAgreement.setTextColor(agreementColor)

        SpanUtils.with(binding.tvAgreement).append("我已阅读并同意")
            .append("《用户服务协议》")
            .setClickSpan(agreementColor, true, { openUserAgreementLink() })
            .append("和")
            .append("《支付协议》")
            .setClickSpan(agreementColor, true, { openPayAgreementLink() })
            .create()
    }

    // 未勾选协议时先弹出协议确认框，否则直接发起支付
    private fun onPayClick() {
        // Without agreement the dialog is shown and no tracking or payment happens here.
        if (!binding.ivAgree.isSelected) {
            AgreementDialog(this, baseActivity!!).show()
            return
        }
        // The selected price is reported as the count, with index 1, and as "price" with type 1.
        ClickEventTracker.PaypurchaseClick.trackClick(index = 1, count = selectedPriceFen)
        UmengEvent.PaypurchaseClick.trackEvent(
            mapOf(
                "type" to 1,
                "price" to selectedPriceFen,
            )
        )
        // If loadMembers has not succeeded or returned no plans, the selected id and price are
        // still 0 and are passed as they are.
        PayLauncher.pay(
            baseActivity!!,
            selectedMemberId,
            selectedPriceFen,
            payType,
            PayUse.FOR_MEMBERSHIP
        )
    }

    /**
     * Opens the same URL as openUserAgreementLink. The same pairing holds for openPayAgreement and
     * openPayAgreementLink.
     */
    private fun openUserAgreement() {
        WebViewActivity.start(baseActivity!!, AppConfig.agreementUrl)
    }

    private fun openPayAgreement() {
        WebViewActivity.start(baseActivity!!, AppConfig.memberServiceUrl)
    }

    private fun openUserAgreementLink() {
        WebViewActivity.start(baseActivity!!, AppConfig.agreementUrl)
    }

    private fun openPayAgreementLink() {
        WebViewActivity.start(baseActivity!!, AppConfig.memberServiceUrl)
    }

    /**
     * Holds the fragment so it can read the current selection and payType, and update the
     * fragment's agreement views when the user agrees.
     */
    private class AgreementDialog(
        private val fragment: VipFragment, activity: BaseActivity
    ) : BaseDialog(activity) {
        /**
         * Assigned in createView. onViewCreated reads it, so it must run after createView.
         */
        private lateinit var bindingDialog: FundDialogAgreenBinding

        override fun createView(context: Context): View {
            bindingDialog = FundDialogAgreenBinding.inflate(LayoutInflater.from(context))
            return bindingDialog.root
        }

        override fun onViewCreated(view: View) {
            // The reminder-show events fire each time the dialog's view is set up.
            ClickEventTracker.PaymentReminderShow.trackClick()
            UmengEvent.PaymentReminderShow.trackEvent()
            SpanUtils.with(bindingDialog.tvContent).append("如需开通，请先同意")
                .append("《用户服务协议》")
                .setClickSpan(
                    AppHelper.getColor(R.color.main_0c0b), true,
                    { fragment.openUserAgreementLink() }).append("和")
                .append("《支付协议》")
                .setClickSpan(
                    AppHelper.getColor(R.color.main_0c0b), true,
                    { fragment.openPayAgreementLink() }).create()

            // Cancel is tracked with status 1 / button 1 and closes the dialog without changing
            // the agreement state.
            bindingDialog.tvCancel.setOnClickListener {
                ClickEventTracker.PaymentReminderClick.trackClick(status = 1)
                UmengEvent.PaymentReminderClick.trackEvent(
                    mapOf(
                        "button" to 1,
                    )
                )
                dismiss()
            }
            bindingDialog.tvAgree.setOnClickListener {
                ClickEventTracker.PaymentReminderClick.trackClick(status = 2)
                UmengEvent.PaymentReminderClick.trackEvent(
                    mapOf(
                        "button" to 2,
                    )
                )
                // Sets the same selected state and colour that toggleAgreement applies when
                // checking the box, so a later onPayClick goes straight to payment.
                fragment.binding.ivAgree.isSelected = true
                val agreementColor = AppHelper.getColor(R.color.gray_413b30)
                fragment.binding.tvAgreement.setTextColor(agreementColor)
                SpanUtils.with(fragment.binding.tvAgreement).append("我已阅读并同意")
                    .append("《用户服务协议》")
                    .setClickSpan(agreementColor, true, { fragment.openUserAgreement() })
                    .append("和")
                    .append("《支付协议》")
                    .setClickSpan(agreementColor, true, { fragment.openPayAgreement() })
                    .create()
                // This payment is not preceded by the PaypurchaseClick events that
                // onPayClick sends.
                PayLauncher.pay(
                    fragment.baseActivity!!,
                    fragment.selectedMemberId,
                    fragment.selectedPriceFen,
                    fragment.payType,
                    PayUse.FOR_MEMBERSHIP
                )
                // Dismissed only after PayLauncher.pay has been called.
                dismiss()
            }
        }
    }

    private fun loadMembers() {
        // stopLoading is called at the start of onSuccess.
        startLoading()
        PayApi.getMembershipFeeSetting(object :
            BaseResultObserver<PageResult<MemberListBean>>() {
            override fun onSuccess(result: PageResult<MemberListBean>) {
                stopLoading()
                // Guards the body!![0] access. When there are no plans, the list stays empty and
                // the selection stays 0.
                if (result.notEmpty) {
                    // Preselects the first plan with the same pay-option and tip rules as an item
                    // tap, but without scrolling the list.
                    result.body!![0].apply {
                        selectedMemberId = this.id
                        selectedPriceFen = nowMoneyFen
                        // 根据 isShowAllPay 和 isShowOnlyAli 的逻辑简化显示条件
                        binding.flBao.visibility = if (isShowAllPay || isShowOnlyAli) View.VISIBLE else View.GONE
                        binding.flWei.visibility = if (isShowAllPay || !isShowOnlyAli) View.VISIBLE else View.GONE

                        binding.tvTip.visibility = if (introduce.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        binding.tvTip.text =
                            introduce
                        updatePayChoice(isShowOnlyAli)
                    }
                    // Set after selectedMemberId is assigned, so the first bind already draws item
                    // 0 enlarged and checked.
                    memberAdapter?.setNewData(result.body)
                }
            }
        })

    }
}
