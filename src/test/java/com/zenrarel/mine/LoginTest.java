/*
 * Robolectric tests of LoginActivity's SMS login against the test server. A fresh login screen is
 * built before each test. code() requests a code and reads it back from the server, and press()
 * fills the form, taps login and follows to whatever screen opens. Outcomes are checked through
 * AppContext, toasts and the server's member records; one test changes a record and restores it in
 * finally. Other tests in the package also use the static toast and member helpers.
 */
package com.zenrarel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.MainActivity;
import com.zenrarel.common.ui.PrivacyProtocoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;

/** SMS login (staff, tips, wrong code, face enrolment, pending review) and the protocol link. */
public class LoginTest extends AppTest {
    private LoginActivity login;

    @Before
    public void open() {
        // A new screen is built for each test, so typed fields and checkbox state never carry over
        // between tests.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets all three inputs on every call, so each call replaces whatever the previous one left.
     */
    private void fill(String phone, String code, boolean agree) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(agree);
    }

    /** Asks for a code and reads it from the SMS stand-in. */
    private String code(String phone) {
        // The agree box is left unchecked, and the code request still goes out, as the countdown
        // check below shows.
        fill(phone, "", false);
        TextView get = login.findViewById(R.id.btn_get_code);
        get.performClick();
        // The button text changing to a countdown ending in the retry suffix shows the request was
        // sent; it stays disabled while counting.
        assertTrue(Harness.idleUntil(() -> get.getText().toString().endsWith("s重新获取"), 5000));
        assertFalse(get.isEnabled());
        return Harness.server.smsCode(phone);
    }

    /** The latest toast says text (utilcode's toasts carry it in their view). */
    static boolean toast(String text) {
        // Runs the main looper first so a toast posted by a click exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        ArrayList<View> found = new ArrayList<>();
        if (t != null && t.getView() != null) t.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // True when either the plain toast text matches or some view inside the toast's view shows
        // text; found stays empty when there is no toast or no custom view.
        return text.equals(ShadowToast.getTextOfLatestToast()) || !found.isEmpty();
    }

    private Activity press(String phone, String code) {
        fill(phone, code, true);
        login.findViewById(R.id.btn_login).performClick();
        // Returns the next screen started within 3000, or null when login stays put, as the
        // refused logins assert.
        return Harness.follow(login, 3000);
    }

    /**
     * Returns the live store object, so edits to it change what the server answers; null when no
     * member has the id.
     */
    static JsonObject member(String id) {
        for (JsonElement m : Harness.server.store().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("memberId").getAsString().equals(id)) return m.getAsJsonObject();
        return null;
    }

    @Test
    public void staffLogsInWithSmsCode() {
        // Phone 13800000003 belongs to member 3, whose login sets member type 2 and county 330106.
        Activity main = press("13800000003", code("13800000003"));
        assertTrue(main instanceof MainActivity);
        assertEquals("3", AppContext.getMemberId());
        assertEquals(2, AppContext.getMemberType());
        assertEquals("330106", AppContext.getCountyId());
        assertFalse(AppContext.getAreaBeanList().isEmpty());
        // Login sends the push registration id, and the server stores it as the member's
        // androidId.
        assertEquals(JPushInterface.getRegistrationID(login), member("3").get("androidId").getAsString());
    }

    @Test
    public void inputTipsSendNothingAndWrongCodeShowsServerMessage() {
        String code = code("13800000001");
        // A ten-digit phone is refused before login is sent.
        fill("1380000000", code, true);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("请输入正确手机号"));
        // A three-digit code is refused.
        fill("13800000001", "123", true);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("请正确输入验证码"));
        // Valid phone and code but no agreement is refused too.
        fill("13800000001", code, false);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("请阅读用户注册协议"));
        // The three refused taps left the server's code for this phone unchanged.
        assertEquals(code, Harness.server.smsCode("13800000001"));
        // Picks a six-digit code that differs from the real one, so the server rejects it and no
        // screen opens.
        assertNull(press("13800000001", code.equals("000000") ? "111111" : "000000"));
        assertTrue(toast("验证码错误"));
    }

    @Test
    public void memberWithoutFaceEnrolsThenWaitsForReview() {
        // Member 2 has no face image yet, so login leads to ToFaceActivity; the live record is
        // reset in finally.
        JsonObject m = member("2");
        try {
            ToFaceActivity toFace = (ToFaceActivity) press("13800000002", code("13800000002"));
            ArrayList<View> start = new ArrayList<>();
            toFace.getWindow().getDecorView().findViewsWithText(start, "开始采集", View.FIND_VIEWS_WITH_TEXT);
            start.get(0).performClick();
            CameraActivity camera = Harness.follow(toFace, 3000);
            // Write storage permission is granted here, before the capture button is tapped.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            camera.findViewById(R.id.btn_ok).performClick();
            assertTrue(Harness.idleUntil(camera::isFinishing, 10000));
            assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
            // After the upload the server marks the member with status 1, headImg true and a
            // faceImg URL.
            assertEquals(1, m.get("status").getAsInt());
            assertTrue(m.get("headImg").getAsBoolean());
            String url = m.get("faceImg").getAsString();
            // Strips scheme and host so the server's file lookup gets only the path.
            assertTrue(url, Harness.server.file(url.replaceFirst("^http://[^/]+", "")) != null);
            // Results are handed back by hand, first from the camera to ToFaceActivity, then from
            // ToFaceActivity to the login screen.
            shadowOf(toFace).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            assertTrue(toast("采集成功"));
            assertTrue(toFace.isFinishing());
            shadowOf(login).receiveResult(toFace.getIntent(), shadowOf(toFace).getResultCode(), shadowOf(toFace).getResultIntent());
            assertTrue(toast("人脸识别成功，请联系管理人员审核后登陆!"));
            // Status 1 now blocks login with the review toast and leaves the member id empty.
            assertNull(press("13800000002", code("13800000002")));
            assertTrue(toast("账号需要审核，请联系管理人员审核后登陆"));
            assertEquals("", AppContext.getMemberId());
        } finally {
            m.addProperty("status", 0);
            m.addProperty("headImg", false);
            m.remove("faceImg");
        }
    }

    @Test
    public void protocolLinkOpensItsText() {
        login.findViewById(R.id.tv_register_protocol).performClick();
        // follow waits only 1000 here.
        Activity p = Harness.follow(login, 1000);
        assertTrue(p instanceof PrivacyProtocoActivity);
        assertTrue(((TextView) p.findViewById(R.id.tv_content)).getText().toString().startsWith("本应用尊重并保护"));
    }
}
