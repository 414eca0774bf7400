/* Stand-in for the LoggingInterceptor library (com.github.ihsanbal:LoggingInterceptor, served only by
 * JitPack), written for this app's build: the calls the app makes, Builder().setLevel(..).tag(..)
 * .build(). The logging itself is handed on to OkHttp's own HttpLoggingInterceptor, which writes
 * each line to the Android log under the builder's tag. */
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {

    private final HttpLoggingInterceptor delegate;

    private LoggingInterceptor(Builder builder) {
        final String tag = builder.tag;
        delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Every line goes to Log.i under the tag, in OkHttp's plain BASIC format of one
                // request line and one response line, not in the library's own boxed layout.
                Log.i(tag, message);
            }
        });
        delegate.setLevel(toOkHttpLevel(builder.level));
    }

    private static HttpLoggingInterceptor.Level toOkHttpLevel(Level level) {
        switch (level) {
            case BASIC:
            default:
                return HttpLoggingInterceptor.Level.BASIC;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }

    public static class Builder {
        private Level level = Level.BASIC;
        private String tag = "LoggingI";

        public Builder setLevel(Level level) {
            if (level != null) {
                this.level = level;
            }
            return this;
        }

        /** The log tag of both the request and the response lines. */
        public Builder tag(String tag) {
            if (tag != null && !tag.isEmpty()) {
                this.tag = tag;
            }
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
