/*
 * Keeps the shared appearance state for custom views: a view reference set by initialize, an
 * optional fill and border colour, a disabled flag and an aspect ratio. Every colour setter stores
 * its value and rebuilds the background through applyBackground. That method reuses a
 * GradientDrawable background or replaces any other with a new rounded shape, then applies
 * whichever colours are set. Calls made before initialize store values but change nothing on
 * screen.
 */
package com.obvavex.view.ss

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * What the Super* views share: a background drawn from a fill colour and a border colour, a
 * disabled state, drawable levels that follow selection, a width-to-height ratio, and the marquee
 * focus of text views.
 *
 * The background starts from the view's own (its colour, or its shape when it is one) and is
 * redrawn whenever a colour changes. A background made here has corners of [DEFAULT_RADIUS_DP].
 */
class SuperHelper {

    /**
     * A view that keeps its look in a [SuperHelper].
     */
    interface Host {
        val helper: SuperHelper?
    }

    /**
     * Width divided by height; a layout with a ratio above zero measures its height from its
     * width. Null means no ratio.
     */
    var aspectRatio: Float? = null

    /**
     * Null until initialize. Until then applyBackground, the level setters and the disabled setter
     * touch no view.
     */
    private var view: View? = null
    private var fillColor: Int? = null
    private var borderColor: Int? = null

    /**
     * A disabled view takes no taps and is dimmed.
     */
    var isSuperDisable: Boolean = false
        set(value) {
            field = value
            // Skipped when no view is attached yet, and initialize does not re-apply the stored
            // flag.
            view?.apply {
                isEnabled = !value
                alpha = if (value) DISABLED_ALPHA else 1f
            }
        }

    fun initialize(view: View, attrs: AttributeSet?) {
        this.view = view
        // A plain colour background becomes the fill colour of later redraws.
        (view.background as? ColorDrawable)?.let { fillColor = it.color }
    }

    /**
     * Fills the background with [color].
     */
    fun setColorNormal(color: Int) {
        fillColor = color
        applyBackground()
    }

    /**
     * Draws a border of one dp in [color] around the background.
     */
    fun setBorderColor(color: Int) {
        borderColor = color
        applyBackground()
    }

    /**
     * Sets the level of the background, for a level-list background.
     */
    fun setBgLevel(level: Int) {
        view?.background?.level = level
    }

    /**
     * Sets the level of a text view's compound drawables, for level-list icons.
     */
    fun setTextDrawableLevel(level: Int) {
        (view as? TextView)?.let { textView ->
            textView.compoundDrawables.forEach { it?.level = level }
            // Both the absolute and the relative arrays are set, since an icon may be given in
            // either form. A drawable present in both just gets the same level twice, and null
            // slots are skipped.
            textView.compoundDrawablesRelative.forEach { it?.level = level }
        }
    }

    /**
     * Keeps the level of the background and of the text drawables at 1 while selected and 0
     * otherwise, so level-list drawables show the selection.
     */
    fun onSelectedChanged(selected: Boolean) {
        // Level 1 while selected and 0 otherwise. A level-list background picks its item by this
        // number.
        val level = if (selected) 1 else 0
        view?.background?.level = level
        setTextDrawableLevel(level)
    }

    /**
     * A marquee text view reports itself focused, so it scrolls without real focus.
     */
    fun isFocusAllowed(): Boolean =
        (view as? TextView)?.ellipsize == TextUtils.TruncateAt.MARQUEE

    private fun applyBackground() {
        val target = view ?: return
        // Colours are applied after the shape is chosen, so a stored fill overrides the colour
        // copied from an old ColorDrawable.
        val drawable = shapeOf(target.background, target)
        fillColor?.let { drawable.setColor(it) }
        // Stroke width is one dp truncated to whole pixels: 3 px at density 3, 1 px at density
        // 1.5.
        borderColor?.let { drawable.setStroke(dp(target, 1f), it) }
        target.background = drawable
    }

    private fun shapeOf(background: Drawable?, target: View): GradientDrawable {
        if (background is GradientDrawable) {
            // mutate gives this view its own drawable state, so recolouring does not reach other
            // views that share the same shape resource.
            return background.mutate() as GradientDrawable
        }
        return GradientDrawable().apply {
            // Any other background, such as a bitmap or a level list, is replaced by this shape,
            // so later level calls act on the new shape. Corners of 4 dp come to 11 px at density
            // 2.75.
            cornerRadius = dp(target, DEFAULT_RADIUS_DP).toFloat()
            if (background is ColorDrawable) {
                setColor(background.color)
            }
        }
    }

    /**
     * Converts dp to pixels with the view's display metrics, then drops the fraction.
     */
    private fun dp(view: View, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.resources.displayMetrics).toInt()

    private companion object {
        const val DEFAULT_RADIUS_DP = 4f
        const val DISABLED_ALPHA = 0.5f
    }
}
