package unnamed

/** Retrofit's PUT (BaseApi.putWithFrom sends through ApiService.getDataFast). */
typealias FastRequest = retrofit2.http.PUT
