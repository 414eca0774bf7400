package unnamed

/** Retrofit's response, under the name ApiService returns. */
typealias HttpResponse<T> = retrofit2.Response<T>
