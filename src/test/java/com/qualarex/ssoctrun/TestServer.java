package com.qualarex.ssoctrun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualarex.ssoctrun.server.BackendServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in as the JVM's HTTP proxy, and waits on the main looper for replies. */
public final class TestServer {
    private TestServer() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer().start();
        System.setProperty("http.proxyHost", server.hostName());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static void stop(BackendServer server) throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Idles the main looper until done holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 10 s");
            }
            Thread.sleep(10);
        }
    }
}
