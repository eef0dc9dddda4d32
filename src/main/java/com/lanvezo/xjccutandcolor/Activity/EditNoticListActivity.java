/*
 * Lists each CutToolEnum value and lets the user choose which ones appear in the notification,
 * storing the choice per enum value through DataUtil. Rows read the stored flag to pick the check
 * or uncheck icon, and a tap inverts the flag and swaps the icons. After each tap, if the cut
 * notification is enabled, NoticManager hides it and shows it again. This way it is shown after
 * the new choice has been written.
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
import com.lanvezo.xjccutandcolor.Notic.NoticEnum;
import com.lanvezo.xjccutandcolor.Notic.NoticManager;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class EditNoticListActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    ListView mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_edit_noticelist);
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
        // Rows follow the declaration order of CutToolEnum, one row per constant.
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
    private class ToolAdapter extends BaseAdapter {
        private CutToolEnum[] mList;

        public ToolAdapter(CutToolEnum[] mList) {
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
            itemView = View.inflate(EditNoticListActivity.this, R.layout.tem_tool_chose, null);

            ImageView mId_img = (ImageView) itemView.findViewById(R.id.id_img);
            TextView mId_name = (TextView) itemView.findViewById(R.id.id_name);
            TextView mId_detail = (TextView) itemView.findViewById(R.id.id_detail);
            ImageView check = (ImageView) itemView.findViewById(R.id.id_check);
            ImageView uncheck = (ImageView) itemView.findViewById(R.id.id_uncheck);

            final CutToolEnum cutToolEnum = mList[position];

            // Only one of the two icons is visible: check when the notification flag for this tool
            // is true, uncheck otherwise.
            if (DataUtil.getShowNotic(MyApp.getContext(), cutToolEnum)) {
                check.setVisibility(View.VISIBLE);
                uncheck.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.GONE);
                uncheck.setVisibility(View.VISIBLE);
            }

            Glide.with(EditNoticListActivity.this).load(cutToolEnum.getImg()).into(mId_img);
            mId_name.setText(cutToolEnum.getName());
            mId_detail.setText(cutToolEnum.getDetail());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at tap time, so the tap inverts whatever is stored at
                    // that moment, e.g. true becomes false and the uncheck icon appears.
                    if (DataUtil.getShowNotic(MyApp.getContext(), cutToolEnum)) {
                        DataUtil.setShowNotic(MyApp.getContext(), cutToolEnum,false);
                        check.setVisibility(View.GONE);
                        uncheck.setVisibility(View.VISIBLE);
                    } else {
                        DataUtil.setShowNotic(MyApp.getContext(), cutToolEnum,true);
                        check.setVisibility(View.VISIBLE);
                        uncheck.setVisibility(View.GONE);
                    }
                    // This runs after setShowNotic has written the new value, so the CutNotic
                    // notification is shown again only after the change. When getCutNotic returns
                    // false, nothing is hidden or shown.
                    if (DataUtil.getCutNotic(MyApp.getContext())) {
                        NoticManager.getInstance().hide(NoticEnum.CutNotic);
                        NoticManager.getInstance().show(NoticEnum.CutNotic);
                    }

                }
            });
            return itemView;
        }
    }
}
