/*
 * Lists every CutToolEnum value in a grid, one cell per tool showing its image and name, and
 * tapping a cell runs that tool through CutToolUtils. onCreate inflates the layout, binds the
 * views in initView, wires the title bar's back button to finish, and then fills the grid.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class AllToolActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    GridView mIdGridview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_all_tool);

        // Must run before the listener setup and showListView, since both use the views it binds.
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

            }
        });

        showListView();

    }

    private void showListView() {
        // The enum's declaration order becomes the grid order, and adding a constant adds a cell.
        CutToolEnum[] list = CutToolEnum.values();

        ToolAdapter toolAdapter = new ToolAdapter(list);

        mIdGridview.setAdapter(toolAdapter);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);

    }

    //条目适配器

    private class ToolAdapter extends BaseAdapter {

        private CutToolEnum[] mList;

        public ToolAdapter(CutToolEnum[] mList) {
            this.mList = mList;
        }


        @Override
        public int getCount() {
            // One cell per enum value; an enum with no constants gives an empty grid.
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on each call, and convertView is not reused.
            View view = View.inflate(AllToolActivity.this, R.layout.tem_tool, null);
            ImageView img = (ImageView) view.findViewById(R.id.id_img);
            TextView name = (TextView) view.findViewById(R.id.id_name);

            // Declared final so the click listener can capture the tool for this position.
            final CutToolEnum tool = mList[position];

            // Glide loads whatever getImg returns into the cell's image view.
            Glide.with(AllToolActivity.this).load(tool.getImg()).into(img);

            name.setText(tool.getName());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enum value alone tells CutToolUtils which tool to run, with this
                    // activity as context.
                    CutToolUtils.getInstance().doAction(AllToolActivity.this, tool);
                }
            });

            return view;
        }
    }
}
