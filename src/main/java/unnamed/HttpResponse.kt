package unnamed

/** Retrofit's response, under the name ApiService returns; ApiResponse is the same type. */
typealias HttpResponse<T> = retrofit2.Response<T>
