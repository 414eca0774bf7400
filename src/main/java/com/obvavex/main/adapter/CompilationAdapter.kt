/*
 * Supplies ViewPager pages for a list of CompilationEntity items. An item with an episode shows
 * the episode page (number, thumbnail, share and detail cover), and an item without one shows the
 * advert frame and ad tip. Pages removed by destroyItem go into a pool that instantiateItem takes
 * from before inflating, and each page finds its ViewHolder through its view tag. The share and
 * recharge handlers read the current compilation and episode from HomeVideoManager, not from the
 * item list.
 */
package com.obvavex.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.UserManager
import com.obvavex.base.share.ShareDialog
import com.obvavex.base.view.image.GifImageView
import com.obvavex.fund.RechargeActivity
import com.obvavex.main.R
import com.obvavex.main.model.entity.CompilationEntity
import com.obvavex.main.model.entity.Episode
import com.obvavex.main.player.TikTokView
import unnamed.AdvertManager
import unnamed.AppHelper
import unnamed.ClickEventTracker
import unnamed.HomeVideoManager
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class CompilationAdapter(private val videos: List<CompilationEntity>, private val activity: BaseActivity) :
    PagerAdapter() {

    /**
     * Pool of detached pages, filled by destroyItem and emptied from index 0 by instantiateItem.
     */
    private val recycledViews: ArrayList<View> = ArrayList()

    override fun getCount(): Int {
        return videos.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        var convertView: View? = null
        if (recycledViews.size > 0) {
            convertView = recycledViews[0]
            recycledViews.removeAt(0)
        }
        val holder: ViewHolder
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.home_item_compilation_player, container, false)
            holder = ViewHolder(convertView)
        } else {
            // Every pooled view was inflated here and passed through ViewHolder's init, which sets
            // the tag, so this cast finds a holder.
            holder = convertView.tag as ViewHolder
        }
        val item = videos[position]
        val episode = item.episode

        // 默认全部隐藏
        holder.container.visibility = View.GONE
        // A reused page may still show an ad or episode content from its previous position, so
        // both are hidden before the branches below turn the right one back on.
        holder.flAdvert.visibility = View.GONE
        holder.rlAdTip.visibility = View.GONE
        // When the member is VIP or the info ad status is off, the advert frame gets a bottom
        // margin of 42 dp converted to pixels.
        if (UserManager.instance.getMemberInfo().isVIP
            || !AdvertManager.instance.infoAd.advertisementStatus
        ) {
            val lp = holder.flAdvert.layoutParams as FrameLayout.LayoutParams
            lp.bottomMargin = AppHelper.instance.dpToPx(42f)
            holder.flAdvert.layoutParams = lp
        }
        holder.llVip.setOnClickListener(this::onRechargeClick)
        if (episode != null) {
            holder.container.visibility = View.VISIBLE
            holder.gifBinge.visibility = View.GONE
            holder.gifLike.visibility = View.GONE
            // sequence is 0-based, so sequence 0 is shown as "第1集".
            holder.tvNumber.text = "第${episode.sequence + 1}集"
            activity.getGlideManager()
                ?.load(episode.coverImgUrl)
                ?.into(holder.ivThumb)
            val manager = HomeVideoManager.instance
            // The share listener is attached only while a current compilation exists, because
            // onShareClick reads its fields. Otherwise it is cleared so that a reused page does
            // not keep a handler from an earlier binding.
            if (manager.currentCompilation != null) {
                holder.tvShare.setOnClickListener { onShareClick(episode, it) }
            } else {
                holder.tvShare.setOnClickListener(null)
            }
            // The detail image comes from the manager's current compilation, not from this item,
            // and null is passed as the URL when there is none.
            activity.getGlideManager()
                ?.load(manager.currentCompilation?.run { coverImgUrl })
                ?.into(holder.ivDetail)
        } else {
            // An entry without an episode is treated as an ad slot, so only the advert frame and
            // the ad tip are shown.
            holder.flAdvert.visibility = View.VISIBLE
            holder.rlAdTip.visibility = View.VISIBLE
        }
        // Records which index this page now shows; it is overwritten each time the view is reused.
        holder.position = position
        container.addView(convertView)
        // convertView is non-null here because it was either taken from the pool or inflated
        // above.
        return convertView!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val convertView = obj as View
        container.removeView(convertView)
        // The page is kept for reuse rather than discarded. The pool grows by one for each
        // destroyed page and shrinks by one for each reuse.
        recycledViews.add(convertView)
    }

    /**
     * Caches the child views of one page. Its init stores the holder in the view's tag so that
     * instantiateItem can get it back from a pooled view.
     */
    class ViewHolder(view: View) {
        val tiktokView: TikTokView = view.findViewById(R.id.tiktokView)
        val ivThumb: ImageView = view.findViewById(R.id.ivThumb)
        val container: FrameLayout = view.findViewById(R.id.container)
        val tvNumber: TextView = view.findViewById(R.id.tvNumber)
        val tvBinge: TextView = view.findViewById(R.id.tvBinge)
        val tvLike: TextView = view.findViewById(R.id.tvLike)
        val gifBinge: GifImageView = view.findViewById(R.id.gifBinge)
        val gifLike: GifImageView = view.findViewById(R.id.gifLike)
        val llOther: LinearLayout = view.findViewById(R.id.llOther)
        val tvShare: TextView = view.findViewById(R.id.tvShare)
        val flAdvert: FrameLayout = view.findViewById(R.id.flAdvert)
        val rlAdTip: RelativeLayout = view.findViewById(R.id.rlAdTip)
        val llAdBottom: LinearLayout = view.findViewById(R.id.llAdBottom)
        val tvCountTxt: TextView = view.findViewById(R.id.tvCountTxt)
        val llVip: LinearLayout = view.findViewById(R.id.llVip)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        val llAnimation: LinearLayout = view.findViewById(R.id.llAnimation)
        val gifNoAd: ImageView = view.findViewById(R.id.gifNoAd)
        val ivDetail: ImageView = view.findViewById(R.id.ivDetail)
        var position = 0

        init {
            view.tag = this
        }
    }


    /**
     * Logs the click to both trackers, then opens recharge with 0 as the first argument and the
     * current compilation and episode ids, using 0 for each one that is null.
     */
    private fun onRechargeClick(view: View) {
        ClickEventTracker.DrawMemberClick.instance.trackClick()
        UmengEvent.DrawMemberClick.trackEvent()
        val manager = HomeVideoManager.instance
        RechargeActivity.start(
            activity, 0,
            manager.currentCompilation?.id ?: 0,
            manager.currentEpisode?.id ?: 0
        )
    }

    /**
     * Sends the compilation title, id, 1-based episode number and source 2 to both trackers, then
     * opens the share dialog with the compilation's title, introduce text, share cover and id.
     * This handler is attached only when currentCompilation was non-null at bind time.
     */
    private fun onShareClick(episode: Episode, view: View) {
        VideoEventTracker.ContentShareClick.instance.trackVideo(
            HomeVideoManager.instance.currentCompilation!!.title,
            HomeVideoManager.instance.currentCompilation!!.id, episode.sequence + 1, 2
        )
        UmengEvent.ContentShareClick.trackEvent(
            mapOf(
                "Umk_VideoName" to HomeVideoManager.instance.currentCompilation!!.title,
                "Umk_VideoID" to HomeVideoManager.instance.currentCompilation!!.id,
                "Umk_VideoNumber" to episode.sequence + 1,
                "source" to 2,
            )
        )

        ShareDialog(activity).showShare(
            HomeVideoManager.instance.currentCompilation!!.title,
            HomeVideoManager.instance.currentCompilation!!.introduce,
            HomeVideoManager.instance.currentCompilation!!.shareCover,
            HomeVideoManager.instance.currentCompilation!!.id
        )

    }

}
