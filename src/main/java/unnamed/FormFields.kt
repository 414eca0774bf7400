package unnamed

/** Retrofit's form field map, under the name ApiService uses. */
typealias FormFields = retrofit2.http.FieldMap
