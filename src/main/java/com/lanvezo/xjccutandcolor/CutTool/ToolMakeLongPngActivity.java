/*
 * Builds one long image from several photos the user picks, placed top to bottom or side by side
 * with a chosen gap. The chosen photos live in mImgList, which the inner adapter shows in either a
 * vertical ListView or a HorizontalListView, with one extra tile for adding more. mIsVer picks the
 * direction and mSpacing the gap, for both the preview and the merge. The start button decodes the
 * photos on a background thread and merges them with mergeBitmapList. Back on the UI thread, it
 * hands the result to MyApp.getInstance().resloveBitmap and closes the screen.
 */
package com.lanvezo.xjccutandcolor.CutTool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.BaseActivity;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.View.HorizontalListView;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class ToolMakeLongPngActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ToolMakeLongPngActivity";
    TitleBarView mIdTitleBar;
    HorizontalListView mIdHorListview;
    ListView mIdVerListview;

    /**
     * Photos in display and merge order; the adapter's add tile appends to it, its delete buttons
     * remove from it, and the merge task reads it.
     */
    private List<Photo> mImgList = new ArrayList<>();
    SeekBar mIdSeekbar;
    TextView mBtStart;
    /**
     * When true, images stack vertically and the vertical ListView is shown; when false, they sit
     * side by side in the horizontal list.
     */
    private boolean mIsVer;
    /**
     * Gap in pixels taken straight from the seekbar progress; it sets both the list dividers and
     * the blank space between images in the merged result.
     */
    private int mSpacing;
    private MyAdapter mMyAdapter;
    private BasePopupView mShowLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_tool_make_long_png);
        // initView must run first, because the listeners set below use the views it looks up.
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                mIsVer = !mIsVer;
                // The label names the mode now in effect, so it shows 竖屏 while mIsVer is true.
                mIdTitleBar.setMenu(mIsVer ? "竖屏" : "横屏");
                //竖屏显示ver
                mIdVerListview.setVisibility(mIsVer ? View.VISIBLE : View.GONE);
                mIdHorListview.setVisibility(mIsVer ? View.GONE : View.VISIBLE);
                // Rebuilds the adapter so that the rows inflate the layout for the new direction.
                showList();
            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        // Starts in vertical mode before any adapter exists.
        mIsVer = true;
        mImgList = new ArrayList<>();
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether from the user or not, updates the gap and
                // rebuilds the preview at once.
                mSpacing = progress;
                showList();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so this is where the first adapter is attached.
        super.onResume();
        //展示数据
        showList();
    }

    //暴露的方法
    public Bitmap mergeBitmapList(boolean isVer, Bitmap... bitmaps) {
        //合并之后的图片的大小，间隙内merge里边
        int width = 0;
        // Vertical mode sums each image's height plus mSpacing and takes the widest width;
        // horizontal mode swaps the two roles. The gap is added after every image, including the
        // last, so the result ends with one trailing gap. Example: images of 100x200 and 80x300,
        // stacked with mSpacing 10, give a width of 100 and a height of 210 + 310 = 520.
        int height = 0;
        for (Bitmap bitmap : bitmaps){
            if (isVer) {
                //竖屏
                height += (bitmap.getHeight() + mSpacing);
                width = bitmap.getWidth() > width ? bitmap.getWidth() : width;
            } else {
                height = bitmap.getHeight() > height ? bitmap.getHeight() : height;
                width += (bitmap.getWidth() + mSpacing);
            }
        }
        // At least one bitmap is needed, because with none the width and height stay 0 and
        // createBitmap throws; onClick checks for this first.
        Bitmap mergeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergeBitmap);
        Rect rect = new Rect(0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Paints the whole canvas white so the gaps, and the margins beside narrower images, are
        // not transparent.
        canvas.drawRect(rect, paint);
        //绘制图片，并在另一方向上居中
        int x = 0, y = 0;
        for (Bitmap bitmap : bitmaps) {
            if (isVer) {
                // Centers each image across the stacking direction, and integer division puts an
                // odd leftover pixel on the right. In the example, the 80-wide image lands at x =
                // (100 - 80) / 2 = 10, y = 210, and ends at 510, leaving the last 10 rows white.
                x = (width - bitmap.getWidth()) / 2;
                Log.d(TAG, "drawBitmap:" + y+":"+height);
                canvas.drawBitmap(bitmap, x, y, null);
                y = y +mSpacing + bitmap.getHeight();
            } else {
                // The same centering, applied to height when images sit side by side.
                y = (height - bitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, x, y, null);
                x = x +mSpacing + bitmap.getWidth();
            }
        }
        return mergeBitmap;
    }

    private void showList() {
        // Both lists get the divider size and the same new adapter, so the hidden list is already
        // up to date when the direction flips.
        mIdHorListview.setDividerWidth(mSpacing);
        mIdVerListview.setDividerHeight(mSpacing);
        // A new adapter on each call picks up the current layout; all row data is in mImgList, so
        // nothing is lost.
        MyAdapter adapter = new MyAdapter(mIsVer ? R.layout.tem_long_ver : R.layout.tem_long_hor);
        mIdHorListview.setAdapter(adapter);
        mIdVerListview.setAdapter(adapter);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdHorListview = (HorizontalListView) findViewById(R.id.id_hor_listview);
        mIdVerListview = (ListView) findViewById(R.id.id_ver_listview);
        mIdSeekbar = findViewById(R.id.id_seekbar);
        mBtStart = findViewById(R.id.bt_start);
        mBtStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start: {
                //开始合并
                if (mImgList.size() == 0) {
                    // With no photos, mergeBitmapList would have nothing to size, so the merge is
                    // not started.
                    ToastUtil.warning("请先选择一张图片！");
                } else {
                    // Kept in mShowLoading so that the UI-thread callback can dismiss it.
                    mShowLoading = YYSDK.getInstance().showLoading(ToolMakeLongPngActivity.this, "合并中……");
                    // Decoding and drawing full-size files run off the main thread so the screen
                    // stays responsive.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<Bitmap> list = new ArrayList<>();
                            // Images are merged in list order, which matches the preview order.
                            // A file that cannot be decoded is left out; with none left the
                            // screen stays and shows an error.
                            for (Photo photo : mImgList) {
                                Bitmap decoded = BitmapFactory.decodeFile(photo.path);
                                if (decoded != null) {
                                    list.add(decoded);
                                }
                            }
                            Bitmap[] bitmaps = list.toArray(new Bitmap[list.size()]);
                            Bitmap bitmap = bitmaps.length == 0 ? null : mergeBitmapList(mIsVer, bitmaps);
                            // The popup and toast are view work and must run on the UI thread,
                            // hence the hop back before touching them.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mShowLoading.dismiss();
                                    if (bitmap == null) {
                                        ToastUtil.err("合并失败！");
                                        return;
                                    }
                                    MyApp.getInstance().resloveBitmap(bitmap);
                                    // The screen closes only after a successful merge; on failure
                                    // it stays, so the list can be changed and merged again.
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {
        private int mRes = R.layout.tem_long_ver;

        public MyAdapter(int res) {
            super();
            mRes = res;
        }

        @Override
        public int getCount() {
            // One row per photo plus a final add tile, so the count is never 0 and the add tile
            // sits at position mImgList.size().
            return mImgList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Neither the item nor the id is used; rows are built from mImgList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row each time instead of reusing convertView, so each row's click
            // listeners match the position the row was built for.
            View view = View.inflate(ToolMakeLongPngActivity.this, mRes, null);
            RoundedImageView id_img = (RoundedImageView) view.findViewById(R.id.id_img);
            ImageView add = (ImageView) view.findViewById(R.id.id_add);
            ImageView del = (ImageView) view.findViewById(R.id.id_del);
            if (position != mImgList.size()) {
                //显示图片
                Photo photo = mImgList.get(position);
                del.setVisibility(View.VISIBLE);
                id_img.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal shifts the later photos down one place; notifyDataSetChanged
                        // rebuilds every row, so their delete buttons pick up the new positions.
                        mImgList.remove(position);
                        MyAdapter.this.notifyDataSetChanged();
                    }
                });
                Glide.with(ToolMakeLongPngActivity.this).load(photo.path).into(id_img);
            } else {
                //显示增加
                del.setVisibility(View.GONE);
                id_img.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YYPerUtils.sdMIThree(ToolMakeLongPngActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                            @Override
                            public void result(boolean result, String msg) {
                                if (result) {
                                    YYChoseSDK.getInstance(ToolMakeLongPngActivity.this)
                                            .chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                                 @Override
                                                 public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                                     mImgList.addAll(photos);
                                                     // This one adapter instance is set on both lists, so
                                                     // the refresh reaches whichever list is shown.
                                                     MyAdapter.this.notifyDataSetChanged();
                                                 }

                                                 @Override
                                                 public void onCancel() {

                                                 }
                                             });
                                }
                            }
                        });
                    }
                });
            }
            return view;
        }
    }
}
