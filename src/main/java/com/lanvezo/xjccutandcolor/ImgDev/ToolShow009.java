/*
 * Displays the stored history images of the type named by the "flag" extra in a ViewPager,
 * starting at the "position" extra, with buttons to share, crop, rotate or delete the current
 * image. showViewPager queries the records, creates one ToolShowImgFragment each and attaches a
 * fresh adapter and page listener. Each change to an image or record runs showViewPager again. The
 * fields mPosition and mHistoryBean describe the visible page and drive every button action, and
 * the activity finishes when no records remain.
 */
package com.lanvezo.xjccutandcolor.ImgDev;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.BaseActivity;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.ToolShowImgFragment;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.ImgUtil;
import com.lanvezo.xjccutandcolor.Util.StateBarUtil;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToolShow009 extends BaseActivity implements View.OnClickListener {


    LinearLayout mIdRemain;
    ImageView mIdBack;
    LinearLayout mIdTopLayout;
    TextView mIdPath;
    TextView mIdPositonNow;

    ViewPager mIdViewPager;
    ImageView mIdShare;
    ImageView mIdEdit;
    ImageView mIdRotate;
    ImageView mIdDel;
    LinearLayout mIdBottomLayout;


    /**
     * Query result for the current type; list order defines page order, and its indexes line up
     * with mFragmentArrayList.
     */
    private List<HistoryBean> mHistoryBeanList;
    private String mFlag;
    private ArrayList<Fragment> mFragmentArrayList;
    private ToolShowImgFragment mToolShowImgFragment;
    /**
     * Seeded from the intent, then moved by swipes and by deletes; it indexes both lists when a
     * button is pressed.
     */
    private int mPosition;//当前点击了哪张图片

    /**
     * Record behind the visible page; its path is the file that share, edit and rotate work on.
     */
    private HistoryBean mHistoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_show_img);
        initView();
        StateBarUtil.immersive(this);
        // Needs mIdRemain, which is looked up in initView just above, so the order of these calls
        // matters.
        StateBarUtil.setPadding(this,mIdRemain);
        // Without extras the pager opens at page 0, and the query receives a null flag.
        mPosition = getIntent().getIntExtra("position",0);
        mFlag = getIntent().getStringExtra("flag");

        // Placed after the views and extras are ready, since it uses both.
        showViewPager();
    }

    private void showViewPager() {
        // Each call re-reads the records, so the pages reflect the latest deletes and saved files.
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
        if (mHistoryBeanList.size() == 0) {
            finish();
            return;
        }
        mFragmentArrayList = new ArrayList<>();
        // The current index must fit the reloaded list; with index 2 of 4 records the counter
        // reads "(3/4)".
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        mIdPositonNow.setText("("+(mPosition+1)+"/"+mHistoryBeanList.size()+")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        // Fragments are created in the same order as the records, so a page index is also a record
        // index.
        for (HistoryBean bean : mHistoryBeanList) {
            ToolShowImgFragment imgFragment;
            imgFragment = new ToolShowImgFragment(ToolShow009.this,bean);
            mFragmentArrayList.add(imgFragment);
        }
        MyPagerAdpater mMyPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(),
                mFragmentArrayList);
        mIdViewPager.setAdapter(mMyPagerAdpater);
        // This method is called repeatedly, so previous listeners are removed before one new
        // listener is added.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Moves the shared position, fragment and record to the page just selected and
                // updates the header text.
                mPosition = position;
                mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(position);
                mHistoryBean = mHistoryBeanList.get(position);
                mIdPath.setText(mHistoryBean.getImgPath());
                mIdPositonNow.setText("("+(mPosition+1)+"/"+mHistoryBeanList.size()+")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the starting page at once, with no animated scroll.
        mIdViewPager.setCurrentItem(mPosition, false);
        // Assigned here so the field refers to the first visible page before any swipe happens.
        mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(mPosition);
    }




    /**
     * Shows or hides the top and bottom bars together, with the bottom bar following the top bar's
     * current state.
     */
    public void showBottom() {
        if (mIdTopLayout.getVisibility() == View.VISIBLE){
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        }else {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adapter over the fragment list passed in; each rebuild makes a new one.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {

        ArrayList<Fragment> mFragmentList;
        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and recreate pages rather than keep old
            // ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private void initView() {
        mIdRemain = (LinearLayout) findViewById(R.id.id_remain);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdPath = (TextView) findViewById(R.id.id_path);
        mIdPositonNow = (TextView) findViewById(R.id.id_positon_now);
        mIdTopLayout = (LinearLayout) findViewById(R.id.id_top_layout);
        mIdViewPager = (ViewPager) findViewById(R.id.id_view_pager);
        mIdShare = (ImageView) findViewById(R.id.id_share);
        mIdEdit = (ImageView) findViewById(R.id.id_edit);
        mIdRotate = (ImageView) findViewById(R.id.id_rotate);
        mIdDel = (ImageView) findViewById(R.id.id_del);
        mIdBottomLayout = (LinearLayout) findViewById(R.id.id_bottom_layout);

        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdEdit.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_share:
                share(mHistoryBean.getImgPath());
                break;
            case R.id.id_del:
                // Deletion is keyed on the image path of the record at the current index.
                HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getImgPath());
                // Moves one page back after a delete and never below 0. For example, deleting
                // index 4 of 5 reopens at index 3 of 4, and deleting index 0 stays at 0.
                mPosition--;
                if (mPosition<=0){
                    mPosition = 0;
                }
                mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
                // If that was the last record of this type, the activity closes instead of
                // building an empty pager.
                if (mHistoryBeanList.size()==0){
                    finish();
                    return;
                }
                showViewPager();
                break;
            case R.id.id_edit:
                // Starts a rectangular crop of the current image. A successful crop replaces the
                // file at the same path and the pages are rebuilt, while a failed one leaves
                // everything as it was.
                YYCutSDK.getInstance(this).cut(mHistoryBean.getImgPath(), true, YYCutSDK.CutShape.Rect,
                        new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean succee, String message, Bitmap bitmap) {
                                if (succee){
                                    ImgUtil.saveBitmpToFile(bitmap,new File(mHistoryBean.getImgPath()));
                                    showViewPager();
                                }
                            }
                        });
                break;
            case R.id.id_rotate:
                // Decodes the file, rotates it 90 degrees and saves it back to the same path, so
                // repeated taps keep turning the stored image.
                Bitmap bitmap = BitmapFactory.decodeFile(mHistoryBean.getImgPath());
                Bitmap rotateBitmap = ImgUtil.rotateBitMap(bitmap, 90);
                File rotateFile = new File(mHistoryBean.getImgPath());
                ImgUtil.saveBitmpToFile(rotateBitmap,rotateFile);
                showViewPager();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     * @param shareFilePath 分享的地址
     */
    private void share(String shareFilePath) {
        // A null or empty path only shows an error toast.
        if (TextUtils.isEmpty(shareFilePath)){//路径为空
            ToastUtil.err("分享失败！");
        }else {//分享文件
            Uri fileUri = Uri.fromFile(new File(shareFilePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(shareFilePath));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType("image/*");
            // NEW_TASK is set on both intents because the chooser is launched from the application
            // context, not an activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent shareIntentChooser = Intent.createChooser(shareIntent, "分享到");
            shareIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(shareIntentChooser);
        }
    }
}
