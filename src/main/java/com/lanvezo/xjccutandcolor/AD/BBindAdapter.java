/*
 * Shows a list of tools plus one trailing "add" cell, and routes taps from the dialog that hosts
 * the list. A tap on a tool dismisses the dialog and posts that CutToolEnum on the default
 * EventBus, so subscribers react to the chosen tool. A tap on the add cell dismisses the dialog
 * and opens EditFloatListActivity. A fresh view is inflated for every position.
 */
package com.lanvezo.xjccutandcolor.AD;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvezo.xjccutandcolor.Activity.EditFloatListActivity;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BBindAdapter extends BaseAdapter {

    private Context mContext;
    private List<CutToolEnum> mList;
    /**
     * Dialog hosting the list, which may be null; when it is null, clicks skip the dismiss step
     * and still act.
     */
    private final Dialog mDialog;

    public BBindAdapter(Context mContext, List<CutToolEnum> mList, Dialog dialog) {
        this.mContext = mContext;
        this.mList = mList;
        mDialog = dialog;
    }

    @Override
    public int getCount() {
        // Adds one slot beyond the tools: with 3 tools the count is 4, and position 3 is the add
        // cell.
        return mList.size() + 1;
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
        // Inflates a new view on each call and ignores convertView, so no recycled view carries an
        // old listener or visibility state.
        View inflate = View.inflate(mContext, R.layout.tem_main_ball, null);
        LinearLayout linearLayout = inflate.findViewById(R.id.id_press_main);
        ImageView id_add = inflate.findViewById(R.id.id_add);
        RoundedImageView id_icon = inflate.findViewById(R.id.id_icon);
        TextView tv_name = inflate.findViewById(R.id.id_action_name);

        // The position equal to the list size is the add cell, so only the add icon shows and the
        // tool row is hidden.
        if (position == mList.size()) {
            id_add.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);

            id_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    Intent intent = new Intent(mContext, EditFloatListActivity.class);

                    // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
                    // non-Activity context; here only a MyApp context gets the flag.
                    if (mContext instanceof MyApp) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            id_add.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            // For a tool cell, the name and image come from the CutToolEnum, and Glide loads the
            // image into the rounded icon asynchronously.
            CutToolEnum bindBean = mList.get(position);
            tv_name.setText(bindBean.getName());
            Glide.with(mContext).load(bindBean.getImg()).into(id_icon);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // The dialog is dismissed first, then the chosen tool goes to whatever
                    // subscribes to CutToolEnum events on the default bus.
                    EventBus.getDefault().post(bindBean);
                }
            });
        }

        return inflate;
    }
}
