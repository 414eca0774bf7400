/*
 * Shows one of three paged record lists (VIP, recharge or use records) in a single RecyclerView,
 * chosen by the "position" argument that onCreate copies into recordType. On the first onResume,
 * setupAdapter builds only the matching adapter and reports a show event, then loadData fetches
 * the first page. Later pages come from the adapter's load-more listener calling loadData again.
 * The lastId cursor links the pages. Rows are grouped by headerTime: convert compares each row
 * with its neighbours in the backing list to choose header visibility and corner backgrounds.
 */
package com.obvavex.fund

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvavex.base.app.BaseFragment
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.databinding.FundFragmentKcoinRecordBinding
import com.obvavex.fund.model.KCoinUseEntity
import com.obvavex.fund.model.RechargeHistoryEntity
import com.obvavex.fund.model.VipRechargeHistoryEntity
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.ClickEventTracker
import unnamed.RecordApi
import unnamed.UmengEvent

class KCoinRecordFragment : BaseFragment() {

    /**
     * Inflated once on first access and kept for the fragment's lifetime, so onCreateView hands
     * back the same root view each time it runs.
     */
    private val binding by lazy { FundFragmentKcoinRecordBinding.inflate(layoutInflater) }
    /**
     * Only the adapter for the current recordType is ever assigned; the other two stay null.
     */
    private var rechargeAdapter: BaseQuickAdapter<RechargeHistoryEntity, BaseViewHolder>? = null
    private var useAdapter: BaseQuickAdapter<KCoinUseEntity, BaseViewHolder>? = null
    private var vipAdapter: BaseQuickAdapter<VipRechargeHistoryEntity, BaseViewHolder>? = null


    /**
     * Makes onResume run setup and the first load once per fragment instance, not on every resume.
     */
    private var loaded = false
    /**
     * Paging cursor: 0 asks for the first page, and each non-empty page moves it to that page's
     * last id. For example, if a page ends with id 57, the next request passes 57.
     */
    private var lastId = 0L
    private var recordType: Int = 0 //  0 开通记录  1 充值记录  2 兑换记录

    /**
     * Backing lists handed to the adapter constructors; convert reads row neighbours from these
     * lists by position.
     */
    private val rechargeList = mutableListOf<RechargeHistoryEntity>()
    private val useList = mutableListOf<KCoinUseEntity>()
    private val vipList = mutableListOf<VipRechargeHistoryEntity>()




    companion object {
        // The index is stored under "position", the key onCreate reads back into recordType.
        fun newInstance(position: Int): KCoinRecordFragment {
            val bundle = Bundle().apply { putInt("position", position) }
            return KCoinRecordFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both end up as 0, which selects the VIP records.
        recordType = arguments?.getInt("position") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * setupAdapter must run before loadData, because the loadData callbacks dereference the
     * adapter with !!.
     */
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            setupAdapter();
            loadData()
        }
    }


