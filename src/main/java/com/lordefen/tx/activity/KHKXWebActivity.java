/*
 * Shows HTML given by the caller in the "data" intent extra, wrapped by HtmlUtils and loaded into
 * the WebView, with no network request. The close bar finishes the activity.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.utils.HtmlUtils;

public class KHKXWebActivity extends BaseActivity {
    private WebView webView;
    private RelativeLayout rlFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khkx_rule);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // The content comes entirely from the launching intent; no request is made here.
        String data = getIntent().getStringExtra("data");
        String setHtml = HtmlUtils.setHtml(data);
        // Loaded with no base URL, as UTF-8 text/html, the same way as the fetched pages.
        webView.loadDataWithBaseURL(null, setHtml, "text/html", "UTF-8", null);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
