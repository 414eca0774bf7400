package unnamed

/** Glide's transition, as a target's onResourceReady receives it. */
typealias Transition<R> = com.bumptech.glide.request.transition.Transition<R>
