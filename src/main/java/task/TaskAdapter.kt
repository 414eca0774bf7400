/*
 * Binds task rows for a RecyclerView through the base quick adapter, setting each row's name and a
 * click listener.
 */
package task

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.obvavex.base.view.recyclerview.adapter.BaseQuickAdapter
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import com.obvavex.fund.InputCodeActivity
import com.obvavex.fund.R
import com.obvavex.fund.model.TaskEntity

/**
 * A task list of the task page: each row names its task; the invite-code task (acTaskTypeId 8)
 * opens the page where the friend's code is entered.
 */
class TaskAdapter(recyclerView: RecyclerView, private val activity: Activity) :
    BaseQuickAdapter<TaskEntity, BaseViewHolder>(recyclerView, R.layout.fund_item_task, null) {

    override fun convert(holder: BaseViewHolder?, item: TaskEntity?, position: Int, isScrolling: Boolean) {
        // The base adapter may hand over a null holder or item; such rows are left unbound.
        if (holder == null || item == null) return
        holder.setText(R.id.tvTaskName, item.name)
        holder.itemView.setOnClickListener {
            // Only acTaskTypeId 8 reacts to a click here. The listener is set anew on every bind,
            // so a reused row never keeps an older item's action.
            if (item.acTaskTypeId == 8) InputCodeActivity.start(activity)
        }
    }
}
