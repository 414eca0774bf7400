package unnamed

/** The video player library's settings (dkplayer), under the name the app's init uses. */
typealias LibraryConfig = xyz.doikki.videoplayer.player.VideoViewConfig
