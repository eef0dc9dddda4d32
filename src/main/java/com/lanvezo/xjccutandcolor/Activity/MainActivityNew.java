/*
 * Drives the app's home screen: a side drawer of settings and links, a four-slot notification tool
 * row and a grid of floating-ball tools, all built from choices stored through DataUtil. onCreate
 * inflates the layout, binds views in initView, seeds default tool choices on first run, wires the
 * two switches and restores the notification and floating ball if they were left on. onResume then
 * re-syncs both switches and rebuilds the notification slots and the tool grid from the stored
 * choices, so edits saved on other screens show up on return. Tool taps go through
 * CutToolUtils.doAction, and grid taps also need a network connection and, unless ADSDK.mIsGDT is
 * set, an ad callback that reports true.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvezo.xjccutandcolor.AD.ADSDK;
import com.lanvezo.xjccutandcolor.AD.MyApp;
import com.lanvezo.xjccutandcolor.Bean.ShowBallBean;
import com.lanvezo.xjccutandcolor.CutTool.CutToolEnum;
import com.lanvezo.xjccutandcolor.CutTool.CutToolUtils;
import com.lanvezo.xjccutandcolor.Notic.NoticEnum;
import com.lanvezo.xjccutandcolor.Notic.NoticManager;
import com.lanvezo.xjccutandcolor.R;
import com.lanvezo.xjccutandcolor.Util.ActivityUtil;
import com.lanvezo.xjccutandcolor.Util.DataUtil;
import com.lanvezo.xjccutandcolor.Util.DebugUtli;
import com.lanvezo.xjccutandcolor.Util.LayoutDialogUtil;
import com.lanvezo.xjccutandcolor.Util.PhoneUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivityNew extends BaseActivity implements View.OnClickListener {


    private String[] mTitleArray;
    /**
     * Shared by the two web page launches in onClick and reassigned on each of them, so it holds
     * only the most recent Intent.
     */
    private Intent mIntent;

    ImageView mBtTool;
    ImageView mIdLogo;
    LinearLayout mBtFloatSetting;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    LinearLayout mIdServer;
    LinearLayout mIdPrivate;
    LinearLayout mIdBtQuetion;
    TextView mIdBtExit;
    LinearLayout mIdLeft;
    TitleBarView mIdTitleBar;
    MyNameDetailView mIdNoticLayout;
    ImageView mNoticeImg01;
    TextView mNoticeName01;
    LinearLayout mNoticeLayout01;
    ImageView mNoticeImg02;
    TextView mNoticeName02;
    LinearLayout mNoticeLayout02;
    ImageView mNoticeImg03;
    TextView mNoticeName03;
    LinearLayout mNoticeLayout03;
    ImageView mNoticeImg04;
    TextView mNoticeName04;
    LinearLayout mNoticeLayout04;
    ImageView mBtEditNotic;
    MyNameDetailView mIdFloatLayout;
    GridView mIdGridview;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;
    DrawerLayout mIdDrawlayout;
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run right after the layout is set, since every view field stays null until
        // it is assigned there and the code below uses them at once.
        setContentView(R.layout.tool_stv_main_new);
        initView();

        //设置版本
        mIdVersion.setText("版本号：" + PhoneUtil.getAPPVersion());

        //判断调试版 以及 正式版
        if (DebugUtli.isDebugVersion(MyApp.getContext()) || YYSDK.getInstance().isRightSign(SignEnum.lanvezo)) {

        } else {
            // Runs unless this is a debug build or the signing check against SignEnum.lanvezo
            // passes.
            MyApp.getInstance().exit();
       }

        //设置默认数据
        if (DataUtil.getFirstData(MyApp.getContext())) {
            // First-run defaults: four tools are flagged for the notification row and six for the
            // floating grid; showNoticList and showFloatList read these same flags on every
            // onResume.
            DataUtil.setShowNotic(MyApp.getContext(), CutToolEnum.CutFull, true);
            DataUtil.setShowNotic(MyApp.getContext(), CutToolEnum.CutRect, true);
            DataUtil.setShowNotic(MyApp.getContext(), CutToolEnum.PickColorPhone, true);
            DataUtil.setShowNotic(MyApp.getContext(), CutToolEnum.LongPng, true);
            DataUtil.setShowFlaot(MyApp.getContext(), CutToolEnum.CutFull, true);
            DataUtil.setShowFlaot(MyApp.getContext(), CutToolEnum.CutRect, true);
            DataUtil.setShowFlaot(MyApp.getContext(), CutToolEnum.WeePng, true);
            DataUtil.setShowFlaot(MyApp.getContext(), CutToolEnum.PickColorPhone, true);
            DataUtil.setShowFlaot(MyApp.getContext(), CutToolEnum.LongPng, true);
            DataUtil.setShowFlaot(MyApp.getContext(), CutToolEnum.DrawPng, true);
        }

        //-----------------------------------------------------【标题监听】------------------------------------------------
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View titleView) {

            }

            @Override
            public void onBackClick(View view) {
                //显示标题界面
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View view) {
                //跳转界面
                ActivityUtil.skipActivity(MainActivityNew.this, HistoryActivityNew.class);
            }
        });
        //------------------------------------------------------【侧滑栏设置】-----------------------------------------------

        mIdNoticLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                // The choice is saved before showing or hiding, so onResume and the next launch
                // read back the value the user just picked.
                DataUtil.setCutNotic(MyApp.getContext(), isChecked);
                if (isChecked) {
                    NoticManager.getInstance().show(NoticEnum.CutNotic);
                } else {
                    NoticManager.getInstance().hide(NoticEnum.CutNotic);
                }
            }
        });
        mIdFloatLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                // Without the permission the switch is forced back off, the permission screen is
                // opened and the method returns before anything is saved, so the stored ball
                // setting stays unchanged.
                if (!YYPerUtils.hasOp()) {
                    ToastUtil.warning("请先打开悬浮权限！");
                    mIdFloatLayout.setChecked(false);
                    YYPerUtils.openOp();
                    return;
                }
                // Saved only once the permission check has passed; onResume reads this flag to set
                // the switch.
                DataUtil.setShowBall(MyApp.getContext(), isChecked);
                // On builds the ball at once; off hides it.
                if (isChecked) {
                    MyApp.getInstance().showFloatView();
                }
                // Posted for both states, so listeners get the off state as well as the on state.
                EventBus.getDefault().post(new ShowBallBean(isChecked));
            }
        });


        // Restores the notification at launch from the saved switch state; the switch itself is
        // only set to match in onResume.
        if (DataUtil.getCutNotic(MyApp.getContext())) {
            NoticManager.getInstance().show(NoticEnum.CutNotic);
        }
        // The ball is restored only when both the permission check passes and the saved flag is
        // on, and it then posts the same event the switch posts when turned on.
        if (YYPerUtils.hasOp() && DataUtil.getShowBall(MyApp.getContext())) {
            MyApp.getInstance().showFloatView();
            EventBus.getDefault().post(new ShowBallBean(true));
        }

        // The long-press on the version text is only registered in debug builds; in other builds
        // the text has no long-press action.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdVersion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(MainActivityNew.this, sgcolorDevActivity001.class);
                    return true;
                }
            });
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Both switches are re-read from storage on each resume, since they may have been changed
        // while another screen was in front.
        mIdNoticLayout.setChecked(DataUtil.getCutNotic(MyApp.getContext()));
        mIdFloatLayout.setChecked(DataUtil.getShowBall(MyApp.getContext()));

        //通知栏逻辑
        showNoticList();
        //悬浮按钮逻辑
        showFloatList();
    }


    /**
     * Collects the tools whose float flag is set, in CutToolEnum declaration order, and gives the
     * grid a new adapter on each call so it reflects the current flags.
     */
    private void showFloatList() {
        List<CutToolEnum> list = new ArrayList<>();
        for (CutToolEnum cte : CutToolEnum.values()) {
            if (DataUtil.getShowFlaot(MyApp.getContext(), cte)) {
                list.add(cte);
            }
        }
        mIdGridview.setAdapter(new FlaotAdapter(list));
    }

    /**
     * Adapter over the enabled tools plus one trailing add tile; getItem and getItemId return
     * fixed values, and clicks are handled by listeners attached to each tile in getView.
     */
    private class FlaotAdapter extends BaseAdapter {

        private List<CutToolEnum> mList;

        public FlaotAdapter(List<CutToolEnum> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // One extra slot for the add tile: with three enabled tools the count is 4 and
            // position 3 becomes the add tile, and with no tools the grid shows only the add tile.
            return mList.size() + 1;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            //最后一个为加号
            final View itemView = View.inflate(MainActivityNew.this, R.layout.tem_float_edit, null);
            final ImageView imgView = (ImageView) itemView.findViewById(R.id.id_img);
            final TextView nameView = (TextView) itemView.findViewById(R.id.id_name);
            ImageView addView = (ImageView) itemView.findViewById(R.id.bt_add);
            // Only the position added by getCount reaches this branch, so mList.get is never
            // called with an out-of-range index.
            if (position == mList.size()) {
                //最后一个 为加号
                imgView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the name's space, so the add tile stays the
                // same height as the tool tiles.
                nameView.setVisibility(View.INVISIBLE);
                addView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.skipActivity(MainActivityNew.this, EditFloatListActivity.class);
                    }
                });
            } else {
                //正常数据
                imgView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.GONE);
                // Declared final so the click listener below can capture the tool for this
                // position.
                final CutToolEnum cutToolEnum = mList.get(position);
                Glide.with(MainActivityNew.this).load(cutToolEnum.getImg()).into(imgView);
                nameView.setText(cutToolEnum.getName());


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network check comes first: without a connection neither the ad nor
                        // the tool runs, and the tap only shows a warning.
                        if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                            ToastUtil.warning("请先打开网络");
                            return;
                        }

                        //广点通开关
                        if (ADSDK.mIsGDT) {
                            CutToolUtils.getInstance().doAction(MainActivityNew.this, cutToolEnum);
                        } else {
                            // The tool runs only when the listener reports true; a false result
                            // leaves the tap with no effect.
                            ADSDK.getInstance().showADWith24HourCheck(MainActivityNew.this, new ADSDK.OnADActionListener() {
                                @Override
                                public void onActionExecute(boolean data) {
                                    if (data) {
                                        CutToolUtils.getInstance().doAction(MainActivityNew.this, cutToolEnum);
                                    }
                                }
                            });
                        }
                    }
                });

            }


            return itemView;
        }
    }


    /**
     * Binds every view by id and points the drawer buttons, the four notification slots and the
     * share buttons at this activity's onClick; the slot listeners are later replaced by
     * noticMethodByPosition.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mBtTool = (ImageView) findViewById(R.id.bt_tool);
        mIdNoticLayout = (MyNameDetailView) findViewById(R.id.id_notic_layout);
        mNoticeImg01 = (ImageView) findViewById(R.id.notice_img01);
        mNoticeName01 = (TextView) findViewById(R.id.notice_name01);
        mNoticeLayout01 = (LinearLayout) findViewById(R.id.notice_layout01);
        mNoticeImg02 = (ImageView) findViewById(R.id.notice_img02);
        mNoticeName02 = (TextView) findViewById(R.id.notice_name02);
        mNoticeLayout02 = (LinearLayout) findViewById(R.id.notice_layout02);
        mNoticeImg03 = (ImageView) findViewById(R.id.notice_img03);
        mNoticeName03 = (TextView) findViewById(R.id.notice_name03);
        mNoticeLayout03 = (LinearLayout) findViewById(R.id.notice_layout03);
        mNoticeImg04 = (ImageView) findViewById(R.id.notice_img04);
        mNoticeName04 = (TextView) findViewById(R.id.notice_name04);
        mNoticeLayout04 = (LinearLayout) findViewById(R.id.notice_layout04);
        mBtEditNotic = (ImageView) findViewById(R.id.bt_edit_notic);
        mIdFloatLayout = (MyNameDetailView) findViewById(R.id.id_float_layout);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdLogo = (ImageView) findViewById(R.id.id_logo);
        mBtFloatSetting = (LinearLayout) findViewById(R.id.bt_float_setting);
        mIdBtQuetion = (LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdBtUpdate = (LinearLayout) findViewById(R.id.id_bt_update);
        mIdServer = (LinearLayout) findViewById(R.id.id_server);
        mIdPrivate = (LinearLayout) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mBtTool.setOnClickListener(this);
        mNoticeLayout01.setOnClickListener(this);
        mNoticeLayout02.setOnClickListener(this);
        mNoticeLayout03.setOnClickListener(this);
        mNoticeLayout04.setOnClickListener(this);
        mBtEditNotic.setOnClickListener(this);
        mBtFloatSetting.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        // The share buttons are bound after the others but go through the same onClick switch.
        mBtShareList = (LinearLayout) findViewById(R.id.bt_share_list);
        mBtShareSdk = (LinearLayout) findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            //侧面栏
            case R.id.bt_tool:
                ActivityUtil.skipActivity(MainActivityNew.this, AllToolActivity.class);
                break;
            case R.id.notice_layout01:
                // Slot numbers 1 to 4 match the positions stored by showNoticList.
                clickNoticMethod(1);
                break;
            case R.id.notice_layout02:
                clickNoticMethod(2);
                break;
            case R.id.notice_layout03:
                clickNoticMethod(3);
                break;
            case R.id.notice_layout04:
                clickNoticMethod(4);
                break;
            case R.id.bt_edit_notic:
                ActivityUtil.skipActivity(MainActivityNew.this, EditNoticListActivity.class);
                break;
            case R.id.bt_float_setting:
                ActivityUtil.skipActivity(MainActivityNew.this, CutSettingActivity.class);
                break;
            case R.id.id_bt_quetion:
                // Only the confirm button, which reports isSure as true, opens the mail composer;
                // cancelling just closes the dialog.
                LayoutDialogUtil.showSureDialog(MainActivityNew.this, "问题反馈", "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@mail.example\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            //发邮件
                            sendMail();
                        }
                    }
                });
                break;
            case R.id.id_bt_update://跳转应用市场
                // When YYPerUtils.isXiaoMi is true, the market is searched by the app's display
                // name instead of opened at this package's detail page; the return leaves onClick
                // so the detail-page attempt below does not run as well.
                if (YYPerUtils.isXiaoMi()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q="+getString(R.string.app_name)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // startActivity throws when no installed app handles market: links, so the
                        // failure is reported by a toast instead of ending the activity.
                        e.printStackTrace();
                        ToastUtil.err("搜索失败");
                    }
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }

                break;
            case R.id.id_server:
                // Both web pages open in CutWebViewActivity with the title and the page address
                // passed as extras under the keys title and url, the address built from ADSDK.HOST
                // plus a fixed path.
                mIntent = new Intent(this, CutWebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(this, CutWebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);

                break;
            case R.id.id_bt_exit:
                LayoutDialogUtil.showSureDialog(MainActivityNew.this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            // Exit runs only after confirmation; the same exit call is made in
                            // onCreate when the build check fails.
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(MainActivityNew.this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(MainActivityNew.this);
                break;
        }
    }


    /**
     * Maps the enabled notification tools onto four stored slots in CutToolEnum declaration order,
     * then redraws each slot from what was stored.
     */
    private void showNoticList() {
        List<CutToolEnum> list = new ArrayList<>();
        for (CutToolEnum cte : CutToolEnum.values()) {
            if (DataUtil.getShowNotic(MyApp.getContext(), cte)) {
                list.add(cte);
            }
        }
        int size = list.size();
        // Each case fills the first size slots and clears the rest with null; for example, two
        // enabled tools fill slots 1 and 2 and store null in slots 3 and 4, which then render as
        // add tiles. With more than four tools, only the first four are kept.
        switch (size) {
            case 0:
                DataUtil.setNoticPosition(MyApp.getContext(), 1, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 2, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 3, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
                break;
            case 1:
                DataUtil.setNoticPosition(MyApp.getContext(), 1, list.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 3, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
                break;
            case 2:
                DataUtil.setNoticPosition(MyApp.getContext(), 1, list.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, list.get(1));
                DataUtil.setNoticPosition(MyApp.getContext(), 3, null);
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
                break;
            case 3:
                DataUtil.setNoticPosition(MyApp.getContext(), 1, list.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, list.get(1));
                DataUtil.setNoticPosition(MyApp.getContext(), 3, list.get(2));
                DataUtil.setNoticPosition(MyApp.getContext(), 4, null);
                break;
            default:
                DataUtil.setNoticPosition(MyApp.getContext(), 1, list.get(0));
                DataUtil.setNoticPosition(MyApp.getContext(), 2, list.get(1));
                DataUtil.setNoticPosition(MyApp.getContext(), 3, list.get(2));
                DataUtil.setNoticPosition(MyApp.getContext(), 4, list.get(3));
                break;
        }


        // The slots are drawn from the stored positions, not from the local list, so each view
        // shows exactly what was just saved.
        noticMethodByPosition(mNoticeLayout01, mNoticeImg01, mNoticeName01, 1);
        noticMethodByPosition(mNoticeLayout02, mNoticeImg02, mNoticeName02, 2);
        noticMethodByPosition(mNoticeLayout03, mNoticeImg03, mNoticeName03, 3);
        noticMethodByPosition(mNoticeLayout04, mNoticeImg04, mNoticeName04, 4);
    }

    /**
     * Draws one slot: a stored tool shows its icon and name and runs when tapped; an empty slot
     * shows the add icon, hides the name with INVISIBLE so the row keeps its layout, and opens the
     * notification edit list.
     */
    private void noticMethodByPosition(final LinearLayout layout, ImageView img, TextView name, int position) {
        final CutToolEnum cute = DataUtil.getNoticPosition(MyApp.getContext(), position);
        if (cute != null) {
            Glide.with(this).load(cute.getImg()).into(img);
            name.setVisibility(View.VISIBLE);
            name.setText(cute.getName());

            // Setting the listener here replaces the activity-wide listener attached in initView
            // for this layout, so later taps run the tool captured in cute.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CutToolUtils.getInstance().doAction(MainActivityNew.this, cute);
                }
            });


        } else {
            Glide.with(this).load(R.drawable.tool_add).into(img);
            name.setVisibility(View.INVISIBLE);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.skipActivity(MainActivityNew.this, EditNoticListActivity.class);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the same choice as the slot listeners: run the stored tool, or open the edit list for
     * an empty slot.
     */
    private void clickNoticMethod(int position) {
        CutToolEnum cute = DataUtil.getNoticPosition(MyApp.getContext(), position);
        if (cute != null) {
            CutToolUtils.getInstance().doAction(MainActivityNew.this, cute);
        } else {
            // The edit screen is started from the application context, which is not an Activity,
            // so FLAG_ACTIVITY_NEW_TASK is required for startActivity to accept it.
            Intent intent = new Intent(MyApp.getContext(), EditNoticListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().startActivity(intent);
        }
    }


    private void sendMail() {
        try {
            // ACTION_SENDTO with mailto: data limits the handlers to mail apps, and the address
            // comes only from the data URI.
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            // The body lists the device brand, model, Android version and the value returned by
            // PhoneUtil.getIMEI on separate lines, with labels and a closing line taken from
            // string resources.
            String body = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】: " + "Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);

            intent.setData(Uri.parse("mailto:" + "feedback@mail.example"));
            // The subject ends with the app version, so each report names the build it came from.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersion());
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(intent);

        } catch (Exception e) {
            // Any failure, such as no mail app being installed, ends in a warning toast instead of
            // a crash.
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }
}
