package unnamed

/**
 * Glide's request manager, under the name the pages keep per activity (BaseActivity.glideManager)
 * and load images through: load(...), asBitmap(), and the lifecycle calls BaseActivity forwards.
 */
typealias ImageLoader = com.bumptech.glide.RequestManager
