/*
 * Edits settings for the floating view shown through MyApp: a size and an alpha set with two seek
 * bars, and a ball type and a result type set with three radio buttons each. All values are saved
 * through DataUtil. The seek bars show the stored value divided by ten and save progress times
 * ten. The radio buttons are checked from stored values in onResume and save 0, 1 or 2 when
 * clicked. Every change is saved at once, and then MyApp's showFloatView is called so the view
 * picks up the new value.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class CutSettingActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdSettingTitle;
    RadioButton mIdBtToast;
    RadioButton mIdBtShare;
    RadioButton mIdBtEdit;
    RadioButton mIdBtMove;
    RadioButton mIdBtStop;
    RadioButton mIdBtSlide;
    SeekBar mIdBallSeekbarAlpha;
    SeekBar mIdBallSeekbarWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_cut_setting);

        initView();
        // initView must come first, since init uses the title bar and seek bars that it binds.
        init();
    }

    private void init() {
        mIdSettingTitle.setOnItemClickListener(new TitleBarView.onItemClickListener() {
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

        int size = DataUtil.getSize(CutSettingActivity.this);
        // Integer division turns the stored size into progress: 150 gives 15, and 155 also gives
        // 15. It is set before the listener is attached, so this initial value is not written
        // back.
        mIdBallSeekbarWidth.setProgress(size/10);
        mIdBallSeekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires on every progress change, and each change saves and refreshes at once.
            // Dragging to 20 saves a size of 200 and calls showFloatView.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //开始保存数据
                i = i * 10;
                Log.d("CutSettingActivity", "悬浮球大小i是:" + i);
                DataUtil.setSize(CutSettingActivity.this, i);
                //刷新
                MyApp.getInstance().showFloatView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        int alpha = DataUtil.getAlpha(CutSettingActivity.this);
        // Uses the same ×10 scaling as the size bar: a stored 80 shows as 8, and dragging to 5
        // saves 50.
        mIdBallSeekbarAlpha.setProgress(alpha / 10);

        mIdBallSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                Log.d("CutSettingActivity", "透明度i是:" + i);
                // The scaled value is saved first so that showFloatView reads the new alpha.
                DataUtil.setAlpha(CutSettingActivity.this, i * 10);
                MyApp.getInstance().showFloatView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        //读取已保存的设置

        int ballType = DataUtil.getBallType(MyApp.getContext());
        // Re-read on every resume, so changes saved elsewhere show up here. Stored values other
        // than 0, 1 or 2 leave none of the three buttons checked.
        switch (ballType) {
            case 0:
                mIdBtMove.setChecked(true);
                break;
            case 1:
                mIdBtStop.setChecked(true);
                break;
            case 2:
                mIdBtSlide.setChecked(true);
                break;
        }


        int resultType = DataUtil.getResultType(MyApp.getContext());
        // Same as the ball type: the codes 0, 1 and 2 match the ones written in onClick.
        switch (resultType) {
            case 0:
                mIdBtToast.setChecked(true);
                break;
            case 1:
                mIdBtShare.setChecked(true);
                break;
            case 2:
                mIdBtEdit.setChecked(true);
                break;
        }
    }

    private void initView() {
        mIdSettingTitle = (TitleBarView) findViewById(R.id.id_setting_title);
        mIdBtToast = (RadioButton) findViewById(R.id.id_bt_toast);
        mIdBtShare = (RadioButton) findViewById(R.id.id_bt_share);
        mIdBtEdit = (RadioButton) findViewById(R.id.id_bt_edit);
        mIdBtMove = (RadioButton) findViewById(R.id.id_bt_move);
        mIdBtStop = (RadioButton) findViewById(R.id.id_bt_stop);
        mIdBtSlide = (RadioButton) findViewById(R.id.id_bt_slide);
        mIdBallSeekbarAlpha = (SeekBar) findViewById(R.id.id_ball_seekbar_alpha);
        mIdBallSeekbarWidth = (SeekBar) findViewById(R.id.id_ball_seekbar_width);

        // All six buttons share onClick, which tells them apart by view id.
        mIdBtToast.setOnClickListener(this);
        mIdBtShare.setOnClickListener(this);
        mIdBtEdit.setOnClickListener(this);
        mIdBtMove.setOnClickListener(this);
        mIdBtStop.setOnClickListener(this);
        mIdBtSlide.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Move, stop and slide save ball type 0, 1 and 2; toast, share and edit save result type
        // 0, 1 and 2. These are the codes onResume maps back to buttons.
        switch (view.getId()) {
            case R.id.id_bt_move:
                DataUtil.setBallType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_stop:
                DataUtil.setBallType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_slide:
                DataUtil.setBallType(MyApp.getContext(), 2);
                break;
            case R.id.id_bt_toast:
                DataUtil.setResultType(MyApp.getContext(), 0);
                break;
            case R.id.id_bt_share:
                DataUtil.setResultType(MyApp.getContext(), 1);
                break;
            case R.id.id_bt_edit:
                DataUtil.setResultType(MyApp.getContext(), 2);
                break;
        }

        //刷新
        MyApp.getInstance().showFloatView();
    }
}
