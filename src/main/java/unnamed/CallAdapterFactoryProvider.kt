package unnamed

/** The RxJava 2 call adapter factory that RetrofitManager adds, so ApiService can return Single. */
typealias CallAdapterFactoryProvider = retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
