/*
 * Supplies fund_dialog_invite as the layout and makes tvOK dismiss the dialog; a null view or a
 * layout without tvOK wires nothing.
 */
package dialog

import android.app.Activity
import android.view.View
import com.obvavex.fund.R

/**
 * 邀请说明: how inviting friends pays, closed by its button.
 */
class InviteDialog(activity: Activity) : BaseDialog(activity) {

    override fun layoutId(): Int = R.layout.fund_dialog_invite

    override fun convertView(view: View?) {
        view?.findViewById<View>(R.id.tvOK)?.setOnClickListener { dismiss() }
    }
}
