package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in for a test and points the app at it (system property app.backend). */
public class TestBackend {

    public static BackendServer start() {
        BackendServer server = BackendServer.start();
        System.setProperty("app.backend", server.url());
        return server;
    }

    public static void stop(BackendServer server) {
        if (server != null) server.stop();
        System.clearProperty("app.backend");
    }

    /** Runs the main looper until cond holds; fails the test after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** Runs the main looper for millis of real time, for replies that are to change nothing. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
