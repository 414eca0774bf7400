package unnamed

/** Retrofit's header map, under the name ApiService uses. */
typealias HeaderParams = retrofit2.http.HeaderMap
