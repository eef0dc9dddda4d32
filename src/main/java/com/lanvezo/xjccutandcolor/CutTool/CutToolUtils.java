/*
 * Runs the tool picked from CutToolEnum through one shared instance. Each case either drives a
 * capture, drawing, app-choosing or photo-choosing SDK through a callback, or starts an activity.
 * Finished bitmaps go one of two ways: most go to MyApp.getInstance().resloveBitmap, while the
 * three color cases store theirs in the static mColorBitmap and then open ToolColorPickerActivity.
 * The static mImgList likewise carries the strings a web view returns to SaveImgListActivity. The
 * caller's context is used only for the permission prompts; everything else goes through MyApp.
 */
package com.lanvezo.xjccutandcolor.CutTool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Activity.CutWebGetPngActivity;
import com.lanvezo.xjccutandcolor.Activity.SaveImgListActivity;
import com.lanvezo.xjccutandcolor.Activity.ToolColorPickerActivity;
import com.lanvezo.xjccutandcolor.MyWebView.SDK.YYWebView;
import com.lanvezo.xjccutandcolor.Util.ActivityUtil;
import com.youyi.drawsdklibrary.SDK.DrawViewSDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CutToolUtils {
    /**
     * Shared by every case that starts an activity, including those inside callbacks; it only
     * keeps the most recent intent, and nothing reads it after the start.
     */
    private Intent mIntent;
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final CutToolUtils ourInstance = new CutToolUtils();

    public static CutToolUtils getInstance() {
        return ourInstance;
    }

    private CutToolUtils() {
    }

    /**
     * Every one of the eleven constants has a case, so the default branch is reached by none of
     * them; a null cte throws NullPointerException at the switch.
     */
    public void doAction(final Context context, CutToolEnum cte) {
        switch (cte) {
            case CutFull:
                YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        if (result) {
                            MyApp.getInstance().resloveBitmap(bitmap);
                        } else {
                            // A failed capture only shows an error toast; no bitmap is passed on.
                            YYSDK.toast(YYSDK.YToastEnum.err, "截图失败！");
                        }
                    }
                });
                break;
            case CutRect:
                // The result handling is the same as in CutFull; only the capture call differs.
                YYScreenCutSDK.getInstance().cutRect(MyApp.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        if (result) {
                            MyApp.getInstance().resloveBitmap(bitmap);
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, "截图失败！");
                        }
                    }
                });
                break;
            case WebToPng:
                mIntent = new Intent(MyApp.getContext(), ToolWebToPngActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context, and this start goes through MyApp rather than the caller's
                // context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(mIntent);
                break;
            case APPPng:
                YYSDK.getInstance().choseAPP(MyApp.getContext(), "请选择一个应用", new YYSDK.OnAppChoseListener() {
                    @Override
                    public void result(boolean result, AppBean app) {
                        // A false result does nothing and shows no toast, unlike the capture
                        // cases.
                        if (result) {
                            //获取 选择的图标
                            Bitmap b = DrawableToBitmap(app.getAppIcon());
                            //解析bitmap
                            MyApp.getInstance().resloveBitmap(b);
                        }
                    }
                });
                break;
            case WeePng:
                mIntent = new Intent(MyApp.getContext(), CutWebGetPngActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(mIntent);
                break;
            case LongPng:
                mIntent = new Intent(MyApp.getContext(), ToolMakeLongPngActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance().startActivity(mIntent);
                break;
            case DrawPng:
                DrawViewSDK.getInstance().startDraw(MyApp.getContext(), new DrawViewSDK.OnBitmapListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        // A false result from the drawing screen is dropped without a message.
                        if (result) {
                            //解析bitmap
                            MyApp.getInstance().resloveBitmap(bitmap);
                        }
                    }
                });
                break;
            case PickColorPhone:
                // Captures the whole screen as the source image, so the color picker opens on
                // whatever was visible at that moment.
                YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean result, Bitmap bitmap) {
                        if (result) {
                            // Stored before the picker starts, because the intent carries no extra
                            // and the static field is the only way the bitmap leaves this method.
                            mColorBitmap = bitmap;
                            //直接进入哟
                            mIntent = new Intent(MyApp.getContext(), ToolColorPickerActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApp.getInstance().startActivity(mIntent);
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, "截图失败！");
                        }
                    }
                });
                break;
            case PickColorCamera:
                // The camera opens only after the permission callback reports success; a refusal
                // ends the action with no message from this code.
                YYPerUtils.cameraThree(context, "拍照获取图片颜色需要申请相机权限哦（用于获取拍摄图片，然后提取颜色）", new OnPerListener() {
                    @Override
                    public void result(boolean result, String msg) {
                        if (result) {
                            YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    // Only the first returned photo is used;
                                    // BitmapFactory.decodeFile returns null for a file it cannot
                                    // decode, and that null is stored as is.
                                    mColorBitmap = BitmapFactory.decodeFile(photos.get(0).path);
                                    //直接进入哟
                                    mIntent = new Intent(MyApp.getContext(), ToolColorPickerActivity.class);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApp.getInstance().startActivity(mIntent);
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
                break;
            case PickColorPhoto:
                // Asks for a single image (the count argument is 1), and only once the storage
                // permission has been granted.
                YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean result, String msg) {
                        if (result) {
                            YYChoseSDK.getInstance(MyApp.getContext()).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    mColorBitmap = BitmapFactory.decodeFile(photos.get(0).path);
                                    //直接进入哟
                                    mIntent = new Intent(MyApp.getContext(), ToolColorPickerActivity.class);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MyApp.getInstance().startActivity(mIntent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
                break;
            case WaterPng:
                YYPerUtils.sdMIThree(context, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean result, String msg) {
                        if (result) {
                            YYChoseSDK.getInstance(MyApp.getContext()).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                    // Unlike the color cases, nothing is decoded here; the
                                    // watermark screen receives only the file path, under the
                                    // "imgPath" key.
                                    Intent i = new Intent(MyApp.getContext(), ToolMakeWatePngActivity.class);
                                    //传递图片路径
                                    i.putExtra("imgPath", photos.get(0).path);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Started on MyApp.getContext() directly, rather than through
                                    // MyApp.getInstance() as in the other cases.
                                    MyApp.getContext().startActivity(i);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Filled only by getAllImg, which replaces it with a new list on every call.
     */
    public static List<String> mImgList;
    /**
     * Set by the three color cases just before ToolColorPickerActivity starts; each new pick
     * overwrites the previous bitmap.
     */
    public static Bitmap mColorBitmap;

    /**
     * Copies the web view's image set into a fresh list, so the list follows the set's iteration
     * order, then opens SaveImgListActivity through ActivityUtil.
     */
    public static void getAllImg(Context context, YYWebView yyWebView) {
        Set<String> list = yyWebView.getAllImg();
        mImgList = new ArrayList<>();
        for (String item : list) {
            mImgList.add(item);
        }
        //跳转
        ActivityUtil.skipActivity(context, SaveImgListActivity.class);
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. Non-opaque drawables get
     * ARGB_8888 (4 bytes per pixel) to keep transparency; opaque ones get RGB_565 (2 bytes). A 192
     * by 192 icon thus takes 147,456 bytes or 73,728 bytes. A drawable with no intrinsic size
     * reports -1, and createBitmap then throws.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        //创建对应颜色的bitmap
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // The bounds must match the bitmap before draw, or the drawable paints at whatever bounds
        // it already had.
        drawable.setBounds(0, 0, width, height);
        Bitmap bit = Bitmap.createBitmap(width, height, config);
        // 创建对应bitmap的画布
        Canvas canvas = new Canvas(bit);
        drawable.draw(canvas);
        return bit;
    }
}
