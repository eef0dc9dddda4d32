/*
 * Lists the image paths held in the shared static CutToolUtils.mImgList as a grid of square
 * thumbnails, lets the user tick thumbnails, and writes the ticked ones as PNG files into a folder
 * the user picks. onResume rebuilds the adapter from that list and sizes the grid through
 * calColumn. Each cell loads its image with Glide and keeps the decoded Bitmap in the image view's
 * tag. Ticking a cell adds that Bitmap to mChoseImg, which outlives adapter rebuilds and drives
 * the "(selected/total)" counter. The title bar's menu button runs a chain of permission request,
 * folder picker and background save, and each saved file is announced to the media store.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.ImgUtil;
import com.lanvezo.xjccutandcolor.Util.TimeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SaveImgListActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    TextView mIdNum;
    LinearLayout mIdEmpty;
    GridView mIdGridview;

    /**
     * Recreated on every onResume, so it holds no selection state of its own; that lives in
     * mChoseImg.
     */
    private ImgAdater mImgAdater;
    /**
     * Pixel width of one grid column, set by calColumn; it stays 0 until calColumn has run, and
     * getView then skips forcing the cell height.
     */
    private int mColumnWidth;
    private int mColumnNum;
    /**
     * Holds the decoded Bitmap objects from the thumbnails, not their paths, so saving writes what
     * Glide decoded. It is created once in onCreate and survives the adapter rebuild in each
     * onResume.
     */
    private Set<Bitmap> mChoseImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_save_imglist);
        initView();
        setTitle();

        mChoseImg = new HashSet<>();

    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                saveImg();
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void saveImg() {
        final String permMsg = "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存";
        // Only when the permission request succeeds is the folder picker opened, and only a
        // successful pick starts the save; a refusal or cancel at either step does nothing.
        YYPerUtils.sdThree(this, permMsg, new OnPerListener() {
            @Override
            public void result(boolean result, String msg) {
                if (result) {
                    YYPickSDK.getInstance(SaveImgListActivity.this)
                            .choseFolder(new YYPickSDK.OnFolderListener() {
                                @Override
                                public void result(boolean result, String msg, final String folder) {
                                    if (result) {
                                        saveAllImg(folder);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Runs off the UI thread. A bitmap that fails to save is logged and skipped; then an error
     * toast shows and the screen stays. An empty selection saves nothing and still finishes.
     */
    private void saveAllImg(final String folder) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (Bitmap bt : mChoseImg) {
                    try {
                        // The name comes from TimeUtils.createID plus ".png", so every bitmap in
                        // one run gets its own file as long as those IDs differ.
                        File f = new File(folder, TimeUtils.createID() + ".png");
                        // Parent folders and an empty file are created first so that
                        // ImgUtil.saveBitmpToFile has an existing target to write into.
                        if (!f.exists()) {
                            File dirs = new File(f.getParent());
                            dirs.mkdirs();
                            f.createNewFile();
                        }
                        String path = ImgUtil.saveBitmpToFile(bt, f);
                        // The returned path is handed to noticSystem so the new PNG shows up in
                        // the gallery.
                        noticSystem(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed++;
                    }
                }

                final boolean saved = failed == 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!saved) {
                            ToastUtil.err("保存失败！");
                            return;
                        }
                        ToastUtil.success("保存成功！");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Makes a saved image visible to other apps in two steps: it inserts a copy into
     * MediaStore.Images, then broadcasts a media scan for the file URI.
     */
    public static void noticSystem(String path) {
        try {
            File file = new File(path);
            // The inner try lets the scan broadcast still go out when the MediaStore insert
            // throws.
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getFileName(final String url) {

        String fileName = "unknow";
        if (!TextUtils.isEmpty(url)) {
            try {
                final OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                final Response response = client.newCall(request).execute();
                // response.request() is the request that produced the response, so after redirects
                // the name comes from the redirected URL, not the one passed in.
                Request req = response.request();
                response.close();
                HttpUrl httpUrl = req.url();
                if (httpUrl != null) {
                    String tepUrl = httpUrl.toString();
                    fileName = tepUrl.substring(tepUrl.lastIndexOf("/") + 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fileName.contains("?")) {
            fileName = fileName.split("\\?")[0];
        }

        return fileName;
    }


    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }

    /**
     * The empty view shows only when the shared list has no paths. The counter shows selected over
     * total. For example, 2 ticked out of 5 images gives "(2/5)".
     */
    private void showListView() {
        if (CutToolUtils.mImgList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }

        mIdNum.setText("(" + mChoseImg.size() + "/" + CutToolUtils.mImgList.size() + ")");
        mImgAdater = new ImgAdater(CutToolUtils.mImgList);
        mIdGridview.setAdapter(mImgAdater);
        // Runs after the adapter is set, so calColumn can tell the new adapter to redraw with the
        // computed cell size.
        calColumn();
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdNum = (TextView) findViewById(R.id.id_num);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
    }


    /**
     * Column count is screen width divided by densityDpi, at least 3 in portrait or 4 in
     * landscape; the width minus 2dp gaps is split evenly. At 1080px and 480dpi: 1080/480 = 2,
     * raised to 3; gap 2*3.0 = 6px, interval 12px, column (1080-12)/3 = 356px.
     */
    private void calColumn() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int density = dm.densityDpi;
        int defaultColumn = 3;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultColumn = 4;
        }
        mColumnNum = width / density;
        if (mColumnNum < defaultColumn) {
            mColumnNum = defaultColumn;
        }
        int horizontalSapcing = (int) (2 * dm.density);
        int interval = horizontalSapcing * (mColumnNum - 1);
        mColumnWidth = (width - interval) / mColumnNum;

        if (null != mIdGridview) {
            mIdGridview.setColumnWidth(mColumnWidth);
            mIdGridview.setNumColumns(mColumnNum);
        }
        if (null != mImgAdater) {
            mImgAdater.adjustLayoutSize(mColumnWidth);
        }
    }


    /**
     * Shows one thumbnail per path in the list it was given, with a tick icon that toggles
     * membership in mChoseImg.
     */
    private class ImgAdater extends BaseAdapter {
        private List<String> mList;

        public ImgAdater(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call, so the tag read below starts empty and the
            // listener above has to restore the tick.
            View rootview = View.inflate(SaveImgListActivity.this, R.layout.tem_save_img, null);
            final String url = mList.get(position);
            RelativeLayout imgLayout = (RelativeLayout) rootview.findViewById(R.id.id_main_layout);
            final ImageView img = (ImageView) rootview.findViewById(R.id.id_img);
            final ImageView chose = (ImageView) rootview.findViewById(R.id.id_chose);

            if (mColumnWidth != 0) {
                // Setting the cell height to the column width makes each cell square.
                imgLayout.getLayoutParams().height = mColumnWidth;
            }

            Glide.with(SaveImgListActivity.this)
                    .load(url)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Glide hands back a GifDrawable for a GIF (its first frame is kept) and a
                            // BitmapDrawable otherwise. The selection click reads this tag, so
                            // selecting a cell depends on its image having loaded.
                            Bitmap bitmap = resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : ((BitmapDrawable) resource).getBitmap();
                            img.setTag(bitmap);
                            // A fresh cell's image arrives once the cell has its size, after the
                            // check below, so a rebuilt ticked cell gets its tick back here.
                            if (mChoseImg.contains(bitmap)) {
                                Glide.with(SaveImgListActivity.this).load(R.drawable._img_chose).into(chose);
                            }
                            return false;
                        }
                    }).into(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail itself opens a large preview of the path through
                    // YYSDK; only the tick icon changes the selection.
                    YYSDK.getInstance().showBigImg(SaveImgListActivity.this, img, url, true);
                }
            });
            if (mChoseImg.contains(img.getTag())) {
                Glide.with(SaveImgListActivity.this).load(R.drawable._img_chose).into(chose);
            } else {
                Glide.with(SaveImgListActivity.this).load(R.drawable._img_unchose).into(chose);
            }

            chose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the loaded bitmap in the selection and refreshes the tick icon and
                    // the counter. A cell whose image has not loaded yet is not ticked.
                    if (!(img.getTag() instanceof Bitmap)) {
                        return;
                    }
                    Bitmap bt = (Bitmap) img.getTag();
                    if (mChoseImg.contains(bt)) {
                        mChoseImg.remove(bt);
                        Glide.with(SaveImgListActivity.this).load(R.drawable._img_unchose).into(chose);
                    } else {
                        mChoseImg.add(bt);
                        Glide.with(SaveImgListActivity.this).load(R.drawable._img_chose).into(chose);
                    }
                    mIdNum.setText("(" + mChoseImg.size() + "/" + CutToolUtils.mImgList.size() + ")");
                }
            });
            return rootview;
        }

        /**
         * Only asks for a redraw; getView reads mColumnWidth directly, so each rebuilt cell gets
         * the new height without using the argument.
         */
        public void adjustLayoutSize(int layoutSize) {
            notifyDataSetChanged();
        }
    }

}
