/*
 * Builds CODE_LENGTH single-character EditTexts in a row and links them through two hooks per box.
 * A TextWatcher reacts to a digit appearing or vanishing, and a key listener handles delete
 * pressed in an already empty box. Focus moves through requestFocus calls made by those hooks. The
 * updating flag lets clear() rewrite every box without the watchers treating it as typing.
 * Completion is checked after each digit by reading all the boxes, not by counting keystrokes.
 */
package com.obvavex.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-digit boxes for a numeric code (the digits are masked). Typing moves on to the
 * next box; the listener gets the whole code once the last box is filled, and hears every
 * deletion. Deleting in an empty box goes back to the box before it.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnCodeFinishListener {
        /**
         * All boxes are filled; [content] is the code.
         */
        fun onCodeFinish(content: String)

        /**
         * A digit was deleted.
         */
        fun onDelete()
    }

    /**
     * Built once in init with CODE_LENGTH boxes; the index each box captures in createInput is its
     * place in this list.
     */
    private val inputs: List<EditText>
    private var listener: OnCodeFinishListener? = null

    /**
     * Set while the boxes are changed from code, so those changes are not taken as typing.
     */
    private var updating = false

    /**
     * The first box, for giving the keyboard to the view.
     */
    val firstInputView: EditText
        get() = inputs[0]

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        inputs = List(CODE_LENGTH) { index -> createInput(index) }
        inputs.forEachIndexed { index, input ->
            addView(input, LayoutParams(dp(48f), dp(48f)).apply {
                if (index > 0) {
                    marginStart = dp(16f)
                }
            })
        }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }

    /**
     * Empties every box and puts the cursor in the first one.
     */
    fun clear() {
        // Without the flag, each setText would reach the watcher, and clearing four boxes would
        // report onDelete four times.
        updating = true
        inputs.forEach { it.setText("") }
        updating = false
        inputs[0].requestFocus()
    }

    private fun createInput(index: Int): EditText = EditText(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        setTextColor(Color.parseColor("#333333"))
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // LengthFilter(1) rejects a second character, so a box holds at most one digit and must be
        // emptied before it takes another.
        filters = arrayOf(InputFilter.LengthFilter(1))
        isCursorVisible = false
        setPadding(0, 0, 0, 0)
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            setStroke(dp(1f), Color.parseColor("#D1D1D1"))
            cornerRadius = dp(4f).toFloat()
        }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (updating) {
                    return
                }
                // An empty box means its digit was removed, whether by the user or by the key
                // listener's step back, so that step back also reports onDelete.
                if (s.isNullOrEmpty()) {
                    listener?.onDelete()
                } else {
                    onDigitEntered(index)
                }
            }
        })
        setOnKeyListener { _, keyCode, event ->
            // Delete in an empty box: go back and delete the digit before.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN
                && text.isEmpty() && index > 0
            ) {
                val previous = inputs[index - 1]
                previous.requestFocus()
                // Emptying the previous box goes through its watcher and so reports onDelete. Box
                // 0 has no box before it, so delete there is left to the EditText itself.
                previous.setText("")
                true
            } else {
                false
            }
        }
    }

    private fun onDigitEntered(index: Int) {
        // Finds the first empty box after this one. Typing into box 1 with box 2 empty moves focus
        // to box 2; if boxes 2 and 3 are already filled, the code is checked instead.
        val next = inputs.drop(index + 1).firstOrNull { it.text.isEmpty() }
        if (next != null) {
            next.requestFocus()
            return
        }
        val code = inputs.joinToString("") { it.text.toString() }
        // An earlier box can still be empty. Filling box 3 while box 0 is empty joins only three
        // digits, so no finish is reported.
        if (code.length == CODE_LENGTH) {
            listener?.onCodeFinish(code)
        }
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private companion object {
        const val CODE_LENGTH = 4
    }
}
