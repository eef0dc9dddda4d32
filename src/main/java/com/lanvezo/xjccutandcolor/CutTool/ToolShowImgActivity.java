/*
 * Pages full screen through the saved history images of one type, starting at the position passed
 * in the intent. showViewPager loads the records from HistoryBeanSqlUtil and builds one
 * ToolShowImgFragment per record. Crop and rotate overwrite the current image file in place,
 * delete removes the record by its path, and each of these then rebuilds the pager. mPosition,
 * mHistoryBean and mToolShowImgFragment track the page on screen, and the page listener keeps them
 * in step. Fragments call showBottom when tapped to hide or show the top and bottom bars together.
 */
package com.lanvezo.xjccutandcolor.CutTool;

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
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.ImgUtil;
import com.lanvezo.xjccutandcolor.Util.StateBarUtil;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToolShowImgActivity extends BaseActivity implements View.OnClickListener {

    private List<HistoryBean> mHistoryBeanList;
    /**
     * Type key passed to searchAllByType; every query here uses it, so the pager only holds
     * records of that type.
     */
    private String mFlag;
    private HistoryBean mHistoryBean;
    private ToolShowImgFragment mToolShowImgFragment;
    /**
     * Index of the page on screen; it must stay within the list, since showViewPager reads the
     * record at this index.
     */
    private int mPosition;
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_show_img);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);

        // Defaults to 0 when the intent carries no position.
        mPosition = getIntent().getIntExtra("position", 0);
        mFlag = getIntent().getStringExtra("flag");
        showViewPager();
    }

    /**
     * Holds one fragment per record in query order, so a page index is also a record index.
     */
    private ArrayList<Fragment> mFragmentArrayList;
    private void showViewPager() {
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
        // With no records of this type there is nothing to show, so the screen closes.
        if (mHistoryBeanList.size() == 0) {
            finish();
            return;
        }

        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        // The label counts from one: index 2 out of 5 records reads (3/5).
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        for (HistoryBean historyBean : mHistoryBeanList) {
            mFragmentArrayList.add(new ToolShowImgFragment(this, historyBean));
        }
        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        // This method runs again after each edit, so the listener from an earlier call is removed
        // first to keep listeners from piling up.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mPosition = i;
                mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(i);
                mHistoryBean = mHistoryBeanList.get(i);
                mIdPath.setText(mHistoryBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Jumps to the page without animation; the current fragment is then assigned directly
        // rather than through the listener.
        mIdViewPager.setCurrentItem(mPosition, false);
        mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(mPosition);
    }


    /**
     * Both bars follow the top bar's state: if it is visible, both are hidden; otherwise both are
     * shown.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_share:
                share(mHistoryBean.getImgPath());
                break;
            case R.id.id_edit:
                //做了剪裁和覆盖进入详情后重新加载
                YYCutSDK.getInstance(this).cut(mHistoryBean.getImgPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSave, String path, Bitmap bitmap) {
                        if (isSave) {
                            // Overwrites the original file with the cropped bitmap, then rebuilds
                            // the pager so the page loads the new file.
                            ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getImgPath()));
                            showViewPager();
                        }
                    }
                });
                break;
            case R.id.id_rotate:
                // Decodes the current file, turns it 90 degrees, writes it back to the same path
                // and rebuilds the pager, so each tap adds another quarter turn.
                Bitmap bitmap = BitmapFactory.decodeFile(mHistoryBean.getImgPath());
                bitmap = ImgUtil.rotateBitMap(bitmap, 90);
                ImgUtil.saveBitmpToFile(bitmap, new File(mHistoryBean.getImgPath()));
                showViewPager();
                break;
            case R.id.id_del:  //做了删除和覆盖进入详情后需要重新加载
                // Deletes the record by path, then steps back one page and clamps at zero.
                // Deleting index 3 shows index 2; deleting index 0 shows the record that moves up
                // into index 0.
                HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getImgPath());
                mPosition--;
                if (mPosition <= 0) {
                    mPosition = 0;
                }
                // An empty result closes the screen. Otherwise showViewPager shows the list again.
                mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
                if (mHistoryBeanList.size() == 0) {
                    finish();
                } else {
                    showViewPager();
                }
                break;
            default:
                break;
        }
    }

    private void share(String image) {
        // An empty path only shows an error toast.
        if (TextUtils.isEmpty(image)) {
            ToastUtil.err("分享失败！");
            return;
        }
        // Starts with a file URI. On Android 7.0 and later this is replaced by a FileProvider
        // content URI whose authority is the package name plus .fileprovider.
        Uri uri = Uri.fromFile(new File(image));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(//7.0适配
                    MyApp.getContext(),
                    MyApp.getContext().getPackageName() + ".fileprovider",
                    new File(image));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooseIntent = Intent.createChooser(shareIntent, "分享到");
        // The chooser is started from the application context rather than an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooseIntent);
    }

    /**
     * Serves the prebuilt fragment list by index.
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
            // Reports every page as changed, so when the pager refreshes it drops and recreates
            // its pages instead of keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


}
