/*
 * Screen for buying K coins: it shows the coin balance, a two-column grid of recharge options and
 * a button that pays for the chosen option. onCreate runs setupViews, which builds the grid
 * adapter and click handlers, and then loadData, which subscribes to the balance and fetches the
 * options. selectedMoneyFen is the state shared by the grid and the recharge button: tapping a row
 * stores its amount and rebinds every row to show the selection, and the button pays that amount.
 * A PAY_SUCCESS event runs loadData again to refresh the balance and the options.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.EventKeys
import com.obvavex.base.library.ResourceUtils
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.UrlConfig
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.RechargeConfigEntity
import com.obvavex.view.ss.SuperTextView

import adapter.BaseRecyclerAdapter

import databinding.ActivityKcoinRechargeBinding

import wallet.WalletManager

import api.FundApi

import pay.PayManager

class KCoinRechargeActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, KCoinRechargeActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { ActivityKcoinRechargeBinding.inflate(layoutInflater) }
    private var adapter: BaseRecyclerAdapter<RechargeConfigEntity, BaseViewHolder>? = null
    /**
     * Amount in fen of the chosen option; 0 means nothing is chosen, which the recharge button
     * refuses. Rows are matched by amount, so two options with the same moneyFen would both show
     * as selected.
     */
    private var selectedMoneyFen: Int = 0

    private fun loadData() {
        // A balance observer is registered each time loadData runs, including after every
        // PAY_SUCCESS event.
        WalletManager.observeCoinBalance {
            binding.tvCoin.text = it.toString()
        }

        showLoading()

        FundApi.getRechargeConfig(object : ApiCallback<PageResult<RechargeConfigEntity>>() {
            override fun onSuccess(result: PageResult<RechargeConfigEntity>) {
                hideLoading()
                // An empty result keeps the options already shown instead of clearing the grid.
                if (result.notEmpty) {
                    adapter?.setNewData(result.body)
                }
            }
        })
    }

    private fun setupViews() {
        // After a successful payment both the balance and the option list are fetched again.
        observeEvent(EventKeys.PAY_SUCCESS) { sender, args ->
            loadData()
        }

        binding.tvAgreement.setOnClickListener {
            WebViewActivity.launch(this, UrlConfig.getRechargeAgreementUrl())
        }

        binding.tvWithdraw.setOnClickListener {
            WithdrawActivity.launch(this)
        }

        binding.tvRecharge.setOnClickListener {
            // Payment starts only once an option has been picked; otherwise a toast asks the user
            // to choose one.
            if (selectedMoneyFen > 0) {
                PayManager.pay(
                    this,
                    selectedMoneyFen,
                    2,
                )
            } else {
                showToast("请选择充值选项")
            }
        }

        binding.titleBar.setRightClick {
            KCoinRecordActivity.launch(this)
        }

        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)

        adapter = object : BaseRecyclerAdapter<RechargeConfigEntity, BaseViewHolder>(
            binding.recyclerView, R.layout.fund_item_recharge, null
        ) {

            override fun convert(
                holder: BaseViewHolder?,
                item: RechargeConfigEntity?,
                virtualPosition: Int,
                isScrolling: Boolean
            ) {
                if (holder != null && item != null) {
                    val tvExtra = holder.getView<SuperTextView>(R.id.tvExtra)

                    holder.setVisible(R.id.ivSelect, item.moneyFen == selectedMoneyFen)
                    // Whole yuan print without decimals and other amounts with them: 600 fen shows
                    // "6", 650 fen shows "6.5".
                    holder.setText(
                        R.id.tvMoney,
                        (if (item.moneyFen % 100 == 0) item.moneyFen / 100 else item.moneyFen.toDouble() / 100).toString()
                    )
                    // Badge and bonus label are reset to hidden first because rows are recycled;
                    // each bind then turns on only what this item needs.
                    holder.setVisible(R.id.tvState, false)
                    tvExtra.visibility = View.GONE
                    // The first-purchase bonus takes priority: firstPresentTotal > 0 shows the
                    // newcomer badge, otherwise specialOffer or a presentTotal > 0 shows the plain
                    // offer badge.
                    if (item.firstPresentTotal > 0) {
                        holder.setVisible(R.id.tvState, true)
                        holder.setText(R.id.tvState, "新人特惠")
                    } else if (item.specialOffer || item.presentTotal > 0) {
                        holder.setVisible(R.id.tvState, true)
                        holder.setText(R.id.tvState, "特惠")
                    }
                    // Bonus coins follow the same priority: the first-purchase bonus when there is
                    // one, else the regular bonus.
                    val extraCoin = if (item.firstPresentTotal > 0) {
                        item.firstPresentTotal
                    } else {
                        item.presentTotal
                    }
                    // The coin count is moneyFen itself, one coin per fen: 600 fen with a bonus of
                    // 100 reads 600K币+100K币, and without a bonus 600K币.
                    holder.setText(
                        R.id.tvAmount,
                        buildString {
                            append(item.moneyFen)
                            if (extraCoin > 0) {
                                append("K币+")
                                append(extraCoin)
                            }
                            append("K币")
                        },
                    )
                    holder.setTextColor(
                        R.id.tvAmount,
                        ResourceUtils.getColor(if (selectedMoneyFen == item.moneyFen) R.color.yellow_fa5029 else R.color.gray_424242)
                    )
                    if (extraCoin > 0) {
                        tvExtra.visibility = View.VISIBLE
                        // The bonus is shown in yuan by dividing by 100: a bonus of 150 reads as
                        // 1.5.
                        tvExtra.text = "多送" + (extraCoin.toFloat() / 100).toString() + "元"
                    }
                    // The selected row gets a filled highlight with white text, and other rows get
                    // a pale fill with highlight-coloured text.
                    tvExtra.setColorNormal(
                        ResourceUtils.getColor(
                            if (item.moneyFen == selectedMoneyFen) {
                                R.color.yellow_fa5029
                            } else {
                                R.color.yellow_fef7ef
                            }
                        )
                    )
                    tvExtra.setTextColor(
                        ResourceUtils.getColor(
                            if (item.moneyFen == selectedMoneyFen) {
                                R.color.white
                            } else {
                                R.color.yellow_fa5029
                            }
                        )
                    )

                    // Tapping stores this amount and rebinds every row, so the earlier selection
                    // loses its check mark and colours in the same pass.
                    holder.itemView.setOnClickListener { v ->
                        selectedMoneyFen = item.moneyFen
                        notifyDataSetChanged()
                    }
                }

            }

        }
        binding.recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setStatusBarView(binding.vEmpty, false)

        setupViews()
        loadData()
    }

}
