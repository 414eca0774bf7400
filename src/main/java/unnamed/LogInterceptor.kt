package unnamed

/** The HTTP logging interceptor that RetrofitManager adds (the LoggingInterceptor library, a stand-in in stubs/). */
typealias LogInterceptor = com.ihsanbal.logging.LoggingInterceptor
