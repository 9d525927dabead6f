/*
 * Renders an ad's HTML content in a WebView and exposes a JavaScript object named "worker" whose
 * buttonevent() opens WorkSettingActivity. The "come" extra chooses how the Serializable "adModel"
 * extra is read: AdModel when it equals "SplashActivity", BannerModel otherwise. The same value
 * later decides whether closing the screen opens MainActivity. Back navigation walks the WebView
 * history before closing.
 */
package com.lordefen.tx.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AdModel;
import com.lordefen.tx.bean.BannerModel;
import com.lordefen.tx.utils.HtmlUtils;

public class BrowserActivityNext extends BaseActivity {

    private WebView webView;
    private RelativeLayout title_left_imageview;
    /**
     * Set from the "come" extra in onCreate. That extra must be present, because equals is called
     * on it both there and in finish().
     */
    private String com_2 = "";
    WebSettings mWebSettings;

    @SuppressLint("JavascriptInterface")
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

        mWebSettings=webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setDomStorageEnabled(true);//启用DOM存储，适配Html5
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口


        mWebSettings.setSupportZoom(true); // 支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true); // 扩大比例的缩放
        mWebSettings.setLoadWithOverviewMode(true); // 自适应屏幕



        //启用应用缓存
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setMediaPlaybackRequiresUserGesture(false);


        // Only the content string of either model is used. HtmlUtils.setHtml turns it into the
        // markup that is loaded below.
        com_2 = getIntent().getStringExtra("come");
        String url = null;
        if (com_2.equals("SplashActivity")){
            AdModel  ad = (AdModel) getIntent().getSerializableExtra("adModel");
             url = HtmlUtils.setHtml(ad.getContent());
        }else{
            BannerModel  ad = (BannerModel) getIntent().getSerializableExtra("adModel");
            url = HtmlUtils.setHtml(ad.getContent());
        }

        // 加载广告内容html
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);

        webView.addJavascriptInterface(getJSBridge(), "worker");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });
    }


    public Object getJSBridge() {
        return new Object() {
            @JavascriptInterface
            public void buttonevent() {
                Intent intent = new Intent(BrowserActivityNext.this, WorkSettingActivity.class);
                mContext.startActivity(intent);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike BrowserActivity, both back paths here return true, so the key is consumed. Other
        // keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Only an ad shown from the splash flow continues to MainActivity after closing. Banner
        // ads just close.
        if (com_2.equals("SplashActivity")){
            startActivity(MainActivity.class);
        }
    }
}
