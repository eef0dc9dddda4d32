// Stand-in for the maker's yyfilepickerlibrary (not served by any registry): browses the folders of
// external storage; choose answers the folder shown, cancel answers false.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {
    private final Context mContext;

    public interface OnFolderListener {
        void result(boolean result, String msg, String folder);
    }

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFolder(OnFolderListener listener) {
        browse(Environment.getExternalStorageDirectory(), listener);
    }

    private void browse(final File folder, final OnFolderListener listener) {
        final List<File> children = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) children.add(f);
            }
        }
        Collections.sort(children);
        final File parent = folder.getParentFile();
        final boolean canGoUp = parent != null && !folder.equals(Environment.getExternalStorageDirectory());
        final List<String> names = new ArrayList<>();
        if (canGoUp) names.add("..");
        for (File f : children) names.add(f.getName());
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(folder.getAbsolutePath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        browse(canGoUp && which == 0 ? parent : children.get(canGoUp ? which - 1 : which), listener);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(false, "cancel", null);
                    }
                })
                .setPositiveButton("选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(true, "", folder.getAbsolutePath());
                    }
                })
                .create();
        YYSDK.show(mContext, dialog);
    }
}
