// Stand-in for the push service (JPush's server and its SDK in the app), which is not available
// here. notify() does what the SDK does when a notification arrives for the app: it broadcasts
// NOTIFICATION_RECEIVED to the app's push receiver and shows a system notification whose tap
// broadcasts NOTIFICATION_OPENED, each with the extras the SDK sets (id, title, alert, extra).
package stub.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class Push {

    private static int nextId = 1;

    private Push() {
    }

    /** Delivers a notification with a title, a text and a JSON extra to the app. */
    public static void notify(Context context, String title, String alert, String extraJson) {
        int id = nextId++;
        Bundle extras = new Bundle();
        extras.putInt("cn.jpush.android.NOTIFICATION_ID", id);
        extras.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        extras.putString("cn.jpush.android.ALERT", alert);
        extras.putString("cn.jpush.android.EXTRA", extraJson);
        context.sendBroadcast(broadcast(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", extras));

        PendingIntent tap = PendingIntent.getBroadcast(context, id,
                broadcast(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", extras),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    private static Intent broadcast(Context context, String action, Bundle extras) {
        return new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName()).putExtras(extras);
    }
}
