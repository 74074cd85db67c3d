/*
 * Tests of editing member 2's profile, reached by tapping the name on the me tab. The first test
 * refuses a blank nickname, then saves a new nickname together with a gallery avatar. It checks
 * the stored name, the uploaded compressed file and the shown image. The second test refuses an
 * empty signature, saves one, and hands the result back to the edit screen. Changes land in the
 * server's live member record.
 */
package com.zenrarel.mine;

import static com.zenrarel.mine.Me.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.util.CustomPathUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

public class ProfileTest extends AppTest {
    /**
     * Returns the live store object, or null when no member has the id.
     */
    private static JsonObject member(String id) {
        for (JsonElement m : Harness.server.store().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("memberId").getAsString().equals(id)) return m.getAsJsonObject();
        return null;
    }

    private static UserInfoEditActivity edit(String member) throws Exception {
        // Tapping the name on the me tab opens UserInfoEditActivity.
        return Me.open(Me.tab(member), R.id.tv_name);
    }

    @Test
    public void nicknameSavedAndPickedAvatarUploadedAndShown() throws Exception {
        UserInfoEditActivity edit = edit("2");
        EditText name = edit.findViewById(R.id.tv_name);
        assertEquals("李强", name.getText().toString());
        // A single space is refused like an empty nickname.
        name.setText(" ");
        edit.getTabRight().performClick();
        // The condition never holds, so this only lets the toast post within 100.
        Harness.idleUntil(() -> false, 100);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("小李");
        edit.findViewById(R.id.layout_icon).performClick();
        // The gallery button sits in the picker dialog the icon row opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_galley).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File jpeg = File.createTempFile("avatar", ".jpg");
        // An 8x8 RGB JPEG is written so the picked file is a real image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The picked file is returned as the pick's result, as a gallery would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        edit.getTabRight().performClick();
        JsonObject m = member("2");
        // The upload is done once the server stores a non-empty selfHeadImg.
        assertTrue(Harness.idleUntil(() -> m.get("selfHeadImg").getAsString().length() > 0, 10000));
        assertEquals("小李", m.get("nickName").getAsString());
        String url = m.get("selfHeadImg").getAsString();
        // the photo goes up compressed
        assertArrayEquals(Files.readAllBytes(new File(CustomPathUtils.CACHE_PATH_IMAGE, jpeg.getName()).toPath()),
                Harness.server.file(url.substring(url.indexOf("/upload/"))));
        ImageView icon = edit.findViewById(R.id.iv_person_icon);
        int placeholder = edit.getResources().getDrawable(R.mipmap.ic_default_person).getIntrinsicWidth();
        // The shown drawable must differ in intrinsic width from the default person image, showing
        // the uploaded image replaced it.
        assertTrue(Harness.idleUntil(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() != placeholder, 5000));
    }

    @Test
    public void signatureRefusedWhenEmptySavedAndHandedBack() throws Exception {
        UserInfoEditActivity edit = edit("2");
        edit.findViewById(R.id.layout_signature).performClick();
        EditSignatureActivity sig = Harness.follow(edit, 5000);
        sig.findViewById(R.id.tv_right).performClick();
        Harness.idleUntil(() -> false, 100);
        assertEquals("个性签名不能为空", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the signature screen open.
        assertFalse(sig.isFinishing());

        ((EditText) sig.findViewById(R.id.et_signature)).setText("天天向上");
        sig.findViewById(R.id.tv_right).performClick();
        // A successful save finishes the screen once the server answers.
        assertTrue(Harness.idleUntil(sig::isFinishing, 10000));
        assertEquals("天天向上", member("2").get("autograph").getAsString());
        // The signature screen's result is handed back by hand, so the edit screen shows the new
        // text.
        shadowOf(edit).receiveResult(sig.getIntent(), shadowOf(sig).getResultCode(), shadowOf(sig).getResultIntent());
        assertEquals("天天向上", text(edit.getWindow().getDecorView(), R.id.tv_signature));
    }
}
