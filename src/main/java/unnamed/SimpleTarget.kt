package unnamed

/** Glide's SimpleTarget: a target of its own size that only needs onResourceReady. */
@Suppress("DEPRECATION")
typealias SimpleTarget<Z> = com.bumptech.glide.request.target.SimpleTarget<Z>
