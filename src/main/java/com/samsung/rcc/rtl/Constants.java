package com.samsung.rcc.rtl;

/**
 * {@link Constants} defines the http related constants and initializations
 */
public class Constants {

    // X.509 certificate Type
    public static final String CERTIFICATE_TYPE = "X.509";

    // Protocol version for the SSLContext creation
    public static final String PROTOCOL = "TLS";

    // Http Connection Method Types
    static final String HTTP_METHOD_GET = "GET";
    /**
     * These method names are package-private. IHttpClient exposes only get and post, so PUT and
     * DELETE have no public entry point.
     */
    static final String HTTP_METHOD_POST = "POST";
    static final String HTTP_METHOD_PUT = "PUT";
    static final String HTTP_METHOD_DELETE = "DELETE";

    // Maximum number of retry attempts
    static final int MAX_RETRY_ATTEMPTS = 3;

    // Connection timeout of 30 seconds
    static final int CONNECTION_TIMEOUT = 30 * 1000;

    // Request Timeout of 10 seconds
    static final int REQUEST_TIMEOUT = 10 * 1000;

    // Protocol
    static final String PROTOCOL_HTTP = "http";
    static final String PROTOCOL_HTTPS = "https";

    // RCC server HTTP and HTTPs port
    static final int DEFAULT_HTTP_PORT = 80;
    /**
     * The shorter TransportClientEngine constructors use these defaults. The five-argument
     * constructor overrides both.
     */
    static final int DEFAULT_HTTPS_PORT = 443;

    // HTTP Errors

    // General Errors in Custom range
    public static final int ERROR_CUSTOM = 1000;
    /**
     * Custom codes start at 1000, above the HTTP status range of 100 to 599, so they cannot be
     * mistaken for a status code.
     */
    public static final int ERROR_UNKNOWN = 1001;
    public static final int ERROR_NO_RESPONSE = 1002;
    public static final int ERROR_CONNECTION_TIMEOUT = 1003;
    public static final int ERROR_CONNECTION_FAILED = 1004;

    // HTTPs Error
    public static final int ERROR_HANDSHAKE_FAILED = 1005;
    public static final int ERROR_CLIENT_PROTOCOL = 1006;
    public static final int ERROR_CLIENT_AUTH_FAILED = 1007;
    public static final int ERROR_UNKNOWN_HOST = 1008;

    // Socket Errors
    public static final int ERROR_BIND_FAILED = 1009;
    public static final int ERROR_NO_ROUTE_TO_HOST = 1010;
    public static final int ERROR_PORT_UNREACHABLE = 1011;

    // Cancelled Errors
    public static final int ERROR_CANCELLED = 1012;

}
