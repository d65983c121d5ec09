package ir.ralrivo.taralcatalog.SendingNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Wakes up on its own repeating alarm and hands the work to NotificationIntentService, holding a
 * wake lock until the service calls completeWakefulIntent.
 */
public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    // The action names declared for this receiver in the manifest.
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";

    /**
     * Polls for new messages a few seconds from now, then every fifteen minutes. Calling it again
     * replaces the alarm rather than adding one.
     */
    public static void setupAlarm(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = null;
        if (ACTION_START_NOTIFICATION_SERVICE.equals(intent.getAction())) {
            serviceIntent = NotificationIntentService.createIntentStartNotificationService(context);
        } else if (ACTION_DELETE_NOTIFICATION.equals(intent.getAction())) {
            serviceIntent = NotificationIntentService.createIntentDeleteNotification(context);
        }
        if (serviceIntent != null) {
            startWakefulService(context, serviceIntent);
        }
    }
}
