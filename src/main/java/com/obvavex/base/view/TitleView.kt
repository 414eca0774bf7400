/*
 * Assembles a title bar in code inside a FrameLayout, placing its three children by gravity: the
 * title in the centre, back at the start and the action button at the end. Every size comes from
 * one 44 dp bar height, so the buttons are square and the title's side margins match their width.
 * The back action is chosen when it is tapped. A callback stored by setLeftClick wins; otherwise
 * the Activity is found by unwrapping the context and finished.
 */
package com.obvavex.base.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import unnamed.ResultCallback

/**
 * The title bar of a page: a back button on the left, the title in the middle and an optional
 * action button on the right. Back finishes the page unless [setLeftClick] gives another action;
 * the right button is shown once [setRightClick] gives it an action. The title starts as the
 * layout's android:text, if any.
 */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val leftView = ImageView(context)
    private val rightView = ImageView(context)
    /**
     * Stays null until setLeftClick runs, and is read on every tap, so a later call replaces the
     * action without re-registering the click listener.
     */
    private var leftClick: ResultCallback<Void?>? = null

    /**
     * Reads and writes the text view directly, so it returns the layout's android:text until
     * something sets it.
     */
    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        val barHeight = dp(44f)
        minimumHeight = barHeight

        titleView.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setTextColor(TEXT_COLOR)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER).apply {
            // Keeps a long title clear of the two buttons.
            leftMargin = barHeight
            rightMargin = barHeight
        })

        leftView.apply {
            setImageDrawable(tinted(androidx.appcompat.R.drawable.abc_ic_ab_back_material))
            // CENTER draws the icon at its own size in the middle of the square button, and the
            // rest of the square still takes taps.
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "返回"
            setOnClickListener { onLeftClick() }
        }
        addView(leftView, LayoutParams(barHeight, barHeight, Gravity.START or Gravity.CENTER_VERTICAL))

        rightView.apply {
            setImageDrawable(tinted(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material))
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.GONE
        }
        addView(rightView, LayoutParams(barHeight, barHeight, Gravity.END or Gravity.CENTER_VERTICAL))

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
            array.getText(0)?.let { titleView.text = it }
            array.recycle()
        }
    }

    /**
     * Replaces what the back button does (finishing the page); the callback gets null.
     */
    fun setLeftClick(callback: ResultCallback<Void?>) {
        leftClick = callback
    }

    /**
     * Shows the right button and runs [callback] (with null) when it is tapped.
     */
    fun setRightClick(callback: ResultCallback<Void?>) {
        // Each call replaces the previous listener; nothing here hides the button again.
        rightView.visibility = View.VISIBLE
        rightView.setOnClickListener { callback.onResult(null) }
    }

    private fun onLeftClick() {
        val callback = leftClick
        if (callback != null) {
            callback.onResult(null)
        } else {
            // With no callback and no Activity in the context chain, a tap does nothing.
            findActivity(context)?.finish()
        }
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        // A view's context can be a ContextWrapper, such as a themed wrapper, around the Activity.
        // Base contexts are therefore followed until an Activity appears or a context that is not
        // a wrapper ends the walk.
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * mutate keeps the tint on this view's own drawable state, so other users of the same
     * AppCompat icon are not recoloured.
     */
    private fun tinted(resId: Int) = AppCompatResources.getDrawable(context, resId)?.mutate()?.also {
        DrawableCompat.setTint(it, TEXT_COLOR)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private companion object {
        val TEXT_COLOR = Color.parseColor("#333333")
    }
}
