/*
 * Toast subclass that keeps the last shown toast in a shared weak reference and cancels it when a
 * new one shows; makeText builds one from the toast_simple layout.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.obvavex.base.R
import java.lang.ref.WeakReference

/**
 * The app's toast: showing one cancels the one still on screen, so quick messages replace each
 * other instead of queueing up behind it.
 */
class CustomToast(context: Context) : Toast(context) {

    override fun show() {
        // If the previous toast was already collected, get answers null and nothing is cancelled.
        current?.get()?.cancel()
        // Weak, so that a toast made with a page's context does not keep that page.
        current = WeakReference(this)
        super.show()
    }

    companion object {
        /** The toast shown last. */
        private var current: WeakReference<Toast>? = null

        /**
         * A toast of [text] for [duration] ([Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]), in the
         * app's toast look (layout toast_simple).
         */
        fun makeText(context: Context, text: CharSequence, duration: Int): CustomToast {
            // Inflated without a parent and cast straight to TextView, so the layout's root must
            // be a TextView or this throws.
            val textView = LayoutInflater.from(context).inflate(R.layout.toast_simple, null) as TextView
            textView.text = text
            return CustomToast(context).apply {
                this.duration = duration
                view = textView
            }
        }
    }
}
