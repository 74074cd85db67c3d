/*
 * Tests of the app update check for staff member 3. With only the installed 2.4.2 version in the
 * store, a manual check reports being current. After newer() adds a 2.5.0 record, the check offers
 * it, and accepting hands the downloaded APK to the installer through a content URI. A failed
 * download at start shows a toast, starts no install and leaves no update.apk behind. offer()
 * waits for the dialog found by shown().
 */
package com.zenrarel.mine;

import static com.zenrarel.mine.Me.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

public class SettingsTest extends AppTest {
    @Test
    public void updateCheckOffersANewerVersionAndHandsItsApkToTheInstaller() throws Exception {
        Activity s = Me.open(Me.tab("3"), R.id.layout_setting);
        assertEquals("版本号：2.4.2", text(s.getWindow().getDecorView(), R.id.version_name));
        // at the installed version: the manual check says so, the automatic one at the start showed nothing
        s.findViewById(R.id.layout_update).performClick();
        assertTrue(Harness.idleUntil(() -> "当前已是最新版本 2.4.2".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The automatic check at startup showed no offer while the installed version is the
        // newest.
        assertNull(shown("发现新版本"));

        newer("apk/zenrarel.apk");
        s.findViewById(R.id.layout_update).performClick();
        Dialog offer = offer();
        assertTrue(Harness.texts(offer.getWindow().getDecorView()).contains("[发现新版本 2.5.0][修复已知问题]"));
        offer.findViewById(R.id.lib_alert_positive).performClick();
        // Waits for a view intent, the install request.
        Intent install = Harness.started(s, i -> Intent.ACTION_VIEW.equals(i.getAction()), 10000);
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's own provider authority with read permission granted,
        // not as a file path.
        assertEquals("com.zenrarel.provider", install.getData().getAuthority());
        assertNotEquals(0, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the content URI must give the same bytes the server serves for the APK
        // path.
        try (InputStream apk = s.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Harness.server.file("/apk/zenrarel.apk"), apk.readAllBytes());
        }
    }

    @Test
    public void startOffersANewerVersionAndAFailedDownloadInstallsNothing() throws Exception {
        newer("apk/missing.apk");
        Activity main = Harness.launchAs("3");
        offer().findViewById(R.id.lib_alert_positive).performClick();
        assertTrue(Harness.idleUntil(() -> "新版本下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Takes every started intent off the queue; none may be a view intent.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
        // A failed download leaves no update.apk in the files directory.
        assertFalse(new File(main.getFilesDir(), "update.apk").exists());
    }

    private static void newer(String apk) {
        // Adds a record with versionName 2.5.0 and versionCode 25 to the store; apkUrl is a server
        // path.
        Harness.server.store().getAsJsonArray("appVersions").add(new JsonParser().parse(
                "{versionName: '2.5.0', versionCode: 25, content: '修复已知问题', apkUrl: '" + apk + "'}"));
    }

    private static Dialog offer() {
        Dialog[] d = new Dialog[1];
        // Keeps the matching dialog in d[0] on the wait's last pass.
        assertTrue(Harness.idleUntil(() -> (d[0] = shown("发现新版本")) != null, 10000));
        return d[0];
    }

    private static Dialog shown(String text) {
        // Finds a dialog whose views show text, or null if none does.
        return Harness.dialog(d -> Harness.texts(d.getWindow().getDecorView()).contains(text));
    }
}
