/*
 * Shows an announcement's detail page: the title and time come from the "postTitle" and "time"
 * intent extras, and the "html" extra is rendered in a WebView.
 */
package com.zenrarel.message;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import chef.com.lib.framework.ToolBarActivity;

import com.zenrarel.R;

public class PostDetailActivity extends ToolBarActivity {

    @BindView(R.id.tv_html_title)
    TextView tvHtmlTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.bind(this);

        setTitle("公告详情");
        showBackArrow();

        String postTitle = getIntent().getStringExtra("postTitle");
        String time = getIntent().getStringExtra("time");
        String html = getIntent().getStringExtra("html");
        tvHtmlTitle.setText(postTitle);
        tvTime.setText(time);
        // The charset is given inside the MIME type, because loadData reserves its encoding
        // argument for base64.
        webView.loadData(html, "text/html; charset=UTF-8", null);//这种写法可以正确解码

    }

}
