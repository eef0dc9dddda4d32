/*
 * Shows the history images of one type in a swipeable pager and lets the user share, crop, rotate
 * or delete the image on screen. The type key and starting index come from the launching intent
 * and are read before showViewPager. showViewPager queries HistoryBeanSqlUtil, builds one
 * ToolShowImgFragment per record and sets a fresh adapter. mPosition and mHistoryBean follow the
 * selected page, and the buttons act on them. Crop, rotate and delete first change the file or the
 * database, then call showViewPager again, so the pager is rebuilt from a new query; an empty
 * result closes the activity.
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

/**
 * 多图查看
 */

public class ToolShow001 extends BaseActivity implements View.OnClickListener {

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
     * Records of type mFlag from the last query; this list is replaced on every rebuild and after
     * a delete.
     */
    private List<HistoryBean> mHistoryBeanList;
    /**
     * Record of the page on screen; share, crop and rotate read its image path.
     */
    private HistoryBean mHistoryBean;
    private ArrayList<Fragment> mFragmentArrayList;
    private ToolShowImgFragment mToolShowImgFragment;
    /**
     * Index of the page on screen within mHistoryBeanList; it is also the page a rebuild returns
     * to.
     */
    private int mPosition;
    /**
     * Type key from the intent's "flag" extra. It is passed to every query, so the pager lists
     * only records of that type.
     */
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_show_img);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);
        // When the extra is missing, the pager starts at index 0.
        mPosition = getIntent().getIntExtra("position", 0);
        mFlag = getIntent().getStringExtra("flag");
        showViewPager();
    }

    private void showViewPager() {
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
        // An empty result closes the activity before any index is read, since the get(mPosition)
        // calls below need at least one record.
        if (mHistoryBeanList.size() == 0) {
            finish();
            return;
        }

        //加载图片
        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        // The counter is one-based: mPosition 2 in a list of 5 shows (3/5).
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        // One fragment is built per record in query order, so page index and list index match.
        for (HistoryBean bean : mHistoryBeanList) {
            mFragmentArrayList.add(new ToolShowImgFragment(this, bean));
        }

        MyPagerAdpater adapter = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(adapter);
        // showViewPager runs again after every edit, so old listeners are cleared first; otherwise
        // each rebuild would stack another copy.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index, record and fragment in step with the page the user swiped to,
                // and refreshes the path and counter.
                mPosition = position;
                mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(mPosition);
                mHistoryBean = mHistoryBeanList.get(position);
                mIdPath.setText(mHistoryBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Passing false jumps straight to the saved page without a scroll animation.
        mIdViewPager.setCurrentItem(mPosition, false);
        mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(mPosition);
    }

    /**
     * Toggles the top and bottom bars together, keyed on the top bar's visibility, so both end up
     * in the same state.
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
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_share:
                share(mHistoryBean.getImgPath());
                break;
            case R.id.id_edit:
                //调用裁剪库
                YYCutSDK.getInstance(this).cut(mHistoryBean.getImgPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean success, String file_path, Bitmap bitmap) {
                        // On failure the file and the pager are left as they were.
                        if (success) {
                            //覆盖原文件
                            ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getImgPath()));
                            // Rebuilding the pager makes the fragments reload the overwritten file
                            // at the same index.
                            showViewPager();
                        }
                    }
                });
                break;
            case R.id.id_rotate:
                //原地旋转
                ImgUtil.saveBitmpToFile(
                        ImgUtil.rotateBitMap(
                                BitmapFactory.decodeFile(mHistoryBean.getImgPath()),
                                90
                        ), new File(mHistoryBean.getImgPath()));
                showViewPager();

                break;
            case R.id.id_del:
                // Deletes the database record whose path matches the current page, so the query
                // below no longer returns it.
                HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getImgPath());
                // Steps back one page and clamps at zero: deleting index 3 reopens at index 2,
                // while deleting index 0 stays at 0.
                mPosition--;
                if (mPosition <= 0) {
                    mPosition = 0;
                }
                mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
                // Deleting the last record of this type closes the viewer.
                if (mHistoryBeanList.size() == 0) {
                    finish();
                    return;
                }
                showViewPager();


                break;
        }
    }

    private void share(String path) {
        // A null or empty path only shows an error toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }

        // A file Uri is used below Android 7.0. From 7.0 on it is replaced by a FileProvider
        // content Uri whose authority, the package name plus ".fileprovider", must match the
        // provider declared in the manifest.
        Uri imageUri = Uri.fromFile(new File(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0以上通过FileProvider共享文件
            imageUri = FileProvider.getUriForFile(
                    MyApp.getContext(),
                    MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // Both intents are started from the application context rather than the activity, so they
        // carry FLAG_ACTIVITY_NEW_TASK, which Android requires for a start outside an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooserIntent = Intent.createChooser(shareIntent, "分享到");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooserIntent);
    }

    /**
     * Serves the prebuilt fragments from the list it is given instead of creating pages on demand;
     * page count equals list size.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        //刷新时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            // With POSITION_NONE the pager treats every existing page as gone when the data
            // changes, so no stale image survives a crop, rotate or delete.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
