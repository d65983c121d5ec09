/*
 * Polls the server for one customer's notifications, merges new ones into a JSON list kept in
 * shared preferences, and then either refreshes the open message list or posts a system
 * notification. The static factory methods build the intents that start the service.
 * onHandleIntent reads the action, runs the poll for the start action, and always releases the
 * wakeful-broadcast wake lock. The Volley response arrives later on its own listener, so the merge
 * and the notification run after onHandleIntent has returned.
 * Statics.AllowToPlaySoundForNotification is shared state: each poll clears it, and it is set
 * again only when a new message is merged into an existing list.
 */
package ir.ralrivo.taralcatalog.SendingNotification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Notification;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.Notification.MainMessageFragment;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.List;

public class NotificationIntentService extends IntentService {

    /**
     * Action strings that onHandleIntent compares against; only ACTION_START leads to a poll.
     */
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";
    private NotificationManager mNotificationManager;
    /**
     * Every notification is posted under this one id, so a new one replaces the previous one
     * instead of stacking beside it.
     */
    private static final int NOTIFICATION_ID = 1;

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }


    /**
     * Builds the intent that triggers a poll; the caller still has to start the service with it.
     */
    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    /**
     * Builds an intent carrying ACTION_DELETE; onHandleIntent runs no handler for this action but
     * still releases the wake lock.
     */
    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    /**
     * Runs on the IntentService worker thread. The finally block releases the wake lock even if
     * polling throws; completeWakefulIntent only has an effect when the intent was started through
     * WakefulBroadcastReceiver.startWakefulService.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getSimpleName(), "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                processStartNotification();
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processDeleteNotification(Intent intent) {
    }

    /**
     * Reads the stored customer id and treats the "false" value from Snippets.getFromPrefs as "no
     * id", using "0" in that case. It then builds NOTIFICATION_URL + "/" + id and queues a GET;
     * for example, a stored id of 42 requests NOTIFICATION_URL + "/42".
     */
    private void processStartNotification() {
        String CustomerId = "0";
        if (!Snippets.getFromPrefs(Constants.CUSTOMER_ID).equals("false")) {
            CustomerId = Snippets.getFromPrefs(Constants.CUSTOMER_ID);
        }
        String notificationURL = Constants.NOTIFICATION_URL + "/" + CustomerId;
        // Cleared before each poll; only the merge branch below sets it back to true, so the first
        // batch ever stored leaves it false.
        Statics.AllowToPlaySoundForNotification = false;
        StringRequest notificationJsonRequest = new StringRequest(Request.Method.GET, notificationURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Gson gson = new Gson();
                        final Type collectionType = new TypeToken<FeedBack<Notification>>() {
                        }.getType();
                        // Only status "2" is handled. Any other status, a null parse result, or an
                        // empty value list leaves the stored notifications untouched.
                        FeedBack<Notification> feedBack = FeedBack.parse(response, collectionType);
                        if (feedBack != null && feedBack.getStatus().equals("2")) {
                            //get new notifications
                            List<Notification> listOfNewMessage = feedBack.getValueList();
                            if (listOfNewMessage != null && listOfNewMessage.size() > 0) {
                                // "false" means nothing has been stored yet, and the else branch
                                // then saves the first batch as it arrives.
                                String prevNotificationJson = Snippets.getFromPrefs(Constants.SP_NOTIFICATIONS);
                                Notification lastNotification = null;
                                // save new notification to sharedPrefrences
                                if (!prevNotificationJson.equals("false")) {
                                    Type listType = new TypeToken<List<Notification>>() {
                                    }.getType();
                                    final List<Notification> PreviousNotificationsList = gson.fromJson(prevNotificationJson, listType);
                                    //check for prevent of inserting repeated notification
                                    for (Notification newNotification : listOfNewMessage) {
                                        Boolean AllowToAdd = true;
                                        for (Notification Item : PreviousNotificationsList) {
                                            if (Item.getId() == newNotification.getId()) {
                                                AllowToAdd = false;
                                                break;
                                            }
                                        }
                                        if (AllowToAdd) {
                                            PreviousNotificationsList.add(0, newNotification);
                                            lastNotification = newNotification;
                                            // Set only when at least one message is really new, so
                                            // a poll that returns only known messages stays
                                            // silent.
                                            Statics.AllowToPlaySoundForNotification = true;
                                        }
                                    }
                                    //update shared prefrences notifications
                                    Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, gson.toJson(PreviousNotificationsList));

                                } else {
                                    // With no earlier list there is nothing to dedupe against; the
                                    // server's order is kept, and its last element becomes the one
                                    // announced.
                                    Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, gson.toJson(listOfNewMessage));
                                    //get the last item of list
                                    lastNotification = listOfNewMessage.get(listOfNewMessage.size() - 1);
                                }
                                // Stays null when every incoming message was already stored, so a
                                // repeated poll shows nothing.
                                if (lastNotification != null) {
                                    // The message screen in front shows the new message itself.
                                    Context CurrentContext = Statics.listOfMessages != null && Statics.listOfMessages.isResumed()
                                            ? Statics.listOfMessages.getActivity() : null;
                                    if (Statics.listOfMessages != null && CurrentContext instanceof MainMessageFragment) {
                                        Statics.listOfMessages.notiftDataChanged();
                                    } else {
                                        // The message body becomes the notification text and the
                                        // subject becomes its title.
                                        sendNotification(lastNotification.getMessages(), lastNotification.getSubject(), MainMessageFragment.class);
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // When offline the request is never queued, and this poll is skipped until the service is
        // started again.
        if (Snippets.isOnline(this)) {
            AppController.getInstance().addToRequestQueue(notificationJsonRequest, "request");
        }
        stopSelf();

    }

    /**
     * Builds a notification with the launcher icon, the given title and text. Tapping it launches
     * aClass through a PendingIntent with request code 0 and no flags.
     */
    private void sendNotification(String msg, String title, Class aClass) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent CurrentIntent = new Intent(this, aClass);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                CurrentIntent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(msg);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
