/*
 * Shows a paged list of people the user has invited, each row with a bar of the reward already
 * received against its maximum and a button to share a reminder. onCreate builds the adapter with
 * a footer, hooks the load-more listener to loadPage, then calls loadPage once for the first page.
 * loadPage and the listener share the page counter: each successful response appends its rows and
 * moves page on, and an empty response ends loading. The invite button opens InviteActivity and
 * closes this screen.
 */
package com.obvavex.fund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.daohen.social.wx.library.WxProvider
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.library.ResourceUtils
import com.obvavex.base.model.ApiCallback
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.UserManager
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.model.InvitePeopleEntity

import adapter.BaseRecyclerAdapter

import databinding.ActivityInviteListBinding
import databinding.LayoutInviteListFooterBinding

import api.FundApi

class InviteListActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, InviteListActivity::class.java)
            context.startActivity(intent)
        }

        /** [launch] under the name the invite screen uses. */
        fun start(context: Context) = launch(context)
    }

    private val binding by lazy { ActivityInviteListBinding.inflate(layoutInflater) }
    /**
     * Next page to request, starting at 1; it only advances inside onSuccess, so a failed request
     * leaves page unchanged and the next load-more asks for the same page again.
     */
    var page = 1
    var adapter: BaseRecyclerAdapter<InvitePeopleEntity, BaseViewHolder>? = null

    private fun loadPage() {
        FundApi.getInviteList(page, object : ApiCallback<PageResult<InvitePeopleEntity>>() {

            override fun onSuccess(result: PageResult<InvitePeopleEntity>) {
                // A non-empty page is appended and the load-more state reset so the adapter can
                // ask for more; an empty page ends loading instead.
                if (result.notEmpty) {
                    adapter?.addData(result.body)
                    adapter?.loadMoreComplete()
                } else {
                    adapter?.loadMoreEnd(true)
                }
                // Runs for empty results too, so page keeps counting past the last page.
                page++
            }

        })
    }

    private fun onInviteClick(v: View) {
        InviteActivity.start(this)
        // Closing this screen after opening the invite screen means backing out of the invite
        // screen does not return to this list.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setStatusBarView(binding.vEmpty, false)

        binding.btnInvite.setOnClickListener(this::onInviteClick)


        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<InvitePeopleEntity, BaseViewHolder>(
            binding.recyclerView, R.layout.fund_item_invite_people, null
        ) {

            override fun convert(
                holder: BaseViewHolder?,
                item: InvitePeopleEntity?,
                virtualPosition: Int,
                isScrolling: Boolean
            ) {
                if (holder != null && item != null) {
                    val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                    val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
                    val tvInviteReward = holder.getView<TextView>(R.id.tvInviteReward)
                    imageLoader()?.load(item.headUrl)?.into(ivPhoto)

                    holder.setText(R.id.tvName, item.nickName)
                    // Progress is receiveAmount divided by totalAmount, scaled by 100 and
                    // truncated by toInt().
                    progressBar.progress = (item.receiveAmount / item.totalAmount * 100).toInt()
                    holder.setText(R.id.tvHigh, "最高${item.totalAmount}元")
                    holder.setText(R.id.tvTip, item.memo)
                    tvInviteReward.text = "已到账${item.receiveAmount}元"
                    // Align the reward label with the end of the progress once the bar is laid out
                    progressBar.post {
                        progressBar.apply {
                            // Bar width is read inside post because it is only known after layout;
                            // filledWidth is the filled part of the bar in pixels.
                            val filledWidth = item.receiveAmount / item.totalAmount * width
                            // Puts the label's centre 10dp past the end of the fill: with
                            // filledWidth 150px and a 100px wide label, position is 150 +
                            // dp2px(10) - 50.
                            val position = filledWidth + ResourceUtils.dp2px(10f) - tvInviteReward.width / 2
                            // A zero or negative position leaves the label's existing margin
                            // untouched rather than pushing it past the left edge.
                            if (position > 0) {
                                // The cast requires the label's parent to be a FrameLayout; any
                                // other parent makes it throw.
                                val params = tvInviteReward.layoutParams as FrameLayout.LayoutParams
                                params.leftMargin = position.toInt()
                                // Assigning layoutParams back is what makes the view lay out again
                                // with the new margin.
                                tvInviteReward.layoutParams = params
                            }
                        }
                    }

                    // Each row's button shares a reminder through WxProvider, built from the
                    // current user's nickname and the app name.
                    holder.getView<TextView>(R.id.tvGo).setOnClickListener {
                        WxProvider.get().shareText(
                            "好友${UserManager.user.nickName}提醒你去${ResourceUtils.getString(R.string.app_name)}app看剧领取奖励",
                            "${UserManager.user.nickName}提醒你继续在${ResourceUtils.getString(R.string.app_name)}看剧领取奖励",
                            false
                        )
                    }
                }
            }

        }
        adapter?.addFooterView(
            LayoutInviteListFooterBinding.inflate(
                layoutInflater
            ).root
        )
        binding.recyclerView.adapter = adapter
        // The listener is set before the first loadPage, so every later page is requested through
        // it.
        adapter?.setOnLoadMoreListener { loadPage() }
        loadPage()
    }

}
