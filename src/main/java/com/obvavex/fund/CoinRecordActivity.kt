/*
 * Shows the user's coin balance and a paged list of coin records. onCreate starts a balance fetch
 * and sets up a RecordAdapter whose load-more callback calls loadRecords again. Each successful
 * page response appends its records and advances the shared page counter, so successive calls
 * request pages 1, 2, 3 and so on. A missing body or an empty record list ends load-more. The
 * loading indicator shown in onCreate is hidden only by the balance callback.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.util.TimeUtils
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.RecordEntity
import com.obvavex.fund.model.RecordTotalEntity
import java.util.Date
import api.FundApi
import helper.AppHelper
import router.AppRouter
import adapter.BaseAdapter
import databinding.CoinRecordBinding

class CoinRecordActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CoinRecordActivity::class.java))
        }
    }

    private val binding by lazy { CoinRecordBinding.inflate(layoutInflater) }
    private var adapter: RecordAdapter? = null
    /**
     * Next page number to request; it starts at 1 and goes up after every successful response,
     * including an empty one.
     */
    private var page = 1

    class RecordAdapter(recycler: RecyclerView, layoutId: Int) :
        BaseAdapter<RecordEntity, BaseViewHolder>(recycler, layoutId, null) {
        override fun convert(
            holder: BaseViewHolder?,
            entity: RecordEntity?,
            pos: Int,
            isScrolling: Boolean
        ) {
            holder ?: return
            entity ?: return
            holder.setText(R.id.tvTip, entity.memo)
            // toInt truncates toward zero, so 12.9 shows as "+12", -3.7 shows as "-3" and 0 shows
            // as "0" with no sign.
            val amount = entity.amount.toInt()
            holder.setText(R.id.tvAmount, if (amount > 0) "+$amount" else "$amount")
            // createTimeStamp is in seconds and Date takes milliseconds, so 1_700 becomes
            // 1_700_000 ms.
            holder.setText(R.id.tvTime, TimeUtils.format(Date(entity.createTimeStamp * 1000)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBarView(binding.vEmpty, false)
        binding.ivBack.setOnClickListener(this::onBackClick)
        showLoading()

        // The showLoading indicator from above stays up until this balance callback runs, because
        // record loading never hides it.
        AppHelper.fetchCoinBalance(true) { onCoinBalanceChanged(it) }

        adapter = RecordAdapter(binding.recyclerView, R.layout.fund_item_coin_record)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter?.let {
            it.setOnLoadMoreListener {
                reloadRecords()
            }
        }

        loadRecords()
    }

    private fun onCoinBalanceChanged(coin: Double) {
        hideLoading()
        binding.tvCoin.text = coin.toInt().toString()
    }

    private fun onBackClick(ignored: View?) {
        AppRouter.selectTab(2)
        finish()
    }

    private fun reloadRecords() {
        loadRecords()
    }

    private fun loadRecords() {
        // loadRecords is a no-op until the adapter has been created, which is why it is built
        // before the first call at the end of onCreate.
        adapter ?: return
        FundApi.getRecordList(true, page, callback = object : ResultObserver<SimpleResult<RecordTotalEntity>>() {
            override fun onSuccess(result: SimpleResult<RecordTotalEntity>) {
                adapter!!.let {
                    // Load-more state is cleared before any data is added or paging is ended, so
                    // the footer does not stay in its loading state.
                    if (it.isLoading) it.loadMoreComplete()
                }
                // A null body, a null records list and an empty records list all end paging. The
                // page counter still advances afterwards.
                if (result.body == null || result.body?.records.isNullOrEmpty()) {
                    adapter!!.loadMoreEnd(true)
                } else {
                    adapter!!.addData(result.body?.records)
                }
                page ++
            }
        })
    }

}
