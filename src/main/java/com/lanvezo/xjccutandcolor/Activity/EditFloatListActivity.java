/*
 * Lists each CutToolEnum value with its image, name and detail, and lets the user switch each one
 * on or off for the floating display. The on/off state is kept by DataUtil and keyed by the enum
 * value, not by this screen. Each row reads that flag when it is drawn to choose between the check
 * and uncheck icons. A tap flips the stored flag and swaps the icons in place. Reopening the
 * screen therefore shows the stored choices.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class EditFloatListActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    ListView mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_edit_floatlist);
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
        // values() returns the constants in declaration order, so row positions follow the enum
        // and a new constant adds a row.
        CutToolEnum cutToolEnums[] = CutToolEnum.values();
        mIdListview.setAdapter(new ToolAdapter(cutToolEnums));
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdListview = (ListView) findViewById(R.id.id_listview);
    }

    /**
     * Row count is the array length, and each row is built from mList[position] alone.
     */
    private class ToolAdapter extends BaseAdapter{
        private CutToolEnum[]  mList;

        public ToolAdapter( CutToolEnum[] mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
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
            final View itemView;
            // A new row is inflated on every call and convertView is not reused, so each row's
            // listener holds its own enum value and icon views.
            itemView = View.inflate(EditFloatListActivity.this, R.layout.tem_tool_chose, null);

            ImageView mId_img = (ImageView) itemView.findViewById(R.id.id_img);
            TextView mId_name = (TextView) itemView.findViewById(R.id.id_name);
            TextView mId_detail = (TextView) itemView.findViewById(R.id.id_detail);
            ImageView check = (ImageView) itemView.findViewById(R.id.id_check);
            ImageView uncheck = (ImageView) itemView.findViewById(R.id.id_uncheck);

            final CutToolEnum cutToolEnum = mList[position];


            // Only one of the two icons is visible: check when the stored flag is true, uncheck
            // otherwise.
            if (DataUtil.getShowFlaot(MyApp.getContext(),cutToolEnum)) {
                check.setVisibility(View.VISIBLE);
                uncheck.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.GONE);
                uncheck.setVisibility(View.VISIBLE);
            }

            Glide.with(EditFloatListActivity.this).load(cutToolEnum.getImg()).into(mId_img);
            mId_name.setText(cutToolEnum.getName());
            mId_detail.setText(cutToolEnum.getDetail());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at tap time, so the tap inverts whatever is stored at
                    // that moment. For example, a stored true writes false and shows the uncheck
                    // icon.
                    if (DataUtil.getShowFlaot(MyApp.getContext(),cutToolEnum)) {
                        DataUtil.setShowFlaot(MyApp.getContext(),cutToolEnum,false);
                        check.setVisibility(View.GONE);
                        uncheck.setVisibility(View.VISIBLE);
                    } else {
                        DataUtil.setShowFlaot(MyApp.getContext(),cutToolEnum,true);
                        check.setVisibility(View.VISIBLE);
                        uncheck.setVisibility(View.GONE);
                    }
                }
            });
            return itemView;
        }
    }
}
