// Stand-in for the ad service's configuration endpoint: a loopback HTTP server (JDK httpserver)
// that answers every request with one configuration JSON in the form RemoteConfig reads.
package com.velvovik.service;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigServer {

    /** A configuration naming the Mintegral network; with consent the policy is "gdpr". */
    public static String config(boolean consentRequired) {
        return "{\"country\":\"US\",\"interInterval\":0,\"analytics\":1,"
                + "\"consentFlowMode\":1,"
                + (consentRequired ? "\"privacyPolicy\":\"gdpr\"," : "")
                + "\"networks\":[{\"net\":\"Mintegral\",\"label\":\"\","
                + "\"settings\":{\"appId\":\"100000\",\"appKey\":\"stand-in\"}}],"
                + "\"interEcpm\":[1.5]}";
    }

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private ConfigServer(String json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts a server on a free loopback port that answers with the JSON. */
    public static ConfigServer start(String json) throws IOException {
        return new ConfigServer(json);
    }

    /** The address to put into the cas.config.url system property. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/config";
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
