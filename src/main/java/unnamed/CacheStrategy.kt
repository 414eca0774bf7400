package unnamed

import com.bumptech.glide.load.engine.DiskCacheStrategy

/** The Glide disk cache strategies the code picks by purpose. */
object CacheStrategy {

    /**
     * The share cover is requested at a fixed 100x100, so the reduced bitmap itself is cached and a
     * second share of the same cover needs no new decode.
     */
    val SHARE_IMAGE: DiskCacheStrategy = DiskCacheStrategy.RESOURCE
}
