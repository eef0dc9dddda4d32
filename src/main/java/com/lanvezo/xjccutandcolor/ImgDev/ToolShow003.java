/*
 * Presents one type of saved history images as swipeable full-screen pages, with share, crop,
 * rotate and delete actions for the visible image. The starting index and the type key come from
 * the Intent in onCreate. showViewPager queries HistoryBeanSqlUtil for that type and creates one
 * ToolShowImgFragment per record. The page listener keeps mPosition and mHistoryBean on the
 * visible page, and every click handler works from them. After any change to a file or record the
 * handlers call showViewPager again, so the pages always come from a fresh query.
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

public class ToolShow003 extends BaseActivity implements View.OnClickListener {
    LinearLayout mIdRemain;
    /**
     * Position in mHistoryBeanList of the visible page; it comes from the Intent, changes on
     * swipes and deletions, and picks the page showViewPager opens.
     */
    private int mPosition;
    /**
     * Type key given to searchAllByType; only records of this type appear.
     */
    private String mFlag;
    /**
     * Reassigned by each showViewPager call, so it reflects the database after every change.
     */
    private List<HistoryBean> mHistoryBeanList;
    private HistoryBean mHistoryBean;
    private ToolShowImgFragment mToolShowImgFragment;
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

    private ArrayList<Fragment> mFragmentArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_show_img);
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);
        // Defaults to index 0 when the Intent has no "position" extra.
        mPosition = getIntent().getIntExtra("position",0);
        mFlag = getIntent().getStringExtra("flag");

        showViewPager();
    }

    /**
     * Rebuilds the pager from scratch with a new query, new fragments and a new adapter; the edit,
     * rotate and delete handlers all end by calling it.
     */
    private void showViewPager() {
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
        // An empty result closes the screen, and the return stops the index lookups below from
        // running on an empty list.
        if (mHistoryBeanList.size() == 0) {
            finish();
            return;
        }
        mFragmentArrayList = new ArrayList<Fragment>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        // Shown one-based: index 0 of a 4-item list reads "(1/4)".
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mHistoryBeanList.size() + ")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        for (HistoryBean historyBean : mHistoryBeanList) {
            // One fragment per record in query order, keeping fragment and record indexes equal
            // for onPageSelected.
            mFragmentArrayList.add(new ToolShowImgFragment(this,historyBean));
        }
        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        // Removes the listener from any earlier build so listeners do not pile up across rebuilds.
        mIdViewPager.clearOnPageChangeListeners();
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the shared state to the swiped-to page so share, crop, rotate and delete
                // target the image now shown.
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
        // Jumps to mPosition with no animation; the labels and mHistoryBean for that index were
        // set earlier in this method.
        mIdViewPager.setCurrentItem(mPosition, false);
        mToolShowImgFragment = (ToolShowImgFragment) mFragmentArrayList.get(mPosition);
    }

    /**
     * Shows or hides the top and bottom bars as a pair, keyed on the top bar's current visibility;
     * being public, it can be called from outside this class.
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
                // Starts the SDK's rectangle crop on the current image; the outcome is delivered
                // asynchronously to result.
                YYCutSDK.getInstance(this).cut(mHistoryBean.getImgPath(), true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSuccess, String path, Bitmap bitmap) {
                        if(isSuccess){
                            // On success the cropped bitmap replaces the original file and the
                            // pager is rebuilt to show it; a failed crop changes nothing.
                            ImgUtil.saveBitmpToFile(bitmap,new File(mHistoryBean.getImgPath()));
                            showViewPager();
                        }
                    }
                });

                break;
            case R.id.id_rotate:
                // Decodes the file, rotates it 90 degrees and saves it over the same path, so
                // repeated presses keep turning it a quarter turn.
                Bitmap bitmap = BitmapFactory.decodeFile(mHistoryBean.getImgPath());
                bitmap = ImgUtil.rotateBitMap(bitmap,90);
                ImgUtil.saveBitmpToFile(bitmap,new File(mHistoryBean.getImgPath()));
                showViewPager();
                break;
            case R.id.id_del:
                // Removes the record by the path of the page at mPosition, which is the one
                // displayed.
                HistoryBeanSqlUtil.getInstance().delByPath(mHistoryBeanList.get(mPosition).getImgPath());
                // Moves to the previous image, not below 0: removing index 2 of 3 opens index 1 of
                // 2, and removing index 0 keeps index 0.
                mPosition--;
                if(mPosition<=0){
                    mPosition = 0;
                }
                // Re-queried here to see whether anything is left; showViewPager queries once more
                // when rebuilding.
                mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAllByType(mFlag);
                if(mHistoryBeanList.size()==0){
                    finish();
                }else{
                    showViewPager();
                }

                break;
        }
    }

    //分享
    private void share(String path) {
        // A null or empty path only shows an error toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //android 7.0 以上 写法
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            // FLAG_ACTIVITY_NEW_TASK is set on both intents since the chooser is launched from the
            // application context, not an Activity.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent target = Intent.createChooser(shareIntent, "分享到");
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            MyApp.getContext().startActivity(target);
        }
    }

    /**
     * Hands out fragments from the list built by showViewPager, which it holds by reference.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fragmentArrayList) {
            super(fm);
            mFragmentList = fragmentArrayList;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells the ViewPager that no page keeps its place, so on a
            // data-set change every page is destroyed and recreated.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return "";
        }

    }
}
