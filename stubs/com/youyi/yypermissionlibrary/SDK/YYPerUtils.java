// Stand-in for the maker's yypermissionlibrary (not served by any registry): the overlay
// permission, and camera and storage permissions asked for through PerActivity.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class YYPerUtils {
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The overlay (draw over other apps) permission.
     */
    public static boolean hasOp() {
        return Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + sContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void cameraThree(Context context, String msg, OnPerListener listener) {
        ask(context, msg, listener, Manifest.permission.CAMERA);
    }

    /**
     * Reading the user's pictures.
     */
    public static void sdMIThree(Context context, String msg, OnPerListener listener) {
        ask(context, msg, listener, storage());
    }

    /**
     * Reading and saving files in storage.
     */
    public static void sdThree(Context context, String msg, OnPerListener listener) {
        ask(context, msg, listener, storage());
    }

    private static String[] storage() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static void ask(Context context, String msg, OnPerListener listener, String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.result(true, "");
        } else {
            PerActivity.request(context, msg, permissions, listener);
        }
    }
}
