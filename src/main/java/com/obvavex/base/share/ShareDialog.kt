/*
 * Shows a bottom-sheet dialog that shares a web link to one of two targets through WxProvider. The
 * first showShare builds the link, title and fallback description from a compilation id, then
 * hands them to the second. That method shows the dialog, reports exposure and binds the buttons.
 * Each share button records analytics, schedules a dismiss and loads the image as a 100x100 bitmap
 * through the activity's Glide manager. The matching callback target makes the share call once the
 * bitmap is ready.
 */
package com.obvavex.base.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.daohen.social.wx.library.WxProvider
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.databinding.DialogShareBinding
import com.obvavex.base.dialog.BaseBottomSheetDialog
import com.obvavex.base.util.CommUtil
import unnamed.AppConfig
import unnamed.AppGlobals
import unnamed.CacheStrategy
import unnamed.ClickEventTracker as ClickTrack
import unnamed.UmengEvent as EventTrack

/**
 * 分享弹窗
 */
class ShareDialog(val activity: BaseActivity) : BaseBottomSheetDialog(activity) {
   /**
    * Assigned in createContentView; showShare reads it after super.show(), and reading it before
    * createContentView runs throws UninitializedPropertyAccessException.
    */
   private lateinit var binding: DialogShareBinding

    override fun createContentView(context: Context): View {
        binding = DialogShareBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun initView(view: View?) {

    }
    /**
     * @param - compilationsId 资源Id
     */
    fun showShare(title: String,description :String?,imageUrl: String,compilationsId:Long)
    {
        // With compilationsId 42 the URL ends in /share?compilationsId=42&clientId= followed by
        // the channel code.
        val shareUrl=AppConfig.instance.webHost+"/share?compilationsId=$compilationsId&clientId=${AppConfig.instance.channelCode}"
        var  shareTitle="快来和我一起看《$title》,内容太精彩了"
        // Null, empty or whitespace-only text such as "  " all fall back to the fixed description.
        var shareDescription=if(description.isNullOrBlank()) "天天看剧，热门短剧免费看" else description
        showShare(shareUrl, shareTitle, shareDescription, imageUrl)
    }

    /**
     * Shares [shareUrl] under [shareTitle] and [shareDescription], with [imageUrl] as its picture.
     */
    fun showShare(shareUrl: String, shareTitle: String, shareDescription: String, imageUrl: String)
    {
        super.show()
        // source is 1 when the activity stack holds exactly one activity, otherwise 2, and an
        // empty stack also counts as 2. Both trackers get the same value.
        ClickTrack.ContentShareWindowShow.instance.trackClick(
            if(AppGlobals.activityStack.getList().size==1){
                1
            }else{
                2
            }
        )
       EventTrack.ContentShareWindowShow.trackEvent(mapOf("source" to if(AppGlobals.activityStack.getList().size==1){
            1
        }else{
            2
        }))
        // Listeners are set again on each showShare call, replacing the earlier ones, so the
        // latest link is the one shared.
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.btnSession.setOnClickListener {
            // Dismiss runs 500 ms later, and the image load below starts at once. The callbacks
            // hold only the three strings, so the share does not need the dialog to stay open.
            CommUtil.postTask(500) {

                dismiss()
            }
            // This button sends status 2 and channel 2; the timeline button sends 1 for both.
            ClickTrack.SharingChannelClick.instance.trackClick(
                if(AppGlobals.activityStack.getList().size==1){
                    1
                }else{
                    2
                },status = 2
            )
            EventTrack.SharingChannelClick.trackEvent(mapOf("source" to if(AppGlobals.activityStack.getList().size==1){
                1
            }
            else{
                2
            },"channel" to  2))

            // If getGlideManager returns null, the safe calls skip the load and no share happens,
            // with no error shown. The bitmap is cached under CacheStrategy.SHARE_IMAGE.
            activity.getGlideManager()?.asBitmap()?.override(100, 100)?.diskCacheStrategy(CacheStrategy.SHARE_IMAGE)?.load(imageUrl)?.into(WxShareSessionCallback(
                shareUrl, shareTitle, shareDescription
            ))
        }
        binding.btnTimeline.setOnClickListener {
            CommUtil.postTask(500) {

                dismiss()
            }
            ClickTrack.SharingChannelClick.instance.trackClick(
                if(AppGlobals.activityStack.getList().size==1){
                    1
                }else{
                    2
                },status = 1
            )

            EventTrack.SharingChannelClick.trackEvent(mapOf("source" to if(AppGlobals.activityStack.getList().size==1){
                1
            }
            else{
                2
            },"channel" to  1))
            activity.getGlideManager()?.asBitmap()?.override(100, 100)?.diskCacheStrategy(CacheStrategy.SHARE_IMAGE)?.load(imageUrl)?.into(WxShareTimelineCallback(
                shareUrl, shareTitle, shareDescription
            ))
        }
    }
    /**
     * 微信好友
     */
    class WxShareSessionCallback(private  val shareUrl: String,private  val shareTitle: String,private  val shareDescription: String) :
        SimpleTarget<Bitmap>() {
        /**
         * Runs only after a successful load; if the image fails to load, nothing is shared.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The final true selects the session target; WxShareTimelineCallback passes false.
            WxProvider.get().shareWebpage(shareUrl, shareTitle, shareDescription, resource,true)
        }
        /**
         * Nothing to release, because the bitmap is handed off in onResourceReady and not kept.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
    /**
     * 微信朋友圈
     */
    class WxShareTimelineCallback(private  val shareUrl: String,private  val shareTitle: String,private  val shareDescription: String) :
        SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
           WxProvider.get().shareWebpage(shareUrl, shareTitle, shareDescription, resource,false)
        }
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

}
