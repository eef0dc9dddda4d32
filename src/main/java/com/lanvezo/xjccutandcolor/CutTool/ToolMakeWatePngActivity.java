/*
 * Lays a repeated watermark text over an image and captures the result as a bitmap. The image path
 * comes from the intent and loads into an ImageView. The text field and the three seek bars each
 * write one setting through DataUtil and then call showText. showText reads every setting back
 * from DataUtil and rebuilds the watermark. The color picker instead changes the current watermark
 * drawable directly. onResume copies the stored settings into the controls, and the title-bar menu
 * captures the save layout and passes it to MyApp before the screen closes.
 */
package com.lanvezo.xjccutandcolor.CutTool;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.BaseActivity;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.lanvezo.xjccutandcolor.View.WaterMarkBg;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ToolMakeWatePngActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ToolWebToPngActivity";
    TitleBarView mIdTitleBar;
    TextView mIdSetting;
    ImageView mIdImg;
    TextView mIdText;
    RelativeLayout mIdSaveLayout;
    MyEditView mIdEditView;
    SeekBar mIdSeekbarRotate;
    SeekBar mIdSeekbarSize;
    SeekBar mIdSeekbarAlpha;
    LinearLayout mIdSettingLayout;
    View mIdViewColor;
    private String mImgPath;
    /**
     * A new instance replaces this on every showText call; the color picker callback changes
     * whichever instance is current.
     */
    private WaterMarkBg mWaterMarkBg;//水印背景
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_make_water_png);
        initView();
        setTitle();
        mImgPath = getIntent().getStringExtra("imgPath");
        // With both caches turned off, Glide reads the file at the path each time instead of
        // reusing a cached copy. fitCenter scales the image to fit inside the view without
        // cropping.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter();

        Glide.with(MyApp.getContext())
                .load(mImgPath)
                .apply(options)
                .into(mIdImg);

        mIdEditView.setOnTextChangeListener(new MyEditView.OnTextChangeListener() {
            @Override
            public void onclick(String content) {

            }

            @Override
            public void change(String content) {
                // Empty text is not stored, so clearing the field leaves the last non-empty
                // watermark text in DataUtil and on screen.
                if (!TextUtils.isEmpty(content)) {
                    DataUtil.setWaterText(MyApp.getContext(), content);
                    showText();
                }
            }

        });

        mIdSeekbarRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs when setProgress changes the value from code, as in onResume, so
                // restoring a value writes the same setting back and redraws.
                DataUtil.setWaterDegree(MyApp.getContext(), progress);
                showText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mIdSeekbarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setWaterFontSize(MyApp.getContext(), progress);
                showText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mIdSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setWaterAlpha(MyApp.getContext(), progress);
                showText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Draws the watermark from the stored settings before onResume fills the controls.
        showText();
    }

    /**
     * Builds a new WaterMarkBg from a one-item list holding the stored text, plus the stored
     * degree and font size. It then applies the stored color and sets the drawable as the text
     * view's background. The stored alpha is treated as a percentage, so a stored 40 gives a view
     * alpha of 0.4.
     */
    private void showText() {
        List<String> list = new ArrayList<>();
        list.add(DataUtil.getWaterText(MyApp.getContext()));
        mWaterMarkBg = new WaterMarkBg(this,
                list, DataUtil.getWaterDegree(MyApp.getContext()), DataUtil.getWaterFontSize(MyApp.getContext()));
        mWaterMarkBg.setFontColor( DataUtil.getWaterColor(MyApp.getContext()));
        mIdText.setBackgroundDrawable(mWaterMarkBg);
        mIdText.setAlpha(DataUtil.getWaterAlpha(MyApp.getContext()) / 100f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the stored settings in the controls each time the screen comes to the front; the
        // listeners set in onCreate may then write the same values back.
        mIdEditView.setText(DataUtil.getWaterText(MyApp.getContext()));
        mIdSeekbarRotate.setProgress(DataUtil.getWaterDegree(MyApp.getContext()));
        mIdSeekbarSize.setProgress(DataUtil.getWaterFontSize(MyApp.getContext()));
        mIdSeekbarAlpha.setProgress(DataUtil.getWaterAlpha(MyApp.getContext()));
        mIdViewColor.setBackgroundColor(DataUtil.getWaterColor(MyApp.getContext()));
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                ToolMakeWatePngActivity.this.finish();
            }

            @Override
            public void onMenuClick(View view) {
                // Captures mIdSaveLayout as it is currently drawn and hands the bitmap on.
                saveBitmap(viewToBitmap(mIdSaveLayout));
            }
        });
    }

    /**
     * The screen closes right after MyApp receives the bitmap, so any later handling of it belongs
     * to MyApp.
     */
    private void saveBitmap(Bitmap bitmap) {
        MyApp.getInstance().resloveBitmap(bitmap);
        finish();
    }

    /**
     * Builds the view's drawing cache and returns it, so the bitmap holds whatever the view shows
     * when this is called.
     */
    public static Bitmap viewToBitmap(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSetting = (TextView) findViewById(R.id.id_setting);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mIdText = (TextView) findViewById(R.id.id_text);
        mIdSaveLayout = (RelativeLayout) findViewById(R.id.id_save_layout);
        mIdEditView = (MyEditView) findViewById(R.id.id_edit_view);
        mIdSeekbarRotate = (SeekBar) findViewById(R.id.id_seekbar_rotate);
        mIdSeekbarSize = (SeekBar) findViewById(R.id.id_seekbar_size);
        mIdSeekbarAlpha = (SeekBar) findViewById(R.id.id_seekbar_alpha);
        mIdViewColor = findViewById(R.id.id_view_color);
        mIdSettingLayout = (LinearLayout) findViewById(R.id.id_setting_layout);

        mIdSetting.setOnClickListener(this);
        mIdViewColor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the settings panel between visible and gone.
            case R.id.id_setting:
                if(mIdSettingLayout.getVisibility()==View.VISIBLE){
                    mIdSettingLayout.setVisibility(View.GONE);
                }else{
                    mIdSettingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_view_color:
                // The picker always opens with red as its starting color, whatever color is
                // stored.
                YYColorPickerSDK.getInstance().choseColor(this, Color.RED,true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color, String colorString) {
                        // Stores the color, updates the swatch and recolors the current watermark
                        // drawable in place instead of rebuilding it through showText. Setting the
                        // same drawable as the background again makes the text view use the
                        // recolored drawable.
                        DataUtil.setWaterColor(MyApp.getContext(),color);
                        mIdViewColor.setBackgroundColor(color);
                        mWaterMarkBg.setFontColor(color);
                        mIdText.setBackgroundDrawable(mWaterMarkBg);

                    }
                });
                break;
            default:
                break;
        }
    }

}
