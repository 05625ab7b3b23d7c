package testing;

import backend.BackendServer;

/**
 * The backend stand-in, started once for the test run on a free port of 127.0.0.1; api.url points the app at it.
 */
public final class Backend {

    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.url", server.baseUrl());
        return server;
    }
}
