package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Makes the image loader a page loads its images through. */
object ImageLoaderFactory {

    /**
     * Glide's request manager for [context]; for an activity it is the one Glide binds to that
     * activity, so the lifecycle calls BaseActivity forwards reach the same manager.
     */
    fun create(context: Context): RequestManager = Glide.with(context)
}
