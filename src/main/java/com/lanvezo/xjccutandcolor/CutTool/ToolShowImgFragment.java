/*
 * Shows one history image in a PhotoView, taking its path from the fragment arguments that the
 * two-argument constructor sets. The image loads through a FileProvider content URI on Android 7.0
 * and later and through a file URI before that. A tap asks the host activity to toggle its bars.
 */
package com.lanvezo.xjccutandcolor.CutTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.BaseActivity;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.R;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

public class ToolShowImgFragment extends Fragment {

    private static final String TAG = "ToolShowImgFragment";
    PhotoView mIdYyPhotoview;
    private Intent mIntent;
    private Context mContext;
    private Activity mActivity;
    private HistoryBean mHistoryBean;
    public ToolShowImgFragment() {
    }
    public ToolShowImgFragment(Context context) {
        mContext = context;
    }
    /**
     * The image path also goes into the arguments, which onCreateView reads, so a fragment that the
     * system recreates through the empty constructor still shows its image.
     */
    public ToolShowImgFragment(Context context, HistoryBean historyBean) {
        mContext = context;
        mHistoryBean = historyBean;
        Bundle args = new Bundle();
        args.putString("imgPath", historyBean.getImgPath());
        setArguments(args);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity so getMyActivity can return it; it is null until the fragment is
        // attached.
        mActivity = activity;
    }
    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tfg_tool_show_img, null);
        mIdYyPhotoview = (PhotoView) view.findViewById(R.id.id_yy_photoview);
        Uri uri;
        // The path is read only from the arguments, so the fragment must be built with the
        // two-argument constructor or be given the same argument.
        String imgPath = getArguments().getString("imgPath");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext()
                    .getPackageName() + ".fileprovider", new File(imgPath));
        } else {
            uri = Uri.fromFile(new File(imgPath));
        }
        mIdYyPhotoview.setImageURI(uri);
        // A tap calls showBottom on the host after casting it to BaseActivity, so the host must be
        // a BaseActivity.
        mIdYyPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).showBottom();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


}
