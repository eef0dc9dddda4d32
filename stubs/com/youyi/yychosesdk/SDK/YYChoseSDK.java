// Stand-in for the maker's yychosesdk (not served by any registry): pictures from the system picker
// or camera, copied to readable files and answered as Photo paths.
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.util.ArrayList;

public class YYChoseSDK {
    private final Context mContext;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean showCamera, int max, OnSelectListener listener) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        ChoseActivity.start(mContext, pick, listener);
    }

    public void camera(OnSelectListener listener) {
        ChoseActivity.start(mContext, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), listener);
    }
}
