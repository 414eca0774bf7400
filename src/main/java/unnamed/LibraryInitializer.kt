package unnamed

/** The video player library's set-up (dkplayer), under the name the app's init uses. */
typealias LibraryInitializer = xyz.doikki.videoplayer.player.VideoViewManager
