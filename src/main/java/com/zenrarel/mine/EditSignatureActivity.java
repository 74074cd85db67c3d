/*
 * Edits the member's signature: the screen is pre-filled from the signature extra, the trimmed
 * text is posted to the member update endpoint when the right toolbar item is tapped, and the new
 * value is returned to the caller on success.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.EventBusActivity;

import java.util.HashMap;

public class EditSignatureActivity extends EventBusActivity {
    @BindView(R.id.et_signature)
    EditText etSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        ButterKnife.bind(this);
        setTitle("个性签名");
        showBackArrow();
        // A missing extra gives null, which leaves the field empty.
        String signature = getIntent().getStringExtra("signature");
        etSignature.setText(signature);
    }


    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // Trimming means input made only of spaces counts as empty and is rejected before any
        // request is sent.
        final String signature = etSignature.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            Tip.show("个性签名不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("autograph", signature);
        params.put("memberId", AppContext.getMemberId());
        // The request is sent only after the empty check passes. On failure the screen stays open,
        // and any handling is left to DefaultGsonHttpListener.
        HttpSender.post("TbMember/update.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Intent intent = new Intent();
                // The trimmed value, which is what the server received, is returned so the caller
                // can update its display without reloading.
                intent.putExtra("signature", signature);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
