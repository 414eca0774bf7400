/*
 * Shows one full-screen pager page per FindEntity. A page whose entity has a compilation shows its
 * title, cover, episode number and share and next buttons; a page without one shows the advert
 * frame and tip instead. Pages removed in destroyItem are pooled in recycledViews and rebound by
 * instantiateItem. The ViewHolder stays on each view's tag, so a reused page skips the child
 * lookups. Taps go to onCompilationClick or onShareClick, which report to both event trackers
 * before opening CompilationActivity or a ShareDialog.
 */
package com.obvavex.main.adapter

import android.content.Context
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
import com.obvavex.base.share.ShareDialog
import com.obvavex.base.view.image.GifImageView
import com.obvavex.main.CompilationActivity
import com.obvavex.main.R
import com.obvavex.main.model.entity.Compilation
import com.obvavex.main.model.entity.FindEntity
import com.obvavex.main.player.FindTikTokView
import unnamed.UmengEvent
import unnamed.VideoEventTracker

class FindAdapter(
    findVideos: List<FindEntity>,
    activity: BaseActivity
) : PagerAdapter() {
    /**
     * Used to load images through its Glide manager and as the context for the activity and dialog
     * opened from clicks.
     */
    private val activity: BaseActivity
    /**
     * Held as passed in; getCount returns its size and instantiateItem indexes into it by page
     * position.
     */
    private val entities: List<FindEntity>
    /**
     * Pool of detached page views, filled by destroyItem and drained from the front by
     * instantiateItem; each view still carries its ViewHolder tag.
     */
    private val recycledViews: ArrayList<View>
    /**
     * Logs the tap to both trackers, then opens CompilationActivity from the adapter's activity,
     * passing one less than watchNum, so watchNum 5 sends 4.
     */
    private fun onCompilationClick(compilation: Compilation, adapter: FindAdapter, view: View) {
        VideoEventTracker.DiscoverCollectionClick
            .trackVideo(compilation.title, compilation.id, compilation.watchNum)
        // The id goes in as a string here, while the share event below puts the raw id into its
        // map.
        UmengEvent.DiscoverCollectionClick.trackEvent(
            mapOf(
                "videoName" to compilation.title,
                "videoID" to compilation.id.toString(),
                "videoNumber" to compilation.watchNum
            )
        )
        CompilationActivity.start(
            adapter.activity,
            compilation.fakeId,
            compilation.watchNum - 1,
            0,
            2,
            false,
            true,
            compilation
        )
    }

    /**
     * Reports the share with a source value of 1 to both trackers, then shows a ShareDialog built
     * from the compilation's title, introduction, share cover and id.
     */
    private fun onShareClick(compilation: Compilation, adapter: FindAdapter, view: View) {
        VideoEventTracker.ContentShareClick.trackVideo(compilation.title, compilation.id, compilation.watchNum, 1)
        UmengEvent.ContentShareClick.trackEvent(
            mutableMapOf(
                "Umk_VideoName" to compilation.title,
                "Umk_VideoID" to compilation.id,
                "Umk_VideoNumber" to compilation.watchNum,
                "source" to 1
            )
        )

        ShareDialog(adapter.activity).showShare(compilation.title, compilation.introduce, compilation.shareCover, compilation.id)
    }

    override fun getCount(): Int {
        return entities.size
    }

    /**
     * instantiateItem returns the page view itself as the page key, so an equality check between
     * view and key is enough.
     */
    override fun isViewFromObject(
        view: View,
        obj: Any
    ): Boolean {
        return view == obj
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        // The key is the page view, so it is detached and kept for the next instantiateItem
        // instead of being thrown away.
        val itemView: View = obj as View
        container.removeView(itemView)
        recycledViews.add(itemView)
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val context: Context = container.context
        // Takes the oldest pooled view; with an empty pool this is null and a new view is inflated
        // below.
        var itemView: View? = if (recycledViews.size > 0) recycledViews.removeAt(0) else null
        val viewHolder: ViewHolder?
        if (itemView == null) {
            // attachToRoot is false because the view is added to the container explicitly before
            // returning.
            itemView = LayoutInflater.from(context).inflate(R.layout.home_item_find, container, false)
            viewHolder = ViewHolder(itemView)
        } else {
            // A reused view got its holder as its tag when the ViewHolder was first built for it.
            viewHolder = itemView.tag as ViewHolder
        }
        val entity = entities[position]
        val compilation = entity.compilation
        // All three sections are hidden first, because a reused view may still show the previous
        // page's state; only one branch below turns its section back on.
        viewHolder.container.setVisibility(View.GONE)
        viewHolder.advert.setVisibility(View.GONE)
        viewHolder.adTip.setVisibility(View.GONE)
        if (compilation != null) {
            viewHolder.container.setVisibility(View.VISIBLE)
            viewHolder.name.setText(compilation.title)
            viewHolder.updateText.setText(compilation.showNumberText)
            viewHolder.number.setText("第" + compilation.watchNum + "集")
            // Listeners are set again on every bind, so a reused view does not act on the
            // compilation of the page it showed before.
            viewHolder.next.setOnClickListener { view: View ->
                onCompilationClick(
                    compilation,
                    this@FindAdapter,
                    view
                )
            }
            // The same cover goes into both thumb and detail; if getGlideManager returns null, the
            // ?. chain skips the load and the image view keeps its old content.
            activity.getGlideManager()?.load(compilation.coverImgUrl)?.placeholder(R.color.black)?.into(viewHolder.thumb)
            viewHolder.gifBinge.setVisibility(View.GONE)
            viewHolder.gifLike.setVisibility(View.GONE)
            viewHolder.share.setOnClickListener(View.OnClickListener { view: View ->
                onShareClick(
                    compilation,
                    this@FindAdapter,
                    view
                )
            })
            activity.getGlideManager()?.load(compilation.coverImgUrl)?.placeholder(R.color.black)?.into(viewHolder.detail)
        } else {
            // A null compilation marks an advert page.
            viewHolder.advert.setVisibility(View.VISIBLE)
            viewHolder.adTip.setVisibility(View.VISIBLE)
        }
        viewHolder.position = position
        // PagerAdapter requires the page to be in the container before instantiateItem returns it.
        container.addView(itemView)
        // Both branches above assign a non-null view, so the non-null assertion cannot throw.
        return itemView!!
    }

    init {

        recycledViews = ArrayList()
        this.entities = findVideos
        this.activity = activity
    }

    /**
     * Looks up every child view once and stores itself as the item view's tag for reuse; a null
     * itemView throws at the first lookup.
     */
    class ViewHolder(itemView: View?) {
        val animation: LinearLayout
        val binge: TextView
        val like: TextView
        val gifBinge: GifImageView
        val gifLike: GifImageView
        val container: FrameLayout
        val thumb: ImageView
        val name: TextView
        val tiktokView:FindTikTokView
        /**
         * Overwritten on every bind with the page position the view currently shows.
         */
        var position: Int = 0
        val update: LinearLayout
        val updateText: TextView
        val seeTotal: TextView
        val advert: FrameLayout
        val next: TextView
        val adTip: RelativeLayout
        val countText: TextView
        val adBottom: LinearLayout
        val number: TextView
        val share: TextView
        val noAdGif: ImageView
        val detail: ImageView

        init {
            tiktokView = itemView!!.findViewById(R.id.tiktokView)
            thumb = itemView.findViewById(R.id.ivThumb)
            container = itemView.findViewById(R.id.container)
            binge = itemView.findViewById(R.id.tvBinge)
            like = itemView.findViewById(R.id.tvLike)
            gifBinge = itemView.findViewById(R.id.gifBinge)
            gifLike = itemView.findViewById(R.id.gifLike)
            name = itemView.findViewById(R.id.tvName)
            advert = itemView.findViewById(R.id.flAdvert)
            update = itemView.findViewById(R.id.llUpdate)
            updateText = itemView.findViewById(R.id.tvUpdate)
            seeTotal = itemView.findViewById(R.id.tvSeeTotal)
            next = itemView.findViewById(R.id.tvNext)
            number = itemView.findViewById(R.id.tvNumber)
            share = itemView.findViewById(R.id.tvShare)
            adTip = itemView.findViewById(R.id.rlAdTip)
            adBottom = itemView.findViewById(R.id.llAdBottom)
            countText = itemView.findViewById(R.id.tvCountTxt)
            animation = itemView.findViewById(R.id.llAnimation)
            noAdGif = itemView.findViewById(R.id.gifNoAd)
            detail = itemView.findViewById(R.id.ivDetail)
            itemView.tag = this
        }
    }
}
