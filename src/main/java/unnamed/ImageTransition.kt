package unnamed

/** Glide's transition, under the name the share dialog's targets receive it by; the same type as [Transition]. */
typealias ImageTransition<R> = Transition<R>
