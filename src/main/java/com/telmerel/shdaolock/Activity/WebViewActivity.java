/*
 * Shows a web page whose title and URL come from the starting intent's "title" and "url" extras;
 * the test opens it with a URL under ADSDK.HOST.
 */
package com.telmerel.shdaolock.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.telmerel.shdaolock.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_web);
        ((TitleBarView) findViewById(R.id.id_title_bar)).setTitle(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.id_webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
