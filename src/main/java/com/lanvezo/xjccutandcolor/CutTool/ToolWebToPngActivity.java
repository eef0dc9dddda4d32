/*
 * Loads a web page named in a text box and captures the whole rendered page as one tall bitmap. A
 * tap on the load button pulls the first http, https or ftp address out of the input with a
 * regular expression and passes it to loadWebByUrl. loadWebByUrl shows a loading dialog and
 * reveals the snapshot button once the page finishes. A tap on the snapshot button draws the
 * WebView's full content height into a bitmap, hands it to the MyApp singleton and closes the
 * activity. Whole-document drawing is switched on in onCreate, before the layout inflates the
 * WebView.
 */
package com.lanvezo.xjccutandcolor.CutTool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.BaseActivity;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.StateBarUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolWebToPngActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = ToolWebToPngActivity.class.getSimpleName();
    TitleBarView mIdTitleBar;
    EditText mIdEdit;
    ImageView mIdClear;
    TextView mIdBtLoad;
    WebView mWebView;
    TextView mIdShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //允许绘制整个网页，便于截取长图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This must run before any WebView is created, so it sits ahead of setContentView.
            // Without it only the visible part of the page is drawn into the snapshot canvas.
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.tool_tool_web_to_png);
        // initView has to come first because the status-bar padding and the listeners set below
        // use the views it looks up.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        setEdit();
        setTitle();
    }

    /**
     * Shows the clear icon only while the input holds text; a null or empty sequence hides it.
     */
    private void setEdit() {
        mIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (TextUtils.isEmpty(s.toString())) {
                        mIdClear.setVisibility(View.GONE);
                    } else {
                        mIdClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIdClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    /**
     * 在WebView中加载网页，加载完成后显示截图按钮
     */
    private void loadWebByUrl(String url) {
        // The dialog stays up until onPageFinished or the catch block below hides it.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);

            // A new client is installed on each load and replaces the previous one.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null) return false;

                    // Links with any other scheme are handed to an external app through
                    // ACTION_VIEW. If no app can take the link, the exception is caught and
                    // returning false lets the WebView handle it itself.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                    // http and https links load inside this WebView instead of leaving the
                    // activity, so a later snapshot captures the page the user navigated to.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LoadingDialog.hidden();
                    // The snapshot button is revealed only here, so a capture follows a finished
                    // load.
                    mIdShare.setVisibility(View.VISIBLE);
                }
            });
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialog.hidden();
            ToastUtil.err(e.getMessage());
        }
    }

    /**
     * 图片截图
     */
    private void getSnapshot() {
        Bitmap bitmap = getSSBitmap();
        saveBitmap(bitmap);
    }

    /**
     * 获取截屏的bitmap
     */
    private Bitmap getSSBitmap() {
        // getContentHeight is in CSS pixels, so it is multiplied by the scale to get screen
        // pixels, and adding .5 rounds the result. For example, scale 2.0 and content height 1500
        // give 3000.5, which is truncated to 3000.
        int height = (int) (mWebView.getScale() * mWebView.getContentHeight() + .5);
        // The width is the view's on-screen width, while the height covers the whole page, so the
        // bitmap is a full-length strip.
        Bitmap returnBmp = Bitmap.createBitmap(mWebView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBmp);
        mWebView.draw(canvas);
        return returnBmp;
    }

    /**
     * 将获取的bitmap交给MyApp处理并关闭页面
     *
     * @param bmp
     */
    private void saveBitmap(Bitmap bmp) {
        // The bitmap is not written to disk here; it is passed on, and the activity closes right
        // after.
        MyApp.getInstance().resloveBitmap(bmp);
        this.finish();
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEdit = (EditText) findViewById(R.id.id_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdBtLoad = (TextView) findViewById(R.id.id_bt_load);
        mWebView = (WebView) findViewById(R.id.webView);
        mIdShare = (TextView) findViewById(R.id.id_share);
        mIdClear.setOnClickListener(this);
        mIdBtLoad.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_clear:
                //清空
                mIdEdit.setText("");
                break;
            case R.id.id_bt_load:
                //载入网页
                String str = mIdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.err("请先复制内容到左边输入框！");
                    return;
                }
                // The pattern finds an address inside surrounding text, so a pasted message with
                // words around a link still loads. A bare domain without a scheme does not match
                // and falls through to the error toast.
                String regex_url = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";

                //匹配模式
                Pattern pt = Pattern.compile(regex_url);
                Matcher mc = pt.matcher(str);

                // 收集匹配结果
                ArrayList<String> list = new ArrayList<>();
                while (mc.find()) {
                    list.add(mc.group(0));
                }
                // Only the first match is loaded; any later addresses in the input are ignored.
                if (list.size() > 0) {
                    loadWebByUrl(list.get(0));
                } else {
                    ToastUtil.err("请输入正确网址");
                }
                break;
            case R.id.id_share:
                getSnapshot();
                break;
        }
    }
}
