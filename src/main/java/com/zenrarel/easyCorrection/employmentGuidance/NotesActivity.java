/*
 * Lets a user send an employment guidance note. On submit, the name, phone and note text are read
 * from three fields and posted to the server. The screen closes once the post succeeds.
 */
package com.zenrarel.easyCorrection.employmentGuidance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.zenrarel.R;
import com.zenrarel.common.ui.EventBusActivity;

import java.util.HashMap;

/******************************************************
 * 就业指导--留言活动
 ******************************************************/
public class NotesActivity extends EventBusActivity {

    @BindView(R.id.name)
    EditText nameEt;//姓名
    @BindView(R.id.et_phone)
    EditText phone;//联系方式
    @BindView(R.id.notes_content)
    EditText notesContent;//留言内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the fields up in it.
        setContentView(R.layout.activity_notes);
        ButterKnife.bind(this);
        setTitle("留言填写");
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit://提交
                submit();
                break;
        }
    }

    /**
     * 提交留言
     */
    private void submit() {
        String name = nameEt.getText().toString();
        String mobilePhone = phone.getText().toString();
        String notes = notesContent.getText().toString();

        // All three fields must be non-empty. Whitespace counts as content, so a name made of a
        // single space passes this check.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobilePhone) && !TextUtils.isEmpty(notes)) {

            HashMap<String, String> map = new HashMap<>();
            map.put("realName", name);
            map.put("mobilePhone", mobilePhone);
            map.put("notes", notes);

            // The map keys are the form field names the endpoint reads. On success a tip is shown
            // and the activity finishes, returning to the screen that opened it.
            HttpSender.post("TbEmployGuide/save.do", map, new DefaultGsonHttpListener(NotesActivity.this) {
                @Override
                public void onSuccessData(String result) {
                    Tip.show("留言成功");
                    NotesActivity.this.finish();
                }
            });
        } else {
            Tip.show("姓名、联系方式和留言内容，都是必填");
        }
    }
}
