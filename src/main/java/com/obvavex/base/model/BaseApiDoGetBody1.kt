/*
 * Wraps BaseResultObserver.parse as a function object, so that a Retrofit response maps to
 * BaseResult with a fixed observer.
 */
package com.obvavex.base.model

import com.obvavex.base.model.entity.BaseResult
import okhttp3.ResponseBody
import retrofit2.Response

private class BaseApiDoGetBody1(private val observer: BaseResultObserver<BaseResult>) :
    (Response<ResponseBody>) -> BaseResult {
    override fun invoke(response: Response<ResponseBody>): BaseResult {
        return BaseResultObserver.parse(response, observer)
    }
}
