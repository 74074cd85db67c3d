package com.common.httplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.common.httplibrary.http.HttpWrapper;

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
        assertEquals("http://h/x", HttpLibrary.getRealUrl("http://h", "x"));
        assertEquals("http://h/x", HttpLibrary.getRealUrl("http://h", "/x"));
        assertEquals("https://o/x", HttpLibrary.getRealUrl("https://o/x"));
        assertNull(HttpLibrary.getRealUrl(""));

        assertEquals("http://10.0.0.2:9090/a/b.do", HttpWrapper.getRealUrl("a\\b.do"));
        assertEquals("https://o/x", HttpWrapper.getRealUrl("https://o/x"));
        HttpWrapper.setHttpConfig(false, "app.example", 888);
        assertEquals("https://app.example/api/a/b.do", HttpWrapper.getRealUrl("a/b.do"));
        assertEquals("https://app.example/api/x.do", HttpWrapper.getRealUrl("api/x.do"));

        entity = new HttpEntity(RuntimeEnvironment.getApplication(), "10.0.0.3");
        entity.setDebug(true);
        HttpLibrary.init(entity);
        assertEquals("http://10.0.0.3/img/a.png", HttpLibrary.getRealUrl("img/a.png"));
        assertEquals("http://10.0.0.3:80/a.do", HttpWrapper.getRealUrl("a.do"));
        HttpWrapper.setHttpConfig(true, "10.0.0.2", 9090);
    }
}
