/*
 * Message record whose seen code is mutable and is also exposed as a flag.
 */
package com.obvavex.user.model.entity

import com.obvavex.base.model.entity.IEntity

data class MessageEntity(
    val content: String,
    val id: Long,
    val title: String,
    var seen: Int,
    val createTimeStamp: Long,
) : IEntity {

    /**
     * Recomputed on each read, so it follows later writes to seen; only 1 counts as seen.
     */
    val isSee: Boolean get() {
        return seen == 1
    }

}
