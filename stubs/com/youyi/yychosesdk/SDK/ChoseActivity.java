// Stand-in for the maker's yychosesdk (not served by any registry): starts the system picker or
// camera and copies what comes back into the app's cache as files.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ChoseActivity extends Activity {
    private static YYChoseSDK.OnSelectListener sListener;

    static void start(Context context, Intent request, YYChoseSDK.OnSelectListener listener) {
        sListener = listener;
        context.startActivity(new Intent(context, ChoseActivity.class).putExtra("request", request)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult((Intent) getIntent().getParcelableExtra("request"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        YYChoseSDK.OnSelectListener listener = sListener;
        sListener = null;
        finish();
        if (listener == null) {
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        photos.add(new Photo(copy(clip.getItemAt(i).getUri())));
                    }
                } else if (data.getData() != null) {
                    photos.add(new Photo(copy(data.getData())));
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    File file = newFile();
                    try (OutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    photos.add(new Photo(file.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            photos.clear();
        }
        if (photos.isEmpty()) {
            listener.onCancel();
        } else {
            listener.onResult(photos, true);
        }
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "yychose");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".img");
    }

    private String copy(Uri uri) throws Exception {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
