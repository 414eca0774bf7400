/*
 * Shows the user's withdrawable balance and total income, and a three-column grid of withdrawal
 * amounts to choose from and withdraw. onCreate sets the content view, wires the views in
 * setupViews, then calls loadWithdrawInfo to fill the balance and the grid from the server. The
 * selectedId field links the grid adapter and the withdraw button: the adapter highlights and sets
 * it, and the button reads it. After a successful withdrawal, an event is posted and
 * loadWithdrawInfo runs again to refresh the balance and the options.
 */
package com.obvavex.fund

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager

import com.obvavex.base.activity.WebViewActivity
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.components.ActionGate
import com.obvavex.base.components.EventCenter
import com.obvavex.base.library.ScreenHelper
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.UserAccount
import com.obvavex.base.model.WebUrls
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.AmountEntity
import com.obvavex.fund.model.WithdrawEntity
import com.obvavex.fund.model.WithdrawItemEntity

import account.BindLauncher

import adapter.RecyclerListAdapter

import api.FundApi

import databinding.ActivityWithdrawBinding

/**
 * 提现页面
 */
class WithdrawActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawActivity::class.java))
        }

        /** [start] under the name the K-coin recharge screen uses. */
        fun launch(context: Context) = start(context)
    }

    /**
     * Inflated on first access, which is setContentView in onCreate; later accesses reuse the same
     * binding, so the views used in setupViews are the ones on screen.
     */
    private val binding by lazy {
        ActivityWithdrawBinding.inflate(layoutInflater)
    }

    /**
     * 提现金额列表
     */
    private var adapter: RecyclerListAdapter<WithdrawItemEntity, BaseViewHolder>? = null
    /**
     * An id of 0 means nothing is selected; the withdraw button checks for 0 before doing anything
     * else.
     */
    var selectedId: Long = 0


    private fun setupViews() {
        binding.btnHelp.setOnClickListener {
            WebViewActivity.start(
                this,
                WebUrls.getWithdrawUrl()
            )
        }

        binding.btnRecord.setOnClickListener {
            MoneyRecordActivity.start(this)
        }


        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter = object : RecyclerListAdapter<WithdrawItemEntity, BaseViewHolder>(
            binding.recyclerView,
            R.layout.fund_item_withdraw,
            null,
        ) {
            @SuppressLint("NotifyDataSetChanged")
            override fun convert(
                holder: BaseViewHolder?,
                entity: WithdrawItemEntity?,
                position: Int,
                isScrolling: Boolean,
            ) {
                holder ?: return
                entity ?: return
                // Each bound item compares its own id with selectedId, so at most the item with
                // the matching id shows the check marks and the orange text.
                holder.setVisible(R.id.ivCheck, entity.id == selectedId)
                holder.setVisible(R.id.ivCheck2, entity.id == selectedId)
                holder.setTextColor(
                    R.id.tvNumber,
                    ScreenHelper.getColor(if (entity.id == selectedId) R.color.yellow_f76317 else R.color.gray_2a0e00)
                )
                holder.setTextColor(
                    R.id.tv1,
                    ScreenHelper.getColor(if (entity.id == selectedId) R.color.yellow_f76317 else R.color.gray_2a0e00)
                )
                // Tapping an item stores its id and rebinds every row, so the previously selected
                // row loses its highlight on the same pass.
                holder.itemView.setOnClickListener {
                    binding.btnWithdraw.text = "立即提现"
                    selectedId = entity.id
                    notifyDataSetChanged()
                }
                holder.setText(R.id.tvNumber, entity.amount.toString())
            }
        }
        binding.recyclerView.adapter = adapter
        binding.btnWithdraw.setOnClickListener {
            // Checks run in order: nothing selected shows a toast, then an unbound account opens
            // the bind screen, and only then is the request sent.
            if (selectedId == 0L) {
                showToast("请选择提现")
                return@setOnClickListener
            }
            if (!UserAccount.isBound()) {
                BindLauncher.start(context)
                return@setOnClickListener
            }
            // An id below zero passes the zero check but sends no request.
            if (selectedId > 0) {
                // The loading indicator and the withdraw request run only inside the block given
                // to ActionGate.check.
                ActionGate.check {
                    showLoading()
                    FundApi.withdraw(selectedId,
                        object : ResultObserver<BaseResult>() {
                            override fun onSuccess(result: BaseResult) {
                                hideLoading()
                                ScreenHelper.showToast("提现成功")
                                EventCenter.getInstance().post(EventCenter.EVENT_WITHDRAW)
                                // Reloads so the balance text and the amount list match the server
                                // after the withdrawal.
                                loadWithdrawInfo()
                            }
                        })
                }
            }
        }

        FundApi.getTotalIncome(object : ResultObserver<SimpleResult<AmountEntity>>() {
            override fun onSuccess(result: SimpleResult<AmountEntity>) {
                // The body is read with !! only after notEmpty is checked; otherwise the total
                // income text keeps its layout value.
                if (result.notEmpty) {
                    val entity = result.body!!
                    binding.tvTotalIncome.text = "累计收益：${entity.amount}元"
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar(binding.vEmpty, false)
        setupViews()
        loadWithdrawInfo()
    }

    fun loadWithdrawInfo() {
        FundApi.getWithdrawInfo(
            object :
                ResultObserver<SimpleResult<WithdrawEntity>>() {
                override fun onSuccess(result: SimpleResult<WithdrawEntity>) {
                    // A missing body returns early and leaves the balance and the grid as they
                    // were.
                    val entity = result.body ?: return
                    binding.tvAmount.text = entity.amount.toString()
                    // Replaces the grid's whole list with the server's options.
                    adapter?.setNewData(entity.list)
                }
            })
    }

}
