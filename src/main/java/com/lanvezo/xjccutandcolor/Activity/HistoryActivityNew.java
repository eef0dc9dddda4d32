/*
 * Holds two history tabs in a ViewPager bound to a YYTabLayout: screenshots first, colour picks
 * second. setViewPager builds the fragment list and title array, which MyPagerAdapter and the tab
 * layout both read, so it runs after initView has found the views. The title bar's menu button
 * asks for confirmation. On confirmation it deletes all history and calls setViewPager again.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.LayoutDialogUtil;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivityNew extends BaseActivity {

    TitleBarView mIdTitleBar;
    YYTabLayout mIdTbLine;
    ViewPager mIdViewPager;

    private List<Fragment> mFragments;
    private String[] mTitleArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_history_new);
        initView();


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
                LayoutDialogUtil.showSureDialog(HistoryActivityNew.this, "温馨提示", "您确认要清空所有历史么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            // The whole history store is emptied, and setViewPager then rebuilds
                            // the fragment list and adapter. A cancel leaves everything as it was.
                            HistoryBeanSqlUtil.getInstance().delAll();
                            setViewPager();
                        }
                    }
                });
            }
        });

        setViewPager();

    }

    private void setViewPager() {
        //添加切换内容
        mFragments = new ArrayList<>();
        // Fragment order sets tab order: index 0 is screenshots and index 1 is colours, matching
        // the two titles added below.
        mFragments.add(new Fragment_Histroy_Img(this));
        mFragments.add(new Fragment_Histroy_Color(this));
        //添加tab名字
        List<String> titles = new ArrayList<>();
        titles.add("截图历史");
        titles.add("取色历史");
        // The array has to be as long as mFragments, since getPageTitle indexes it with positions
        // up to getCount() - 1.
        mTitleArray = titles.toArray(new String[titles.size()]);
        //添加适配
        mIdViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        //绑定
        setMethod(mIdViewPager, mIdTbLine);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdTbLine = (YYTabLayout) findViewById(R.id.id_tb_line);
        mIdViewPager = (ViewPager) findViewById(R.id.id_view_pager);
    }

    /**
     * Reads the activity's current mFragments and mTitleArray fields on each call, so it sees the
     * lists set by the latest setViewPager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Viewpager与TabLayout
     *
     * @param vp
     */
    private void setMethod(ViewPager vp, YYTabLayout tabLayout) {
        // The titles and the pager are handed to the tab layout together. Both selection callbacks
        // do nothing here.
        tabLayout.setData(mTitleArray, vp, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {

            }

            @Override
            public void selectAgain(int position) {

            }
        });
    }


}
