package com.zenrarel.mine;

import static com.zenrarel.mine.Me.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenrarel.AppTest;
import com.zenrarel.Harness;
import com.zenrarel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    @Test
    public void versionShownAndUpdateCheckSaysItIsCurrent() throws Exception {
        Activity s = Me.open(Me.tab("3"), R.id.layout_setting);
        assertEquals("版本号：2.4.2", text(s.getWindow().getDecorView(), R.id.version_name));
        s.findViewById(R.id.layout_update).performClick();
        Harness.idleUntil(() -> false, 100);
        assertEquals("当前已是最新版本 2.4.2", ShadowToast.getTextOfLatestToast());
    }
}
