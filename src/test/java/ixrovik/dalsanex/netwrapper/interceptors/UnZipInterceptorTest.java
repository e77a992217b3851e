/*
 * Starts the JDK's HttpServer on a free loopback port with two routes that return the same JSON,
 * one gzipped with a Content-Encoding header and one raw. It builds an OkHttpClient whose only
 * added network interceptor is UnZipInterceptor. Each test sends its request through request(),
 * which sets the same headers for both routes, and checks the headers and body okhttp returns.
 */
package ixrovik.dalsanex.netwrapper.interceptors;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * UnZipInterceptor as the app's HTTP client carries it (a network interceptor), against a small
 * server on 127.0.0.1: a gzip body comes back unzipped, a plain body as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class UnZipInterceptorTest {
    /**
     * ASCII only, so its 39 characters are also 39 UTF-8 bytes, which the Content-Length check
     * relies on.
     */
    private static final String JSON = "{\"status\":0,\"data\":{\"name\":\"The Moon\"}}";
    private HttpServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, which request() reads back; a backlog of 0 leaves the queue
        // length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gzip", exchange -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer, so the compressed size is taken only
            // after this block.
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(JSON.getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // The compressed byte count becomes the Content-Length of the gzip response.
            exchange.sendResponseHeaders(200, zipped.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zipped.toByteArray());
            }
        });
        server.createContext("/plain", exchange -> {
            byte[] body = JSON.getBytes(StandardCharsets.UTF_8);
            // The plain route sets no Content-Type and no Content-Encoding; only the body and its
            // length are checked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // As a network interceptor it sits between okhttp's bridge and the connection, so it sees
        // the response as the server sent it.
        client = new OkHttpClient.Builder().addNetworkInterceptor(new UnZipInterceptor()).build();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** The app asks for gzip itself (its "Accept-Encoding" header), so okhttp leaves the body zipped. */
    @Test
    public void gzipBodyComesBackUnzipped() throws Exception {
        try (Response response = client.newCall(request("/gzip")).execute()) {
            // The interceptor must drop the header when it unzips, so nothing above it takes the
            // body for gzip again.
            assertNull(response.header("Content-Encoding"));
            assertEquals(JSON, response.body().string());
        }
    }

    @Test
    public void plainBodyPassesUnchanged() throws Exception {
        try (Response response = client.newCall(request("/plain")).execute()) {
            // Still 39, the server's value: a body without gzip is neither rewritten nor given a
            // new length.
            assertEquals(String.valueOf(JSON.length()), response.header("Content-Length"));
            assertEquals(JSON, response.body().string());
        }
    }

    private Request request(String path) {
        // The same Accept-Encoding goes to both routes, so the two tests differ only in what the
        // server sends back.
        return new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .header("Accept-Encoding", "gzip,deflate,sdch")
                .build();
    }
}
