package unnamed

/** Retrofit's DELETE (BaseApi.doDelete sends through ApiService.getData). */
typealias DataRequest = retrofit2.http.DELETE
