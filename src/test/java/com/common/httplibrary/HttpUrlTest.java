/*
 * Checks how the library builds request URLs and how it encodes GET queries. HttpLibrary.init and
 * HttpWrapper.setHttpConfig set configuration that the later getRealUrl calls read, so each assert
 * depends on the init and config calls made before it. The second case runs a JDK HttpServer on a
 * loopback port and checks the raw query the client sent.
 */
package com.common.httplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.http.HttpWrapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUrlTest {

    @Test
    public void joinsFileAndApiUrls() {
        HttpEntity entity = new HttpEntity(RuntimeEnvironment.getApplication(), "10.0.0.2", "9090");
        entity.setDebug(true);
        HttpLibrary.init(entity);
        assertEquals("http://10.0.0.2:9090/img/a.png", HttpLibrary.getRealUrl("img\\a.png"));
        assertEquals("http://10.0.0.2:9090/img/a.png", HttpLibrary.getRealUrl("/img/a.png"));
        // The two-argument form puts exactly one slash between base and path, whether or not the
        // path starts with one; an absolute URL passes through unchanged and an empty one gives
        // null.
        assertEquals("http://h/x", HttpLibrary.getRealUrl("http://h", "x"));
        assertEquals("http://h/x", HttpLibrary.getRealUrl("http://h", "/x"));
        assertEquals("https://o/x", HttpLibrary.getRealUrl("https://o/x"));
        assertNull(HttpLibrary.getRealUrl(""));

        assertEquals("http://10.0.0.2:9090/a/b.do", HttpWrapper.getRealUrl("a\\b.do"));
        assertEquals("https://o/x", HttpWrapper.getRealUrl("https://o/x"));
        // With the first flag false the wrapper uses https on the given host, drops the port and
        // prefixes api/, but a path that already starts with api/ is not prefixed again.
        HttpWrapper.setHttpConfig(false, "app.example", 888);
        assertEquals("https://app.example/api/a/b.do", HttpWrapper.getRealUrl("a/b.do"));
        assertEquals("https://app.example/api/x.do", HttpWrapper.getRealUrl("api/x.do"));

        // Without a port, file URLs carry none while the wrapper still writes :80.
        entity = new HttpEntity(RuntimeEnvironment.getApplication(), "10.0.0.3");
        entity.setDebug(true);
        HttpLibrary.init(entity);
        assertEquals("http://10.0.0.3/img/a.png", HttpLibrary.getRealUrl("img/a.png"));
        assertEquals("http://10.0.0.3:80/a.do", HttpWrapper.getRealUrl("a.do"));
        // Sets the wrapper back to the debug host and port used at the start, since this
        // configuration is set through static calls.
        HttpWrapper.setHttpConfig(true, "10.0.0.2", 9090);
    }

    @Test
    public void getEncodesItsQuery() throws Exception {
        // A one-element array lets the handler lambda hand the raw query back to the test thread.
        String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            query[0] = x.getRequestURI().getRawQuery();
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        server.start();
        HttpLibrary.init(new HttpEntity(RuntimeEnvironment.getApplication(), "127.0.0.1", "80"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "a b&c=d 中");
        params.put("e", "");
        try {
            assertEquals("{}", HttpSender.get("http://127.0.0.1:" + server.getAddress().getPort() + "/x.do", params));
        } finally {
            server.stop(0);
        }
        // The space becomes %20, & and = are escaped, the last character goes out as its UTF-8
        // bytes, and the parameter with an empty value is left out.
        assertEquals("q=a%20b%26c%3Dd%20%E4%B8%AD", query[0]);
    }
}
