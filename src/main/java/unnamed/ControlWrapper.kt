package unnamed

/**
 * The video player library's bridge between a controller's components and the player (play state,
 * progress, seeking, fade-out), as the player pages' control views receive it in attach().
 */
typealias ControlWrapper = xyz.doikki.videoplayer.controller.ControlWrapper
