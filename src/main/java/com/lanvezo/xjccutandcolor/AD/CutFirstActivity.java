/*
 * Fullscreen entry screen that gates first use behind an agreement dialog. When DataUtil reports
 * the tip is due, it shows a non-cancelable dialog with links to the service and privacy pages,
 * and it won't accept until the checkbox is ticked. On acceptance it stores the flag as false,
 * initializes MyApp, refreshes ads through ADSDK, and only then opens MainActivityNew and
 * finishes. Otherwise it runs the same init, ad refresh and jump straight away.
 */
package com.lanvezo.xjccutandcolor.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvezo.xjccutandcolor.Activity.CutWebViewActivity;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.lanvezo.xjccutandcolor.Util.LayoutDialogUtil;

public class CutFirstActivity extends Activity {

    private static final String TAG = "SplashActivity00";

    /**
     * Kept as a field so a repeated showTip can dismiss an earlier dialog and the click handlers
     * can close it.
     */
    private Dialog mDialog;
    /**
     * Shared by both link handlers, and each click replaces it with a new intent.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Fullscreen and the no-title feature are set before setContentView, because
        // requestWindowFeature fails once content has been added.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置界面
        setContentView(R.layout.tool_splash);
        showTip();
    }

    //首次启动需要显示 用户协议
    private void showTip() {
        // The dialog is shown when this is true, and accepting writes false, so later launches
        // skip straight to init.
        boolean fisrtTip = DataUtil.getFisrtTip(this);
        if (fisrtTip) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createDailog(CutFirstActivity.this, R.layout.tdg_xy_agreement);
            // Not cancelable, so back presses and outside taps leave it open; only cancel or agree
            // closes it.
            mDialog.setCancelable(false);
            TextView id_content = mDialog.findViewById(R.id.id_content);
            TextView tv_server = mDialog.findViewById(R.id.tv_server);
            TextView tv_private = mDialog.findViewById(R.id.tv_private);
            TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
            TextView tv_sure = mDialog.findViewById(R.id.tv_sure);
            CheckBox checkBox = mDialog.findViewById(R.id.id_checkbox);

            id_content.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
            tv_server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both links open CutWebViewActivity with a title and a page under ADSDK.HOST,
                    // while the agreement dialog stays open beneath it.
                    mIntent = new Intent(CutFirstActivity.this, CutWebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                    startActivity(mIntent);
                }
            });
            tv_private.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(CutFirstActivity.this, CutWebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                    startActivity(mIntent);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the dialog and the activity with no init, no ad refresh and
                    // no stored flag, so the next launch asks again.
                    mDialog.dismiss();
                    finish();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agree is refused with a toast until the checkbox is ticked, and nothing is
                    // stored in that case.
                    if (!checkBox.isChecked()) {
                        Toast.makeText(CutFirstActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Acceptance is stored and MyApp initialized before moving on, matching the
                    // else branch, which also runs init ahead of freshADAndJumpMain.
                    DataUtil.setFisrtTip(CutFirstActivity.this, false);
                    MyApp.getInstance().init();
                    mDialog.dismiss();

                    freshADAndJumpMain();

                }
            });
        } else {
            MyApp.getInstance().init();
            freshADAndJumpMain();
        }
    }

    private void freshADAndJumpMain() {
        // Navigation waits for the ad refresh callback, and the success flag is not checked, so a
        // failed refresh still reaches the main screen.
        ADSDK.getInstance().freshAD(new ADSDK.OnADFinishListener() {
                @Override
                public void result(boolean success) {

                    jumMain();
                }
            });
    }

    private void jumMain() {
        startActivity(new Intent(CutFirstActivity.this, MainActivityNew.class));
        // Finishing drops the splash from the back stack, so back from the main screen won't
        // return here.
        CutFirstActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
//监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the splash leaves only through jumMain or
            // by declining the agreement.
            return true;
        }
//监听Home键
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
