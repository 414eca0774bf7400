/*
 * Declares Retrofit endpoints whose full URL, parameter map and headers are all passed on each
 * call, each returning the raw Response<ResponseBody>, either inside an RxJava Single or from a
 * suspend function. Names do not follow the HTTP methods: getData sends DELETE, getDataFast sends
 * PUT, and getCachedData and getDataSuspend post their map as form fields.
 */
package unnamed

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    /**
     * FormUrlEncoded makes the FieldMap entries the request body instead of query parameters.
     */
    @FormUrlEncoded
    @POST
    fun getCachedData(
        @Url url: String,
        @FieldMap queryMap: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): Single<Response<ResponseBody>>

    /**
     * The RequestBody is sent as given, keeping its own content type; headers come from the map.
     */
    @POST
    fun postData(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap headers: MutableMap<String, Any>
    ): Single<Response<ResponseBody>>

    @POST
    suspend fun postDataSuspend(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap headers: MutableMap<String, Any>
    ): Response<ResponseBody>


    /**
     * DELETE with the map appended as query parameters.
     */
    @DELETE
    fun getData(
        @Url url: String,
        @QueryMap queryMap: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): Single<Response<ResponseBody>>

    /**
     * Suspend counterpart of getCachedData: a form POST, with the map sent as form fields.
     */
    @FormUrlEncoded
    @POST
    suspend fun getDataSuspend(
        @Url url: String,
        @FieldMap queryMap: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): Response<ResponseBody>


    /**
     * PUT carrying no body of its own; the map goes into the query string.
     */
    @PUT
    fun getDataFast(
        @Url url: String,
        @QueryMap queryMap: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): Single<Response<ResponseBody>>


    /**
     * The Single variants start the request only when subscribed, while the suspend variants run
     * it when called.
     */
    @GET
    fun fetchData(
        @Url url: String,
        @QueryMap queryMap: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): Single<Response<ResponseBody>>

    @GET
    suspend fun fetchDataSuspend(
        @Url url: String,
        @QueryMap queryMap: MutableMap<String, Any>,
        @HeaderMap headers: MutableMap<String, Any>
    ): Response<ResponseBody>

}
