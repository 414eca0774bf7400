/*
 * When the reply omits them, the defaults leave an empty fakeId and a channel with id 0.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * The media spread info of an attribution batch: the compilation to open and the channel that
 * brought the user.
 */
@Keep
data class CompilationBatch(
    /**
     * 推广合集的 fakeId
     */
    val fakeId: String = "",

    /**
     * 推广渠道
     */
    val spreadChannel: SpreadChannel = SpreadChannel()
) : IEntity {

    /**
     * Implements IEntity because the batch holds it as a field, and the batch can only serialize
     * if it can.
     */
    @Keep
    data class SpreadChannel(
        val id: Long = 0
    ) : IEntity
}
