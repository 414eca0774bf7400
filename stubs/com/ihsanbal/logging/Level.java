/* Stand-in for the LoggingInterceptor library's Level, written for this app's build: the log level
 * that the app's HTTP logging interceptor takes. */
package com.ihsanbal.logging;

public enum Level {
    /**
     * Only BASIC exists here, while the library's Level also has NONE, HEADERS and BODY.
     */
    BASIC
}
