package com.pd.clock.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import stubs.backend.BackendStub;

/**
 * Starts the backend stand-in on a free port and points the JVM's HTTP proxy at it, so that the
 * app's requests for its servers' hosts reach the stand-in.
 */
public final class Backend {
    private static HttpServer server;

    private Backend() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = BackendStub.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
