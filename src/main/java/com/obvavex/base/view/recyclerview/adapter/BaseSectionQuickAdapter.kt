/*
 * Shows a list of SectionItem rows in which header rows use their own view type and layout, while
 * every other row goes through the base adapter and convertItem. getDefItemViewType marks headers
 * with sectionViewType, onCreateDefViewHolder inflates sectionLayoutId for that type, and
 * onBindViewHolder binds headers through convertSectionHeader. Expanding or collapsing a section
 * goes through setSectionExpanded, which shows or hides the rows right after the header by the
 * section's sub-item count.
 */
package com.obvavex.base.view.recyclerview.adapter

import android.view.ViewGroup
import com.obvavex.base.view.recyclerview.holder.BaseViewHolder
import unnamed.SectionItem

abstract class BaseSectionQuickAdapter<T, K : BaseViewHolder> protected constructor() :
    BaseQuickAdapter<SectionItem<T>, K>(null, null) {

    /** The header rows' layout, which a subclass sets. */
    protected var sectionLayoutId: Int = 0
    /**
     * View type given to header rows; other rows get type 0, so this value must stay nonzero and
     * differ from any type the base adapter uses.
     */
    private var sectionViewType: Int = 0x00000444
    private var sectionClickEnabled: Boolean = false


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K {
        val baseViewHolder =
            if (viewType == sectionViewType) {
                createBaseViewHolder(getItemView(sectionLayoutId, parent))
            } else {
                super.onCreateDefViewHolder(parent, viewType)
            }
        return baseViewHolder as K
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        if (holder.itemViewType == sectionViewType) {
            setupViewHolder(holder)
            // The holder's layout position counts the adapter's header views, so
            // getHeaderLayoutCount() is subtracted to get the index into mData.
            val section = mData[holder.layoutPosition - getHeaderLayoutCount()]
            if (sectionClickEnabled) {
                holder.itemView.setOnClickListener {
                    section.isExpanded = !section.isExpanded
                    // The flag is already flipped, so setSectionExpanded writes the same value
                    // again and only inserts or removes the child rows; the header is then rebound
                    // so it shows the new state.
                    setSectionExpanded(section.isExpanded, section)
                    convertSectionHeader(holder, section.item, section.isExpanded)
                }
            }
            convertSectionHeader(holder, section.item, section.isExpanded)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun convert(helper: K, item: SectionItem<T>, position: Int, isExpanded: Boolean) {
        convertItem(helper, item.item, position, isExpanded)
    }


    override fun getDefItemViewType(position: Int): Int {
        // The position here is a data index, and isHeader alone picks the header type.
        return if (mData[position].isHeader) {
            sectionViewType
        } else 0
    }

    fun setSectionExpanded(isExpanded: Boolean, section: SectionItem<T>) {
        section.isExpanded = isExpanded
        // Children start just after the header, so a header at index 3 gives 4; a section missing
        // from the data gives -1 + 1 = 0, which fails the check below, and nothing changes.
        val position: Int = getData().indexOf(section) + 1
        if (position >= 1 && section.subItemCount() > 0) {
            if (isExpanded) {
                expandItems(position, section.subItemCount())
            } else {
                // Collapsing removes visibleCount rows, while expanding adds subItemCount() rows,
                // so the two counts can differ.
                collapseItems(position, section.visibleCount)
            }
        }
    }

    protected abstract fun convertSectionHeader(
        helper: BaseViewHolder,
        item: T?,
        isExpanded: Boolean
    )

    protected abstract fun convertItem(helper: K, item: T, position: Int, isExpanded: Boolean)
}
