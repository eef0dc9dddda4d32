/*
 * Shows a web page inside the app under a title bar, using the "title" and "url" extras of the
 * launching intent. onCreate binds the views first, then makes the back button close the screen.
 * It then shows a loading dialog and installs a WebView client before starting the load. The
 * client keeps navigation in this view and hides the dialog when a page finishes.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class CutWebViewActivity extends AppCompatActivity {

    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_webview);
        initView();

        Intent intentTent = getIntent();
        String title = intentTent.getStringExtra("title");
        mUrl = intentTent.getStringExtra("url");

        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });



        // The dialog stays up until onPageFinished calls LoadingDialog.hidden. That callback also
        // runs for each later page opened from a link.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();
            }
        });
        // The load starts only after the client is set, so the first page's finish reaches
        // onPageFinished and closes the dialog.
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);
    }

}
