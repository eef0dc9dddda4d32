// Stand-in for the maker's yypermissionlibrary (not served by any registry): shows why a permission
// is wanted, asks the system for it and answers the listener with the outcome.
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PerActivity extends Activity {
    private static OnPerListener sListener;

    static void request(Context context, String msg, String[] permissions, OnPerListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, PerActivity.class)
                .putExtra("msg", msg)
                .putExtra("permissions", permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("msg"))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false, "denied");
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted, granted ? "" : "denied");
    }

    private void answer(boolean result, String msg) {
        OnPerListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            listener.result(result, msg);
        }
    }
}
