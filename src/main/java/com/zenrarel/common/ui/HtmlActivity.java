/*
 * openHtmlActivity packs the title and url into the intent. onCreate binds the views, applies the
 * title with a back arrow, enables JavaScript and loads the url.
 */
package com.zenrarel.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrarel.R;

/**
 * Web page screen: shows the "url" extra under the "title" extra; links open inside the WebView.
 */
public class HtmlActivity extends EventBusActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.notes)
    ImageView notes;

    public static void openHtmlActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, HtmlActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("title"));
        showBackArrow();
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, link clicks would be handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
