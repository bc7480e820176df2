/*
 * Checks ViewReporter against a local HTTP server: a GET to /view with both parameters as an
 * encoded query, a main-thread callback with the server's code and body, and onFailure on a
 * refused connection. Each test starts its own server and points app.strings.9 at it.
 */
package app.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.cache.model.RequestInfo;
import app.cache.net.Callback;

@RunWith(RobolectricTestRunner.class)
public class ViewReporterTest {
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private Integer code;
    private String body;
    private Exception failure;
    private boolean onMainThread;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Each hit is logged as method plus URI and answered with 200 and the body seen.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] reply = "seen".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("app.strings.9", "http://127.0.0.1:" + server.getAddress().getPort() + "/view");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("app.strings.9");
    }

    private void report() throws InterruptedException {
        ViewReporter.reportView(null, info(), null, null);
        await();
    }

    private RequestInfo info() {
        // A LinkedHashMap fixes the order id then name, which the expected query string relies on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", "7");
        params.put("name", "a b");
        return new RequestInfo(params, new Callback() {
            public void onResponse(int c, String b) {
                // Noted so the test can check the result was delivered on the main looper.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                code = c;
                body = b;
            }

            public void onFailure(Exception e) {
                failure = e;
            }
        });
    }

    private void await() throws InterruptedException {
        // Only code is reset, so the wait ends on a new response, on any recorded failure, or
        // after 10 s with no error of its own.
        code = null;
        long end = System.currentTimeMillis() + 10000;
        while (code == null && failure == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // The response is posted to the main looper, which runs it only when idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsGetWithBothParamsAnswersOnTheMainThreadAndReturnsIt() throws Exception {
        report();
        assertEquals(Integer.valueOf(200), code);
        assertEquals("seen", body);
        assertTrue(onMainThread);
        assertEquals(1, requests.size());
        assertEquals("GET /view?id=7&name=a%20b", requests.get(0));
        String url = System.getProperty("app.strings.9");
        // sendRequest returns the built URL and also sends it, which the second recorded request
        // confirms.
        assertEquals(url + "?id=7&name=a%20b", ViewReporter.sendRequest(url, info()));
        await();
        assertEquals(2, requests.size());
    }

    @Test
    public void reportsFailureWhenNothingListens() throws Exception {
        // With the server stopped the connection is refused, which surfaces as onFailure.
        server.stop(0);
        report();
        assertNotNull(failure);
    }
}
