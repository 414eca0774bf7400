/*
 * Two-button confirmation dialog on BaseDialog, built from a view-binding layout. The binding is
 * lateinit, so createView must run before setupListeners or bindData touch it. OK and Cancel both
 * dismiss first, then report true or false to the optional callback. The close icon only
 * dismisses, so the callback receives no result in that case.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.databinding.DialogConfirm2Binding

class ConfirmDialog(
    context: Context,
    private val title: CharSequence,
    private val content: CharSequence,
    private val cancelText: String,
    private val okText: String,
    private val cancelable: Boolean,
    private val callback: ResultCallback<Boolean>?
) :
    BaseDialog(context) {
    private lateinit var binding: DialogConfirm2Binding
    override fun createView(inflater: LayoutInflater): View {
        binding = DialogConfirm2Binding.inflate(inflater)
        return binding.root
    }

    override fun setupListeners(view: View) {
        binding.tvCancel.setOnClickListener { v: View? ->
            onCancelClick(
                this, v
            )
        }
        binding.tvOk.setOnClickListener { v: View? -> onOkClick(this, v) }
        binding.ivClose.setOnClickListener { v: View? ->
            onCloseClick(
                this, v
            )
        }
    }

    /**
     * Back press and outside touch both follow the single cancelable flag.
     */
    override fun isBackCancelable(): Boolean
        = cancelable
    override fun isTouchOutsideCancelable(): Boolean
        = cancelable

    override fun bindData() {
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvOk.text = okText
        binding.tvCancel.text = cancelText
        // The close icon is visible only when the dialog cannot be cancelled by back or outside
        // touch. This leaves the user an explicit way to close it without choosing OK or Cancel.
        binding.ivClose.visibility = if (!isBackCancelable()) View.VISIBLE else View.GONE
    }

    companion object {
        private fun onCancelClick(dialog: ConfirmDialog, v: View?) {
            dialog.dismiss()
            if (dialog.callback != null) {
                dialog.callback.onResult(false)
            }
        }

        private fun onOkClick(dialog: ConfirmDialog, v: View?) {
            dialog.dismiss()
            if (dialog.callback != null) {
                dialog.callback.onResult(true)
            }
        }

        private fun onCloseClick(dialog: ConfirmDialog, v: View?) {
            dialog.dismiss()
        }
    }
}
