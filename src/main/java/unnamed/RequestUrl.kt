package unnamed

/** Retrofit's full-URL parameter, under the name ApiService uses. */
typealias RequestUrl = retrofit2.http.Url
