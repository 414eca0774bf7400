/*
 * A one-button notice on the shared confirm layout: bindData hides the title, cancel and close
 * views and fills in the content and button text, and the button dismisses before calling back.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obvavex.base.databinding.DialogConfirm2Binding

/**
 * A message the user acknowledges with its one button: the content and the [ensure] button.
 *
 * The button dismisses and then calls [callback] with null. [cancelable] lets back and a touch
 * outside dismiss it too; that dismissal does not call [callback].
 */
class ResultDialog(
    context: Context,
    private val content: CharSequence,
    private val ensure: String,
    private val cancelable: Boolean,
    private val callback: ResultCallback<Void?>
) : BaseDialog(context) {

    /**
     * Assigned in createView; bindData reads it, so it works only after the view has been created.
     */
    private lateinit var binding: DialogConfirm2Binding

    override fun createView(inflater: LayoutInflater): View {
        binding = DialogConfirm2Binding.inflate(inflater)
        return binding.root
    }

    override fun bindData() {
        binding.tvTitle.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
        binding.ivClose.visibility = View.GONE
        binding.tvContent.text = content
        binding.tvOk.text = ensure
        binding.tvOk.setOnClickListener {
            // Dismissed first, so the dialog is already closing when the callback runs.
            dismiss()
            callback.onResult(null)
        }
    }

    override fun isCancelable(): Boolean = cancelable
}