    /**
     * Fetches the next page of the current type from lastId. Each of the three branches follows
     * the same flow. Only onSuccess is overridden here. With any recordType other than 0, 1 or 2,
     * no request is made.
     */
    private fun loadData() {
        if (recordType == 0) {
            RecordApi.getVipRecords(lastId, object :
                BaseResultObserver<PageResult<VipRechargeHistoryEntity>>() {
                override fun onSuccess(result: PageResult<VipRechargeHistoryEntity>) {
                    // Clears any empty view still shown before the page's rows or footer are
                    // applied.
                    if (vipAdapter!!.isEmptyViewShown) {
                        vipAdapter!!.removeEmptyView()
                    }
                    // Covers both a null body and an empty body.
                    if (result.body.isNullOrEmpty()) {
                        // An empty first page swaps the list for the empty layout. An empty later
                        // page keeps the list, ends its paging and adds the end footer.
                        if (lastId == 0L) {
                            binding.rcList.visibility = View.GONE
                            binding.llEmpty.visibility = View.VISIBLE
                        }
                        // Stops further load-more calls. Every empty page that arrives adds one
                        // footer.
                        vipAdapter!!.setEnableLoadMore(false)
                        vipAdapter!!.addFooterView(View.inflate(baseActivity!!, R.layout.fund_item_vip_foot, null))
                    } else {
                        // Moves the cursor before the rows are added, so a load-more that follows
                        // asks for the next page.
                        lastId = result.body!![result.body!!.size - 1].id
                        // the current last item continues into the new page: drop its bottom corners
                        if (vipAdapter!!.data.isNotEmpty() && result.body!![0].headerTime == vipAdapter!!.data[vipAdapter!!.data.size - 1].headerTime) {
                            // Returns null when that row is not currently laid out; the safe calls
                            // then skip the background change.
                            binding.rcList.findViewHolderForAdapterPosition(
                                vipAdapter!!.data.size - 1
                            )?.itemView?.findViewById<View>(
                                R.id.vBottom
                            )?.background =
                                context?.getDrawable(R.drawable.fund_round_white_no_corner)
                        }
                        // Appends the page after the existing rows. Rows added earlier are left as
                        // they are.
                        vipAdapter!!.addData(result.body!!)
                    }
                }
            })
        } else if (recordType == 1) {
            // Same flow as the VIP branch. The month-continuation check compares createTime
            // formatted as year-month instead of headerTime.
            RecordApi.getRechargeRecords(lastId, object :
                BaseResultObserver<PageResult<RechargeHistoryEntity>>() {
                override fun onSuccess(result: PageResult<RechargeHistoryEntity>) {
                    if (rechargeAdapter!!.isEmptyViewShown) {
                        rechargeAdapter!!.removeEmptyView()
                    }
                    if (result.body.isNullOrEmpty()) {
                        if (lastId == 0L) {
                            binding.rcList.visibility = View.GONE
                            binding.llEmpty.visibility = View.VISIBLE
                        }
                        rechargeAdapter!!.setEnableLoadMore(false)
                        rechargeAdapter!!.addFooterView(
                            View.inflate(
                                baseActivity!!, R.layout.fund_item_vip_foot, null
                            )
                        )
                    } else {
                        // Cursor is the id of the page's last recharge entry.
                        lastId = result.body!![result.body!!.size - 1].id
                        // the current last item continues into the new page: drop its bottom corners
                        if (rechargeAdapter!!.data.isNotEmpty() && SimpleDateFormat(
                                "yyyy-MM"
                            ).format(Date(result.body!![0].createTime)) == SimpleDateFormat(
                                "yyyy-MM"
                            ).format(Date(rechargeAdapter!!.data[rechargeAdapter!!.data.size - 1].createTime))
                        ) {
                            binding.rcList.findViewHolderForAdapterPosition(
                                rechargeAdapter!!.data.size - 1
                            )?.itemView?.findViewById<View>(
                                R.id.vBottom
                            )?.background =
                                context?.getDrawable(R.drawable.fund_round_white_no_corner)
                        }
                        rechargeAdapter!!.addData(result.body!!)
                    }
                }
            })
        } else if (recordType == 2) {
            // Same flow as the recharge branch, applied to use records.
            RecordApi.getUseRecords(lastId, object : BaseResultObserver<PageResult<KCoinUseEntity>>() {
                override fun onSuccess(result: PageResult<KCoinUseEntity>) {
                    if (useAdapter!!.isEmptyViewShown) {
                        useAdapter!!.removeEmptyView()
                    }
                    if (result.body.isNullOrEmpty()) {
                        if (lastId == 0L) {
                            binding.rcList.visibility = View.GONE
                            binding.llEmpty.visibility = View.VISIBLE
                        }
                        useAdapter!!.setEnableLoadMore(false)
                        useAdapter!!.addFooterView(
                            View.inflate(
                                baseActivity!!, R.layout.fund_item_vip_foot, null
                            )
                        )
                    } else {
                        // Cursor is the id of the page's last use entry.
                        lastId = result.body!![result.body!!.size - 1].id
                        // the current last item continues into the new page: drop its bottom corners
                        if (useAdapter!!.data.isNotEmpty() && SimpleDateFormat(
                                "yyyy-MM"
                            ).format(Date(result.body!![0].createTime)) == SimpleDateFormat(
                                "yyyy-MM"
                            ).format(Date(useAdapter!!.data[useAdapter!!.data.size - 1].createTime))
                        ) {
                            binding.rcList.findViewHolderForAdapterPosition(
                                useAdapter!!.data.size - 1
                            )?.itemView?.findViewById<View>(
                                R.id.vBottom
                            )?.background =
                                context?.getDrawable(R.drawable.fund_round_white_no_corner)
                        }
                        useAdapter!!.addData(result.body!!)
                    }
                }

            })
        }
    }

