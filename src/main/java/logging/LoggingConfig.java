/*
 * Holds the OkHttp logging level that records full request and response bodies.
 */
package logging;

import okhttp3.logging.HttpLoggingInterceptor;

public abstract class LoggingConfig {
    public static final HttpLoggingInterceptor.Level bodyLogLevel = HttpLoggingInterceptor.Level.BODY;
}
