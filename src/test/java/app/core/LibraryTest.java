/*
 * Tests HttpClient.httpGet against a local server, and RemoteConfig.initialize with one manifest
 * key removed.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void httpGetReturnsTheBodyOrEmptyForAnError() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "设置 ok".getBytes(StandardCharsets.UTF_8);
            // Only /config gets 200; every other path gets 404 with the same body, which httpGet
            // must turn into an empty string.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/config") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The body holds non-ASCII text, so this also checks UTF-8 decoding.
            assertEquals("设置 ok", HttpClient.httpGet(base + "/config", 2000));
            assertEquals("", HttpClient.httpGet(base + "/missing", 2000));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void remoteConfigFailsWithoutThePrimaryHost() {
        Application app = RuntimeEnvironment.getApplication();
        // With hzp1 removed from the meta-data, initialize must report failure.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("hzp1");
        assertFalse(RemoteConfig.initialize(app));
    }
}
