/*
 * Lists the user's reservations page by page, with a cancel button and a tap-to-open action on
 * each row. onCreate builds the binding, records the show events, sets up the adapter and fetches
 * page 1; later pages arrive through the adapter's load-more listener. A cancel tap calls
 * AppEvents.cancelReservation with a CancelReservationCallback. That callback reads this
 * activity's binding and adapter to drop the row and, once none remain, to show the empty layout.
 * This is why neither of the two is private.
 */
package com.obvavex.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.nex3z.flowlayout.FlowLayout
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeActivityReservationRecordBinding
import com.obvavex.main.model.entity.Compilation
import com.obvavex.view.ss.SuperTextView
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.ColorParser
import unnamed.PageRouter
import unnamed.UmengEvent

class ReservationRecordActivity : BaseActivity() {

    lateinit var binding: HomeActivityReservationRecordBinding

    internal var adapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null

    /**
     * Page to request next. loadData advances it after every answer, empty or not, so an empty
     * first page leaves it at 2.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeActivityReservationRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        // Both show events fire on every onCreate, including when the activity is re-created.
        ClickEventTracker.SubscribeToShow.trackClick()
        UmengEvent.SubscribeToShow.trackEvent()
        adapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(binding.rcList,
            R.layout.home_item_reservation_record_list, null) {
            override fun convert(
                holder: BaseViewHolder?,
                item: Compilation?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || item == null) return
                holder.setText(R.id.tvTitle, item.title)
                val flLabel = holder.getView<FlowLayout>(R.id.flLabel)
                val ivCover = holder.getView<ImageView>(R.id.ivCover)
                // The count text comes ready-made from the item's showNumberText.
                holder.setText(R.id.tvNumber, item.showNumberText)
                AppHelper.loadVideoCover(item.coverImgUrl, ivCover)
                // A null or empty tag list hides the label area entirely.
                if (item.tagClassifyDTOList.isNullOrEmpty()) {
                    flLabel.visibility = View.GONE
                } else {
                    flLabel.visibility = View.VISIBLE
                    // A reused row still holds the labels of the item it showed before.
                    flLabel.removeAllViews()
                    // index counts every tag, but only the first four get a view: six tags give
                    // four labels and leave index at 6.
                    var index = 0
                    item.tagClassifyDTOList?.forEach {
                        // at most four tags are shown
                        if (index < 4) {
                            // Labels are built in code with the application context: 11dp by 2.5dp
                            // padding, 12sp text, one line with an end ellipsis and a rounded
                            // tinted background.
                            val textView = TextView(AppHelper.getContext())
                            textView.setPadding(AppHelper.dpToPx(11f), AppHelper.dpToPx(2.5f), AppHelper.dpToPx(11f), AppHelper.dpToPx(2.5f))
                            textView.gravity = Gravity.CENTER
                            textView.maxLines = 1
                            textView.ellipsize = TextUtils.TruncateAt.END
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            textView.background = ColorParser.createRoundedBackground(4f, colors = intArrayOf(ColorParser.parseColor("#1aFF3403")))
                            textView.setTextColor(AppHelper.getColor(R.color.red_ff3403))
                            textView.text = it.name
                            flLabel.addView(textView)
                        }
                        index++
                    }
                }
                // The item fills in the state view itself through addCompilationSate.
                item.addCompilationSate(holder.getView<SuperTextView>(R.id.tvState))
                val tvReservation = holder.getView<TextView>(R.id.tvReservation)
                // Taps are dropped unless CommUtil.isIntervalElapsed() returns true.
                tvReservation.setOnClickListener { view ->
                    if (!CommUtil.isIntervalElapsed()) return@setOnClickListener
                    // The row's position at the time of the tap goes to the callback, which passes
                    // it to remove once the cancellation succeeds.
                    AppEvents.cancelReservation(item.id, CancelReservationCallback(this@ReservationRecordActivity, data.indexOf(item)))
                }
                // Tapping the row opens CompilationActivity with the item's fakeId and the item
                // itself.
                holder.convertView.setOnClickListener {
                    CompilationActivity.start(this@ReservationRecordActivity, item.fakeId, compilation = item)
                }
            }
        }
        binding.rcList.setLayoutManager(LinearLayoutManager(this))
        binding.rcList.setAdapter(adapter)
        adapter?.setOnLoadMoreListener { loadData() }
        binding.emptyButton.setOnClickListener {
            // The empty layout's button opens tab 0 of the main page.
            PageRouter.openMainPageTab(0)
        }
        // This runs after the adapter and load-more listener are in place, so the first answer has
        // an adapter to fill.
        loadData()
    }

    private fun loadData() {
        AppEvents.getReservationRecords(page, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onSuccess(result: PageResult<Compilation>) {
                if (result.notEmpty) {
                    // New items are appended to those already shown, and loadMoreComplete is then
                    // called for the adapter's paging.
                    adapter?.addData(result.body)
                    adapter?.loadMoreComplete()
                } else {
                    // An empty first page means there are no records, so the whole list is swapped
                    // for the empty layout. Later empty pages only call loadMoreEnd(true).
                    if (page == 1) {
                        binding.llEmpty.visibility = View.VISIBLE
                        binding.rcList.visibility = View.GONE
                    } else {
                        adapter?.loadMoreEnd(true)
                    }
                }
                page++
            }
        })
    }

    companion object {

        /**
         * Opens this screen from any context with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ReservationRecordActivity::class.java))
        }
    }
}
