/*
 * Full-screen viewer that pages through saved history images of one type, with share, crop, rotate
 * and delete actions on the image on screen. onCreate takes the starting index and type from the
 * intent, and showViewPager loads the matching records, creates a ToolShowImgFragment for each one
 * and opens the pager at that index. The page listener keeps mPosition and mHistoryBean pointing
 * at the visible page. Every action in onClick works on them and then rebuilds the pager through
 * showViewPager, so the pages reflect the database and the image files.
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
import android.support.v4.view.PagerAdapter;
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

public class ToolShow005 extends BaseActivity implements View.OnClickListener {
    LinearLayout mIdRemain;
    ImageView mIdBack;
    TextView mIdPath;
    TextView mIdPositonNow;
    LinearLayout mIdTopLayout;
    ViewPager mIdViewPager;
    ImageView mIdShare;
    ImageView mIdEdit;
    ImageView mIdRotate;
    ImageView mIdDel;
    LinearLayout mIdBottomLayout;

    /**
     * Records of the current type from the latest query; reloaded on every showViewPager call, so
     * list index and page index match.
     */
    private List<HistoryBean> mHistoryBeanList;
    private ArrayList<Fragment> mFragmentArrayList;
    /**
     * Index of the visible page, taken from the intent at start and updated by onPageSelected;
     * showViewPager opens on it, so it must be less than the record count.
     */
    private int mPosition;
    private ToolShowImgFragment mToolShowImgFragment;
    /**
     * Record behind the visible page; share, edit and rotate use its image path.
     */
    private HistoryBean mHistoryBean;
    /**
     * Type key given to searchAllByType to pick which records are listed.
     */
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_show_img);
        initView();
        // Immersive status bar first, then padding on mIdRemain, which initView must already have
        // assigned.
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);
        // Without extras the position is 0 and the flag is null.
        mPosition = getIntent().getIntExtra("position", 0);
        mFlag = getIntent().getStringExtra("flag");
        showViewPager();
    }

    private void showViewPager() {
        // A fresh query on each call picks up deletions and edits; with no records the screen
        // finishes before any index is used.
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
        if( mHistoryBeanList.size() == 0){
            finish();
            return;
        }
        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        // Fragments are added in list order, so page i shows record i.
        for (HistoryBean historyBean : mHistoryBeanList) {
            ToolShowImgFragment toolShowImgFragment = new ToolShowImgFragment(this, historyBean);
            mFragmentArrayList.add(toolShowImgFragment);
        }
        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        // This method is called repeatedly on the same ViewPager, so earlier listeners are cleared
        // before a new one is added; without this, listeners would accumulate, each updating the
        // same fields.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Brings the position, fragment, record, path text and counter up to date for the
                // selected page; index 0 of 3 shows (1/3).
                mPosition = position;
                mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(position);
                mHistoryBean = mHistoryBeanList.get(position);
                mIdPath.setText(mHistoryBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens the saved index with no scroll animation, and sets the current fragment directly
        // for that starting page.
        mIdViewPager.setCurrentItem(mPosition, false);
        mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(mPosition);

    }

    /**
     * Toggles both bars together, based on whether the top bar is visible now.
     */
    public void showBottom() {
        if (mIdTopLayout.getVisibility() == View.VISIBLE) {
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        } else {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.id_del:
                // Removes the record by the visible image's path, then moves back one page:
                // removing index 4 of 6 reopens at index 3 showing (4/5), and removing index 0
                // gives -1, which is clamped to 0.
                HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getImgPath());

                mPosition-- ;
                if(mPosition <= 0){
                    mPosition = 0;
                }
                mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
                // With nothing left after the delete, the viewer finishes instead of showing an
                // empty pager.
                if( mHistoryBeanList.size() == 0){
                    finish();
                    return;
                }
                // showViewPager reloads the records and rebuilds every page at the adjusted index.
                showViewPager();
                break;
            case R.id.id_share:
                share(mHistoryBean.getImgPath());
                break;
            case R.id.id_edit:
                // Launches the crop tool on the visible image with a rectangular shape; nothing
                // happens unless a crop was made.
                YYCutSDK.getInstance(this).cut(mHistoryBean.getImgPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isCut, String path, Bitmap bitmap) {
                        if(isCut){
                            // The cropped result replaces the original file, and the pager rebuild
                            // makes the page reload it.
                            ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getImgPath()));
                            showViewPager();
                        }
                    }
                });
                break;
            case R.id.id_rotate:
                // Loads the visible image, turns it 90 degrees and saves it over the same file;
                // repeated taps keep adding quarter turns, shown after the pager rebuild.
                Bitmap bitmap = BitmapFactory.decodeFile(mHistoryBean.getImgPath());
                bitmap = ImgUtil.rotateBitMap(bitmap,90);
                ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getImgPath()));
                showViewPager();
                break;
        }
    }



    // 分享
    private void share(String path) {
        // A null or empty path gives an error toast and nothing is shared.
        if(TextUtils.isEmpty(path)){
            ToastUtil.err("分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(path));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Starting the chooser from the application context instead of an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);

    }

    /**
     * Adapter over the fragment list from showViewPager; each rebuild creates a new one.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * POSITION_NONE tells ViewPager that no page keeps its place, so existing pages are
         * destroyed and created again instead of reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Pages carry no titles, so each gets an empty one.
            return "";
        }

    }
}
