package unnamed

/** Retrofit's response, under the name the result parsers take; the same type as HttpResponse. */
typealias ApiResponse<T> = HttpResponse<T>
