/*
 * Notice list screen that loads messages page by page into a load-more adapter and marks items
 * read on tap. loadPage requests the current page and appends a non-empty result. It advances page
 * after every success, whether the page is empty or not. An empty first page swaps the list for
 * the empty view, and any empty page ends load-more. onCreate builds the adapter, attaches it,
 * registers onLoadMore as the load-more listener and starts the first load. Tapping an unseen row
 * sends markRead, sets seen locally and redraws that row without waiting for the server.
 */
package com.obvavex.user

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.user.databinding.UserActivityMessageBinding
import com.obvavex.user.model.entity.MessageEntity

import unnamed.AppHelper
import unnamed.DateUtils
import unnamed.UserApi2

class MessageActivity : BaseActivity() {

    companion object
    private lateinit var binding: UserActivityMessageBinding
    private var adapter: BaseQuickAdapter<MessageEntity, BaseViewHolder>? = null
    /**
     * The number of the next page to request, starting at 1. It is advanced only in loadPage's
     * success callback, so a failed request retries the same page.
     */
    private var page = 1

    private fun loadPage() {
        UserApi2.getInstance().getNotices(page, object : BaseResultObserver<PageResult<MessageEntity>>() {
            override fun onSuccess(result: PageResult<MessageEntity>) {
                if (result.notEmpty) {
                    adapter?.apply {
                        addData(result.body)
                        loadMoreComplete()
                    }
                } else {
                    // Only an empty first page hides the list; later empty pages keep the rows
                    // already loaded.
                    if (page == 1) {
                        binding.rcList.visibility = View.GONE
                        binding.llEmpty.visibility = View.VISIBLE
                    }
                    adapter?.loadMoreEnd(true)
                }
                // This runs for empty pages too, so after an empty page 1 the counter is 2.
                page++
            }
        })
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onLoadMore() {
        loadPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserActivityMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarColor(Color.WHITE)
        binding.ivBack.setOnClickListener { onBackClick(it) }
        adapter = object : BaseQuickAdapter<MessageEntity, BaseViewHolder>(binding.rcList, R.layout.user_item_message, null) {

            override fun convert(helper: BaseViewHolder?, item: MessageEntity?, position: Int, payload: Boolean) {
                // A null holder or item leaves the row unbound.
                if (helper == null || item == null) {
                    return
                }
                helper.itemView.setOnClickListener {
                    if (!item.isSee) {
                        markRead(item.id)
                        // The item is updated locally and its row redrawn at once, before
                        // markRead's response arrives.
                        item.seen = 1
                        notifyItemChanged(position)
                    }
                }
                helper.setVisible(R.id.ivRead, !item.isSee)
                helper.setText(R.id.tvTitle, item.title)
                helper.setText(R.id.tvContent, item.content)
                // createTimeStamp is multiplied by 1000 before formatting, so 1,700 becomes
                // 1,700,000.
                helper.setText(R.id.tvTime, DateUtils.formatDateTime(item.createTimeStamp * 1000))
                // Title and content share one color choice, keyed on isSee, which also hides or
                // shows ivRead above.
                helper.setTextColor(R.id.tvTitle, AppHelper.getColor(if (item.isSee) R.color.gray_959298 else R.color.gray_3f3d3b))
                helper.setTextColor(R.id.tvContent, AppHelper.getColor(if (item.isSee) R.color.gray_959298 else R.color.gray_3f3d3b))
            }
        }
        binding.rcList.layoutManager = LinearLayoutManager(this)
        binding.rcList.adapter = adapter
        adapter?.setOnLoadMoreListener { onLoadMore() }
        loadPage()
    }

    private fun markRead(id: Long) {
        UserApi2.getInstance().markNoticeRead(id, object : BaseResultObserver<BaseResult>() {
            override fun onSuccess(result: BaseResult) {
                showToast("此消息已读")
            }
        })
    }

}
