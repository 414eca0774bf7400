/*
 * Shows a non-cancellable app-update dialog built from an UpdateEntity. showContent fills the
 * title and text, hides Cancel for forced updates and sets AppUpdateManager's update-disabled
 * flag, which the dismiss callback clears. Confirm either starts the download, or reports one
 * already pending, when a download URL exists, and otherwise opens the market page for this
 * package; a forced update then exits the app, otherwise the callback receives null.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.obvavex.base.R
import com.obvavex.base.model.entity.UpdateEntity

class UpdateDialog(context: Context, private val updateEntity: UpdateEntity, private val callback: ResultCallback<Void>?) : BaseDialog(context) {


    private fun onEnsureClick(view: View) {
        dismiss()
        if (ImageUrlBuilder.isNotEmpty(updateEntity.downloadUrl)) {
            if (AppUpdateManager.isDownloadPending()) {
                AppHelper.showToastIfNotBlank("正在下载APP，请在系统通知栏查看进度...")
            } else {
                AppUpdateManager.startDownload(updateEntity)
            }
        } else {
            try {
                // Opening the market URI can fail, for example with no app to handle it; the error
                // is swallowed and the flow still reaches the force-update check.
                val uri = Uri.parse("market://details?id=" + AppHelper.getContext().packageName)
                val intent = Intent("android.intent.action.VIEW", uri).apply {
                    // NEW_TASK lets startActivity run from a context that is not an activity.
                    this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                AppHelper.getContext().startActivity(intent)
            } catch (e: java.lang.Exception) {
            }
        }
        // A forced update never calls back: the app exits even when the download was only started.
        if (updateEntity.needForceUpdate) {
            AppInitializer.activityStack.exitApp()
        } else {
            if(callback != null){
                callback.onResult(null)
            }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
        if(callback != null){
            callback.onResult(null)
        }
    }


    fun showContent(isUpdate: Boolean) {
        AppUpdateManager.setUpdateDisabled(true)
        (contentView.findViewById<View>(R.id.tvDialogTitle) as TextView).text = updateEntity.updateTitle
        // Turns literal "//n" into the platform line separator and backslash-n pairs into
        // newlines, so "a\nb" shows as two lines; a blank description keeps the layout's text.
        if (ImageUrlBuilder.isNotBlank(updateEntity.description)) {
            (contentView.findViewById<View>(R.id.tvDialogContent) as TextView).text =
                updateEntity.description.replace("//n", System.getProperty("line.separator")!!)
                .replace("\\n", "\n")
        }
        // Hiding Cancel leaves Confirm as the only way out of a forced update.
        if (updateEntity.needForceUpdate) {
            contentView.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        }
        super.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_app_update
    }

    override fun initView(view: View) {
        view.findViewById<View>(R.id.btnEnsure).setOnClickListener({ view: View -> onEnsureClick(view) })
        view.findViewById<View>(R.id.btnCancel).setOnClickListener({ view: View -> onCancelClick(view) })
        // Every dismissal, from either button, clears the flag set in showContent.
        setOnDismissCallback({ v:Void? -> AppUpdateManager.setUpdateDisabled(false) })
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

}