    private fun setupAdapter() {
        // The back button closes the host activity rather than popping the fragment.
        binding.ivBack.setOnClickListener { baseActivity?.finish() }


        binding.rcList.layoutManager = LinearLayoutManager(baseActivity)
        if (recordType == 0) {
            // Reports the show event for the VIP list, once per fragment, because setupAdapter
            // only runs behind the loaded flag.
            UmengEvent.MemberPurchaseHistoryShow.trackEvent()
             ClickEventTracker.MemberPurchaseHistoryShow.instance.trackClick()

            //开卡记录
            vipAdapter = object :
                BaseQuickAdapter<VipRechargeHistoryEntity, BaseViewHolder>(
                    binding.rcList,
                    R.layout.fund_item_vip_record_recharge_new,
                    vipList
                ) {
                @SuppressLint("SuspiciousIndentation")
                override fun convert(
                    holder: BaseViewHolder?,
                    entity: VipRechargeHistoryEntity?,
                    position: Int,
                    isScrolling: Boolean
                ) {
                    // A null holder or entity leaves the row unbound.
                    if (holder == null || entity == null) return

                    // A null or blank price shows as empty text.
                    holder.setText(
                        R.id.tvAmount, if (entity.price.isNullOrBlank()) "" else entity.price
                    )
                    holder.setText(R.id.tvTime, entity.showTime)

                    holder.setText(R.id.tvTitle, entity.title)

                    // A row starts a group when it is the first row or its headerTime differs from
                    // the previous row. Such a row shows the header label and a top-rounded
                    // background; any other row hides the label and uses square corners. For
                    // headerTimes A, A, B, rows 0 and 2 start groups and row 1 does not.
                    if (position == 0) {
                        holder.setVisible(R.id.tv_time_str, true)
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_top_corner
                        )
                        holder.setText(
                            R.id.tv_time_str, entity.headerTime
                        )
                    } else if (entity.headerTime != vipList.getOrNull(position - 1)?.headerTime) {
                        holder.setVisible(
                            R.id.tv_time_str, true
                        )
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_top_corner
                        )
                        holder.setText(
                            R.id.tv_time_str, entity.headerTime
                        )
                    } else {
                        holder.setVisible(
                            R.id.tv_time_str, false
                        )
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_no_corner
                        )
                    }
                    // A row closes a group when it is last or the next row's headerTime differs;
                    // getOrNull yields null past the end. For A, A, B, row 0 gets square bottom
                    // corners and rows 1 and 2 get rounded ones.
                    if (position == vipList.size - 1 || entity.headerTime != vipList.getOrNull(
                            position + 1
                        )?.headerTime
                    ) {
                        holder.setBackgroundRes(
                            R.id.vBottom, R.drawable.fund_round_white_bottom_corner
                        )
                    } else {
                        holder.setBackgroundRes(
                            R.id.vBottom, R.drawable.fund_round_white_no_corner
                        )
                    }
                }

            }
        } else if (recordType == 1) {
            // Reports the show event for the recharge list.
            UmengEvent.KcoinAcquisitionShow.trackEvent()
            ClickEventTracker.KcoinAcquisitionShow.instance.trackClick()//充值记录
            rechargeAdapter = object : BaseQuickAdapter<RechargeHistoryEntity, BaseViewHolder>(
                binding.rcList, R.layout.fund_item_kcoin_record_recharge_new, rechargeList
            ) {
                @SuppressLint("SuspiciousIndentation")
                override fun convert(
                    holder: BaseViewHolder?,
                    entity: RechargeHistoryEntity?,
                    position: Int,
                    isScrolling: Boolean
                ) {
                    if (holder == null || entity == null) return
                    // payViewStr is shown through toString().
                    holder.setText(
                        R.id.tvAmount, entity.payViewStr.toString()
                    )
                    holder.setText(R.id.tvTime, entity.showTime)
                    holder.setText(R.id.tvTitle, entity.payUse)
                    // Shows the entry id as the order number after a fixed label.
                    holder.setText(
                        R.id.tvOrderNumber, "订单号：" + entity.id
                    )
                    // The label text is set on every row; the branches below only decide whether
                    // it is visible.
                    holder.setText(R.id.tv_time_str, entity.headerTime)

                    // Same grouping rule as the VIP adapter, read from rechargeList.
                    if (position == 0) {
                        holder.setVisible(R.id.tv_time_str, true)
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_top_corner
                        )
                    } else if (entity.headerTime != rechargeList.getOrNull(position - 1)?.headerTime) {
                        holder.setVisible(
                            R.id.tv_time_str, true
                        )
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_top_corner
                        )
                    } else {
                        holder.setVisible(
                            R.id.tv_time_str, false
                        )
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_no_corner
                        )
                    }


                    // Same closing-row rule as the VIP adapter: last row or a headerTime change
                    // gives rounded bottom corners.
                    if (position == rechargeList.size - 1 || entity.headerTime != rechargeList.getOrNull(
                            position + 1
                        )?.headerTime
                    ) {
                        holder.setBackgroundRes(
                            R.id.vBottom, R.drawable.fund_round_white_bottom_corner
                        )
                    } else {
                        holder.setBackgroundRes(
                            R.id.vBottom, R.drawable.fund_round_white_no_corner
                        )
                    }

                }

            }
        } else if (recordType == 2) {
            // Reports the show event for the use list, with an empty parameter map.
            UmengEvent.KcoinConsumptionShow.trackEvent(HashMap())
            ClickEventTracker.KcoinConsumptionShow.instance.trackClick()
            //兑换记录
            useAdapter = object :
                BaseQuickAdapter<KCoinUseEntity, BaseViewHolder>(
                    binding.rcList,
                    R.layout.fund_item_kcoin_record_use_new,
                    useList
                ) {
                override fun convert(
                    holder: BaseViewHolder?,
                    entity: KCoinUseEntity?,
                    position: Int,
                    isScrolling: Boolean
                ) {
                    // Rows with no goods are not filled in. Otherwise only the first goods item
                    // supplies the amount and title.
                    if (holder == null || entity == null || entity.goodsList.isEmpty()) return

                    // Shows the first item's moneyFen value followed by the K币 unit.
                    holder.setText(
                        R.id.tvAmount, "${entity.goodsList[0].moneyFen.toString()}" + "K币"
                    )
                    holder.setText(R.id.tvTime, entity.showTime)
                    holder.setText(
                        R.id.tvTitle, entity.goodsList[0].goodsDesc
                    )
                    // Same grouping rule as the other adapters, read from useList.
                    if (position == 0) {
                        holder.setVisible(R.id.tv_time_str, true)
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_top_corner
                        )
                        holder.setText(
                            R.id.tv_time_str, entity.headerTime
                        )
                    } else if (entity.headerTime != useList.getOrNull(position - 1)?.headerTime) {
                        holder.setVisible(
                            R.id.tv_time_str, true
                        )
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_top_corner
                        )
                        holder.setText(
                            R.id.tv_time_str, entity.headerTime
                        )
                    } else {
                        holder.setVisible(
                            R.id.tv_time_str, false
                        )
                        holder.setBackgroundRes(
                            R.id.cl_item_bg, R.drawable.fund_round_white_no_corner
                        )
                    }
                    // Same closing-row rule, read from useList.
                    if (position == useList.size - 1 || entity.headerTime != useList.getOrNull(
                            position + 1
                        )?.headerTime
                    ) {
                        holder.setBackgroundRes(
                            R.id.vBottom, R.drawable.fund_round_white_bottom_corner
                        )
                    } else {
                        holder.setBackgroundRes(
                            R.id.vBottom, R.drawable.fund_round_white_no_corner
                        )
                    }
                }

            }
        }

        // 0 selects vipAdapter and 1 selects rechargeAdapter. Any other value selects useAdapter,
        // which is null unless recordType is 2.
        binding.rcList.adapter = if (recordType == 0) {
            vipAdapter
        } else {
            if (recordType == 1) {
                rechargeAdapter
            } else {
                useAdapter
            }
        }

        // Only the non-null adapter gets a listener. Each load-more request calls loadData with
        // the current lastId.
        rechargeAdapter?.setOnLoadMoreListener { loadData() }
        useAdapter?.setOnLoadMoreListener { loadData() }
        vipAdapter?.setOnLoadMoreListener { loadData() }
    }
}
