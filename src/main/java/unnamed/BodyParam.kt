package unnamed

/** Retrofit's request body parameter, under the name ApiService uses. */
typealias BodyParam = retrofit2.http.Body
