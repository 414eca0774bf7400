/*
 * Builds a bottom sheet in code, with a row of cancel, title and confirm text above a platform
 * DatePicker, and reports the picked day through a stored callback. show(callback) is the entry
 * that yields a result: it saves the callback before calling the base show(). A confirm tap reads
 * the picker, closes the sheet, then calls back. The picker exists only after createContentView
 * runs, and the confirm listener relies on that.
 */
package com.obvavex.user.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import com.obvavex.base.app.BaseActivity
import com.obvavex.base.dialog.BaseBottomSheetDialog
import com.obvavex.user.R
import java.util.Calendar
import java.util.Date
import unnamed.AppHelper
import unnamed.ResultCallback

/**
 * 日期选择: a sheet with a date picker between 取消 and 确定. Confirming hands the picked day
 * (at 00:00 local time) to the callback given to [show]; cancelling or closing the sheet hands
 * nothing.
 */
class DateSelectorDialog(activity: BaseActivity) : BaseBottomSheetDialog(activity) {

    /**
     * Assigned in createContentView. The confirm listener that reads it can only fire once that
     * view tree, and so the picker, exists.
     */
    private lateinit var datePicker: DatePicker
    /**
     * Kept across shows; a later call to show(callback) replaces it. It stays null if the sheet is
     * shown through the plain show().
     */
    private var callback: ResultCallback<Date>? = null

    /**
     * Shows the sheet, starting on today; [callback] gets the date once the user confirms.
     */
    fun show(callback: ResultCallback<Date>) {
        this.callback = callback
        show()
    }

    override fun createContentView(context: Context): View {
        val density = context.resources.displayMetrics.density
        // Fifteen dp converted to pixels and truncated: at density 2.75 this is 41.25, so 41.
        val padding = (15 * density).toInt()
        val cancelView = TextView(context).apply {
            text = "取消"
            textSize = 15f
            setTextColor(AppHelper.getColor(R.color.gray_959298))
            setPadding(padding, padding, padding, padding)
            setOnClickListener { dismiss() }
        }
        val titleView = TextView(context).apply {
            text = "选择日期"
            textSize = 16f
            setTextColor(AppHelper.getColor(R.color.gray_3f3d3b))
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        }
        val confirmView = TextView(context).apply {
            text = "确定"
            textSize = 15f
            setTextColor(AppHelper.getColor(R.color.red_ff3403))
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onConfirmClick() }
        }
        val titleBar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(cancelView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Zero width with weight 1 gives the title all the space left between the two side
            // buttons, and its centred gravity places the text in the middle of that space.
            addView(titleView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(confirmView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        datePicker = DatePicker(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(datePicker, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
        }
    }

    private fun onConfirmClick() {
        val date = Calendar.getInstance().apply {
            // clear() zeroes every field, including hour, minute, second and millisecond, so the
            // Date is local midnight. DatePicker months are zero-based like Calendar's, so month
            // passes through unchanged: 15 March arrives as month 2.
            clear()
            set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
        }.time
        // The sheet is dismissed before the callback runs, so the callback sees it closed. With no
        // callback stored, the date is simply dropped.
        dismiss()
        callback?.onResult(date)
    }
}
