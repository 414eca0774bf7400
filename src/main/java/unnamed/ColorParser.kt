/*
 * Turns colour texts into ints and builds rounded rectangle drawables, sizing corners in dp with
 * the app context's density.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Colours from texts, and rounded backgrounds from colours.
 */
object ColorParser {

    val instance get() = this

    /**
     * "#RRGGBB" or "#AARRGGBB" as a colour.
     *
     * @throws IllegalArgumentException for any other text
     */
    fun parseColor(color: String): Int = Color.parseColor(color)

    /**
     * A rectangle with corners of [radiusDp] dp, filled with [colors]: one colour fills it, more
     * colours run as a gradient from left to right.
     */
    fun createRoundedBackground(radiusDp: Float, colors: IntArray): Drawable {
        // A gradient needs at least two colours, so a single colour becomes a plain fill.
        val drawable = if (colors.size > 1) {
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        } else {
            // An empty array gives a transparent fill instead of failing.
            GradientDrawable().apply { setColor(colors.firstOrNull() ?: Color.TRANSPARENT) }
        }
        drawable.shape = GradientDrawable.RECTANGLE
        // dp to pixels: 8 dp at density 3 gives a corner radius of 24 px.
        drawable.cornerRadius = radiusDp * AppHelper.getContext().resources.displayMetrics.density
        return drawable
    }
}
