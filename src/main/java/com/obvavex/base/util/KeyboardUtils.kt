/*
 * Shows the soft keyboard for an EditText: the field is made focusable and given focus, then the
 * application-context input method manager shows input for it.
 */
package com.obvavex.base.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {

    private fun getInputMethodManager(context: Context): InputMethodManager {
        return context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    fun showKeyboard(context: Context, edit: EditText) {
        edit.isFocusable = true
        edit.isFocusableInTouchMode = true
        edit.requestFocus()
        getInputMethodManager(context).showSoftInput(edit, 0)
    }
}
