/*
 * Shows the employment guidance HTML page with a notes icon that opens NotesActivity, and shows
 * that icon only to one member type.
 */
package com.zenrarel.easyCorrection.employmentGuidance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrarel.R;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.ui.HtmlActivity;

public class EmploymentGuidanceActivity extends HtmlActivity implements View.OnClickListener {

    //留言就业信息
    @BindView(R.id.notes)
    ImageView notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // notes is read right after this call, so it must already be bound by then. Only member
        // type 1 sees the icon; for any other type it is set to GONE and takes no space.
        super.onCreate(savedInstanceState);

        //判断矫正人员才能进行留言
        //矫正人员
        if (1 == AppContext.getMemberType()) {
            notes.setVisibility(View.VISIBLE);
        } else {
            //一般人员
            notes.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick(R.id.notes)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notes://去留言
                startActivity(new Intent(this, NotesActivity.class));
                break;
        }
    }
}
