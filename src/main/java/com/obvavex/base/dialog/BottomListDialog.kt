/*
 * A titled list sheet built in code. createContentView assigns the title and row container, and
 * showList fills them and then shows the sheet. Each call to showList replaces the previous rows,
 * inflating the subclass's row layout once per item and letting bindView fill it. Rows sit in a
 * ScrollView under a fixed title.
 */
package com.obvavex.base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.obvavex.base.app.BaseActivity

/**
 * A bottom sheet that lists items under a title, one row per item: a subclass gives the row
 * layout ([getLayoutId]) and fills each inflated row ([bindView]), for example with its click.
 */
abstract class BottomListDialog<T>(activity: BaseActivity) : BaseBottomSheetDialog(activity) {

    /**
     * Assigned only in createContentView, so they may be read only after getContentView has run.
     */
    private lateinit var titleView: TextView
    private lateinit var rowsView: LinearLayout

    /** The layout of one row. */
    abstract fun getLayoutId(): Int

    /** Fills the row [view] for [item] at [position] in the list. */
    abstract fun bindView(view: View, item: T, position: Int)

    /**
     * Shows [title] over one row per item of [list] (none when it is null or empty).
     */
    fun showList(title: String, list: List<T>?) {
        // Builds the content on the first call, which assigns titleView and rowsView. Reading them
        // before that would throw.
        getContentView()
        titleView.text = title
        // Clears earlier rows, so showing again replaces the list instead of appending to it.
        rowsView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Positions start at 0. A null list skips the loop and shows the title over no rows.
        list?.forEachIndexed { position, item ->
            val row = inflater.inflate(getLayoutId(), rowsView, false)
            // Added before bindView, so the subclass sees the row already in its parent.
            rowsView.addView(row)
            bindView(row, item, position)
        }
        show()
    }

    fun dismissDialog() {
        dismiss()
    }

    override fun createContentView(context: Context): View {
        val density = context.resources.displayMetrics.density
        titleView = TextView(context).apply {
            textSize = 16f
            setTextColor(0xFF333333.toInt())
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            // 15 dp in pixels; at density 3 the padding is 45 px.
            val padding = (15 * density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        rowsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Only the rows scroll, so a long list moves under a title that stays put.
            addView(ScrollView(context).apply { addView(rowsView) },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }
}
