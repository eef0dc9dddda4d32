/*
 * Application-wide hub that holds the process context, initializes the bundled SDKs and reacts to
 * EventBus events posted elsewhere in the app. onCreate only stores the context and registers for
 * events. The heavier setup waits until init() is called, which prepares storage, screen size and
 * networking, then ads. A floating button tagged "locationMove" is built by showFloatView and
 * later shown or hidden by ShowBallBean events, and its dragged position is saved so it reappears
 * where it was left. Captured bitmaps go through resloveBitmap into a file, a history record and
 * showImgDialog, whose buttons edit, rotate, share or delete that same file.
 */
package com.lanvezo.xjccutandcolor.AD;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjccutandcolor.Activity.MainActivityNew;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBean;
import com.lanvezo.xjccutandcolor.Bean.SQL.HistoryBeanSqlUtil;
import com.lanvezo.xjccutandcolor.Bean.ShowBallBean;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.lanvezo.xjccutandcolor.Util.ImgUtil;
import com.lanvezo.xjccutandcolor.Util.LayoutDialogUtil;
import com.lanvezo.xjccutandcolor.Util.PhoneUtil;
import com.lanvezo.xjccutandcolor.Util.TimeUtils;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yynoticlibrary.YYNoticSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.ShowMainActivity;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {
    /**
     * Static copy of the application context, null until onCreate runs; getContext() and every
     * method here that needs a context rely on it.
     */
    private static Context mContext;
    private static final String TAG = "MyApp";

    private static MyApp instance;
    /**
     * Activities registered through addActivity, kept so exit() can finish them all.
     */
    private List<Activity> activityList = new LinkedList<>();
    /**
     * Screen size in pixels, filled by setWidthAndHeight during init() and zero before that.
     */
    public static int mWidth, mHeight;
    private Intent mIntent;
    private ImageView mLocationView;
    private boolean mHasSet = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Registration lets the three @Subscribe handlers below receive events; without it,
        // ShowBallBean, CutToolEnum and ShowMainActivity posts would not reach this object.
        EventBus.getDefault().register(this);
    }

    /**
     * Can be called repeatedly: the three SDK inits inside the guard run only on the first call,
     * while the try block below runs again on every call.
     */
    public void init() {
        if (!mHasSet) {
            mHasSet = true;
            YYSDK.getInstance().init(getContext());
            YYPerUtils.initContext(this);
            YYNoticSDK.getInstance().init(getContext());
        }
        // An exception in any step skips the remaining steps of this block, but it is only
        // printed, so initAD still runs.
        try {
            HistoryBeanSqlUtil.getInstance().initDbHelp(getContext());
            reslovePorvideFile();
            setWidthAndHeight();
            YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad SDK is set up here, before freshAD or any splash ad needs it.
        initAD();
    }

    /**
     * Ad setup, called at the end of init(); failures are only printed.
     */
    public void initAD() {
        try {
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private void setWidthAndHeight() {
        // Reads the default display's size through the window service.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Removes the first matching entry; any exception is printed rather than thrown.
     */
    public void removeActivity(Activity activity) {
        try {
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Finishes each tracked activity and shuts down the notification SDK, then ends the
        // process with System.exit(0), so nothing after this point runs.
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            YYNoticSDK.getInstance().destroy();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reslovePorvideFile() {
        // Installs a VM policy built from a fresh builder, replacing the policy the process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    public void showFloatView() {
        try {
            // Any existing float with this tag is removed first, and the finally block rebuilds it
            // whether or not removal threw, so repeated calls leave a single view.
            YYFloatViewSDK.getInstance().destroy("locationMove");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            int locationX = DataUtil.getlocation(getContext(), "X");
            int locationY = DataUtil.getlocation(getContext(), "Y");
            int size = DataUtil.getSize(getContext());
            int alpha = DataUtil.getAlpha(getContext());
            mLocationView = new ImageView(getContext());
            mLocationView.setImageResource(R.drawable.tl_floaticon);
            // ImageView.setAlpha(int) takes values from 0, fully transparent, to 255, opaque.
            mLocationView.setAlpha(alpha);
            YYFloatView.FloatType type = YYFloatView.FloatType.Move;
            // The stored ball type maps 0 to Move, 1 to Stop and 2 to Slid; any other value, e.g.
            // 5, falls to Stop, so the Move assigned above only serves as an initializer.
            switch (DataUtil.getBallType(getContext())) {
                case 0:
                    type = YYFloatView.FloatType.Move;
                    break;
                case 1:
                    type = YYFloatView.FloatType.Stop;
                    break;
                case 2:
                    type = YYFloatView.FloatType.Slid;
                    break;
                default:
                    type = YYFloatView.FloatType.Stop;
                    break;
            }
            YYFloatViewSDK.getInstance().getBulider(getContext())
                    .setTag("locationMove")
                    .setStartX(locationX)
                    .setStartY(locationY)
                    .setWidth(size)
                    .setHeight(size)
                    .setFloatType(type)
                    .setView(mLocationView)
                    .setShowDuration(-1)
                    .setOnMoveListener(new YYFloatView.OnMoveListener() {
                        @Override
                        public void onMove(int x, int y) {
                            // Persisting each move makes the next showFloatView call start at the
                            // last dragged position.
                            DataUtil.setlocation(getContext(), x, "X");
                            DataUtil.setlocation(getContext(), y, "Y");
                        }
                    })
                    .setOnViewClickListener(new YYFloatView.OnViewClickListener() {
                        @Override
                        public void onClick(String tag, View view) {
                            LayoutDialogUtil.showDefineFloat(getContext());
                        }
                    })
                    .build();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBallBean bean) {
        // Toggles the float built by showFloatView, matched through the shared "locationMove" tag.
        if (bean.isValue()) {
            YYFloatViewSDK.getInstance().show("locationMove");
        } else {
            YYFloatViewSDK.getInstance().hide("locationMove");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CutToolEnum cte) {
        // Hands the tool action to CutToolUtils together with the application context.
        CutToolUtils.getInstance().doAction(getContext(), cte);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainActivity showMainActivity) {
        mIntent = new Intent(getContext(), MainActivityNew.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(mIntent);
    }

    public void resloveBitmap(Bitmap bitmap) {
        //存本地文件,弹出新窗口显示
        try {
            // The file goes into app-private storage, named by a fresh ID with a .png suffix.
            File imgFile = new File(getContext().getFilesDir(), TimeUtils.createID() + ".png");
            if (!imgFile.exists()) {
                new File(imgFile.getParent()).mkdirs();
                imgFile.createNewFile();
            }
            ImgUtil.saveBitmpToFile(bitmap, imgFile);
            // createID is called again here, so the record's ID comes from a separate call than
            // the file name; the record stores the type "img", the absolute path and the current
            // time.
            HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "img", imgFile.getAbsolutePath(), "", TimeUtils.getCurrentTime()));
            showImgDialog(imgFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showImgDialog(File imgFile) {
        // Without overlay permission the user is warned and sent to grant it, but the dialog below
        // is still built.
        if (!YYPerUtils.hasOp()) {
            ToastUtil.warning("请先打开悬浮权限！");
            YYPerUtils.openOp();
        }
        Dialog dialog = LayoutDialogUtil.createBottomDailogMatchParent(getContext(), R.layout.tdg_show_img);
        PhotoView img = (PhotoView) dialog.findViewById(R.id.id_yy_photoview);
        ImageView close = (ImageView) dialog.findViewById(R.id.id_close);
        ImageView share = (ImageView) dialog.findViewById(R.id.id_share);
        ImageView edit = (ImageView) dialog.findViewById(R.id.id_edit);
        ImageView rotate = (ImageView) dialog.findViewById(R.id.id_rotate);
        ImageView delete = (ImageView) dialog.findViewById(R.id.id_del);
        // Tapping the outer layout dismisses the dialog, like the close button does.
        dialog.findViewById(R.id.id_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        String imgPath = imgFile.getAbsolutePath();
        Uri imgUri = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            imgUri = Uri.fromFile(new File(imgPath));
        } else {
            imgUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(imgPath));
        }
        img.setImageURI(imgUri);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                share(imgFile.getAbsolutePath());
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A successful crop overwrites the same file and reopens the dialog on it; when
                // hasResult is false the file stays unchanged and the dialog stays closed.
                YYCutSDK.getInstance(getContext()).cut(imgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean hasResult, String error, Bitmap bmp) {
                        if (hasResult) {
                            ImgUtil.saveBitmpToFile(bmp, new File(imgPath));
                            showImgDialog(new File(imgPath));
                        }
                    }
                });
            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each tap turns the saved image a further 90 degrees, e.g. two taps give 180,
                // because the rotated bitmap overwrites the file before the dialog reopens.
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                bm = ImgUtil.rotateBitMap(bm, 90);
                ImgUtil.saveBitmpToFile(bm, new File(imgPath));
                showImgDialog(new File(imgPath));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Only the image file is removed; the dialog has already been dismissed.
                    imgFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void share(String shareImgPath) {
        // A null or empty path shows an error toast and sends nothing.
        if (TextUtils.isEmpty(shareImgPath)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri imageUri = Uri.fromFile(new File(shareImgPath));
            Uri imageUri2 = null;
            // The same split as in showImgDialog().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri2 = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(shareImgPath));
            } else {
                imageUri2 = imageUri;
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri2);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(shareIntent, "分享到");
            // The chooser also needs NEW_TASK because it is started from the application context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(chooser);
        }
    }

}
