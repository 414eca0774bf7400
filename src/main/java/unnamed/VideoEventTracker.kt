/*
 * Each singleton object here stands for one video analytics event and holds only an event id, with
 * no category. Both trackVideo and showClassification wrap that id with the video's name and
 * classification into a VideoEventModel, which they pass to AppSdkManager.recordAction. trackVideo
 * also sends time, index, count and rank. showClassification leaves those fields to the model.
 */
package unnamed

import com.obvavex.base.model.collection.VideoEventModel

/**
 * eventId is private and fixed for each object. VideoPlayback here sends "Ume_VideoPlayback",
 * while ClickEventTracker.VideoPlayback sends "Video_playback", so the enclosing class must be
 * named to pick the right event.
 */
sealed class VideoEventTracker(
    private val eventId: String
) {

    /**
     * This returns the receiver itself, so VideoExposure.instance is the same singleton as
     * VideoExposure.
     */
    val instance get() = this

    /**
     * 视频曝光
     */
    object VideoExposure: VideoEventTracker("Ume_VideoExposure")

    /**
     * 播放视频
     */
    object VideoPlayback: VideoEventTracker("Ume_VideoPlayback")

    /**
     * 解锁展示
     */
    object UnlockDisplay: VideoEventTracker("Unlock_display")

    /**
     * 解锁点击
     */
    object UnlockClick: VideoEventTracker("Unlock_click")

    /**
     * 解锁成功
     */
    object UnlockingSucceeded: VideoEventTracker("Unlocking_succeeded")

    //--------------------------------------------------------------------------------------------------------
    //发现页
    //--------------------------------------------------------------------------------------------------------
    /**
     * 发现页合集展示/点击
     */
    object DiscoverCollectionShow: VideoEventTracker("discover_collection_show")
    /**
     * This object shares the show/click doc comment above with DiscoverCollectionShow, and its
     * eventId differs only in its suffix.
     */
    object DiscoverCollectionClick: VideoEventTracker("discover_collection_click")

    //--------------------------------------------------------------------------------------------------------
    //剧场页
    //--------------------------------------------------------------------------------------------------------
    /**
     * 剧场合集展示/点击
     */
    object TheaterCollectionShow: VideoEventTracker("Theater_collection_show")
    /**
     * This object shares the show/click doc comment with TheaterCollectionShow.
     */
    object TheaterCollectionClick: VideoEventTracker("Theater_collection_click")

    /**
     * 剧场顶部展示/点击
     */
    object TheaterTopShow: VideoEventTracker("theater_top_show")
    /**
     * This object shares the show/click doc comment with TheaterTopShow.
     */
    object TheaterTopClick: VideoEventTracker("theater_top_click")

    /**
     * 增加追剧
     */
    object AddDramaClick: VideoEventTracker("add_drama_click")

    /**
     * 点赞-点击
     */
    object GiveLikeClick: VideoEventTracker("give_like_click")

    /**
     * 观看记录-点击
     */
    object ViewingRecordClick: VideoEventTracker("Viewing_record_click")

    /**
     * 我的追剧曝光
     */
    object MyFavoriteShow: VideoEventTracker("My_favorite_show")

    //--------------------------------------------------------------------------------------------------------
    //搜索页
    //--------------------------------------------------------------------------------------------------------
    /**
     * 搜索热词电视剧名称点击
     */
    object SearchHotTvClick: VideoEventTracker("Search_hot_TV_click")

    /**
     * 搜索关联电视剧名称点击
     */
    object SearchAssociationTvClick: VideoEventTracker("Search_association_TV_click")

    /**
     * 结果页剧集点击
     */
    object ResultEpisodeClick: VideoEventTracker("Result_episode_click")

    /**
     * 无结果页搜索热词电视剧名称点击
     */
    object FruitlessSearchHotTvClick: VideoEventTracker("fruitless_Search_hot_TV_click")

    /**
     * 内容分享点击
     */
    object ContentShareClick: VideoEventTracker("content_Share_click")

    /**
     * 推荐位点击
     */
    object FeaturedSlotClick: VideoEventTracker("Featured_slot_click")

    /**
     * 播放失败展示
     */
    object PlayFailureShow: VideoEventTracker("Play_failure_show")

    /**
     * 发现页详情入口点击
     */
    object DiscoverDetailsEntryClick: VideoEventTracker("Discover_details_entry_click")

    /**
     * 播放页详情入口点击
     */
    object PlayDetailsEntryClick: VideoEventTracker("Play_details_entry_click")

    /**
     * 简介点击
     */
    object SynopsisClick: VideoEventTracker("synopsis_click")

    /**
     * 合集详情页面展示
     */
    object CollectionDetailsPageShow: VideoEventTracker("Collection_details_page_show")

    /**
     * Chai点赞点击
     */
    object ChaiLikeClick: VideoEventTracker("Chai_Like_click")

    //--------------------------------------------------------------------------------------------------------
    //订阅
    //--------------------------------------------------------------------------------------------------------
    /**
     * 订阅点击
     */
    object SubscribeToClick: VideoEventTracker("Subscribe_to_click")

    /**
     * 取消订阅点击
     */
    object UnsubscribeClick: VideoEventTracker("unsubscribe_click")

    //--------------------------------------------------------------------------------------------------------
    //推荐合集
    //--------------------------------------------------------------------------------------------------------
    /**
     * 推荐合集展示
     */
    object RecommendationCollectionShow: VideoEventTracker("Recommendation_collection_show")
    /**
     * 推荐合集点击
     */
    object RecommendationCollectionClick: VideoEventTracker("Recommendation_collection_click")

    /**
     * videoName and time must be given. count and rank default to 1, unlike trackClick, where they
     * default to 0, and there is no status field. For example, VideoExposure.trackVideo("name",
     * 1000L) records eventId "Ume_VideoExposure" with videoName "name", time 1000, index 0, count
     * 1, rank 1 and classification "".
     */
    fun trackVideo(
        videoName: String,
        time: Long,
        index: Int = 0,
        count: Int = 1,
        rank: Int = 1,
        classification: String = "", //点击栏位名称
    ) {
        // Video events are recorded with type 3, the same type that showClassification uses.
        AppSdkManager.instance.recordAction(
            type = 3,
            action = VideoEventModel(
                eventId = eventId,
                videoName = videoName,
                time = time,
                index = index,
                classification = classification,
                count = count,
                rank = rank,
            )
        )
    }

    /**
     * This sends only eventId, videoName and classification. Time, index, count and rank fall back
     * to VideoEventModel's own defaults rather than trackVideo's defaults.
     */
    fun showClassification(
        videoName: String = "",
        classification: String = ""
    ) {
        // Both parameters default to "", so SearchHotTvClick.showClassification() sends eventId
        // "Search_hot_TV_click" with an empty videoName and classification.
        AppSdkManager.instance.recordAction(
            type = 3,
            action = VideoEventModel(
                eventId = eventId,
                videoName = videoName,
                classification = classification
            )
        )
    }
}
