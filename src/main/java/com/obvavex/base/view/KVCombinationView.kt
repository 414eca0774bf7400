/*
 * Builds a horizontal settings row entirely in code, adding its children in a fixed order: name,
 * dot, a weighted spacer, value, arrow, then switch. The spacer pushes everything after it to the
 * right edge. The name is read once from android:text in the layout attributes. After that, the
 * public setters only change the text or visibility of the children made here. The switch keeps
 * one forwarding listener for its whole life, so swapping or clearing checkListener changes who
 * hears later toggles without touching the switch.
 */
package com.obvavex.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * A settings row: the name on the left (the layout's android:text), with a red dot while it has
 * something unread, and on the right a value text, an arrow and a switch. Value, arrow and switch
 * are hidden until [setValue], [showArrow] or [setCheck] / [setCheckListener] use them.
 */
class KVCombinationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameView = TextView(context)
    private val unreadView = View(context)
    private val valueView = TextView(context)
    private val arrowView = ImageView(context)
    private val switchView = SwitchCompat(context)
    /**
     * Kept apart from the switch so the switch's own listener, installed once in init, can stay
     * fixed while callers replace or clear this one.
     */
    private var checkListener: ((CompoundButton, Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // dp converts through the display density and truncates, so on a 3.0 density screen the
        // minimum height is 150 px.
        minimumHeight = dp(50f)
        setPadding(dp(15f), 0, dp(15f), 0)

        nameView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(Color.parseColor("#333333"))
            maxLines = 1
        }
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        unreadView.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#FF3403"))
            }
            visibility = View.GONE
        }
        // TOP gravity plus a 14 dp top margin sets the 6 dp dot at 14 to 20 dp from the top of a
        // 50 dp row, just above the centre line the other children use.
        addView(unreadView, LayoutParams(dp(6f), dp(6f)).apply {
            marginStart = dp(4f)
            gravity = Gravity.TOP
            topMargin = dp(14f)
        })

        // This zero-width spacer with weight 1 takes all leftover width, so value, arrow and
        // switch stay on the right edge even when some of them are hidden.
        addView(View(context), LayoutParams(0, 1, 1f))

        valueView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(Color.parseColor("#999999"))
            maxLines = 1
            visibility = View.GONE
        }
        addView(valueView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        arrowView.apply {
            // mutate gives this view its own drawable state before tinting, so the tint does not
            // reach other users of the same resource; if the drawable is null the arrow stays
            // empty.
            setImageDrawable(
                AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp)
                    ?.mutate()?.also { DrawableCompat.setTint(it, Color.parseColor("#999999")) }
            )
            visibility = View.GONE
        }
        addView(arrowView, LayoutParams(dp(20f), dp(20f)).apply { marginStart = dp(4f) })

        switchView.apply {
            visibility = View.GONE
            // Looks up checkListener at each change, so while it is null the change goes unheard.
            setOnCheckedChangeListener { button, isChecked -> checkListener?.invoke(button, isChecked) }
        }
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dp(8f)
        })

        if (attrs != null) {
            // Only android:text is read; getText gives null when the attribute is absent and the
            // name then stays empty, and recycle must follow to return the typed array.
            val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            array.getText(0)?.let { nameView.text = it }
            array.recycle()
        }
    }

    /**
     * Shows [value] on the right of the row.
     */
    fun setValue(value: String) {
        valueView.text = value
        valueView.visibility = View.VISIBLE
    }

    /**
     * The arrow has no default; it stays hidden until this is called with true.
     */
    fun showArrow(show: Boolean) {
        arrowView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the red dot after the name.
     */
    fun setNameUnread(unread: Boolean) {
        unreadView.visibility = if (unread) View.VISIBLE else View.GONE
    }

    /**
     * Shows the switch in the given state. The check listener hears this change too, so clear it
     * first to set the state quietly.
     */
    fun setCheck(checked: Boolean) {
        switchView.visibility = View.VISIBLE
        switchView.isChecked = checked
    }

    /**
     * Hears the switch being turned, by the user or by [setCheck]; null stops listening. A
     * listener also shows the switch.
     */
    fun setCheckListener(listener: ((CompoundButton, Boolean) -> Unit)?) {
        // Passing null only stops the calls; a switch already shown stays visible.
        checkListener = listener
        if (listener != null) {
            switchView.visibility = View.VISIBLE
        }
    }

    /**
     * Fractions are dropped, not rounded: 6 dp at density 0.75 is 4.5 px and becomes 4.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
