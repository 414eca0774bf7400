package unnamed

/**
 * Glide's target interface, under the name the request listeners receive it by. A target the code
 * constructs itself is a [ResourceTarget].
 */
typealias ImageTarget<R> = com.bumptech.glide.request.target.Target<R>
