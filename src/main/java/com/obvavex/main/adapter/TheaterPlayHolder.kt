/*
 * Binds a theater row that previews one compilation as video: it fills the text and cover, wires a
 * mute toggle, adds a row click that opens CompilationActivity, and sets a video state listener
 * that swaps the cover and labels for the playing video. The voice icon tag holds title, id and
 * watched sequence joined by "$". Both the row click and the completion handler read the sequence
 * back from that tag. Mute state lives in PlaybackVolume rather than in the row, so the icon is
 * set from it on every bind. All listeners are assigned again on each bind, so they capture the
 * current item and views.
 */
package com.obvavex.main.adapter

import android.view.View
import android.widget.ImageView
import com.obvavex.base.util.CommUtil
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.main.CompilationActivity
import com.obvavex.main.MainActivity
import com.obvavex.main.R
import com.obvavex.main.model.entity.TrendCategory
import com.obvavex.view.ss.SuperTextView
import unnamed.AdapterItemDelegate
import unnamed.AppHelper
import unnamed.CollectionUtils
import unnamed.PlaybackVolume
import unnamed.UmengEvent
import unnamed.VideoEventTracker
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class TheaterPlayHolder(adapter: TheaterAdapter) :
    AdapterItemDelegate<TheaterAdapter, BaseViewHolder, TrendCategory>(adapter) {
    /**
     * holder对象是会进行复用的，所以针每个Item数据的处理，一定要保证全枚举，否则会显示出原先复用之前的状态，
     * 比如你从视频为空的布局切换到有数据的布局，你必须把有些逻辑处理都写到这里
     */
    override fun convert(
        holder: BaseViewHolder?,
        trendCategory: TrendCategory?,
        position: Int,
        isScrolling: Boolean
    ) {
        // Rows whose item has no compilation return before any view is touched, so such a row
        // keeps whatever a reused holder last showed.
        if (holder == null || trendCategory == null || trendCategory.compilation == null) return
        val activity = adapter.activity ?: return
        // These casts require the item layout to hold a VideoView and ImageViews for the cover and
        // voice icon; any other view type throws ClassCastException.
        val videoView = holder.getView(R.id.areaVideo) as VideoView
        val ivCover = holder.getView(R.id.ivCover) as ImageView
        val ivVoice = holder.getView(R.id.ivVoice) as ImageView
        holder.setText(R.id.tvUpdate, trendCategory.compilation!!.showNumberText)
        holder.setText(R.id.tvTitle, trendCategory.compilation!!.title)
        holder.setText(
            R.id.tvNumber,
            CommUtil.formatCount(trendCategory.compilation!!.appFollowUpNum)+"人在追"
        )
        holder.setText(R.id.tvDetail, trendCategory.compilation!!.introduce)
        activity.bindVideoView(videoView)
        // The voice icon stays hidden until the video reaches STATE_PLAYING; selected means sound
        // on, so a muted state gives an unselected icon.
        ivVoice.visibility = View.GONE
        ivVoice.isSelected = !PlaybackVolume.isMuted()
        // 加载封面
        AppHelper.loadVideoCover(trendCategory.compilation!!.coverImgUrl, ivCover)
        videoView.setLooping(false)
        if (trendCategory.compilation?.videoResponseDTO?.episodicDrama != null) {
            // The video tag joins the episodic drama id and the response fakeId with "$", for
            // example 12 and 34 give "12$34"; it is written only when an episodic drama is
            // present.
            videoView.tag =
                "" + trendCategory.compilation!!.videoResponseDTO.episodicDrama.id + "$" + trendCategory.compilation!!.videoResponseDTO.fakeId
        }
        // 标题$合集id$已观看集数
        ivVoice.tag =
            trendCategory.compilation!!.title +  "$" + trendCategory.compilation!!.id + "$" + trendCategory.compilation!!.alreadyWatchSequence

        // 静音点击事件
        ivVoice.setOnClickListener ClickListener@{
            // Both click handlers return early while CommUtil.isIntervalElapsed() is false, so a
            // tap at that moment does nothing.
            if (!CommUtil.isIntervalElapsed()){
                return@ClickListener
            }
            // The icon takes the muted value from before the toggle, which equals not-muted after
            // it, keeping the selected-means-sound rule.
            ivVoice.isSelected = PlaybackVolume.isMuted()
            PlaybackVolume.setMuted(!PlaybackVolume.isMuted())
            // This reads the value already flipped by setMuted above, so reordering these lines
            // changes what the video receives. Starting muted, the icon becomes selected (sound
            // on, as CompilationFragment shows it), the stored state becomes unmuted, and
            // setMute(false) is sent.
            videoView.setMute(PlaybackVolume.isMuted())
        }

        // 视频状态
        trendCategory.compilation!!.addCompilationSate(holder.getView(R.id.tvState) as SuperTextView)

        holder.convertView.setOnClickListener ClickListener@{
            if (!CommUtil.isIntervalElapsed()){
                return@ClickListener
            }
            //埋点
            VideoEventTracker
                .TheaterTopClick
                .trackVideo(
                    trendCategory.compilation!!.title,
                    trendCategory.compilation!!.id
                )
            UmengEvent
                .TheaterTopClick
                .trackEvent(
                    mapOf<String, Any?>(
                        "videoName" to trendCategory.compilation!!.title,
                        "videoId" to trendCategory.compilation!!.id
                    )
                )
            // Opens the compilation at the watched sequence parsed from the voice icon tag, for
            // example "Title$7$3" split on "$" gives index 2, "3", and also passes the video's
            // current position and type 1.
            CompilationActivity.start(
                activity,
                trendCategory.compilation!!.fakeId,
                CommUtil.parseInt(CollectionUtils.elementAt(ivVoice.tag.toString().split("\$"), 2)),
                videoView.currentPosition,
                1,
                compilation = trendCategory.compilation
            )
        }
        // Each bind replaces the listener of the row's previous item. It switches the cover, labels
        // and voice icon according to the play state.
        videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // Any play state not listed here leaves the cover, labels and icon as they are.
                when (playState) {
                    // 未在播放时重新显示封面和标签
                    BaseVideoView.STATE_ERROR, BaseVideoView.STATE_IDLE, BaseVideoView.STATE_PREPARING, BaseVideoView.STATE_PREPARED -> {
                        ivVoice.visibility = View.GONE
                        holder.setVisible(R.id.ivCover, true)
                        holder.setVisible(R.id.tvUpdate, true)
                        holder.setVisible(R.id.tvState, true)
                    }
                    // 播放中
                    BaseVideoView.STATE_PLAYING -> {
                        // The cover is hidden only while MainActivity is in front. Otherwise the view is
                        // released.
                        if (AppHelper.getCurrentBaseActivity() is MainActivity) {
                            holder.setVisible(R.id.ivCover, false)
                            ivVoice.visibility = View.VISIBLE
                            holder.setVisible(R.id.tvUpdate, false)
                            holder.setVisible(R.id.tvState, false)
                        } else {
                            videoView?.release()
                        }
                    }
                    // 播放完成后进入下一集
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        // On completion the same tag sequence plus one is passed with playNext
                        // set, for example sequence 3 opens 4; no playback position is passed.
                        CompilationActivity.start(
                            activity,
                            trendCategory.compilation!!.fakeId,
                            CommUtil.parseInt(CollectionUtils.elementAt(ivVoice.tag.toString().split("\$"), 2)) + 1,
                            type = 1,
                            playNext = true,
                            compilation = trendCategory.compilation
                        )
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) { //不关心
            }
        })
    }


}
