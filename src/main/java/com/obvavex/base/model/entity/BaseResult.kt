/*
 * Gson writes code and msg into this class and its subclasses, and isSuccess is computed on every
 * read.
 */
package com.obvavex.base.model.entity

import androidx.annotation.Keep

/**
 * Envelope of every backend reply, filled by Gson: code "200" means success, any other code is an
 * error described by msg.
 */
@Keep
open class BaseResult {

    var code: String = ""

    var msg: String = ""

    /**
     * An exact string match: an absent code stays empty and counts as a failure.
     */
    val isSuccess: Boolean
        get() = code == "200"
}
