/*
 * Each singleton object here stands for one analytics show or click event and holds a fixed
 * category and event id. Calling trackClick on any object wraps those two strings, plus the
 * caller's numbers and names, into a ClickEventModel and passes it to AppSdkManager.recordAction.
 * Some objects share an eventId and differ only by category. ColdInitiate and HotInitiate both
 * send "Ume_APPinitiate", and three membership tabs send "Order_record_show". So downstream, only
 * the category and eventId together tell these events apart. Most objects send an empty category.
 */
package unnamed

import com.obvavex.base.model.collection.ClickEventModel

/**
 * category and eventId are private and set once for each object, so callers can send them only
 * through trackClick. Adding an event means adding an object here. Because the class is sealed,
 * any exhaustive `when` expression over ClickEventTracker must then list the new object or have an
 * else branch. ContinuousReleaseButtonClick and CancelButtonClick share the category
 * "Continuous_release_button_click" but differ in eventId. That is the reverse of the
 * shared-eventId groups.
 */
sealed class ClickEventTracker(
    private val category: String,
    private val eventId: String
) {

    /**
     * This returns the receiver itself, not a copy or a new object, so ColdInitiate.instance is
     * the same singleton as ColdInitiate.
     */
    val instance get() = this

    /**
     * 冷启动
     */
    object ColdInitiate: ClickEventTracker(category = "cold_initiate", eventId = "Ume_APPinitiate")

    /**
     * 热启动
     */
    object HotInitiate: ClickEventTracker(category = "hot_initiate", eventId = "Ume_APPinitiate")

    /**
     * 活跃用户
     */
    object ActiveUser: ClickEventTracker(category = "Active_user", eventId = "Ume_ActiveUser")

    /**
     * 登录
     */
    object LogIn: ClickEventTracker(category = "", eventId = "Ume_Log_in")

    /**
     * 归因上报
     */
    object AttributionReporting: ClickEventTracker(category = "", eventId = "Attribution_reporting")


    //--------------------------------------------------------------------------------------------------------
    //首页
    //--------------------------------------------------------------------------------------------------------
    /**
     * tab首页-精选
     */
    object HomeSelection: ClickEventTracker(category = "", eventId = "Home_selection")
    /**
     * tab首页-追剧
     */
    object HomeWatchDrama: ClickEventTracker(category = "", eventId = "Home_Watch_drama")

    //--------------------------------------------------------------------------------------------------------
    //剧场页
    //--------------------------------------------------------------------------------------------------------
    /**
     * tab剧场页
     */
    object TheaterPage: ClickEventTracker(category = "", eventId = "theater_page")
    /**
     * “我的”页
     */
    object MyPage: ClickEventTracker(category = "", eventId = "My_page")

    /**
     * 剧场分类点击
     */
    object TheaterClassificationClick: ClickEventTracker(category = "", eventId = "theater_classification_click")

    /**
     * 观看记录
     */
    object ViewingRecordShow: ClickEventTracker(category = "", eventId = "Viewing_record_show")

    /**
     * 记录视频点击
     */
    object RecordVideoClick: ClickEventTracker(category = "", eventId = "record_video_click")

    /**
     * 我的喜欢点击
     */
    object MyLikeClick: ClickEventTracker(category = "", eventId = "my_like_click")

    /**
     * 暂停视频播放
     */
    object PausePlayVideo: ClickEventTracker(category = "", eventId = "Pause_video_play")

    /**
     * 播放视频
     */
    object VideoPlayback: ClickEventTracker(category = "", eventId = "Video_playback")

    //--------------------------------------------------------------------------------------------------------
    //会员页
    //--------------------------------------------------------------------------------------------------------
    /**
     * K币会员页 show
     */
    object MemberKShow: ClickEventTracker(category = "", eventId = "member_K_show")

    /**
     * K币会员 Tab 获得记录 show
     */
    object KcoinAcquisitionShow: ClickEventTracker(category = "Kcoin_acquisition_show", eventId = "Order_record_show")

    /**
     * K币会员 Tab 消费记录 show
     */
    object KcoinConsumptionShow: ClickEventTracker(category = "Kcoin_consumption_show", eventId = "Order_record_show")

    /**
     * “购买会员”页曝光
     */
    object PurchaseMembershipShow: ClickEventTracker(category = "", eventId = "Purchase_membership_show")

    /**
     * K币会员 Tab 会员购买记录 show
     */
    object MemberPurchaseHistoryShow: ClickEventTracker(category = "Member_purchase_history_show", eventId = "Order_record_show")

    //--------------------------------------------------------------------------------------------------------
    //搜索页
    //--------------------------------------------------------------------------------------------------------
    /**
     * 发现页搜索按钮点击
     */
    object DiscoverSearchClick: ClickEventTracker(category = "", eventId = "discover_search_click")
    /**
     * 剧场页搜索按钮点击
     */
    object TheaterSearchClick: ClickEventTracker(category = "", eventId = "theater_search_click")

    /**
     * 搜索页面
     */
    object SearchPageShow: ClickEventTracker(category = "", eventId = "Search_page_show")

    /**
     * 历史搜索词点击
     */
    object HistoricalSearchTermsClick: ClickEventTracker(category = "", eventId = "Historical_search_terms_click")

    /**
     * 搜索关联展示
     */
    object SearchAssociationShow: ClickEventTracker(category = "", eventId = "Search_association_show")

    /**
     * 搜索结果页展示
     */
    object ResultPageShow: ClickEventTracker(category = "", eventId = "Result_page_show")

    /**
     * 无搜索结果页展示
     */
    object NoResultPageShow: ClickEventTracker(category = "", eventId = "No_result_page_show")

    /**
     * 搜索词上报
     */
    object SearchTermReporting: ClickEventTracker(category = "", eventId = "Search_term_reporting")

    //--------------------------------------------------------------------------------------------------------
    //分享
    //--------------------------------------------------------------------------------------------------------
    /**
     * 内容分享弹窗展示
     */
    object ContentShareWindowShow: ClickEventTracker(category = "", eventId = "content_Share_window_show")

    /**
     * 分享渠道点击
     */
    object SharingChannelClick: ClickEventTracker(category = "", eventId = "Sharing_channel_click")

    //--------------------------------------------------------------------------------------------------------
    //抽屉
    //--------------------------------------------------------------------------------------------------------
    /**
     * 抽屉会员入口点击
     */
    object DrawMemberClick: ClickEventTracker(category = "", eventId = "draw_member_click")

    /**
     * 我的观看记录点击
     */
    object MyViewingRecordClick: ClickEventTracker(category = "", eventId = "My_viewing_record_click")

    /**
     * 推荐位展示
     */
    object FeaturedSlotShow: ClickEventTracker(category = "", eventId = "Featured_slot_show")

    //--------------------------------------------------------------------------------------------------------
    //悬浮记录
    //--------------------------------------------------------------------------------------------------------
    /**
     * 悬浮记录展示
     */
    object SuspensionRecordingShow: ClickEventTracker(category = "", eventId = "Suspension_recording_show")

    /**
     * 悬浮记录点击
     */
    object SuspensionRecordingClick: ClickEventTracker(category = "", eventId = "Suspension_recording_click")

    /**
     * 悬浮记录关闭点击
     */
    object SuspensionRecordOffClick: ClickEventTracker(category = "", eventId = "Suspension_record_off_click")

    /**
     * 换一换点击
     */
    object ChangeClick: ClickEventTracker(category = "", eventId = "change_click")

    /**
     * 订阅入口点击
     */
    object SubscriptionEntryClick: ClickEventTracker(category = "", eventId = "Subscription_entry_click")

    /**
     * 订阅展示
     */
    object SubscribeToShow: ClickEventTracker(category = "", eventId = "Subscribe_to_show")

    /**
     * 连续发布展示
     */
    object ContinuousReleaseShow: ClickEventTracker(category = "", eventId = "Continuous_release_show")

    /**
     * 连续发布按钮点击
     */
    object ContinuousReleaseButtonClick: ClickEventTracker(category = "Continuous_release_button_click", eventId = "Release_button_click")

    /**
     * 取消按钮点击
     */
    object CancelButtonClick: ClickEventTracker(category = "Continuous_release_button_click", eventId = "Cancel_button_click")


    //--------------------------------------------------------------------------------------------------------
    //支付
    //--------------------------------------------------------------------------------------------------------
    /**
     * 支付点击
     */
    object PaypurchaseClick: ClickEventTracker(category = "", eventId = "Paypurchase_click")

    /**
     * 支付提醒展示
     */
    object PaymentReminderShow: ClickEventTracker(category = "", eventId = "Payment_reminder_show")

    /**
     * 支付提醒点击
     */
    object PaymentReminderClick: ClickEventTracker(category = "", eventId = "Payment_reminder_click")

    //--------------------------------------------------------------------------------------------------------
    //收藏
    //--------------------------------------------------------------------------------------------------------
    /**
     * 收藏列表弹窗展示
     */
    object CollectionListPopupShow: ClickEventTracker(category = "", eventId = "Collection_list_popup_show")

    //--------------------------------------------------------------------------------------------------------
    //弹窗
    //--------------------------------------------------------------------------------------------------------
    /**
     * 退出挽留展示
     */
    object ExitRetentionShow: ClickEventTracker(category = "", eventId = "Exit_retention_show")

    //--------------------------------------------------------------------------------------------------------
    //免广告
    //--------------------------------------------------------------------------------------------------------
    /**
     * 抽屉免广告点击
     */
    object DrawAdFreeClick: ClickEventTracker(category = "", eventId = "draw_ad_free_click")

    //--------------------------------------------------------------------------------------------------------
    //推荐
    //--------------------------------------------------------------------------------------------------------
    /**
     * 内容推荐展示
     */
    object ContentRecommendationShow: ClickEventTracker(category = "", eventId = "Content_recommendation_show")

    /**
     * Every argument defaults to 0 or an empty string. A caller that passes nothing sends only
     * this object's category and eventId, with all numeric fields at 0. index carries the event's
     * type or source, count an amount (a price in fen), status the option picked (a dialog button,
     * a share channel) and classificationName the name of the slot or category clicked.
     */
    fun trackClick(
        index: Int = 0,
        time: Long = 0,
        classificationName: String = "", //点击栏位名称
        count: Int = 0,
        rank: Int = 0,
        status: Int = 0,
    ) {
        // Each call builds a new ClickEventModel with type 2, while VideoEventTracker always
        // passes type 3. index, count, rank and status are all Int, so a positional call can
        // silently put a value in the wrong field, and named arguments avoid that. For example,
        // TheaterClassificationClick.trackClick(classificationName = "x", rank = 3) records
        // eventId "theater_classification_click" with category "", classificationName "x" and rank
        // 3. Index, time, count and status stay 0.
        AppSdkManager.instance.recordAction(
            type = 2,
            action = ClickEventModel(
                eventId = eventId,
                category = category,
                index = index,
                time = time,
                count = count,
                classificationName = classificationName,
                rank = rank,
                status = status,
            )
        )
    }
}
