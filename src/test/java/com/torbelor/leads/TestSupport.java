package com.torbelor.leads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** What the tests share: the backend stand-in on a free loopback port, and waiting for its replies. */
public final class TestSupport {
    private static BackendServer backend;

    /** The backend stand-in, started once, with the app's base-URL setting pointed at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("leads.api", backend.url());
        return backend;
    }

    /** Points the app at a loopback port where nothing listens. */
    public static void noServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("leads.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Points the app at a loopback server that answers every call with this status and body. */
    public static HttpServer answer(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        System.setProperty("leads.api", "http:/" + server.getAddress() + "/");
        return server;
    }

    /** Runs the main looper until the condition holds (a reply has arrived), for at most 10 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
