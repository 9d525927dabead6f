/*
 * Opens the address given in the "url" intent extra in a WebView with JavaScript and zoom enabled,
 * and keeps every followed link inside the same view. The back key first walks the WebView history
 * and closes the screen only when there is none left. When closing, the screen launches
 * MainActivity if it was started without a "come" extra or with an empty one.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

public class BrowserActivity extends BaseActivity {

    private WebView webView;
    private RelativeLayout title_left_imageview;
    /**
     * Copy of the "come" extra, read in finish() to decide whether to open MainActivity after
     * closing.
     */
    private String com;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_voide);

        title_left_imageview = findViewById(R.id.rl_finish);
        webView = (WebView) findViewById(R.id.webView);
        title_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("url");
        com = getIntent().getStringExtra("come");
        // 启用javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);

        // Loading every clicked link in this WebView and returning true keeps navigation inside
        // the app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back a page while history exists. With none it closes the screen and still
        // returns false, leaving the event unconsumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Null and empty "come" both lead to MainActivity. Any non-empty value simply closes this
        // screen.
        if(com == null){
            startActivity(MainActivity.class);
        }else if(TextUtils.isEmpty(com)){
            startActivity(MainActivity.class);
        }

    }
}
