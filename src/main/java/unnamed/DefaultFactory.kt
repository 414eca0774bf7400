package unnamed

/** The video player library's default player (Android's MediaPlayer, dkplayer). */
typealias DefaultFactory = xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory
