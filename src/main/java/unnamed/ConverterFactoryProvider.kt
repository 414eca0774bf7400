package unnamed

/** The Gson converter factory that RetrofitManager adds. */
typealias ConverterFactoryProvider = retrofit2.converter.gson.GsonConverterFactory
