package unnamed

import com.bumptech.glide.request.RequestOptions

/** The Glide request options the code applies by name. */
object ImageOptions {

    /** No transformation and Glide's default caching, e.g. for an image saved as it is. */
    val DEFAULT: RequestOptions = RequestOptions()

    /** Scales to fill the target and crops the overflow. */
    val centerCrop: RequestOptions = RequestOptions.centerCropTransform()
}
