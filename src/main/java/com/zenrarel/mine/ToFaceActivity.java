/*
 * Opens face capture for a member id taken from the launching intent and closes at once if that id
 * is empty. The button handler starts CameraActivity for a result and passes on the id along with
 * every incoming extra. When the camera reports RESULT_OK under the matching request code, a
 * success toast is shown and OK is returned to the caller.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import chef.com.lib.framework.KeySet;
import chef.com.lib.framework.ToolBarActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.common.util.Tip;
import com.zenrarel.R;

public class ToFaceActivity extends ToolBarActivity {

    /**
     * Replaced in onCreate by the intent extra, which may be null.
     */
    String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_face);
        setTitle("人脸采集");
        showBackArrow();
        memberId = getIntent().getStringExtra("memberId");
        // Covers both a missing extra (null) and an empty string. The return stops the rest of
        // onCreate.
        if (TextUtils.isEmpty(memberId)) {
            Tip.show("memberId 为空");
            finish();
            return;
        }
    }

    /**
     * Takes a View, the signature Android needs for a click handler named in a layout.
     */
    public void btnClick(View view) {
        Intent intent = new Intent(ToFaceActivity.this, CameraActivity.class);
        intent.putExtra("memberId", memberId);
        // All incoming extras are copied after memberId is set, so an incoming "memberId" extra
        // replaces it with the same value.
        intent.putExtras(getIntent());
        // The same request code is matched in onActivityResult.
        startActivityForResult(intent, KeySet.REQUEST_FACE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (KeySet.REQUEST_FACE_CAMERA == requestCode) {//拍照返回
            // Any other result, such as a cancel, leaves this screen open so the user can try
            // again.
            if (resultCode == RESULT_OK) {
                // This changes the gravity of the shared default toast maker, so later toasts from
                // ToastUtils may also appear centred.
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("采集成功");
                // The OK result is passed back to whoever started this screen before it closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
