/*
 * Holds the shared base URL string for HTTP requests.
 */
package com.pd.clock.http;

public class HttpConstants {
    public static final String BASE_URL = "http://api.service.example/";
}
