/*
 * Sends HTTP calls through RetrofitManager.defaultService and attaches a header map that is
 * rebuilt for every request from login state, device properties and stored config. The callback
 * methods pass the Retrofit response through BaseResultObserver.parse and then ResultTransformer,
 * and subscribe the same observer, which receives the result. The suspend methods return the raw
 * response text instead, falling back to the error body and then to an empty string, and the
 * BaseResult variants parse that text with Gson. Only the suspend POST helpers add uid to the
 * payload when the caller leaves it out.
 */
package com.obvavex.base.model

import android.os.Build
import com.obvavex.base.model.entity.BaseResult
import com.obvavex.base.util.KeyProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AppConfig
import unnamed.AppHelper
import unnamed.BatchStore
import unnamed.JsonUtil
import unnamed.PreferenceStore

open class BaseApi {
    /**
     * Returns a new LinkedHashMap on each call, so device-time and network-type reflect the moment
     * of the request. Login-dependent keys are added only for a logged-in user, and optional keys
     * are left out rather than sent blank or zero.
     */
    private fun buildHeaders(): MutableMap<String, Any> {
        val headers: MutableMap<String, Any> = LinkedHashMap()
        if (UserManager.isLoggedIn()) {
            val preferenceStore = PreferenceStore
            // The uid and user-token headers are each skipped on their own: uid when the id is not
            // positive, user-token when the token is blank.
            if (preferenceStore.userId > 0L) {
                headers["uid"] = preferenceStore.userId
            }
            if (preferenceStore.userToken.isNotBlank()) {
                headers["user-token"] = preferenceStore.userToken
            }
            // open-id needs both a non-null authUserDTO and a non-blank id, while accredit-id and
            // sub-user-id are sent whenever the user is logged in, whatever their values.
            if (UserManager.getUserInfo().authUserDTO?.openId?.isNotBlank() == true) {
                headers["open-id"] = UserManager.getUserInfo().authUserDTO!!.openId
            }
            headers["accredit-id"] = UserManager.getUserInfo().authUserId
            headers["sub-user-id"] = UserManager.getUserInfo().subAccountId
        }
        headers["version-num"] = 2024030800
        headers["version-str"] = "2.4.0"
        headers["os-type"] = 1
        headers["c-type"] = 3
        val batchStore = BatchStore
        headers["oaid"] = batchStore.getOaId()
        headers["androidId"] = batchStore.androidId
        headers["model"] = Build.MODEL
        headers["system-info"] = Build.DEVICE
        headers["brand"] = Build.BRAND
        headers["network-type"] = AppHelper.getNetworkType()
        headers["release"] = Build.VERSION.SDK_INT
        val preferences = AppConfig
        headers["client-id"] = preferences.channelCode
        headers["tree-id"] = if (preferences.isTrialVersion) "13" else "20"
        // The suffix is appended to the provider key, so a key abc yields abc-MID-ANDROID.
        headers["app-id"] = KeyProvider.getAppKey() + "-MID-ANDROID"
        headers["channel"] = AppSdkManagerHolder.getChannel()
        headers["device-time"] = System.currentTimeMillis()
        // The two device ids go out both as separate headers and here as one JSON string.
        headers["client-all-id"] = JsonUtil.toJson(
            mapOf(
                "android-id" to batchStore.androidId,
                "oa-id" to batchStore.getOaId()
            )
        )
        // Each stored time is sent only when positive, so a zero or negative value means the
        // header is absent.
        preferences.lastShowTime.takeIf { it > 0 }?.let {
            headers["compilations-id"] = it
        }
        preferences.lastUpdateTime.takeIf { it > 0 }?.let {
            headers["episodic-drama-id"] = it
        }
        // When no activity is current, the referer-page header is left out.
        if (AppHelper.getCurrentBaseActivity() != null) {
            headers["referer-page"] = AppHelper.getCurrentBaseActivity()!!.javaClass.canonicalName!!
        }
        if (batchStore.batchId.isNotBlank()) {
            headers["batch-id"] = batchStore.batchId
        }
        if (batchStore.spreadChannelId > 0) {
            headers["spread-channel-id"] = batchStore.spreadChannelId
        }
        return headers
    }

    /**
     * Copies data into a mutable map, which is empty when data is null, and sends it through
     * getData with fresh headers.
     */
    fun <T : BaseResult> doDelete(url: String, data: Map<String, Any>?, baseResultObserver: BaseResultObserver<T>) {
        val realData = data?.toMutableMap() ?: mutableMapOf()
        RetrofitManager.defaultService
            .getData(url, realData, buildHeaders())
            .map { BaseResultObserver.parse<T>(it, baseResultObserver) }
            .compose(ResultTransformer())
            .subscribe(baseResultObserver)
    }

    fun <T : BaseResult> doGet(url: String, data: Map<String, Any>? = null, baseResultObserver: BaseResultObserver<T>) {
        val realData = data?.toMutableMap() ?: mutableMapOf()
        RetrofitManager.defaultService
            .fetchData(url, realData, buildHeaders())
            .map { BaseResultObserver.parse<T>(it, baseResultObserver) }
            .compose(ResultTransformer())
            .subscribe(baseResultObserver)
    }

