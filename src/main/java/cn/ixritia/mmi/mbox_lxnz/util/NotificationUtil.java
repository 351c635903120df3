/*
 * Posts status-bar notifications for pushed messages and can cancel all of them later. It also
 * maps a notification model to the Intent of the screen it refers to. The id counter and id list
 * are static, so every caller shares them. Each shown notification gets the next id and is
 * recorded, so clearNotification can cancel exactly those and restart numbering at 1.
 */
package cn.ixritia.mmi.mbox_lxnz.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ixritia.mmi.mbox_lxnz.R;
import cn.ixritia.mmi.mbox_lxnz.pageview.NotificationContentActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.WelcomeActivity;
import cn.ixritia.mmi.mbox_lxnz.pageview.module.CommContainerFramgentActivity;

import com.melsafen.mboxlibrary.model.notification.NotificationModel;
import com.ixritia.mylibrary.utils.GetResouceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送通知工具类
 */
public class NotificationUtil {

    private static NotificationUtil notificationUtil;
    private static List<Integer> ids = new ArrayList<Integer>();
    private static int notificationId = 1;

    /**
     * The single instance is created on the first call and returned after that. The state it works
     * on is static in any case.
     */
    public static NotificationUtil getInstance() {
        if (notificationUtil == null) {
            notificationUtil = new NotificationUtil();
        }
        return notificationUtil;
    }

    public void showNotification(Context context, NotificationModel notificationModel) {
        // With a null context or model, nothing is posted and the counter does not move.
        if (context != null && notificationModel != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

            int icon = R.drawable.ic_launcher;        // icon from resources
            CharSequence tickerText = GetResouceUtil.getString(context, R.string.app_name);  // status bar title
            long when = System.currentTimeMillis();   // notification time
            Notification notification = new Notification(icon, tickerText, when);

            // FLAG_AUTO_CANCEL removes the notification from the bar when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // the pending intent to launch our actvity
            Intent notificationIntent = new Intent(context, WelcomeActivity.class);
            notificationIntent.setAction("com.service.notification");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationIntent.putExtra("notification_model", notificationModel);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, tickerText, notificationModel.getContent(), contentIntent);
            // Each notification gets a fresh id, so it is added beside earlier ones rather than
            // replacing them.
            mNotificationManager.notify(notificationId, notification);
            ids.add(notificationId);
            notificationId++;
        }
    }

    public void clearNotification(Context context) {
        if (context != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only ids posted through showNotification are cancelled. Notifications posted
            // elsewhere stay.
            for (int i : ids) {
                nm.cancel(i);
            }
            ids.clear();
            // Numbering restarts at 1, so the next notification reuses id 1.
            notificationId = 1;
        }
    }

    public Intent getNotificationIntent(NotificationModel noti, Context context) {
        Intent intent = null;
        if (noti == null) {
            return intent;
        }
        // A non-zero referType chooses a CommContainerFramgentActivity screen, with "type" set to
        // that same value. The extra key depends on the case: a URL for 2 and 4, a refer id for
        // the others. An unlisted referType returns null.
        if (noti.getReferType() != 0) {
            switch (noti.getReferType()) {
                case 2:
                	intent = new Intent(context, CommContainerFramgentActivity.class);
                    intent.putExtra("rssUrl", noti.getUrl());
                    intent.putExtra("type", 2);
                    break;
                case 3:
                    intent = new Intent(context, CommContainerFramgentActivity.class);
					intent.putExtra("type", 3);
                    intent.putExtra("imgset_id", noti.getReferId());
                    break;
                case 4:
                	intent = new Intent(context, CommContainerFramgentActivity.class);
                	intent.putExtra("type", 4);
				    intent.putExtra("link_url", noti.getUrl());
                    break;
                case 5:
                    intent = new Intent(context, CommContainerFramgentActivity.class);
					intent.putExtra("type", 5);
                    intent.putExtra("id", noti.getReferId());
                    break;
                case 6:
                    intent = new Intent(context, CommContainerFramgentActivity.class);
					intent.putExtra("type", 6);
                    intent.putExtra("id", noti.getReferId());
                    break;

                // 附近门店相关
                case 11:
                    intent = new Intent(context, CommContainerFramgentActivity.class);
                    intent.putExtra("type", 11);
                    intent.putExtra("sotreId", noti.getReferId());
                    break;
                case 12:
                    intent = new Intent(context, CommContainerFramgentActivity.class);
                    intent.putExtra("type", 12);
                    intent.putExtra("reserveId", noti.getReferId());
                    break;
            }
        } else {
            // When referType is 0, typeId chooses a NotificationContentActivity view, and other
            // typeIds return null. For example, typeId 3 gives notification_type 7, the same as
            // typeId 7.
            switch (noti.getTypeId()) {
                case 3:
                case 7:
                    intent = new Intent(context, NotificationContentActivity.class);
                    intent.putExtra("refer_id", noti.getReferId());
                    intent.putExtra("notification_type", 7);
                    break;
                case 6:
                    intent = new Intent(context, NotificationContentActivity.class);
                    intent.putExtra("refer_id", noti.getReferId());
                    intent.putExtra("notification_type", 6);
                    break;
                case 9:
                    intent = new Intent(context, NotificationContentActivity.class);
                    intent.putExtra("refer_id", noti.getReferId());
                    intent.putExtra("notification_type", 9);
                    break;
                case 10:
                    intent = new Intent(context, NotificationContentActivity.class);
                    intent.putExtra("refer_id", noti.getReferId());
                    intent.putExtra("notification_type", 10);
                    break;
            }
        }
        return intent;
    }

}
