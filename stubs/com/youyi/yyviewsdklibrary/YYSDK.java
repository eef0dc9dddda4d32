// Stand-in for the maker's yyviewsdklibrary (not served by any registry): toasts, dialogs, the app
// chooser, the share pages and the signature check, which always refuses (no key is made for it).
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.WindowManager;
import android.widget.ImageView;

import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.List;

public class YYSDK {
    private static final YYSDK ourInstance = new YYSDK();

    public static YYSDK getInstance() {
        return ourInstance;
    }

    private YYSDK() {
    }

    public enum YToastEnum {
        warn, err
    }

    public interface OnAppChoseListener {
        void result(boolean result, AppBean app);
    }

    /**
     * Nothing to set up: the toasts are shown from the running application.
     */
    public void init(Context context) {
    }

    public static void toast(YToastEnum type, String msg) {
        if (type == YToastEnum.err) {
            ToastUtil.err(msg);
        } else {
            ToastUtil.warning(msg);
        }
    }

    public BasePopupView showLoading(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return new BasePopupView(dialog);
    }

    /**
     * Lists the launchable apps; the chosen one is answered with its icon, a cancel answers false.
     */
    public void choseAPP(Context context, String title, final OnAppChoseListener listener) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(apps.get(i).loadLabel(pm));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(true, new AppBean(apps.get(which).loadIcon(pm)));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.result(false, null);
                    }
                })
                .create();
        show(context, dialog);
    }

    public void showBigImg(Activity activity, ImageView imageView, String url, boolean canSave) {
        ImageView big = new ImageView(activity);
        big.setImageDrawable(imageView.getDrawable());
        big.setAdjustViewBounds(true);
        new AlertDialog.Builder(activity).setView(big).show();
    }

    /**
     * What the app asks of the system: its permissions, as the package manager has them.
     */
    public void jumpShareList(Activity activity) {
        String[] items;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            items = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            items = new String[0];
        }
        new AlertDialog.Builder(activity).setTitle("权限清单").setItems(items, null).show();
    }

    /**
     * The third-party libraries bundled with the app.
     */
    public void jumpShareSDK(Activity activity) {
        String[] items = {"Android Support Library", "Glide", "EventBus", "OkHttp"};
        new AlertDialog.Builder(activity).setTitle("第三方SDK清单").setItems(items, null).show();
    }

    /**
     * The release signature check. This stand-in holds no key, so it never passes.
     */
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    /**
     * Shows a dialog from any context: from one that is not an Activity, as an overlay.
     */
    public static void show(Context context, android.app.Dialog dialog) {
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }
}
