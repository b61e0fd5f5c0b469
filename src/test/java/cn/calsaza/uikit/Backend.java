/*
 * Starts an HTTP server over the files in stubs/data and hands its address to the app through a
 * system property read as the base URL. await then alternates short sleeps with idling the main
 * looper while it polls a condition.
 */
package cn.calsaza.uikit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;
import cn.calsaza.business.API;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Points the app at the stand-in backend serving stubs/data, and waits for its answers. */
public final class Backend {

    public static HttpServer start() throws Exception {
        // Port 0 lets the system choose a free port; the actual port is read back from the
        // server's address.
        HttpServer server = StubBackend.start(new File("stubs/data"), 0);
        System.setProperty(API.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds. Idling the main looper each round runs the
        // callbacks posted to it, which is where answers reach the views.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that becomes true in the last round
        // still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
