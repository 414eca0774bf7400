/*
 * Fills the confirm layout once the base dialog asks for it: createView inflates and keeps the
 * binding, then bindData sets texts and click listeners. The title view is always hidden, and the
 * close icon shows exactly when the dialog cannot be cancelled.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.databinding.DialogConfirm2Binding

/**
 * A confirm dialog without a title: the content, a cancel and an ensure button.
 *
 * [cancelable] lets back and a touch outside dismiss it; when it is false the close icon shows
 * instead, as in [ConfirmDialog]. Ensure and cancel dismiss first and then report to [callback];
 * the close icon, back and an outside touch only dismiss.
 */
class CustomConfirmDialog(
    context: Context,
    private val content: CharSequence,
    private val cancelText: String,
    private val ensureText: String,
    private val cancelable: Boolean,
    private val callback: DialogCallback
) : BaseDialog(context) {

    /**
     * Set in createView and read by bindData, so createView has to run first.
     */
    private lateinit var binding: DialogConfirm2Binding

    override fun createView(inflater: LayoutInflater): View {
        binding = DialogConfirm2Binding.inflate(inflater)
        return binding.root
    }

    override fun bindData() {
        binding.tvTitle.visibility = View.GONE
        binding.tvContent.text = content
        binding.tvCancel.text = cancelText
        binding.tvOk.text = ensureText
        // Without back or outside touch, the close icon is the way to dismiss without choosing.
        binding.ivClose.visibility = if (cancelable) View.GONE else View.VISIBLE
        binding.tvCancel.setOnClickListener {
            // Dismissed before the callback runs, so the callback finds the dialog already closed.
            dismiss()
            callback.onCancel()
        }
        binding.tvOk.setOnClickListener {
            dismiss()
            callback.onConfirm()
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    /**
     * Hands the base dialog the same flag that hides the close icon.
     */
    override fun isCancelable(): Boolean = cancelable

    /**
     * What the two buttons report.
     */
    abstract class DialogCallback {
        abstract fun onCancel()

        abstract fun onConfirm()
    }
}
