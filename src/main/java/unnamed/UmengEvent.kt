/*
 * Reports analytics events through MobclickAgent, with one singleton object per event, each fixed
 * to its own event name string. The sealed base class holds that name privately and offers a
 * single entry point, trackEvent, which sends the name together with an attribute map. Callers
 * pick an event object and call trackEvent on it, optionally passing attributes; when none are
 * given, a fixed placeholder attribute is sent instead, so a call never reports an empty map. The
 * only state is the immutable name, so calls need no particular order and may repeat freely.
 */
package unnamed

import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * Sealed, so its subclasses form a closed set, and every one declared below is an object that
 * passes a literal name to this constructor. To add an event, declare another object here with its
 * own name. Reusing a name makes two objects report as the same event, since only the string
 * reaches MobclickAgent.
 */
sealed class UmengEvent constructor(
    /**
     * 事件名称
     */
    private val eventName: String,
) {

    /**
     * Returns the receiver typed as UmengEvent; on any of the event objects below this is that
     * singleton itself, so x.instance === x holds.
     */
    val instance get() = this

    /**
     * Sends eventName with attributes, using the context from AppHelper.getContext(), which is
     * fetched anew on each call. The default argument is a new empty HashMap, so calling
     * trackEvent() with no argument takes the same fallback branch as passing null or an empty
     * map. Values in the map may be null, as the parameter type allows, and they are forwarded as
     * given.
     */
    fun trackEvent(map: Map<String, Any?>? = HashMap()) {
        // isNullOrEmpty covers both null and zero entries in one check, which is why the default
        // empty map and an explicit null behave the same; for example, trackEvent(null),
        // trackEvent() and trackEvent(emptyMap()) all reach the next line.
        if (map.isNullOrEmpty()) {
            // Substitutes a one-entry map built from PairFactory.create with "click" as both
            // arguments, so the event still carries an attribute rather than none.
            MobclickAgent.onEventObject(AppHelper.getContext(), eventName, mapOf(PairFactory.create("click","click")))
        } else {
            // Non-empty maps go through unchanged; a map of two entries is reported with exactly
            // those two attributes and no placeholder added.
            MobclickAgent.onEventObject(AppHelper.getContext(), eventName, map)

        }
    }

    /** 用户登录 */
    object UmeLogIn : UmengEvent("Ume_Log_in")

    /** 冷启动 */
    object ColdInitiate : UmengEvent("cold_initiate")

    /** 归因上报 */
    object AttributionReporting : UmengEvent("Attribution_reporting")

    /** 广告点击 */
    object UmeAdClick : UmengEvent("Ume_ADClick")

    /** 广告曝光 */
    object UmeAdExposure : UmengEvent("Ume_ADExposure")

    /** 热启动 */
    object HotInitiate : UmengEvent("hot_initiate")

    /** 用户活跃 */
    object ActiveUser : UmengEvent("Active_user")

    /** 广告请求 */
    object UmeAdAsk : UmengEvent("Ume_ADAsk")

    /** 请求失败 */
    object UmenRequestFailure : UmengEvent("Umen_Request_failure")

    /**
     * Behaves like every other object here: trackEvent on it reports the literal name below, with
     * the same placeholder fallback when no attributes are given.
     */
    object UmeAdPadding : UmengEvent("Ume_ADPadding")

    /** 视频播放结束 */
    object UmeAdVideoFinished : UmengEvent("Ume_ADvideo_finished")

    /** 短剧/广告 视频曝光 */
    object UmeVideoExposure : UmengEvent("Ume_VideoExposure")

    /** 短剧视频播放 */
    object UmeVideoPlayback : UmengEvent("Ume_VideoPlayback")

    // ---------------------短剧播放模块---------------------
    /** 解锁弹窗展示 */
    object UnlockDisplay : UmengEvent("Unlock_display")

    /** 解锁按钮点击 */
    object UnlockClick : UmengEvent("Unlock_click")

    /** 解锁成功 */
    object UnlockingSucceeded : UmengEvent("Unlocking_succeeded")

    // ---------------------片场合集安排位埋点---------------------
    /** 合集展位曝光 */
    object TheaterCollectionShow : UmengEvent("Theater_collection_show")

    /** 合集展位点击 */
    object TheaterCollectionClick : UmengEvent("Theater_collection_click")

    // ---------------------发现页合集安排位埋点---------------------
    /** 合集展位曝光 */
    object DiscoverCollectionShow : UmengEvent("discover_collection_show")

    /** 合集展位点击 */
    object DiscoverCollectionClick : UmengEvent("discover_collection_click")

    // ---------------------我的页面埋点---------------------
    /** 关注点击 */
    object MyLikeClick : UmengEvent("my_like_click")

    /** 收藏曝光 */
    object MyFavoriteShow : UmengEvent("My_favorite_show")

    /** 观看记录点击 */
    object RecordVideoClick : UmengEvent("record_video_click")

    /** 观看记录曝光 */
    object ViewingRecordShow : UmengEvent("Viewing_record_show")

    /** 观看记录点击 */
    object ViewingRecordClick : UmengEvent("Viewing_record_click")

    /** 点赞 */
    object GiveLikeClick : UmengEvent("give_like_click")

    /** 追剧列表添加收藏 */
    object AddDramaClick : UmengEvent("add_drama_click")
    // ---------------------片场Tab---------------------
    /** 展位点击 */
    object TheaterTopClick : UmengEvent("theater_top_click")

    /** 展位曝光 */
    object TheaterTopShow : UmengEvent("theater_top_show")

    /** 分类点击 */
    object TheaterClassificationClick : UmengEvent("theater_classification_click")

    /** 片场tab点击 */
    object TheaterPage : UmengEvent("theater_page")

    /** 我的Tab点击 */
    object MyPage : UmengEvent("My_page")

    // ---------------------首页Tab---------------------
    /** 短剧tab点击 */
    object HomeWatchDrama : UmengEvent("Home_Watch_drama")

    /** 精选tab点击 */
    object HomeSelection : UmengEvent("Home_selection")

    /** 暂停播放 */
    object PauseVideoPlay : UmengEvent("Pause_video_play")

    /** 首页视频播放 */
    object VideoPlayback : UmengEvent("Video_playback")

    /** 会员中心K美曝光 */
    object MemberKShow : UmengEvent("member_K_show")

    /** K币获取曝光 */
    object KcoinAcquisitionShow : UmengEvent("Kcoin_acquisition_show")

    /** K币消费曝光 */
    object KcoinConsumptionShow : UmengEvent("Kcoin_consumption_show")

    /** 购买会员*/
    object PurchaseMembershipShow : UmengEvent("Purchase_membership_show")

    /** 会员购买记录曝光*/
    object MemberPurchaseHistoryShow : UmengEvent("Member_purchase_history_show")

    /// ---------------------搜索模块---------------------

    /** 搜索图标点击(发现页) */
    object DiscoverSearchClick : UmengEvent("discover_search_click")

    /** 搜索图标点击(片场页) */
    object TheaterSearchClick : UmengEvent("theater_search_click")

    /** 搜索页曝光 */
    object SearchPageShow : UmengEvent("Search_page_show")

    /** 历史搜索词点击 */
    object HistoricalSearchTermsClick : UmengEvent("Historical_search_terms_click")

    /** 搜索联想词曝光 */
    object SearchAssociationShow : UmengEvent("Search_association_show")

    /** 搜索结果页曝光 */
    object ResultPageShow : UmengEvent("Result_page_show")

    /** 无结果页面曝光 */
    object NoResultPageShow : UmengEvent("No_result_page_show")

    /** 搜索词上报 */
    object SearchTermReporting : UmengEvent("Search_term_reporting")

    /** 热搜词点击 */
    object SearchHotTvClick : UmengEvent("Search_hot_TV_click")

    /** 联想词点击 */
    object SearchAssociationTvClick : UmengEvent("Search_association_TV_click")

    /** 搜索剧集点击 */
    object ResultEpisodeClick : UmengEvent("Result_episode_click")

    /** 无结果页热搜词点击 */
    object FruitlessSearchHotTvClick : UmengEvent("fruitless_Search_hot_TV_click")


    /// ---------------------分享模块---------------------
    /// 分享按钮点击
    object ContentShareClick : UmengEvent("content_Share_click")
    /// 分享窗口曝光
    object ContentShareWindowShow : UmengEvent("content_Share_window_show")
    /// 分享渠道点击
    object SharingChannelClick : UmengEvent("Sharing_channel_click")

    /// ---------------------界面顶部---------------------

    /// 抽个会员点击
    object DrawMemberClick: UmengEvent("draw_member_click")
    /// 观看记录点击
    object MyViewingRecordClick: UmengEvent("My_viewing_record_click")
    /// 精选位曝光
    object FeaturedSlotShow: UmengEvent("Featured_slot_show")
    /// 精选位点击
    object FeaturedSlotClick: UmengEvent("Featured_slot_click")
    /// 悬浮录制曝光
    object SuspensionRecordingShow: UmengEvent("Suspension_recording_show")
    /// 悬浮录制点击
    object SuspensionRecordingClick: UmengEvent("Suspension_recording_click")
    /// 悬浮录制关闭点击
    object SuspensionRecordOffClick: UmengEvent("Suspension_record_off_click")
    /// 播放失败页面曝光
    object PlayFailureShow: UmengEvent("Play_failure_show")
    /// 换一换点击
    object ChangeClick: UmengEvent("change_click")
    /// 订阅入口点击
    object SubscriptionEntryClick: UmengEvent("Subscription_entry_click")
    /// 订阅提示曝光
    object SubscribeToShow: UmengEvent("Subscribe_to_show")
    /// 连续追剧曝光
    object ContinuousReleaseShow: UmengEvent("Continuous_release_show")
    /// 去发布点击
    object ReleaseButtonClick: UmengEvent("Release_button_click")
    /// 取消点击
    object CancelButtonClick: UmengEvent("Cancel_button_click")
    /// 发现页详情入口点击
    object DiscoverDetailsEntryClick: UmengEvent("Discover_details_entry_click")
    /// 播放页详情入口点击
    object PlayDetailsEntryClick: UmengEvent("Play_details_entry_click")
    /// 剧情简介点击
    object SynopsisClick: UmengEvent("synopsis_click")
    /// 合集详情页曝光
    object CollectionDetailsPageShow: UmengEvent("Collection_details_page_show")
    /// 合集详情页收藏点击
    object ChaiLikeClick: UmengEvent("Chai_Like_click")
    /// 合集详情页订阅点击
    object SubscribeToClick: UmengEvent("Subscribe_to_click")
    /// 合集详情页退出订阅点击
    object UnsubscribeClick: UmengEvent("unsubscribe_click")
    /// 合集详情页解锁点击
    object PaypurchaseClick: UmengEvent("Paypurchase_click")
    /// 非会员提示曝光
    object PaymentReminderShow: UmengEvent("Payment_reminder_show")
    /// 非会员提示点击
    object PaymentReminderClick: UmengEvent("Payment_reminder_click")
    /// 合集列表弹窗曝光
    object CollectionListPopupShow: UmengEvent("Collection_list_popup_show")
    /// 退出挽留曝光
    object ExitRetentionShow: UmengEvent("Exit_retention_show")
    ///  抽个会员看剧点击
    object DrawAdFreeClick: UmengEvent("draw_ad_free_click")


    /// 内容推荐曝光
    object ContentRecommendationShow: UmengEvent("Content_recommendation_show")
    /// 内容推荐合集曝光
    object RecommendationCollectionShow: UmengEvent("Recommendation_collection_show")
    /// 内容推荐合集点击
    object RecommendationCollectionClick: UmengEvent("Recommendation_collection_click")




}
