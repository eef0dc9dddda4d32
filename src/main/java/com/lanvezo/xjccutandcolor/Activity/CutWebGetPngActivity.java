/*
 * Loads a web page from a URL found in the text the user enters, then lets the user capture that
 * page through CutToolUtils.getAllImg. The load button pulls the first URL out of the input with a
 * regular expression and passes it to loadWebByUrl. That method shows a loading dialog and
 * initializes the YYWebView with a listener; when the page finishes, the dialog is hidden and the
 * start button is made visible. A text watcher shows the clear button only while the input has
 * text, and clicking it empties the input.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.MyWebView.SDK.YYWebView;
import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CutWebGetPngActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    EditText mIdEdit;
    ImageView mIdClear;
    TextView mIdBtLoad;
    YYWebView mWebView;
    TextView mIdStart;
    private boolean mHasInit;

    private static final String TAG = "ToolWebToPngActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, so before setContentView inflates the layout. It
        // makes WebView draw the whole document rather than only the visible part, which the page
        // capture depends on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.tool_web_get_png);
        initView();
        setEdit();
        setTitle();
    }

    private void setEdit() {
        mIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A null or empty text hides the clear button, and any other text shows it.
                if (charSequence != null) {
                    if (TextUtils.isEmpty(charSequence.toString())) {
                        mIdClear.setVisibility(View.GONE);
                    } else {
                        mIdClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIdClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
    }

    private void loadWebByUrl(String path) {
        //显示加载框
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        mHasInit = true;
        mWebView.init(this, path, new YYWebView.OnWebListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public boolean onUrlSchemeBack(String url) {
                return false;
            }

            @Override
            public void onTitleBack(String title) {
                // Empty page titles keep the current title bar text.
                if (!TextUtils.isEmpty(title)) {
                    mIdTitleBar.setTitle(title);
                }
            }

            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The capture button becomes visible only after a page has finished loading.
                mIdStart.setVisibility(View.VISIBLE);
                LoadingDialog.hidden();
            }
        });
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEdit = (EditText) findViewById(R.id.id_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdBtLoad = (TextView) findViewById(R.id.id_bt_load);
        mWebView = (YYWebView) findViewById(R.id.webView);
        mIdStart = (TextView) findViewById(R.id.id_start);

        mIdClear.setOnClickListener(this);
        mIdBtLoad.setOnClickListener(this);
        mIdStart.setOnClickListener(this);
    }

    /**
     * <pre>
     *      clear.onclick : 清空地址  隐藏自己
     *      bt_load.onclick : 根据左侧地址加载网页
     *      start.onclick : 保存为长图
     * </pre>
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_clear:
                // Emptying the text fires the watcher, which then hides this clear button too.
                mIdEdit.setText("");
                break;
            case R.id.id_bt_load:

                // Trimmed so that input made only of spaces counts as empty and gets the error
                // message.
                String str = mIdEdit.getText().toString().trim();
                //确认不为空
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.err("请先复制内容到左边输入框！");
                    return;
                }
                //正则表达式
                String regex = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
                //编译为正则模式

                Pattern p = Pattern.compile(regex);
                // Matches http, https or ftp followed by :// and a host of at least two
                // dot-separated parts, with an optional path. Any text around the address is
                // ignored.
                Matcher matcher = p.matcher(str);
                List<String> pathList = new ArrayList<>();
                //提取所有网址
                while (matcher.find()) {
                    pathList.add(matcher.group(0));
                }
                // Every match is collected, but only the first is loaded: text holding two URLs
                // loads the one that appears first, and text with none shows an error.
                if (pathList.size() > 0) {
                    loadWebByUrl(pathList.get(0));
                } else {
                    ToastUtil.err("请输入正确网址");
                }

                break;
            // Hands the current web view to CutToolUtils.getAllImg; the view that triggers this
            // case is made visible in onPageFinished.
            case R.id.id_start:
                //保存为长图
                CutToolUtils.getAllImg(this, mWebView);
                break;
        }
    }
}