    /**
     * Parses the text from doGetJsonResult into BaseResult. When that text is blank, the !! throws
     * NullPointerException instead of returning.
     */
    suspend fun doGetBaseResult(url: String, data: Map<String, Any>?): BaseResult {
        val json = doGetJsonResult(url, data)
        val result = if (json.isNullOrBlank()) null else JsonUtil.getGson().fromJson(json, BaseResult::class.java)
        return result!!
    }

    /**
     * Returns the successful body if there is one, otherwise the error body, otherwise an empty
     * string. Callers therefore get text even for HTTP errors.
     */
    suspend fun doGetJsonResult(url: String, data: Map<String, Any>?): String {
        val realData = data?.toMutableMap() ?: mutableMapOf()
        val response = RetrofitManager.defaultService.fetchDataSuspend(url, realData, buildHeaders())
        return response.body()?.string() ?: response.errorBody()?.string().orEmpty()
    }

    /**
     * Uses the same blank-text rule as doGetBaseResult, so an empty response throws.
     */
    suspend fun postBaseResultWithBody(url: String, data: Map<String, Any>?): BaseResult {
        val json = postJsonResultWithBody(url, data)
        val result = if (json.isNullOrBlank()) null else JsonUtil.getGson().fromJson(json, BaseResult::class.java)
        return result!!
    }

    suspend fun postBaseResultWithFrom(url: String, data: Map<String, Any>?): BaseResult {
        val json = postJsonResultWithForm(url, data)
        val result = if (json.isNullOrBlank()) null else JsonUtil.getGson().fromJson(json, BaseResult::class.java)
        return result!!
    }

    suspend fun postJsonResultWithBody(url: String, data: Map<String, Any>?): String {
        val realData = data?.toMutableMap() ?: mutableMapOf()
        // Adds uid only when the caller supplied none and the stored id is positive. Here it stays
        // a Long, so the JSON holds a number.
        if (!realData.containsKey("uid")) {
            val preferenceStore = PreferenceStore
            if (preferenceStore.userId > 0L) {
                realData["uid"] = preferenceStore.userId
            }
        }
        // The whole map is serialized into the application/json body, including any uid added
        // above.
        val requestBody = JsonUtil.toJson(realData).toRequestBody("application/json".toMediaTypeOrNull())
        val response =
            RetrofitManager.defaultService.postDataSuspend(url, requestBody, buildHeaders())
        return response.body()?.string() ?: response.errorBody()?.string().orEmpty()
    }

    suspend fun postJsonResultWithForm(url: String, data: Map<String, Any>?): String {
        val realData = data?.toMutableMap() ?: mutableMapOf()
        if (!realData.containsKey("uid")) {
            val preferenceStore = PreferenceStore
            if (preferenceStore.userId > 0L) {
                // For form data, uid is converted to a string, unlike the Long kept by the
                // JSON-body variant.
                realData["uid"] = preferenceStore.userId.toString()
            }
        }
        // Sends the map through getDataSuspend and reads the response the same way as
        // postJsonResultWithBody.
        val response =
            RetrofitManager.defaultService.getDataSuspend(url, realData, buildHeaders())
        return response.body()?.string() ?: response.errorBody()?.string().orEmpty()
    }

    /**
     * Unlike postJsonResultWithBody, adds no uid. The parsed result reaches callback through the
     * same parse, transform and subscribe chain as doGet.
     */
    fun <T : BaseResult> postWithBody(url: String, bodyData: Map<String, Any>?, callback: BaseResultObserver<T>) {
        val realData = bodyData?.toMutableMap() ?: mutableMapOf()
        // A single entry under the empty key is sent as the whole JSON body
        val requestBody = if (bodyData?.size == 1 && bodyData.containsKey("")) {
            JsonUtil.toJson(bodyData[""]).toRequestBody("application/json".toMediaTypeOrNull())
        } else {
            // Any other map is serialized whole, including an empty one when bodyData is null.
            JsonUtil.toJson(realData).toRequestBody("application/json".toMediaTypeOrNull())
        }
        RetrofitManager.defaultService
            .postData(url, requestBody, buildHeaders())
            .map { BaseResultObserver.parse<T>(it, callback) }
            .compose(ResultTransformer())
            .subscribe(callback)
    }

    /**
     * Sends data through getCachedData with fresh headers and injects no uid.
     */
    fun <T : BaseResult> postWithForm(url: String, data: Map<String, Any>?, callback: BaseResultObserver<T>) {
        val realData: MutableMap<String, Any> = data?.toMutableMap() ?: mutableMapOf()
        RetrofitManager.defaultService
            .getCachedData(url, realData, buildHeaders())
            .map { BaseResultObserver.parse<T>(it, callback) }
            .compose(ResultTransformer())
            .subscribe(callback)
    }

    /**
     * Uses the same chain as postWithForm but through getDataFast, so callers must pass uid
     * themselves.
     */
    fun <T : BaseResult> putWithFrom(url: String, data: Map<String, Any>?, baseResultObserver: BaseResultObserver<T>) {
        val realData: MutableMap<String, Any> = data?.toMutableMap() ?: mutableMapOf()
        RetrofitManager.defaultService
            .getDataFast(url, realData, buildHeaders())
            .map { BaseResultObserver.parse<T>(it, baseResultObserver) }
            .compose(ResultTransformer())
            .subscribe(baseResultObserver)
    }
}
