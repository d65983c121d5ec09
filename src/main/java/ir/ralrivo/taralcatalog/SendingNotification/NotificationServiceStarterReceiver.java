/*
 * When the device is online, this receiver schedules the recurring notification alarm by calling
 * NotificationEventReceiver.setupAlarm with the application instance; broadcasts that arrive while
 * offline are ignored.
 */
package ir.ralrivo.taralcatalog.SendingNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Snippets;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Snippets.isOnline(context)) {
            NotificationEventReceiver.setupAlarm(AppController.getInstance());
        }
    }
}
