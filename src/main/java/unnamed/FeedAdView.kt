/*
 * Builds the ad's view in code as a vertical LinearLayout and then hands it to the ad SDK through
 * registerViewForInteraction. The root is either the caller's container or a new FrameLayout. In
 * both cases the content is only added to it, so a passed container keeps any children it already
 * has.
 */
package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.model.entity.AdEntity

/**
 * Builds the view of a self-rendered (not express) feed ad, such as the leave-info ad of the exit
 * dialog: the ad's first valid image, loaded through [activity]'s image loader, above its title
 * and, when it has one, its description. The view goes into [container], or into a new
 * FrameLayout when that is null, and the whole of it is registered with [ad] as the click area
 * and the image as the creative, so the ad's shows and clicks reach [interaction]. [entity] is
 * the slot the ad was loaded for.
 *
 * Returns null when there is no live activity to build the view in.
 */
fun createView(
    entity: AdEntity,
    ad: TTFeedAd,
    activity: BaseActivity?,
    container: ViewGroup?,
    interaction: TTNativeAd.AdInteractionListener
): View? {
    // A finishing or destroyed activity cannot host new views or image loads, so nothing is built
    // and the caller gets null.
    if (activity == null || activity.isFinishing || activity.isDestroyed) return null
    val root = container ?: FrameLayout(activity)
    root.contentDescription = entity.advertisementName
    val content = LinearLayout(activity)
    content.orientation = LinearLayout.VERTICAL

    val image = ImageView(activity)
    image.adjustViewBounds = true
    image.scaleType = ImageView.ScaleType.CENTER_CROP
    // Skips null and invalid entries: from [null, invalid, valid A, valid B] it takes A. When no
    // image is valid, the image is hidden and the title becomes the top row.
    val imageUrl = ad.imageList?.firstOrNull { it != null && it.isValid }?.imageUrl
    if (imageUrl == null) {
        image.visibility = View.GONE
    } else {
        // When either the loader or the request is null, the image view stays empty but keeps its
        // visibility.
        activity.getGlideManager()?.load(imageUrl)?.into(image)
    }
    content.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    val title = TextView(activity)
    title.text = ad.title.orEmpty()
    title.setTextColor(Color.parseColor("#333333"))
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    title.maxLines = 2
    val titleParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    titleParams.topMargin = AppHelper.dpToPx(8f)
    content.addView(title, titleParams)

    val description = ad.description.orEmpty()
    // A blank description adds no view, so the title is the last row and no 4 dp gap follows it.
    if (description.isNotBlank()) {
        val descriptionView = TextView(activity)
        descriptionView.text = description
        descriptionView.setTextColor(Color.parseColor("#999999"))
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        descriptionView.maxLines = 2
        val descriptionParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descriptionParams.topMargin = AppHelper.dpToPx(4f)
        content.addView(descriptionView, descriptionParams)
    }

    root.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    // Registered last, once the tree is complete; the root list makes the whole view clickable,
    // and the image list names the creative.
    ad.registerViewForInteraction(root, listOf<View>(root), listOf<View>(image), interaction)
    return root
}
