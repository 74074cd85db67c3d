/*
 * Restores every stored cookie into the in-memory map when constructed, so later requests read
 * memory only and never preferences. saveFromResponse updates the map and the preferences
 * together, one editor per response, and loadForRequest filters the map for each request. Both
 * stores share the same key, built from the cookie's name, domain and path, so a cookie with the
 * same three values replaces the earlier one.
 */
package com.common.httplibrary.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie (session ones too) in memory and in SharedPreferences, keyed by name, domain
 * and path, so the server session survives a restart.
 */
public class CookiesManager implements CookieJar {
    private final SharedPreferences sp;
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<>();

    public CookiesManager(Context context) {
        sp = context.getSharedPreferences("lib.http.cookies", Context.MODE_PRIVATE);
        // Each preference value is a Base64 string of a serialized SerializableHttpCookie.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            try {
                byte[] bytes = Base64.decode((String) entry.getValue(), Base64.NO_WRAP);
                cookies.put(entry.getKey(), ((SerializableHttpCookie) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getCookies());
            } catch (Exception e) {
                // A value that is not a String, is not valid Base64 or fails to deserialize is
                // deleted, so it is not retried on every start.
                sp.edit().remove(entry.getKey()).apply();
            }
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : list) {
            // Example: name "sid", domain "host", path "/api" gives the key "sid@host/api".
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // A response cookie that is already expired, as servers send to delete a cookie,
            // removes any stored cookie with the same key instead of being saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
                continue;
            }
            cookies.put(key, cookie);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new SerializableHttpCookie(cookie));
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // If serialization fails, the cookie still serves requests in this run but is not
                // persisted.
                e.printStackTrace();
            }
        }
        // apply writes all of this response's changes at once and asynchronously.
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies.values()) {
            // Expired cookies stay in the map until a response replaces or deletes them; this
            // check keeps them out of requests. matches applies OkHttp's domain, path and secure
            // rules.
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
