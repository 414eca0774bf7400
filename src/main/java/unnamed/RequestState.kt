/*
 * One state class that a request's LiveData emits: subclasses mark loading, success or error, and
 * the getters read the backend's code and message straight out of the stored value when it is a
 * reply envelope.
 */
package unnamed

import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.model.entity.PageResult
import com.obvavex.base.model.entity.SimpleResult

/**
 * 请求状态
 * What one request of BaseViewModel.fire has come to, as its LiveData hands it to the page. This
 * base is the finished request with what it returned; LoadingState (under way), SuccessState,
 * ErrorState and DefaultChannel (OK, but nothing to show) are the other states. Channel is this
 * same class.
 */
open class RequestState<T>() {

    /**
     * What the request returned; null while it is under way, after it failed, or when it
     * returned nothing.
     */
    var data: T? = null
        /**
         * Settable only by the constructor, so a state never changes after it is made.
         */
        private set

    /**
     * Takes data as T itself (not T?), so that a request returning Any? makes a
     * RequestState<Any?>.
     */
    constructor(data: T) : this() {
        this.data = data
    }

    /**
     * The backend's code when data is a reply envelope; null for any other value.
     */
    val code: String?
        get() = (data as? BaseResult)?.code

    /**
     * The backend's message when data is a reply envelope; null for any other value.
     */
    val message: String?
        get() = (data as? BaseResult)?.msg

    /**
     * A reply envelope is OK only with code "200"; any other value the request returned is OK.
     */
    open fun isOk(): Boolean = (data as? BaseResult)?.isSuccess ?: true

    /**
     * Whether there is something to show: a one-object reply needs its body, a page reply at least
     * one item, a collection at least one element. A bare reply envelope is its own result.
     */
    fun hasData(): Boolean = when (val value = data) {
        // Null data never counts as data, though isOk still answers true for it, as it does for
        // any non-envelope value such as an empty list (hasData false); a String or an Int falls
        // to the else branch and counts as data.
        null -> false
        is SimpleResult<*> -> value.notEmpty
        is PageResult<*> -> value.notEmpty
        is Collection<*> -> value.isNotEmpty()
        else -> true
    }
}
