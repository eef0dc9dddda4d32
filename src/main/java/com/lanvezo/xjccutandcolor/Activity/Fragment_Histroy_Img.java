/*
 * Shows the stored screenshot history as a grid. Each onResume reloads all records of type "img"
 * and sets a new adapter, or shows the empty placeholder when there are none. Each cell loads the
 * image file with Glide and shows its path. Tapping a cell opens ToolShowImgActivity with the
 * cell's position and the "img" flag.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.CutTool.ToolShowImgActivity;
import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.List;

public class Fragment_Histroy_Img extends Fragment {


    LinearLayout mIdEmpty;
    GridView mIdGridview;
    private Context mContext;

    private Intent mIntent;

    public Fragment_Histroy_Img() {

    }

    /**
     * Sets mContext, which the adapter uses to inflate cells, load images and start the viewer.
     */
    public Fragment_Histroy_Img(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates comes through the empty constructor, so it takes
        // its host as the context.
        if (mContext == null) {
            mContext = getActivity();
        }
        View view = inflater.inflate(R.layout.tfg_history_img, null);
        mIdEmpty = (LinearLayout) view.findViewById(R.id.id_empty);
        mIdGridview = (GridView) view.findViewById(R.id.id_gridview);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows records added or removed while this fragment was not
        // visible.
        showGridView();

    }

    private void showGridView() {
        // The "img" type picks only screenshot records. The colour tab reads "color" records
        // through the same call.
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAllByType("img");
        // With zero entries the empty placeholder is shown and the old adapter is dropped.
        if (list.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setAdapter(new HistoryAdapter(mContext, list,"img"));
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setAdapter(null);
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
            // A new cell is inflated on every call, so each cell's listener holds its own
            // position.
            View itemView = View.inflate(mContext, R.layout.tem_history_img, null);
            RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.id_img);
            TextView textView = (TextView) itemView.findViewById(R.id.id_text);
            final HistoryBean historyBean = mList.get(position);

            // Skipping both the memory and disk caches makes Glide decode the file each time, so a
            // file rewritten at the same path shows its current content. fitCenter scales the
            // whole image into the cell without cropping.
            Glide.with(mContext).load(historyBean.getImgPath()).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()).into(imageView);

            // The label shows the full stored file path.
            textView.setText(historyBean.getImgPath());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the index within this list and the type flag are sent, not the path.
                    // For example, tapping the third cell sends position 2 and flag "img".
                    Intent intent = new Intent(mContext, ToolShowImgActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("flag",mFlag);
                    mContext.startActivity(intent);
                }
            });

            return itemView;
        }
    }
}
