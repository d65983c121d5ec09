/*
 * Tests the app's message polling and its message list against the catalog server on port 8090, or
 * with the network switched off. Polls are started by sending the scheduled alarm's PendingIntent
 * and running the intent service it records; the test then waits until the ids in Statics'
 * notification list match the expected order. The list is driven through expand(), which taps a
 * subject row and returns the row just below it, so every row after an open message moves down by
 * one position. Notifications are read from the NotificationManager under id 1. Read state comes
 * from each message's status: these tests expect 2 after a successful mark and 1 otherwise.
 */
package ir.ralrivo.taralcatalog;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import ir.ralrivo.taralcatalog.SendingNotification.NotificationEventReceiver;
import ir.ralrivo.taralcatalog.SendingNotification.NotificationIntentService;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.Notification.MainMessageFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 polling by alarm and service, J23 the message list: read, attachments, delete. */
public class NotificationsTest extends Harness {
    @Test
    public void theAlarmPollsTheServerAndTheNotificationOpensTheList() throws Exception {
        startServer();
        startApp();
        // Starting the app is what schedules the repeating poll here; alarm() fails the test at
        // once if nothing was scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());

        // No one logged in: the messages for everyone; the last one is announced.
        poll("1,2");
        // The content text keeps the message's HTML markup exactly as the server sent it.
        Notification shown = notification();
        assertEquals("راهنمای خرید", shadowOf(shown).getContentTitle());
        assertEquals("<p>راهنمای ثبت سفارش را دریافت کنید.</p>", shadowOf(shown).getContentText());

        // Customer 1's own message comes first.
        Snippets.setSharedPreferences(Constants.CUSTOMER_ID, "1");
        poll("3,1,2");
        shown = notification();
        assertEquals("سفارش شما", shadowOf(shown).getContentTitle());

        // The notification's PendingIntent is unwrapped to its saved Intent and started through
        // follow, as a tap would; opening the list is what clears notification 1, as the next
        // assertion checks.
        MainMessageFragment list = follow(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("سفارش شما\nتخفیف ویژه\nراهنمای خرید\n", texts(rows(list)));
        assertNull(notification());

        // A message that comes while the list is open shows in it, with no notification.
        Snippets.setSharedPreferences(Constants.CUSTOMER_ID, "2");
        poll("4,3,1,2");
        // Customer 2's poll puts message 4 in front of the list already shown, so the open list
        // reloads its rows from the stored list.
        assertEquals("خوش آمدید\nسفارش شما\nتخفیف ویژه\nراهنمای خرید\n", texts(rows(list)));
        assertNull(notification());
    }

    @Test
    public void atBootTheAlarmIsSetAgain() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        // The boot broadcast reaches the app's receiver, which must set the alarm itself, since
        // nothing was scheduled before it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleFor(10);
        // The alarm must target NotificationEventReceiver, because poll() expects that receiver to
        // start NotificationIntentService.
        assertEquals(NotificationEventReceiver.class.getName(), shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());
        poll("1,2");
    }

