/*
 * Shows the stored colour-pick history as a list. Each onResume reloads all records of type
 * "color" from HistoryBeanSqlUtil and sets a new adapter, or shows the empty placeholder when
 * there are none. Each row paints a swatch from the record's RGB text and labels it. The delete
 * button removes the record from the store and from the adapter's list. The copy button puts the
 * RGB text on the clipboard.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.List;

public class Fragment_Histroy_Color extends Fragment {


    LinearLayout mIdEmpty;
    ListView mIdListview;

    private Context mContext;
    private Intent mIntent;

    public Fragment_Histroy_Color() {
    }

    /**
     * This constructor sets mContext, or onCreateView does after a recreation. The adapter inflates
     * rows with it and setCopyText reads the clipboard service from it.
     */
    public Fragment_Histroy_Color(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates comes through the empty constructor, so it takes
        // its host as the context.
        if (mContext == null) {
            mContext = getActivity();
        }
        View view = inflater.inflate(R.layout.tfg_history_color, null);
        mIdEmpty = (LinearLayout) view.findViewById(R.id.id_empty);
        mIdListview = (ListView) view.findViewById(R.id.id_listview);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only when the view is created, means returning from
        // another screen shows the latest records.
        showGridView();
    }

    private void showGridView() {
        // The "color" type picks only colour records. The image tab reads "img" records through
        // the same call.
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAllByType("color");
        // With zero entries the empty placeholder is shown and the old adapter is dropped.
        if (list.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mIdListview.setAdapter(new HistoryAdapter(mContext, list,"color"));
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(null);
        }
    }

    private class HistoryAdapter extends BaseAdapter {

        private Context mContext;
        private List<HistoryBean> mList;
        private String mFlag;

        public HistoryAdapter(Context context, List<HistoryBean> list, String flag) {
            this.mContext = context;
            this.mList = list;
            this.mFlag = flag;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            // A new row is inflated on every call, so each row's listeners hold their own record
            // and position.
            View itemView = View.inflate(mContext, R.layout.tem_history_color, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.id_img);
            ImageView copyView = (ImageView) itemView.findViewById(R.id.id_copy);
            ImageView delView = (ImageView) itemView.findViewById(R.id.id_del);

            TextView textView = (TextView) itemView.findViewById(R.id.id_name);
            final HistoryBean historyBean = mList.get(position);
            try {
                // A '#' is put in front of the stored text before parsing, so "FF0000" becomes
                // "#FF0000" and paints red. Text that Color.parseColor rejects throws
                // IllegalArgumentException, which is caught here. The swatch then keeps its layout
                // background.
                imageView.setBackgroundColor(Color.parseColor("#" + historyBean.getRgb()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label shows the text with the '#', while the copy button copies the stored text
            // without it.
            textView.setText("RGB：#" + historyBean.getRgb());


            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is deleted by its history ID, then removed from the list at the
                    // position captured when this row was drawn. notifyDataSetChanged redraws the
                    // list, so the remaining rows get fresh positions and listeners. For example,
                    // after deleting row 1 of 3, the other two are redrawn at positions 0 and 1.
                    HistoryBeanSqlUtil.getInstance().delByID(historyBean.getHistoryID());
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCopyText(mContext, historyBean.getRgb());
                    ToastUtil.success("已复制到剪切板！");
                }

            });

            return itemView;
        }
    }

    /**
     * 复制
     *
     * @param con
     * @param copyStr 需要拷贝的文本
     */
    public  void setCopyText(Context con, String copyStr) {
        try{
            // Any exception here, including a NullPointerException when con is null, is caught and
            // only printed.
            ClipboardManager cmb = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
