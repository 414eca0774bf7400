/*
 * Same envelope as PageResult with a single object. notEmpty only checks that body is non-null.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * A reply carrying one object in body; body stays null when the backend sent none.
 */
@Keep
class SimpleResult<T> : BaseResult() {

    var body: T? = null

    val notEmpty: Boolean
        get() = body != null
}
