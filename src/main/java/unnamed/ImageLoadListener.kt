package unnamed

/** Glide's request listener, with the target parameter typed as [ImageTarget]. */
typealias ImageLoadListener<R> = com.bumptech.glide.request.RequestListener<R>
