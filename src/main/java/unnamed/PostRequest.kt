package unnamed

/** Retrofit's POST, without a relative path: ApiService passes the full URL with RequestUrl. */
typealias PostRequest = retrofit2.http.POST
