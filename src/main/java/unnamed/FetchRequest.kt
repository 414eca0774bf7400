package unnamed

/** Retrofit's GET (BaseApi.doGet sends through ApiService.fetchData). */
typealias FetchRequest = retrofit2.http.GET
