/*
 * Starts one BackendServer for the whole test run, and lets tests wait on asynchronous work by
 * running the Robolectric main looper. start makes the server only once, but sets api.url on every
 * call, which is how a test undoes a dead address set by another.
 */
package testing;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in, started once for the test run on a free port of 127.0.0.1; api.url points the app at it.
 */
public final class Backend {

    /**
     * Static, so tables keep rows from one test to the next.
     */
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                // Port 0 picks a free port; a failure to start becomes an unchecked exception.
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("api.url", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (answers of the backend arrive on it), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // 10 ms between looper runs gives background threads time to post their answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
