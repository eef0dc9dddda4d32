/*
 * Shows the bitmap held in CutToolUtils.mColorBitmap in a zoomable view and reports the colour
 * under the user's touch as a hex string. Each report updates mNowColor and a label whose
 * background is that colour. Tapping the label copies the hex string to the clipboard. Done stores
 * a "color" history record through HistoryBeanSqlUtil when a colour was picked, then closes, and
 * cancel closes without saving.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.TimeUtils;
import com.youyi.yyscreencutlibrary.ColoPicker.ZoomBitmapView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class ToolColorPickerActivity extends AppCompatActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    ZoomBitmapView mIdImg;
    TextView mMymarkCancel;
    TextView mMymarkColor;
    TextView mMymarkDone;
    LinearLayout mMymarkBottom;
    /**
     * Hex digits of the last picked colour without the leading '#'; it stays null until the first
     * pick.
     */
    private String mNowColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_pick_color);
        initView();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
        mIdImg.setOnResultListener(new ZoomBitmapView.OnResultListener() {
            @Override
            public void result(int startx, int starty, String color) {
                mNowColor = color;
                // On the pure red background the label text turns white; otherwise the text is
                // red, so it stays readable on most picked colours.
                if (color.equals("FF0000")) {
                    mMymarkColor.setTextColor(Color.WHITE);
                } else {
                    mMymarkColor.setTextColor(Color.RED);
                }

                mMymarkColor.setText("#" + color);
                // The '#' is added here for both the text and Color.parseColor, because the view
                // reports the colour without it.
                mMymarkColor.setBackgroundColor(Color.parseColor("#" + color));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The bitmap is set again on every resume, and any exception is dropped, so the screen
            // stays open without an image.
            mIdImg.setBitmap(CutToolUtils.mColorBitmap);
        } catch (Exception e) {
        }

    }

    /**
     * 复制字符串至系统剪切板
     */
    public void setCopyText(Context context, String string) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("Label", string);
            clipboardManager.setPrimaryClip(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishMethod() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断屏幕的方向，是横向的还是纵向的
     */
    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取底部虚拟栏高度
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own "navigation_bar_height" dimension by name in the "android"
        // package and returns its size in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdImg = (ZoomBitmapView) findViewById(R.id.id_img);
        mMymarkCancel = (TextView) findViewById(R.id.mymark_cancel);
        mMymarkColor = (TextView) findViewById(R.id.mymark_color);
        mMymarkDone = (TextView) findViewById(R.id.mymark_done);
        mMymarkBottom = (LinearLayout) findViewById(R.id.mymark_bottom);
        mMymarkCancel.setOnClickListener(this);
        mMymarkColor.setOnClickListener(this);
        mMymarkDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mymark_cancel:
                finishMethod();
                break;
            case R.id.mymark_color:
                setCopyText(ToolColorPickerActivity.this, mNowColor);
                ToastUtil.success("已复制到剪切板！");
                break;
            case R.id.mymark_done:
                // A history row is written only after a colour was picked; with no pick, done just
                // closes.
                if (!TextUtils.isEmpty(mNowColor)) {
                    // The record is tagged "color" and carries the hex string plus a new ID and
                    // the current time from TimeUtils.
                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "color", "", mNowColor, TimeUtils.getCurrentTime()));
                }

                finishMethod();
                break;

            default:
                break;
        }
    }
}
