package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * The attribution batch id the backend matched to this device.
 */
@Keep
data class BatchIdEntity(
    val batchId: String = ""
) : IEntity
