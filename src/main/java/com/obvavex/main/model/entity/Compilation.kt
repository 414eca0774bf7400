/*
 * Holds one series record from the data layer: viewing progress, lock and subscription flags, its
 * episodes and its tags. It turns that record into UI state. The tag type picks the badge shown by
 * addCompilationSate and the episode-count text, and tagClassifyDTOList fills a FlowLayout with at
 * most four chips. The episode filters build a new list from episodicDramas on every call. Both
 * schedule properties read autoPublishConfigDTO.beginTime and return an empty string when that
 * config is null.
 */
package com.obvavex.main.model.entity

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.nex3z.flowlayout.FlowLayout
import com.obvavex.base.model.entity.IEntity
import com.obvavex.main.R
import com.obvavex.view.ss.SuperTextView
import unnamed.AppHelper
import unnamed.ColorParser
import unnamed.DateUtils
import java.util.ArrayList
import java.util.Date

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so field names
 * stay as declared.
 */
@Keep
data class Compilation(
    val alreadyWatchEpisodicDramaId: Long,
    var alreadyWatchSequence: Int,
    val classifyId: Long,
    val coverImgUrl: String,
    val shareCover: String,
    var autoBuyStatus: AutoBuy,
    val createTime: String,
    val finish: Boolean,
    val id: Long,
    val introduce: String,
    val laikanAccountId: Long,
    val laikanAccountName: String,
    val laikanAccountImageUrl: String,
    val latestEpisodeUpdateTime: String,
    val lock: Boolean,
    val logicDelete: String,
    val needUnLock: Boolean,
    val open: Boolean,
    var subscribe: Boolean,
    val subscribePushOfficialAccounts: Boolean,
    val title: String,
    val topClassifyId: Long,
    val totalClickNum: Int,
    val totalFavoriteNum: Int,
    val updateRemind: Boolean,
    val updateTime: Long,
    val userLatestPlayTime: Long,
    val goodsLocks: List<GoodsLock>,
    val efficientLocks: List<GoodsLock>,
    var episodicDramas: List<Episode>,
    val labels: List<CompilationsLabel>,
    val videoResponseDTO: Video,
    val fakeId: String,
    val appFollowUpNum: Int,
    val totalOfEpisodes: Int,
    val updateOfEpisodes: Int,
    val appCompilationsTagType: State?,
    val autoPublishConfigDTO: AutoPublishConfigDTO?,
    val tagClassifyDTOList: List<TagClassifyDTO>?,
    var subscribeRemind: Boolean,
    var subscribeRemindNum: Int
) : IEntity {

    /**
     * Compares the enum constant's name through a safe call, so a null appCompilationsTagType
     * gives false instead of throwing.
     */
    val isNew: Boolean get() = appCompilationsTagType?.name == "NEW"

    val isUpdate: Boolean get() = appCompilationsTagType?.name == "UPDATING"

    /**
     * Shows the badge only for the UPDATING or NEW tag type, each with its own text and color. Any
     * other type, or null, sets GONE so the badge takes no layout space.
     */
    fun addCompilationSate(textView: SuperTextView) {
        when {
            isUpdate -> {
                textView.visibility = View.VISIBLE
                textView.text = "更新中"
                textView.setColorNormal(AppHelper.getColor(R.color.yellow_fc6e26))
            }
            isNew -> {
                textView.visibility = View.VISIBLE
                textView.text = "新剧"
                textView.setColorNormal(AppHelper.getColor(R.color.blue_2ec5e1))
            }
            else -> textView.visibility = View.GONE
        }
    }

    /**
     * Appends chips to whatever flowLayout already holds and never removes existing children.
     */
    fun addLabel(flowLayout: FlowLayout) {
        val labels = tagClassifyDTOList
        // A null list and an empty list both hide the layout.
        if (labels.isNullOrEmpty()) {
            flowLayout.visibility = View.GONE
        } else {
            flowLayout.visibility = View.VISIBLE
            // 最多显示 4 个标签
            labels.forEachIndexed { index, tagClassifyDTO ->
                if (index < 4) {
                    // Each chip is built with the current base activity as its context.
                    val activity = AppHelper.getCurrentBaseActivity()
                    val textView = TextView(activity)
                    // Padding is converted from dp, 11 horizontal and 2.5 vertical, so chip size
                    // follows screen density.
                    textView.setPadding(
                        AppHelper.dpToPx(11f),
                        AppHelper.dpToPx(2.5f),
                        AppHelper.dpToPx(11f),
                        AppHelper.dpToPx(2.5f)
                    )
                    textView.gravity = Gravity.CENTER
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    // A rounded background with a 4f radius and a single fill color.
                    textView.background =
                        ColorParser.createRoundedBackground(
                            4f,
                            colors = intArrayOf(ColorParser.parseColor("#26FFFFFF"))
                        )
                    textView.setTextColor(AppHelper.getColor(R.color.white))
                    textView.text = tagClassifyDTO.name
                    flowLayout.addView(textView)
                }
            }
        }
    }

    /**
     * A sequence of 2 gives 3, while -1 or any other negative value falls back to 1.
     */
    val watchNum get() = if (alreadyWatchSequence > -1) (alreadyWatchSequence + 1) else 1

    /**
     * Keeps episodes whose lockEpisode is non-null, in list order. It returns an empty list when
     * none match.
     */
    fun getLocksKCoin(): List<Episode> {
        val arrayList = ArrayList<Episode>()
        episodicDramas.forEach {
            if (it.lockEpisode != null) arrayList.add(it)
        }
        return arrayList
    }

    /**
     * Same filtering as getLocksKCoin, but it keeps episodes whose needUnLock is true.
     */
    fun getUnlocks(): List<Episode> {
        val arrayList = ArrayList<Episode>()
        episodicDramas.forEach {
            if (it.needUnLock) arrayList.add(it)
        }
        return arrayList
    }

    val dateWatch: String get() {
        return DateUtils.formatDay(userLatestPlayTime)
    }

    /**
     * An updating series shows updateOfEpisodes, and every other state, null included, shows
     * totalOfEpisodes.
     */
    val showNumberText: String get() {
        return if (isUpdate)
            "更新至${updateOfEpisodes}集"
        else
            "全${totalOfEpisodes}集"
    }

    /**
     * Stays empty when autoPublishConfigDTO is null, because the apply block is then skipped.
     */
    val dayUpdateDateTime: String get() {
        var text = ""
        autoPublishConfigDTO?.apply {
            val beginTimeMillis = DateUtils.parseDate(beginTime).time
            val oneDayTime = 1000 * 60 * 60 * 24L
            // Offset of the begin time from the start of its own day, taken as the day string from
            // formatDay reparsed as yyyy-MM-dd. A begin time of 20:00 gives 20 hours.
            val dayUpdateBeginTime =
                DateUtils.parseDate(beginTime).time - DateUtils.parseDate(
                    DateUtils.formatDay(DateUtils.parseDate(beginTime).time),
                    "yyyy-MM-dd"
                ).time
            // Milliseconds from now until the begin time; the value is negative once that time has
            // passed.
            val dayUpdateBeginToTime =
                DateUtils.parseDate(beginTime).time - System.currentTimeMillis()
            // Milliseconds elapsed since the start of today.
            val nowToTodayTime =
                System.currentTimeMillis() - DateUtils.parseDate(
                    DateUtils.today(),
                    "yyyy-MM-dd"
                ).time

            // Worked cases with the begin time at 20:00. Three days ahead, the gap exceeds one day
            // plus 20 h, so the full date is shown. Tomorrow with now at 10:00 gives a 34 h gap,
            // which lies between 20 h and 44 h, so the tomorrow text is shown. A begin time
            // already passed with now at 10:00 gives 10 h < 20 h, so the today text is shown. At
            // 21:00 the else branch shows tomorrow's date.
            text = when {
                //dayUpdateBeginToTime 如果大于一天的时间
                dayUpdateBeginToTime > oneDayTime + dayUpdateBeginTime -> {
                    "${DateUtils.formatDate(DateUtils.parseDate(beginTime), "MM月dd日 HH:mm")} 继续更新${publishNum}集"
                }
                //明日
                dayUpdateBeginTime < (beginTimeMillis - System.currentTimeMillis()) && beginTimeMillis - System.currentTimeMillis() <= oneDayTime + dayUpdateBeginTime -> {
                    "${DateUtils.formatDate(DateUtils.parseDate(beginTime), "MM月dd日")} 明日 ${
                        DateUtils.formatDate(
                            DateUtils.parseDate(beginTime),
                            "HH:mm"
                        )
                    }继续更新${publishNum}集"
                }
                //今天
                nowToTodayTime < dayUpdateBeginTime -> {
                    "${
                        DateUtils.formatDate(
                            Date(System.currentTimeMillis()),
                            "MM月dd日"
                        )
                    } 今日 ${
                        DateUtils.formatDate(
                            DateUtils.parseDate(beginTime),
                            "HH:mm"
                        )
                    }继续更新${publishNum}集"
                }
                //今日更新时间已过，明日更新
                else -> {
                    "${
                        DateUtils.formatDate(
                            Date(System.currentTimeMillis() + oneDayTime),
                            "MM月dd日"
                        )
                    }  明日 ${
                        DateUtils.formatDate(
                            DateUtils.parseDate(beginTime),
                            "HH:mm"
                        )
                    }继续更新${publishNum}集"
                }
            }
        }
        return text
    }

    /**
     * Returns only the HH:mm of beginTime; the null check on the val lets the compiler smart-cast
     * autoPublishConfigDTO.
     */
    val dayUpdateTime: String get() {
        return if (autoPublishConfigDTO != null) {
            DateUtils.formatDate(
                DateUtils.parseDate(autoPublishConfigDTO.beginTime),
                "HH:mm"
            )
        } else {
            ""
        }
    }
}
