/*
 * Collects the question text, then shows a CustomConfirmDialog in one step; the dialog's confirm
 * callback is the only link from its buttons to the DialogAction.
 */
package unnamed

import com.obvavex.base.app.BaseActivity

/**
 * Asks the user to confirm one action, such as "保存到相册": [setTitle] names the action and
 * [setAction], the builder's last call, shows the question with a cancel and a confirm button.
 * Confirm runs the action; cancel, back and an outside touch drop it.
 */
class DialogBuilder(private val activity: BaseActivity) {

    private var title: String = ""

    fun setTitle(title: String): DialogBuilder {
        this.title = title
        return this
    }

    fun setAction(action: DialogAction): DialogBuilder {
        // The dialog is built and shown on each call, so setTitle must come before it, and calling
        // setAction twice shows two dialogs.
        CustomConfirmDialog(activity, title, "取消", "确定", true, object : CustomConfirmDialog.DialogCallback() {
            override fun onCancel() {
                // Cancel drops the action.
            }

            override fun onConfirm() {
                action.onConfirm()
            }
        }).show()
        return this
    }

    /**
     * What confirming does.
     */
    abstract class DialogAction {
        abstract fun onConfirm()
    }
}
