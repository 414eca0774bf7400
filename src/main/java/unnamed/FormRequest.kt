package unnamed

/** Retrofit's form-encoding mark, under the name ApiService uses. */
typealias FormRequest = retrofit2.http.FormUrlEncoded
