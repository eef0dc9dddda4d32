/*
 * Builds and shows dialogs: layout dialogs placed by gravity and width, a confirm dialog that
 * reports which button was pressed, and a grid of the tools enabled for the floating ball. Every
 * path runs its window through asOverlay before show, so a context that is not an Activity, such
 * as a service, gets an application-overlay window instead of one needing an activity token. That
 * window type needs API 26 and the draw-over-apps permission.
 */
package com.lanvezo.xjccutandcolor.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.lanvezo.xjccutandcolor.AD.BBindAdapter;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;

import java.util.ArrayList;
import java.util.List;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * A centred dialog showing the layout.
     */
    public static Dialog createDailog(Context context, int layout) {
        return show(context, layout, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A full-width dialog at the bottom showing the layout. From a context that is not an
     * Activity it is shown as an overlay window.
     */
    public static Dialog createBottomDailogMatchParent(Context context, int layout) {
        return show(context, layout, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Order matters: requestWindowFeature throws if called after setContentView, and the window
     * type must be set before show adds the window.
     */
    private static Dialog show(Context context, int layout, int gravity, int width) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        asOverlay(context, window);
        window.setGravity(gravity);
        // Only the width varies; height always wraps the content.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Returned already shown, so callers only need to dismiss it.
        return dialog;
    }

    private static void asOverlay(Context context, Window window) {
        // An Activity has a window token for an ordinary dialog; any other context lacks one, so
        // the window becomes an overlay.
        if (!(context instanceof Activity)) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    /**
     * Sure answers result(true), cancel answers result(false). The first flag lets a tap outside
     * close the dialog, the second shows the cancel button.
     */
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean showCancel,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        // With cancelable true, closing by back or an outside tap calls neither result; with
        // false, back and outside taps do nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        // Without this button result(false) is never sent, and with cancelable false as well, only
        // the sure button ends the dialog.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        // Created before show so asOverlay can set the window type first.
        AlertDialog dialog = builder.create();
        asOverlay(context, dialog.getWindow());
        dialog.show();
    }

    /**
     * The floating ball's tools: a grid of the float-enabled tools and an add cell.
     */
    public static void showDefineFloat(Context context) {
        // Flags come from the application context, not the given one, so the tool set is the same
        // whatever context shows the dialog.
        List<CutToolEnum> list = new ArrayList<>();
        for (CutToolEnum cte : CutToolEnum.values()) {
            if (DataUtil.getShowFlaot(MyApp.getContext(), cte)) {
                list.add(cte);
            }
        }
        // With no tool enabled the list is empty, yet the dialog is still shown; the adapter
        // receives the dialog along with the list.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setAdapter(new BBindAdapter(context, list, dialog));
        dialog.setContentView(gridView);
        asOverlay(context, dialog.getWindow());
        dialog.show();
    }
}
