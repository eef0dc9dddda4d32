/*
 * Posts, refreshes and cancels the status-bar notification for a NoticEnum through the YYNoticSDK
 * singleton, and saves its on/off flag in a private SharedPreferences file. show first saves the
 * flag as on and builds the notification from the tem_notice layout with five clickable views. It
 * then fills four shortcut slots: the enabled CutToolEnum values, in declaration order, are stored
 * through DataUtil as positions 1 to 4. Each slot's icon and label are then set from what was
 * stored. A click on a slot collapses the status bar and either runs the stored tool or, for an
 * empty slot, opens EditNoticListActivity.
 */
package com.lanvezo.xjccutandcolor.Notic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.EditNoticListActivity;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.youyi.yynoticlibrary.YYNoticSDK;

import java.util.ArrayList;
import java.util.List;

public class NoticManager {
    /**
     * Eagerly created single instance; the class keeps no fields, so every piece of state lives in
     * SharedPreferences, DataUtil or the SDK.
     */
    private static final NoticManager ourInstance = new NoticManager();

    public static NoticManager getInstance() {
        return ourInstance;
    }

    private NoticManager() {
    }


    public void show(NoticEnum ne) {
        // The flag is written before the notification is built, so it already reads true if a
        // later step throws.
        setNoticValue(MyApp.getContext(), ne, true);
        switch (ne) {
            case CutNotic:
                YYNoticSDK.getInstance().view(MyApp.getContext(), ne.getNoticID(), R.layout.tem_notice, R.drawable.tl_icon_small, false, false,
                        new YYNoticSDK.OnRemoteViewClickListener() {
                            @Override
                            public void click(int noticId, int viewId) {
                                // Handles the same five view IDs that are passed after this
                                // listener in the view call.
                                switch (viewId) {
                                    case R.id.id_close:
                                        // Cancels by the noticId the SDK hands to the listener and
                                        // also turns off the cut-notification setting kept by
                                        // DataUtil.
                                        YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(), noticId);
                                        DataUtil.setCutNotic(MyApp.getContext(), false);
                                        break;
                                    case R.id.notice_layout01:
                                        // Collapses the shade first so the tool or activity
                                        // started next is not hidden behind the open notification
                                        // panel.
                                        StabarUtils.closeNotification(MyApp.getContext());
                                        clickNoticMethod(1);
                                        break;
                                    case R.id.notice_layout02:
                                        StabarUtils.closeNotification(MyApp.getContext());
                                        clickNoticMethod(2);
                                        break;
                                    case R.id.notice_layout03:
                                        StabarUtils.closeNotification(MyApp.getContext());
                                        clickNoticMethod(3);
                                        break;
                                    case R.id.notice_layout04:
                                        StabarUtils.closeNotification(MyApp.getContext());
                                        clickNoticMethod(4);
                                        break;
                                }
                            }
                        }, R.id.notice_layout01, R.id.notice_layout02, R.id.notice_layout03, R.id.notice_layout04, R.id.id_close);
                break;
        }
        showNoticList(ne);

    }

    /**
     * position is 1 to 4, matching the slot keys that showNoticList writes. A null slot means no
     * tool is assigned, so the user is sent to pick one.
     */
    private void clickNoticMethod(int position) {
        CutToolEnum ctem = DataUtil.getNoticPosition(MyApp.getContext(), position);
        if (ctem != null) {
            CutToolUtils.getInstance().doAction(MyApp.getContext(), ctem);
        } else {
            Intent intent = new Intent(MyApp.getContext(), EditNoticListActivity.class);
            // Required because the activity is started from an application context rather than
            // from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().startActivity(intent);
        }
    }

    /**
     * Rebuilds the slot assignment from scratch on every show, writing null into unused slots so
     * no tool from an earlier call lingers. For example, enabled tools A, B and C give 1=A, 2=B,
     * 3=C and 4=null.
     */
    private void showNoticList(NoticEnum ne) {
        List<CutToolEnum> lists = new ArrayList<>();
        for (CutToolEnum ce : CutToolEnum.values()) {
            if (DataUtil.getShowNotic(MyApp.getContext(), ce)) {
                lists.add(ce);
            }
        }

        int size = lists.size();
        if (size != 0) {
            if (size == 1) {
                DataUtil.setNoticPosition(MyApp.getContext(), 1, lists.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 3, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
            } else if (size == 2) {
                DataUtil.setNoticPosition(MyApp.getContext(), 1, lists.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, lists.get(1));
                DataUtil.setNoticPosition(MyApp.getContext(), 3, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
            } else if (size == 3) {
                DataUtil.setNoticPosition(MyApp.getContext(), 1, lists.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, lists.get(1));
                DataUtil.setNoticPosition(MyApp.getContext(), 3, lists.get(2));
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
            } else {
                DataUtil.setNoticPosition(MyApp.getContext(), 1, lists.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, lists.get(1));
                DataUtil.setNoticPosition(MyApp.getContext(), 3, lists.get(2));
                DataUtil.setNoticPosition(MyApp.getContext(), 4, lists.get(3));
            }
        } else {
            DataUtil.setNoticPosition(MyApp.getContext(), 1, null);
            DataUtil.setNoticPosition(MyApp.getContext(), 2, null);
            DataUtil.setNoticPosition(MyApp.getContext(), 3, null);
            DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
        }

        // Must run after the writes above, because setPositionMethod reads each slot back from
        // DataUtil rather than from lists.
        setPositionMethod(ne, R.id.notice_img01, R.id.notice_name01, 1);
        setPositionMethod(ne, R.id.notice_img02, R.id.notice_name02, 2);
        setPositionMethod(ne, R.id.notice_img03, R.id.notice_name03, 3);
        setPositionMethod(ne, R.id.notice_img04, R.id.notice_name04, 4);
    }

    /**
     * A filled slot shows the tool's icon and its name. An empty slot shows the add image and sets
     * the name view to GONE, so the label takes no space in the layout.
     */
    private void setPositionMethod(NoticEnum ne, int imageViewId, int textViewId, int position) {
        CutToolEnum ctem = DataUtil.getNoticPosition(MyApp.getContext(), position);
        if (ctem != null) {
            YYNoticSDK.getInstance().setImageViewResource(ne.getNoticID(), imageViewId, ctem.getImg());
            YYNoticSDK.getInstance().setViewVisibility(ne.getNoticID(), textViewId, View.VISIBLE);
            YYNoticSDK.getInstance().setTextViewText(ne.getNoticID(), textViewId, ctem.getName());
        } else {
            YYNoticSDK.getInstance().setImageViewResource(ne.getNoticID(), imageViewId, R.drawable.tl_addimg);
            YYNoticSDK.getInstance().setViewVisibility(ne.getNoticID(), textViewId, View.GONE);
        }
    }

    /**
     * Clears the saved flag and cancels by the enum's ID; the slot positions stored in DataUtil
     * are left as they are.
     */
    public void hide(NoticEnum ne) {
        setNoticValue(MyApp.getContext(), ne, false);
        YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(), ne.getNoticID());
    }


    /**
     * The key is "setNoticValue" followed by the constant name, for example
     * "setNoticValueCutNotic". commit writes synchronously before returning.
     */
    public static void setNoticValue(Context mContext, NoticEnum ne, boolean noticvalue) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("NoticManager", Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("setNoticValue" + ne.toString(), noticvalue).commit();
    }

    public static boolean getNoticValue(Context mContext, NoticEnum ne) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("NoticManager", Context.MODE_PRIVATE);
        // Returns false for a kind whose flag has never been saved.
        return sharedPref.getBoolean("setNoticValue" + ne.toString(), false);
    }
}
