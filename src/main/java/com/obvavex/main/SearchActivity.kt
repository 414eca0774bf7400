/*
 * Runs the search screen, which switches between three panes. llFirst holds the history tags and
 * hot list, rcThink holds suggestions fetched as the user types, and rcResult holds the results
 * after a submit. When a search returns nothing, rcResult shows a paged grid of fallback titles
 * instead. The text watcher, the tag clicks and the network callbacks share the flags settingText
 * and searching, which decide whether a text change may start a suggestion request and whether a
 * late suggestion reply may still change the screen. The page counters drive load-more paging for
 * both the suggestion list and the fallback grid.
 */
package com.obvavex.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.BaseResultObserver
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.SpaceItemDecoration
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.databinding.HomeSearchActivityBinding
import com.obvavex.main.model.entity.Compilation
import java.util.regex.Pattern
import unnamed.AppEvents
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.ColorParser
import unnamed.SearchHistory
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class SearchActivity : BaseActivity() {

    lateinit var binding: HomeSearchActivityBinding
    /**
     * Set to true just before the code writes into etSearch itself, so afterTextChanged does not
     * treat that write as typing and start a suggestion request. Only the search callbacks in
     * searchKeyword clear it, after the reply or error.
     */
    private var settingText: Boolean = false
    private var searchAdapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null
    private var thinkAdapter: BaseQuickAdapter<Compilation, BaseViewHolder>? = null
    /**
     * Goes false when a suggestion request starts and true 300 ms after its reply. Until then,
     * scrolling rcThink does not hide the keyboard.
     */
    private var thinkFinished: Boolean = false

    private var lastSearchQuery: String = ""
    /**
     * Stays true from the moment searchKeyword sends a request until that request answers or
     * fails. While it is true, typing starts no suggestion request and any suggestion reply is
     * dropped.
     */
    private var searching = false
    /**
     * Holds the keyword of the latest suggestion request. Load-more uses it for the next page, and
     * the suggestion rows use it to pick the characters to highlight.
     */
    private var thinkKeyword: String = ""

    /**
     * Each counter is the next page to request: 1 means the first page. It is reset to 1 before a
     * fresh query and goes up only after a non-empty reply, so an empty reply ends paging without
     * skipping a page.
     */
    private var searchPage = 1
    private var thinkPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeSearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setLightStatusBar(binding.vEmpty, false)
        initView()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard(binding.etSearch)
    }

    private fun initView() {
        ClickEventTracker.SearchPageShow.instance.trackClick()
        UmengEvent.SearchPageShow.trackEvent()
        // A blank extra leaves the layout's hint in place. A non-blank one becomes the hint, and
        // doSearch can then submit it as the keyword while the field is empty.
        val promptText = intent.getStringExtra("searchContent")
        if (!promptText.isNullOrBlank()) {
            binding.etSearch.hint = promptText
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        // The history section only becomes visible here when there are saved entries; with none,
        // it keeps the visibility the layout gives it.
        if (!SearchHistory.history.isNullOrEmpty()) {
            binding.llHistory.visibility = View.VISIBLE
            binding.flTip.visibility = View.VISIBLE
        }
        SearchHistory.history?.forEach {
            val tagView = getTagText(it)
            binding.flTip.addView(tagView)
        }
        // The filter also runs on setText calls, so history tags and hints written into the field
        // pass the same character check as typed input.
        binding.etSearch.filters = arrayOf(ChineseInputFilter())
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit updates the clear button, may ask for suggestions and, once the field is
            // blank, returns to the home pane. Clearing the field through ivClear comes through
            // here too.
            override fun afterTextChanged(s: Editable?) {
                binding.ivClear.visibility =
                    if (binding.etSearch.text.toString().isNotBlank()) View.VISIBLE else View.GONE
                // This skips text written by the code itself, and text typed while a search is
                // pending. Each allowed edit restarts the suggestions at page 1.
                if (!settingText) {
                    if (!binding.etSearch.text.toString().isBlank() && !searching) {
                        thinkPage = 1
                        loadThinkResults(binding.etSearch.text.toString())
                    }
                }
                if (binding.etSearch.text.toString().isBlank()) {
                    showHomeView()
                }
            }
        })
        // Returning true for the IME search action consumes it. Any other action is left to the
        // default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.tvSearch.setOnClickListener {
            doSearch()
        }
        showKeyboard(binding.etSearch)
        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
            showHomeView()
        }
        binding.tvClearHistory.setOnClickListener {
            // On confirm, the history is replaced with an empty list and the tag views are
            // removed. Declining changes nothing.
            showConfirmDialog(
                "确定", "再想想", "确定清除搜索记录吗？",
            ) {
                if (it) {
                    binding.flTip.removeAllViews()
                    SearchHistory.history = arrayListOf()
                    binding.llHistory.visibility = View.GONE
                    binding.flTip.visibility = View.GONE
                }
            }
        }

        // The top three hot titles go in a three-column grid. The rest of the hot list goes in a
        // vertical list under it.
        binding.rcTop.layoutManager = GridLayoutManager(this, 3)
        binding.rcTop.addItemDecoration(
            SpaceItemDecoration(
                AppHelper.instance.dpToPx(28f), AppHelper.instance.dpToPx(10f), false
            )
        )
        binding.rcOther.layoutManager = LinearLayoutManager(this)
        binding.rcThink.layoutManager = LinearLayoutManager(this)
        //hotlist
        AppEvents.getHotList(object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onResponse(entity: PageResult<Compilation>) {
                // With an empty hot list no adapter is set, so both hot sections stay blank.
                if (entity.notEmpty) {
                    // The grid gets at most the first three entries. A list of two fills only two
                    // cells.
                    val adapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(
                        binding.rcThink,
                        R.layout.home_search_top_item,
                        if (entity.body!!.size > 3) entity.body!!.subList(0, 3) else entity.body
                    ) {
                        override fun convert(
                            holder: BaseViewHolder?,
                            item: Compilation?,
                            position: Int,
                            isScrolling: Boolean
                        ) {
                            if (holder == null || item == null) return
                            AppHelper.instance.loadVideoCover(
                                item.coverImgUrl, holder.getView(R.id.ivCover)
                            )
                            (holder.getView(R.id.ivCover) as ImageView).apply {
                                layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                                    // The width is the screen minus 96dp, split three ways, and
                                    // the height is 4/3 of that, with integer division at each
                                    // step. For example, a 1080px screen with 96dp = 288px gives
                                    // 792 / 3 = 264, then 264 / 3 = 88, then 88 × 4 = 352px.
                                    height =
                                        (AppHelper.instance.getScreenWidth() - AppHelper.instance.dpToPx(96f)) / 3 / 3 * 4
                                }
                            }
                            (holder.getView(R.id.tvNumber) as TextView).apply {
                                text = "${position + 1}"
                                // Only positions 0 to 2 exist in this grid, and each gets its own
                                // rank badge behind the number.
                                when (position) {
                                    0 -> {
                                        background =
                                            AppHelper.instance.getDrawableOrDefault(R.mipmap.home_ic_search_top)
                                    }

                                    1 -> {
                                        background =
                                            AppHelper.instance.getDrawableOrDefault(R.mipmap.home_ic_second)
                                    }

                                    2 -> {
                                        background =
                                            AppHelper.instance.getDrawableOrDefault(R.mipmap.home_ic_third)
                                    }
                                }
                            }
                            holder.setText(R.id.tvTitle, item.title)
                            holder.convertView.setOnClickListener {
                                VideoEventTracker.SearchHotTvClick.instance.trackVideo(
                                    item.title, item.id
                                )
                                UmengEvent.SearchHotTvClick.trackEvent(
                                    mapOf(
                                        "Umk_VideoName" to item.title,
                                        "Umk_VideoID" to item.id
                                    )
                                )
                                // The hot list and the fallback grid open titles with columnType
                                // 7. Suggestions and results use 8.
                                CompilationActivity.start(
                                    this@SearchActivity,
                                    item.fakeId,
                                    item.watchNum - 1,
                                    columnType = 7, bindData = item
                                )
                            }
                        }
                    }
                    binding.rcTop.adapter = adapter
                    // With three or fewer entries everything already sits in the grid, so the
                    // second list gets no adapter.
                    if (entity.body!!.size < 4) return
                    // 热点列表
                    val adapterOther = object : BaseQuickAdapter<Compilation, BaseViewHolder>(
                        binding.rcThink,
                        R.layout.home_search_hot_item,
                        entity.body!!.subList(3, entity.body!!.size)
                    ) {
                        override fun convert(
                            holder: BaseViewHolder?,
                            item: Compilation?,
                            position: Int,
                            isScrolling: Boolean
                        ) {
                            if (holder == null || item == null) return
                            AppHelper.instance.loadVideoCover(
                                item.coverImgUrl, holder.getView(R.id.ivCover)
                            )
                            holder.setVisible(R.id.tvNumber, true)
                            // These rows continue the ranking after the grid, so row 0 here shows
                            // 4.
                            holder.setText(R.id.tvNumber, "${position + 4}")
                            holder.setText(R.id.tvTitle, item.title)
                            holder.setText(R.id.tvUpdate, "更新至${item.updateOfEpisodes}集")
                            holder.setText(
                                R.id.tvPeople, "${CommUtil.formatCount(item.appFollowUpNum)}人在追"
                            )
                            holder.convertView.setOnClickListener {
                                VideoEventTracker.SearchHotTvClick.instance.trackVideo(
                                    item.title, item.id
                                )
                                UmengEvent.SearchHotTvClick.trackEvent(
                                    mapOf(
                                        "Umk_VideoName" to item.title,
                                        "Umk_VideoID" to item.id
                                    )
                                )
                                CompilationActivity.start(
                                    this@SearchActivity,
                                    item.fakeId,
                                    item.watchNum - 1,
                                    columnType = 7, bindData = item
                                )
                            }
                        }
                    }
                    binding.rcOther.adapter = adapterOther
                }
            }
        }
        )
        // 搜索结果
        searchAdapter = object : BaseQuickAdapter<Compilation, BaseViewHolder>(
            binding.rcThink, R.layout.home_fire_item, null
        ) {
            override fun convert(
                holder: BaseViewHolder?,
                item: Compilation?,
                position: Int,
                isScrolling: Boolean
            ) {
                if (holder == null || item == null) return
                (holder.getView(R.id.ivCover) as ImageView).apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        // A 36dp inset gives wider cells than the 96dp one in the hot grid. At 3x
                        // density on a 1080px screen, (1080 − 108) / 3 / 3 × 4 = 432px.
                        height = (AppHelper.instance.getScreenWidth() - AppHelper.instance.dpToPx(36f)) / 3 / 3 * 4
                    }
                    tag = position
                    AppHelper.instance.loadVideoCover(item.coverImgUrl, this)
                }
                holder.setText(R.id.tvNumber, "${CommUtil.formatCount(item.appFollowUpNum)}人在追")
                holder.setText(R.id.tvTitle, item.title)
                holder.itemView.setOnClickListener {
                    VideoEventTracker.FruitlessSearchHotTvClick.instance.trackVideo(
                        item.title, item.id
                    )
                    UmengEvent.FruitlessSearchHotTvClick.trackEvent(
                        mapOf(
                            "Umk_VideoName" to item.title,
                            "Umk_VideoID" to item.id
                        )
                    )
                    CompilationActivity.start(
                        this@SearchActivity,
                        item.fakeId,
                        item.watchNum - 1,
                        columnType = 7, bindData = item
                    )
                }
            }
        }
        // The fallback grid shows this view when it has no items.
        val emptyView = View.inflate(this, R.layout.home_search_empty, null)
        searchAdapter!!.setEmptyView(emptyView)
        // Scrolling to the end asks for the page held in searchPage.
        searchAdapter!!.setOnLoadMoreListener {
            loadSearchPage()
        }
        // 思考的结果
        thinkAdapter =
            object : BaseQuickAdapter<Compilation, BaseViewHolder>(binding.rcThink, R.layout.home_search_hot_item, null) {
                override fun convert(holder: BaseViewHolder?, item: Compilation?, position: Int, isScrolling: Boolean) {
                    if (holder == null || item == null) return
                    AppHelper.instance.loadVideoCover(item.coverImgUrl, holder.getView(R.id.ivCover))
                    holder.setVisible(R.id.tvNumber, false)
                    // thinkKeyword is read when each row binds, so rows from earlier pages are
                    // highlighted by the latest keyword.
                    holder.setText(R.id.tvTitle, highlightKeyword(item.title, thinkKeyword))
                    holder.setText(R.id.tvUpdate, "更新至${item.updateOfEpisodes}集")
                    holder.setText(R.id.tvPeople, "${CommUtil.formatCount(item.appFollowUpNum)}人在追")
                    holder.convertView.setOnClickListener {
                        VideoEventTracker.SearchAssociationTvClick.instance.trackVideo(
                            item.title, item.id
                        )
                        UmengEvent.SearchAssociationTvClick.trackEvent(
                            mapOf(
                                "Umk_VideoName" to item.title,
                                "Umk_VideoID" to item.id
                            )
                        )
                        CompilationActivity.start(
                            this@SearchActivity,
                            item.fakeId,
                            item.watchNum - 1,
                            columnType = 8, bindData = item
                        )
                    }
                }
            }
        // rcThink keeps this one adapter for the whole life of the screen. rcResult gets a new
        // adapter on each search.
        binding.rcThink.adapter = thinkAdapter
        thinkAdapter!!.setOnLoadMoreListener {
            loadThinkResults(thinkKeyword)
        }
        // View.setOnScrollChangeListener needs API 23. Below that, scrolling never hides the
        // keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.llFirst.setOnScrollChangeListener { _, _, _, _, _ ->
                hideKeyboard(binding.etSearch)
            }
            // The keyboard is only hidden here once thinkFinished has turned true, 300 ms after
            // the last suggestion reply.
            binding.rcThink.setOnScrollChangeListener { _, _, _, _, _ ->
                if (thinkFinished) hideKeyboard(binding.etSearch)
            }
            binding.rcResult.setOnScrollChangeListener { _, _, _, _, _ ->
                hideKeyboard(binding.etSearch)
            }
        }
    }

    private fun doSearch() {
        // An empty field with the default hint means there is nothing to search, so only a toast
        // is shown.
        if (binding.etSearch.text.toString()
                .isBlank() && binding.etSearch.hint.toString() == "输入想查找的剧名"
        ) {
            AppHelper.instance.showToast("请输入剧名进行搜索")
            return
        }
        // An empty field with a caller-given hint searches the hint. For example, hint "X" with
        // empty text gives the keyword "X"; any typed text wins over the hint.
        val keyword =
            if (binding.etSearch.hint.toString() != "输入想查找的剧名" && binding.etSearch.text.toString()
                    .isBlank()
            ) {
                binding.etSearch.hint
            } else {
                binding.etSearch.text
            }.toString()
        // In the hint case, the hint goes back to the default and the keyword is written into the
        // field with the cursor at its end. Setting settingText first stops that write from
        // starting a suggestion request.
        if (binding.etSearch.hint.toString() != "输入想查找的剧名" && binding.etSearch.text.toString().isBlank()
        ) {
            settingText = true
            binding.etSearch.hint = "输入想查找的剧名"
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(binding.etSearch.text.toString().length)
        }
        // hideKeyboard runs after searchKeyword has switched the visible pane.
        searchKeyword(keyword)
        hideKeyboard(binding.etSearch)
    }

    /**
     * Records the query, moves it to the front of the history, rebuilds the tags, shows rcResult
     * and requests results. The reply decides between a real result list and the fallback grid.
     */
    private fun searchKeyword(keyword: String) { // 埋点
        ClickEventTracker.SearchTermReporting.instance.trackClick(0, 0, keyword, 0, 0, 0)
        UmengEvent.SearchTermReporting.trackEvent(
            mapOf(
                "Search_name" to keyword,
            )
        )
        lastSearchQuery = keyword
        searching = true
        // Building a new list and assigning it back lets a repeat query move up instead of being
        // listed twice. With history [a, b, c], searching b gives [b, a, c].
        val list = arrayListOf<String>()
        if (!SearchHistory.history.isNullOrEmpty()) list.addAll(
            SearchHistory.history!!
        )
        if (list.contains(keyword)) {
            list.remove(keyword)
        }
        list.add(0, keyword)
        // Only the 20 most recent queries are kept. With 20 stored, adding a new one drops the
        // oldest.
        SearchHistory.history = if (list.size > 20) list.subList(0, 20) else list
        binding.flTip.removeAllViews()
        SearchHistory.history?.forEach {
            binding.flTip.addView(getTagText(it))
        }
        // Switching panes only when rcResult is hidden keeps a repeat search from re-setting
        // visibilities that are already right.
        if (binding.rcResult.visibility != View.VISIBLE) {
            binding.llFirst.visibility = View.GONE
            binding.rcResult.visibility = View.VISIBLE
            binding.rcThink.visibility = View.GONE
        }
        // 发起搜索请求获取想搜的结果
        AppEvents.searchByKeyword(
            keyword, object : BaseResultObserver<PageResult<Compilation>>() {
                // A failed search re-enables suggestion lookups as an answer does.
                override fun onError(code: String, e: Throwable) {
                    super.onError(code, e)
                    settingText = false
                    searching = false
                }

                override fun onResponse(entity: PageResult<Compilation>) {
                    settingText = false
                    searching = false
                    if (entity.notEmpty) {
                        // 埋点
                        ClickEventTracker.ResultPageShow.instance.trackClick()
                        UmengEvent.ResultPageShow.trackEvent()

                        // The layout manager is set again on each reply because the no-result
                        // branch may have left a three-column grid on the same view.
                        binding.rcResult.layoutManager = LinearLayoutManager(this@SearchActivity)
                        // A new adapter is built for each reply, so its rows highlight the keyword
                        // this request was made with.
                        object : BaseQuickAdapter<Compilation, BaseViewHolder>(
                            binding.rcThink, R.layout.home_search_result_item, entity.body
                        ) {
                            override fun convert(
                                holder: BaseViewHolder?,
                                item: Compilation?,
                                position: Int,
                                isScrolling: Boolean
                            ) {
                                if (holder == null || item == null) return
                                AppHelper.instance.loadVideoCover(
                                    item.coverImgUrl, holder.getView(R.id.ivCover)
                                )
                                holder.setText(
                                    R.id.tvTitle, highlightKeyword(item.title, keyword)
                                )
                                holder.setText(R.id.tvUpdate, "更新至${item.updateOfEpisodes}集")
                                holder.setText(
                                    R.id.tvPeople, "${CommUtil.formatCount(item.appFollowUpNum)}人在追"
                                )
                                holder.setText(R.id.tvDetail, item.introduce)
                                holder.convertView.setOnClickListener {
                                    // 埋点
                                    VideoEventTracker.ResultEpisodeClick.instance.trackVideo(
                                        item.title, item.id
                                    )
                                    UmengEvent.ResultEpisodeClick.trackEvent(
                                        mapOf(
                                            "Umk_VideoName" to item.title,
                                            "Umk_VideoID" to item.id
                                        )
                                    )

                                    CompilationActivity.start(
                                        this@SearchActivity,
                                        item.fakeId,
                                        item.watchNum - 1,
                                        columnType = 8, bindData = item
                                    )
                                }
                            }
                        }.apply {
                            binding.rcResult.adapter = this
                        }
                    } else {
                        // 埋点
                        ClickEventTracker.NoResultPageShow.instance.trackClick()
                        UmengEvent.NoResultPageShow.trackEvent()

                        // With no results, rcResult switches to the fallback grid. That grid
                        // starts from page 1 and its first page is requested at once.
                        binding.rcResult.layoutManager = GridLayoutManager(this@SearchActivity, 3)
                        // 搜索不到内容，显示热点
                        searchPage = 1
                        binding.rcResult.adapter = searchAdapter
                        loadSearchPage()
                    }
                }
            })
    }

    /**
     * Requests page searchPage of the fallback titles. Page 1 replaces the grid's contents and
     * later pages are appended.
     */
    private fun loadSearchPage() {
        AppEvents.getSearch(searchPage, object : BaseResultObserver<PageResult<Compilation>>() {
            override fun onResponse(entity: PageResult<Compilation>) {
                // The grid is cleared on page 1 even when the reply is empty, so the empty view
                // shows instead of titles from an earlier query.
                if (searchPage == 1) searchAdapter?.clear()
                if (entity.notEmpty) {
                    if (searchPage == 1) searchAdapter?.setNewData(entity.body)
                    else searchAdapter?.addData(entity.body)
                    // The counter only advances after a page with data. An empty reply calls
                    // loadMoreEnd and leaves searchPage unchanged.
                    searchPage++
                } else {
                    searchAdapter?.loadMoreEnd()
                }
            }
        })
    }

    /**
     * Builds one history chip. Tapping it fills the field with the full tag and searches it at
     * once.
     */
    private fun getTagText(tag: String): TextView {
        return TextView(this).apply {
            setPadding(
                AppHelper.instance.dpToPx(12f),
                AppHelper.instance.dpToPx(4f),
                AppHelper.instance.dpToPx(12f),
                AppHelper.instance.dpToPx(4f)
            )
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            background = ColorParser.instance.createRoundedBackground(
                13f, colors = intArrayOf(ColorParser.instance.parseColor("#F5F7F9"))
            )
            setTextColor(AppHelper.instance.getColor(R.color.gray_494b4a))
            // Tags longer than 10 characters show their first 9 characters followed by "...". A
            // 12-character tag shows 9 characters plus "...", and a 10-character tag shows in
            // full.
            text = if (tag.length > 10) "${tag.substring(0, 9)}..." else tag
            setOnClickListener {
                // The flag is set before setText so that writing the tag into the field does not
                // start a suggestion request while its search is sent.
                settingText = true
                ClickEventTracker.HistoricalSearchTermsClick.instance.trackClick()
                UmengEvent.HistoricalSearchTermsClick.trackEvent()
                binding.etSearch.setText(tag)
                binding.etSearch.setSelection(binding.etSearch.text.toString().length)
                searchKeyword(tag)
            }
        }
    }


    /**
     * Requests page thinkPage of suggestions for the keyword. The reply either fills or extends
     * rcThink, or ends paging.
     */
    private fun loadThinkResults(keyword: String) {
        thinkFinished = false
        // The show event is recorded only while rcThink is hidden, so paging or further typing
        // inside the suggestion pane does not record it again.
        if (binding.rcThink.visibility != View.VISIBLE) {
            ClickEventTracker.SearchAssociationShow.instance.trackClick()
            UmengEvent.SearchAssociationShow.trackEvent()
        }
        thinkKeyword = keyword
        AppEvents.getThinkResults(
            keyword,
            thinkPage,
            object : BaseResultObserver<PageResult<Compilation>>() {
                override fun onResponse(entity: PageResult<Compilation>) {
                    // A reply that comes while a search is under way would cover its results.
                    if (searching) return
                    // Page 1 is cleared before the data check, so a new keyword with no matches
                    // leaves no stale rows behind.
                    if (thinkPage == 1) thinkAdapter?.clear()
                    if (entity.notEmpty) {
                        // The pane switches to suggestions only when there is data. An empty first
                        // page leaves whichever pane was already showing.
                        if (binding.rcThink.visibility != View.VISIBLE) {
                            binding.llFirst.visibility = View.GONE
                            binding.rcResult.visibility = View.GONE
                            binding.rcThink.visibility = View.VISIBLE
                        }
                        if (thinkPage == 1) thinkAdapter?.setNewData(entity.body)
                        else thinkAdapter?.addData(entity.body)
                        thinkPage++
                    } else {
                        thinkAdapter?.loadMoreEnd()
                    }
                    // thinkFinished turns true 300 ms after each reply, empty or not, and the
                    // rcThink scroll listener waits for it.
                    CommUtil.postTask(300L) {
                        thinkFinished = true
                    }
                }
            })
    }

    /**
     * Shows the home pane and hides both lists. The history section is shown again only if there
     * are entries.
     */
    private fun showHomeView() {
        binding.llFirst.visibility = View.VISIBLE
        binding.rcResult.visibility = View.GONE
        binding.rcThink.visibility = View.GONE
        if (!SearchHistory.history.isNullOrEmpty()) {
            binding.llHistory.visibility = View.VISIBLE
            binding.flTip.visibility = View.VISIBLE
        }
    }

    /**
     * 搜索高亮效果
     */
    fun highlightKeyword(text: String, keyword: String): SpannableString {
        // Highlights each character of keyword wherever it appears, not only where the whole
        // keyword appears as a run. For keyword "ab" in "bca", both the "b" at index 0 and the "a"
        // at index 2 turn red. An empty keyword adds no spans.
        val spannableString = SpannableString(text)

        for (i in keyword.indices) {
            val char = keyword[i].toString()
            // Pattern.quote makes every character literal, so a character such as "." or "(" in
            // the keyword matches only itself.
            val pattern = Pattern.compile(Pattern.quote(char))
            val matcher = pattern.matcher(spannableString)

            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()

                spannableString.setSpan(
                    ForegroundColorSpan(AppHelper.instance.getColor(R.color.red_ff3403)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableString
    }

    companion object {
        /**
         * An empty searchContent, the default, leaves the search field's own hint in place.
         */
        fun start(context: Context, searchContent: String = "") {
            context.startActivity(Intent(context, SearchActivity::class.java).apply {
                putExtra("searchContent", searchContent)
            })
        }
    }

    // 定义一个InputFilter子类，用于过滤非中文字符
    class ChineseInputFilter : InputFilter {
        /**
         * Accepts an insertion only when every inserted character is allowed. Returning null keeps
         * the source text as it is, and returning "" drops the whole insertion.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // For a pure deletion start equals end, the loop does not run and null lets the
            // deletion through.
            for (i in start until end) {
                val c = source[i]
                if (!isAllowedChar(c)) {
                    // One bad character rejects the whole chunk. Pasting "剧a" inserts nothing at
                    // all, not just "剧".
                    return ""
                }
            }
            return null
        }

        /**
         * Allowed characters are the CJK unified ideographs from U+4E00 to U+9FA5 plus four
         * full-width punctuation marks. Latin letters, digits and spaces are all rejected.
         */
        private fun isAllowedChar(c: Char): Boolean {
            return c in '\u4E00'..'\u9FA5' || c
                .toString() == "！" || c
                .toString() == "，" || c
                .toString() == "。" || c
                .toString() == "？"
        }
    }

}
