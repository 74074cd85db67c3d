package com.zenrarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** The host's part: the stand-in server, the main looper, and following started activities. */
public final class Harness {
    public static StubServer server;

    private Harness() {
    }

    /** Starts the stand-in once and points the app at it (AppContext reads api.host / api.port). */
    public static synchronized StubServer startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.host", "127.0.0.1");
            System.setProperty("api.port", String.valueOf(server.getPort()));
        }
        return server;
    }

    /**
     * Starts the app as a member who logged in before (stored member id, type and county, as
     * LoginActivity stores them): LaunchActivity loads the county's areas and opens MainActivity.
     */
    public static Activity launchAs(String memberId) throws IOException {
        startServer();
        for (JsonElement m : server.store().getAsJsonArray("members")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("memberId").getAsString().equals(memberId)) {
                AppContext.setMemberId(memberId);
                AppContext.setMemberType(o.get("memberType").getAsInt());
                AppContext.setCountyId(o.get("countyId").getAsString());
            }
        }
        return follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), 10000);
    }

    /** Runs the main looper until the condition holds (OkHttp answers arrive through it). */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Waits for an activity start that wanted accepts, or null. Robolectric keeps the app's
     * starts on one stack and hands out the latest first: the others popped on the way (a
     * permission request left from the start, say) are passed over.
     */
    public static Intent started(Activity from, Predicate<Intent> wanted, long timeoutMs) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && wanted.test(next[0]), timeoutMs);
        return next[0] != null && wanted.test(next[0]) ? next[0] : null;
    }

    /** The latest shown dialog that still shows and that wanted accepts, or null. */
    public static Dialog dialog(Predicate<Dialog> wanted) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && wanted.test(d)) found = d;
        return found;
    }

    /** Waits for the next activity that this one starts, and brings it up to resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, long timeoutMs) {
        // implicit intents (permission requests, dialers) are passed over
        Intent next = started(from, i -> i.getComponent() != null, timeoutMs);
        if (next == null) return null;
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device at lat/lng: fixes from the Android location service's GPS provider until the map
     * screen's AMap location layer hands one on (AMap's own network locating fails here).
     */
    public static void locate(Activity map, double lat, double lng) throws InterruptedException {
        LocationManager lm = (LocationManager) map.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(10);
        AMap amap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        for (int k = 0; k < 30 && (amap.getMyLocation() == null || amap.getMyLocation().getLatitude() < 1); k++) {
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(here);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
        }
    }

    /** The view with id (0: the row itself) in a list row under root that shows text; waits for the list. */
    public static View row(View root, String text, int id) {
        View[] v = new View[1];
        idleUntil(() -> (v[0] = find(root, text, id)) != null, 10000);
        return v[0];
    }

    private static View find(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i), f = id == 0 ? row : row.findViewById(id);
                if (f != null && texts(row).contains(text)) return f;
            }
            // rows below the screen are not laid out: scroll on, round again at the end
            if (rv.canScrollVertically(1)) rv.scrollBy(0, rv.getHeight() / 2);
            else rv.scrollToPosition(0);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text, id);
            if (f != null) return f;
        }
        return null;
    }

    /** The visible texts under v, each in brackets. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The screen's class and its visible texts. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append(":");
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
