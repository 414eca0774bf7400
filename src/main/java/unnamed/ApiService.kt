package unnamed

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body

/**
 * Every call takes a full URL and a header map. Most calls come as both a Single and a suspend
 * form.
 */
interface ApiService {

    /**
     * A POST despite its name, with the map sent as form fields.
     */
    @FormRequest
    @PostRequest
    fun getCachedData(
        @RequestUrl url: String,
        @FormFields queryMap: MutableMap<String, Any>,
        @HeaderParams headers: MutableMap<String, Any>
    ): Single<HttpResponse<ResponseBody>>

    @PostRequest
    fun postData(
        @RequestUrl url: String,
        @Body body: RequestBody,
        @HeaderParams headers: MutableMap<String, Any>
    ): Single<HttpResponse<ResponseBody>>

    /**
     * Suspend counterpart of postData, with the same parameters.
     */
    @PostRequest
    suspend fun postDataSuspend(
        @RequestUrl url: String,
        @Body body: RequestBody,
        @HeaderParams headers: MutableMap<String, Any>
    ): HttpResponse<ResponseBody>


    /**
     * Map entries go into the URL query string.
     */
    @DataRequest
    fun getData(
        @RequestUrl url: String,
        @QueryParams queryMap: MutableMap<String, Any>,
        @HeaderParams headers: MutableMap<String, Any>
    ): Single<HttpResponse<ResponseBody>>

    /**
     * Suspend counterpart of getCachedData: a form POST, with the map sent as form fields.
     */
    @FormRequest
    @PostRequest
    suspend fun getDataSuspend(
        @RequestUrl url: String,
        @FormFields queryMap: MutableMap<String, Any>,
        @HeaderParams headers: MutableMap<String, Any>
    ): HttpResponse<ResponseBody>


    @FastRequest
    fun getDataFast(
        @RequestUrl url: String,
        @QueryParams queryMap: MutableMap<String, Any>,
        @HeaderParams headers: MutableMap<String, Any>
    ): Single<HttpResponse<ResponseBody>>


    @FetchRequest
    fun fetchData(
        @RequestUrl url: String,
        @QueryParams queryMap: MutableMap<String, Any>,
        @HeaderParams headers: MutableMap<String, Any>
    ): Single<HttpResponse<ResponseBody>>

    @FetchRequest
    suspend fun fetchDataSuspend(
        @RequestUrl url: String,
        @QueryParams queryMap: MutableMap<String, Any>,
        @HeaderParams headers: MutableMap<String, Any>
    ): HttpResponse<ResponseBody>

}
