package unnamed

/**
 * The video player library's control component: a view that a controller drives with play state
 * and progress (TikTokView, FindTikTokView).
 */
typealias ControlComponent = xyz.doikki.videoplayer.controller.IControlComponent
