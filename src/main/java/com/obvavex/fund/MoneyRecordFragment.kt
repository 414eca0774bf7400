/*
 * Shows one paged list of money records, either income or exchange depending on the isIncome
 * argument that newInstance stores. Views and the first request are set up lazily on the first
 * onResume, so a pager page loads only when it first resumes. Each loadRecords call fetches the
 * page number held in page and appends the rows to RecordAdapter, whose load-more listener calls
 * loadRecords again. refresh resets page to 1 and empties the adapter before reloading.
 */
package com.obvavex.fund

import adapter.BaseRecyclerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.FundApi
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.ResultObserver
import com.obvavex.base.model.entity.SimpleResult
import com.obvavex.base.util.TimeUtils
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.RecordEntity
import com.obvavex.fund.model.RecordTotalEntity
import databinding.MoneyRecordFragmentBinding
import databinding.RecordEmptyBinding
import navigation.Navigator
import java.util.Date

class MoneyRecordFragment : BaseFragment() {

    /**
     * Inflated once per fragment instance, so every onCreateView returns the same root view.
     */
    private val binding: MoneyRecordFragmentBinding by lazy { MoneyRecordFragmentBinding.inflate(layoutInflater) }

    private var hasLoaded = false
    private var isIncome = false
    private var adapter: BaseRecyclerAdapter<RecordEntity, BaseViewHolder>? = null
    /**
     * Next page to request, starting at 1 and incremented after every successful response, whether
     * or not it held records.
     */
    private var page = 1

    companion object Factory {
        fun newInstance(isIncome: Boolean): MoneyRecordFragment {
            return MoneyRecordFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isIncome", isIncome)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fragment falls back to the exchange list.
        isIncome = arguments?.getBoolean("isIncome") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // hasLoaded keeps later resumes from rebuilding the adapter and restarting from the
        // current page.
        if (!hasLoaded) {
            hasLoaded = true
            setupViews()
            loadRecords()
        }
    }

    private fun setupViews() {
        binding.rcList.layoutManager = LinearLayoutManager(baseActivity)
        adapter = RecordAdapter(binding.rcList, R.layout.fund_item_money_records).apply {
            setEmptyView(RecordEmptyBinding.inflate(layoutInflater).root)
        }
        binding.rcList.adapter = adapter
        // Scrolling to the end of the list triggers loadRecords for the next page number.
        adapter?.setOnLoadMoreListener {
            loadRecords()
        }

        binding.tvEarn.text = if (isIncome)  "赚金币领红包" else "邀请好友赚更多"
        binding.tvEarn.setOnClickListener {
            if (isIncome) {
                Navigator.navigate(2)
            } else {
                InviteActivity.start(baseActivity!!)
            }
        }

        binding.btnRedeem.setOnClickListener {
            Navigator.navigate(2)
        }
    }

    fun refresh() {
        page = 1
        adapter?.clear()
        loadRecords()
    }

    private fun loadRecords() {
        // Before the first onResume there is no adapter, so a refresh from the activity at that
        // point only resets page, and the first resume then loads page 1.
        if (adapter == null) return
        // The type argument is 2 for income records and 1 for exchange records, chosen from
        // isIncome.
        FundApi.queryRecords(false, page, if (isIncome) 2 else 1, object : ResultObserver<SimpleResult<RecordTotalEntity>>(){
            override fun onSuccess(result: SimpleResult<RecordTotalEntity>) {
                adapter!!.run {
                    // Ends the adapter's load-more state when this response answers a
                    // scroll-triggered load.
                    if (isLoading) {
                        loadMoreComplete()
                    }

                    // An empty first page swaps the list and tvEarn for the empty layout, while an
                    // empty later page only marks the end of the data so no further load-more is
                    // fired.
                    if (result.body?.records.isNullOrEmpty()) {
                        if (page == 1) {
                            binding.tvEarn.visibility = View.GONE
                            binding.rcList.visibility = View.GONE
                            binding.llEmpty.visibility = View.VISIBLE
                        }
                        loadMoreEnd()
                    } else {
                        if(page == 1) {
                            binding.tvEarn.visibility = View.VISIBLE
                            binding.rcList.visibility = View.VISIBLE
                            binding.llEmpty.visibility = View.GONE
                        }

                        addData(result.body?.records)
                    }
                }

                // For example, the first response loads page 1 and sets page to 2, so the next
                // load-more asks for page 2.
                page++
            }
        })
    }

    class RecordAdapter(recyclerView: RecyclerView, layoutResId: Int) : BaseRecyclerAdapter<RecordEntity, BaseViewHolder>(recyclerView, layoutResId, null) {
        override fun convert(viewHolder: BaseViewHolder?, info: RecordEntity?, position: Int, isScrolling: Boolean) {
            viewHolder?.run {
                info?.let {
                    setText(R.id.tvTip, it.memo)
                    // Positive amounts get an explicit plus sign, negative ones already carry
                    // their minus and zero gets no sign; an amount of 3 shows as +3元.
                    setText(R.id.tvAmount, (if (it.amount > 0) "+" else "") + it.amount + "元")
                    // The timestamp is multiplied by 1000 because Date takes milliseconds.
                    setText(R.id.tvTime, it.createTimeStamp.times(1000).let {t ->
                        TimeUtils.format(Date(t))
                    })
                }
            }
        }
    }
}
