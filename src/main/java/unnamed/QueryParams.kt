package unnamed

/** Retrofit's query map, under the name ApiService uses. */
typealias QueryParams = retrofit2.http.QueryMap