    @Test
    public void aSignInPageAnsweringInsteadOfTheServerChangesNothing() throws Exception {
        startServer();
        startApp();
        poll("1,2");
        // The server is stopped and set to null so the harness's @After does not stop it a second
        // time, and so port 8090 is free for the HTML page.
        server.stop();
        server = null;
        // A Wi-Fi sign-in page answers every request with HTML.
        final AtomicInteger asked = new AtomicInteger();
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html><body>ورود به شبکه</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
            // The counter goes up only after the response is closed, so a wait on it also waits
            // until the app has the whole HTML answer.
            asked.incrementAndGet();
        });
        page.start();
        try {
            poll("1,2");
            // poll() returns at once, because the stored ids were already "1,2"; this wait makes
            // sure the poll's request actually reached the page.
            idleUntil(() -> asked.get() == 1);
            logIn("1");
            // Opening message 2 (index 1 of "1,2") as a logged-in customer sends a mark-read
            // request, which the page answers as the second request.
            RecyclerView rows = rows(follow(shadowOf(notification().contentIntent).getSavedIntent()));
            expand(rows, 1);
            idleUntil(() -> asked.get() == 2);
        } finally {
            // stop(0) frees the port without delay, so startServer below can bind 8090 again.
            page.stop(0);
        }
        startServer();
        poll("3,1,2");
        // With customer 1 logged in, the poll stores "3,1,2", so index 2 is message 2; its status
        // is still 1 because the HTML answer to its mark was not taken as a yes.
        assertEquals(1, status(2));
    }

    @Test
    public void theTileListsTheMessagesAndOpeningOneShowsItAndMarksItRead() throws Exception {
        JsonObject data = seed();
        JsonArray notifications = data.getAsJsonArray("Notifications");
        // Message 1 gets an image from the app's assets and message 2 an apk URL on the server, so
        // one list exercises both attachment paths.
        notifications.get(0).getAsJsonObject().addProperty("Files", "file:///android_asset/images/aboutus.png");
        notifications.get(1).getAsJsonObject().addProperty("Files", "http://127.0.0.1:8090/files/app.apk");
        startServer(data.toString());
        logIn("1");
        TabViewItemsFragment main = startApp();
        poll("1,2,3");

        main.findViewById(R.id.NotificationLinearLayout).performClick();
        RecyclerView rows = rows(follow(nextStarted()));
        // The list order, message 1 then 2 then 3, is the stored order after the poll.
        assertEquals("تخفیف ویژه\nراهنمای خرید\nسفارش شما\n", texts(rows));

        // An image shows inline, and the message is marked read on the server and here.
        final View image = expand(rows, 0);
        assertTrue(shadowOf((WebView) image.findViewById(R.id.child_list_item_crime_date_text_view)).getLastLoadDataWithBaseURL().data
                .contains("<p>تا پایان هفته، لوازم آشپزخانه با ۱۰ درصد تخفیف.</p></body>"));
        assertEquals(View.GONE, image.findViewById(R.id.attach_btn).getVisibility());
        // Picasso and the mark-read request both finish off the main thread, so the clock is moved
        // on until the image is set and message 1 reads status 2.
        movingUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) image.findViewById(R.id.image)).getDrawable() != null && status(0) == 2;
            }
        });
        assertEquals(View.GONE, image.findViewById(R.id.progressBar).getVisibility());

        // Any other attachment downloads under the subject, never as app.apk.
        expand(rows, 0);
        View apk = expand(rows, 1);
        assertEquals(View.GONE, apk.findViewById(R.id.image).getVisibility());
        apk.findViewById(R.id.attach_btn).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("راهنمای خرید", request.getTitle());
        assertEquals("http://127.0.0.1:8090/files/app.apk", request.getUri().toString());
        // Only the path's ending is checked; the destination is in the public Download folder
        // under a name ending in "_app.apk".
        assertTrue(request.getDestination().getPath(), request.getDestination().getPath().endsWith("/Download/_app.apk"));
        // Downloaded, it opens no installer.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Download id 0 is the only request enqueued in this test; the null from nextStarted shows
        // the completed download started no activity.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idleFor(100);
        assertNull(nextStarted());

        // A message without an attachment opens.
        expand(rows, 1);
        View plain = expand(rows, 2);
        assertEquals(View.GONE, plain.findViewById(R.id.attach_btn).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.image).getVisibility());
        assertTrue(shadowOf((WebView) plain.findViewById(R.id.child_list_item_crime_date_text_view)).getLastLoadDataWithBaseURL().data
                .contains("سفارش شما آماده ارسال است"));

        // The server keeps them read for this customer.
        Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, "false");
        poll("1,2,3");
        assertEquals(2, status(0));
    }

    @Test
    public void deleteRemovesTheTappedMessageWhateverIsOpenAboveIt() throws Exception {
        StringBuilder json = new StringBuilder("[");
        // Twelve messages, 1 to 12, are more than the screen shows, so the later rows exist only
        // after scrolling.
        for (int i = 1; i <= 12; i++)
            json.append(i > 1 ? "," : "").append("{\"Id\":").append(i).append(",\"Subject\":\"پیام ").append(i).append("\",\"Messages\":\"متن\"}");
        Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, json.append("]").toString());
        // With no network the app cannot poll or load data, so the list comes only from the
        // preferences written just above.
        offline();
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.menue_more).performClick();
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        ListView drawer = (ListView) main.findViewById(R.id.menu_listview_item_left);
        // The drawer's third row must be the message-management entry before it is tapped by
        // position.
        assertEquals(string(R.string.NotificationManagement) + "\n", texts(drawer.getChildAt(2)));
        drawer.performItemClick(null, 2, 2);
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        RecyclerView rows = rows(follow(nextStarted()));

        // The rows below the screen are bound while the first message is open.
        expand(rows, 0);
        // With message 1 open, its detail row takes position 1, so message k sits at position k
        // for k from 2 to 12, and position 11 is message 11.
        rows.scrollToPosition(12);
        idleFor(100);
        rows.getLayoutManager().findViewByPosition(11).findViewById(R.id.NotificationDeleteIcon).performClick();
        idleFor(100);
        // Only id 11 is gone, which shows the delete took the tapped row's own message and not the
        // one at its position in the data.
        assertEquals("1,2,3,4,5,6,7,8,9,10,12", ids());
        rows.scrollToPosition(10);
        idleFor(100);
        // Message 12 now sits at position 10, one above its earlier place, so the delete also
        // closed message 1's detail row.
        assertEquals("پیام 12\n", texts(rows.getLayoutManager().findViewByPosition(10)));

        // A poll stores a new message first while this list stays as it was.
        Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, Snippets.getFromPrefs(Constants.SP_NOTIFICATIONS).replaceFirst("\\[", "[{\"Id\":13,\"Subject\":\"پیام 13\"},"));
        rows.scrollToPosition(0);
        idleFor(100);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.NotificationDeleteIcon).performClick();
        // The stored list is reloaded for the delete: its first entry, 13, stays and id 1 is
        // removed by id, giving 13 followed by the rest.
        assertEquals("13,2,3,4,5,6,7,8,9,10,12", ids());
    }

    @Test
    public void withNothingStoredTheEmptyTextShowsAndAfterTheLastDelete() throws Exception {
        offline();
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.NotificationLinearLayout).performClick();
        MainMessageFragment list = follow(nextStarted());
        // With nothing stored, only the empty text shows inside the gallery frame.
        assertEquals("موردی برای نمایش وجود ندارد\n", texts(list.findViewById(R.id.A_galery_Framelayout)));

        Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, "[{\"Id\":7,\"Subject\":\"تنها پیام\",\"Files\":\"http://127.0.0.1:8090/images/offer.jpg\"}]");
        main.findViewById(R.id.NotificationLinearLayout).performClick();
        RecyclerView rows = rows(follow(nextStarted()));
        View empty = ((View) rows.getParent()).findViewById(R.id.RecyclerviewEmptyTxtView);
        // The empty text is hidden by alpha 0 rather than by visibility while any row exists.
        assertEquals(0f, empty.getAlpha(), 0f);
        // Offline, an image that can't load says so.
        expand(rows, 0);
        // Offline, Picasso fails to fetch the attachment; the clock keeps moving until the error
        // toast appears.
        movingUntil(new Callable<Boolean>() {
            public Boolean call() {
                return string(R.string.ConnectToInternetImpossible).equals(lastToast());
            }
        });
        // getChildAt(0) is the subject row of the only message, so this delete empties the list.
        rows.getChildAt(0).findViewById(R.id.NotificationDeleteIcon).performClick();
        assertEquals("[]", Snippets.getFromPrefs(Constants.SP_NOTIFICATIONS));
        // After the last delete the stored value is an empty array and the empty text fades back
        // to alpha 1.
        assertEquals(1f, empty.getAlpha(), 0f);
    }

    @Test
    public void onlyALoggedInCustomerMarksReadAndOnlyOnTheServersYes() throws Exception {
        startServer();
        // Message 4 is for customer 2 only: the server refuses customer 1's mark.
        Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, "[{\"Id\":1,\"Subject\":\"الف\"},{\"Id\":4,\"Subject\":\"ب\"},{\"Id\":2,\"Subject\":\"ج\"}]");
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.NotificationLinearLayout).performClick();
        RecyclerView rows = rows(follow(nextStarted()));
        // Opened and closed while no one is logged in, message 1 must stay unread.
        expand(rows, 0);
        expand(rows, 0);
        logIn("1");
        // Each message is opened and closed again, so the indexes of the rows after it are the
        // same for the next tap.
        expand(rows, 1);
        expand(rows, 1);
        expand(rows, 2);
        // Message 2's mark is the only one expected to succeed; once it is stored, the refused and
        // the logged-out marks have had their turn.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return status(2) == 2;
            }
        });
        assertEquals(1, status(0));
        assertEquals(1, status(1));
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * peekNextScheduledAlarm leaves the alarm scheduled, so each poll can fire it again.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertNotNull(alarm);
        return alarm;
    }

    /** Fires the alarm as the system would, runs the service it starts and waits for the stored ids. */
    private static void poll(final String ids) throws Exception {
        // send() delivers the broadcast to the app's receiver, and the short idle lets it run and
        // ask for the service.
        alarm().operation.send();
        idleFor(10);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records a started service, so the recorded intent is run here through
        // handleIntent on the test thread.
        Robolectric.buildIntentService(NotificationIntentService.class, service).create().handleIntent();
        // The service's request is answered on Volley's threads, so the main looper is run until
        // the stored ids match, or for up to 20 seconds.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ids.equals(ids());
            }
        });
    }

    /** As idleUntil, with the clock moving on for Picasso's delayed hand-offs. */
    private static void movingUntil(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 100 ms of looper time plus 20 ms of real sleep; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idleFor(100);
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts its notification under id 1; null means none is shown.
        return shadowOf(manager).getNotification(1);
    }

    private static String ids() {
        StringBuilder ids = new StringBuilder();
        // A null list gives an empty string, which poll() treats like any other mismatch and keeps
        // waiting.
        if (Statics.getNotificationList() != null)
            for (ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Notification n : Statics.getNotificationList())
                ids.append(ids.length() > 0 ? "," : "").append(n.getId());
        return ids.toString();
    }

    private static int status(int index) {
        // Fails with an exception if nothing is stored or the index is past the end of the list.
        return Statics.getNotificationList().get(index).getStatus();
    }

    private static RecyclerView rows(MainMessageFragment list) {
        // The list binds its rows on the main looper after the screen starts, so it is idled
        // before the RecyclerView is returned.
        idleFor(100);
        return (RecyclerView) list.findViewById(R.id.crime_recycler_view);
    }

    /** Taps the subject of the message at that index (all above it closed) and returns the row shown below it. */
    private static View expand(RecyclerView rows, int index) {
        // findViewByPosition gives null for a row that is not laid out, so the index must be on
        // screen.
        rows.getLayoutManager().findViewByPosition(index).performClick();
        idleFor(100);
        // On opening, this is the message's detail row; on closing, it is the next message's
        // subject row.
        return rows.getLayoutManager().findViewByPosition(index + 1);
    }
}
