/*
 * Gson fills body through the type parameter. notEmpty treats a null list and an empty list alike.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * A reply carrying one page of a list in body; body stays null when the backend sent none.
 */
@Keep
class PageResult<T> : BaseResult() {

    /**
     * Null when the reply has no body.
     */
    var body: List<T>? = null

    /**
     * True only when the page holds at least one item.
     */
    val notEmpty: Boolean
        get() = !body.isNullOrEmpty()
}
