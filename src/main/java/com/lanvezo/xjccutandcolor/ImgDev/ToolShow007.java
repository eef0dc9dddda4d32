/*
 * Displays the stored history images that match one type as full-screen swipeable pages, with
 * actions to share, crop, rotate or delete the image on screen. The intent extras "position" and
 * "flag" choose the first page and the record type, and showViewPager queries HistoryBeanSqlUtil
 * and creates one ToolShowImgFragment per record. Each edit overwrites the image file in place, or
 * removes its row, and then calls showViewPager again to reload the records and rebuild every
 * page. mPosition, mHistoryBean and mHistoryBeanList track the visible page together.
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

public class ToolShow007 extends BaseActivity implements View.OnClickListener {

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
     * Index of the visible page in mHistoryBeanList; it must stay within 0 and size minus one for
     * the get() calls.
     */
    private int mPosition;
    /**
     * Type filter for searchAllByType, read from the "flag" extra; it is null when that extra is
     * missing.
     */
    private String mFlag;
    private ToolShowImgFragment mToolShowImgFragment;
    private List<HistoryBean> mHistoryBeanList;
    private ArrayList<Fragment> mFragmentArrayList;
    /**
     * Record behind the visible page; the share, edit and rotate actions take its image path.
     */
    private HistoryBean mHistoryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_show_img);
        // Binds views first, because StateBarUtil.setPadding needs mIdRemain.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);
        mPosition = getIntent().getIntExtra("position", 0);
        mFlag = getIntent().getStringExtra("flag");
        // Runs only after mPosition and mFlag are set, since it depends on both.
        showViewPager();
    }

    private void showViewPager() {
        // Queries fresh on each call, so rebuilt pages show the rows as they are after any change.
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
        // An empty result closes the activity before the list is indexed.
        if (mHistoryBeanList.size() == 0) {
            finish();
            return;
        }
        mFragmentArrayList = new ArrayList<Fragment>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        // The counter shows the page one-based: mPosition 0 in a list of 3 reads "(1/3)".
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        for (HistoryBean h :
                mHistoryBeanList) {
            mFragmentArrayList.add(new ToolShowImgFragment(this, h));
        }
        // Building a new adapter over new fragments discards the old pages, so files rewritten by
        // edit or rotate are shown again.
        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        // Without this, every rebuild would add one more listener.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(position);
                mHistoryBean = mHistoryBeanList.get(position);
                mIdPath.setText(mHistoryBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the page at mPosition at once, without scroll animation.
        mIdViewPager.setCurrentItem(mPosition, false);
        mToolShowImgFragment = (ToolShowImgFragment) (mFragmentArrayList.get(mPosition));
    }

    /**
     * Toggles both bars as a pair, driven only by whether the top bar is visible now. It is public
     * for callers holding this activity, such as the fragments built with it.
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
        mIdRemain = findViewById(R.id.id_remain);
        mIdBack = findViewById(R.id.id_back);
        mIdPath = findViewById(R.id.id_path);
        mIdPositonNow = findViewById(R.id.id_positon_now);
        mIdTopLayout = findViewById(R.id.id_top_layout);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mIdShare = findViewById(R.id.id_share);
        mIdEdit = findViewById(R.id.id_edit);
        mIdRotate = findViewById(R.id.id_rotate);
        mIdDel = findViewById(R.id.id_del);
        mIdBottomLayout = findViewById(R.id.id_bottom_layout);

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
            case R.id.id_edit:
                // Opens the cut SDK on the current image with a rectangular crop. Only a
                // successful result overwrites the file and rebuilds the pager; otherwise nothing
                // changes.
                YYCutSDK.getInstance(this).cut(mHistoryBean.getImgPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean success, String info, Bitmap bitmap) {
                        if (success) {
                            ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getImgPath()));
                            showViewPager();
                        }
                    }
                });
                break;
            case R.id.id_rotate:
                // Reads the image, rotates it 90 degrees, writes it back to the same path, and
                // rebuilds the pages so the change appears.
                ImgUtil.saveBitmpToFile(ImgUtil.rotateBitMap(BitmapFactory.decodeFile(mHistoryBean.getImgPath()), 90), new File(mHistoryBean.getImgPath()));
                showViewPager();
                break;
            case R.id.id_del:
                // Removes the row by path and moves one page back, clamped at 0. For example,
                // deleting index 1 of 4 leaves index 0 of 3, "(1/3)"; deleting index 0 stays at 0.
                HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getImgPath());
                mPosition--;
                if (mPosition <= 0) {
                    mPosition = 0;
                }
                mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
                // When no records remain the activity closes rather than showing an empty pager.
                if (mHistoryBeanList.size() == 0) {
                    finish();
                    return;
                }
                showViewPager();
                break;
        }
    }

    private void share(String path) {
        // For an empty or null path an error toast is shown instead of sharing.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
        } else {
            //隐式启动
            //社交平台分享
            Uri uri = Uri.fromFile(new File(path));
            //Android 7.0 及以上改用 FileProvider 生成的 Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FileProvider needs an authority matching a declared provider, here the package
                // name plus ".fileprovider", or getUriForFile throws.
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            //传递内容
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chooser = Intent.createChooser(shareIntent, "分享到");
            // The chooser is launched from MyApp.getContext() instead of this activity, so
            // NEW_TASK is added, which Android requires when the starting context is not an
            // activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(chooser);
        }
    }

    /**
     * Serves the fragments that showViewPager prebuilt in mFragmentArrayList, so page count and
     * order follow that list exactly.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {

        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        // 每次刷新都重新创建页面
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
