// Stand-in for the maker's yynoticlibrary (not served by any registry): a notification built from a
// RemoteViews layout; clicks on the listed views come back through a broadcast receiver.
package com.youyi.yynoticlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;
import android.widget.RemoteViews;

public class YYNoticSDK {
    private static final YYNoticSDK ourInstance = new YYNoticSDK();
    private static final String CHANNEL = "yynotic";
    private final SparseArray<Notic> mNotics = new SparseArray<>();
    private Context mContext;
    private String mAction;

    public interface OnRemoteViewClickListener {
        void click(int noticId, int viewId);
    }

    private static class Notic {
        Notification.Builder builder;
        RemoteViews views;
        OnRemoteViewClickListener listener;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int noticId = intent.getIntExtra("noticId", 0);
            Notic notic = mNotics.get(noticId);
            if (notic != null && notic.listener != null) {
                notic.listener.click(noticId, intent.getIntExtra("viewId", 0));
            }
        }
    };

    public static YYNoticSDK getInstance() {
        return ourInstance;
    }

    private YYNoticSDK() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mAction = mContext.getPackageName() + ".YYNOTIC_CLICK";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, new IntentFilter(mAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, new IntentFilter(mAction));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, "shortcut", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void destroy() {
        if (mContext != null) {
            for (int i = 0; i < mNotics.size(); i++) {
                manager().cancel(mNotics.keyAt(i));
            }
            mNotics.clear();
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the notification; a click on any of viewIds reaches listener.click(noticId, viewId).
     */
    public void view(Context context, int noticId, int layout, int smallIcon, boolean autoCancel, boolean ongoing,
                     OnRemoteViewClickListener listener, int... viewIds) {
        Notic notic = new Notic();
        notic.listener = listener;
        notic.views = new RemoteViews(context.getPackageName(), layout);
        for (int viewId : viewIds) {
            Intent intent = new Intent(mAction).setPackage(context.getPackageName())
                    .putExtra("noticId", noticId).putExtra("viewId", viewId);
            notic.views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, noticId * 31 + viewId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notic.builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        notic.builder.setSmallIcon(smallIcon).setContent(notic.views).setAutoCancel(autoCancel).setOngoing(ongoing);
        mNotics.put(noticId, notic);
        post(noticId);
    }

    private void post(int noticId) {
        Notic notic = mNotics.get(noticId);
        if (notic != null) {
            manager().notify(noticId, notic.builder.build());
        }
    }

    public void setImageViewResource(int noticId, int viewId, int res) {
        Notic notic = mNotics.get(noticId);
        if (notic != null) {
            notic.views.setImageViewResource(viewId, res);
            post(noticId);
        }
    }

    public void setViewVisibility(int noticId, int viewId, int visibility) {
        Notic notic = mNotics.get(noticId);
        if (notic != null) {
            notic.views.setViewVisibility(viewId, visibility);
            post(noticId);
        }
    }

    public void setTextViewText(int noticId, int viewId, String text) {
        Notic notic = mNotics.get(noticId);
        if (notic != null) {
            notic.views.setTextViewText(viewId, text);
            post(noticId);
        }
    }

    public void cancelNotic(Context context, int noticId) {
        mNotics.remove(noticId);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noticId);
    }
}
