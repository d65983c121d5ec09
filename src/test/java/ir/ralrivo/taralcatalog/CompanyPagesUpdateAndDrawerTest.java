/*
 * Robolectric tests that drive the company screens and the right-hand drawer through real taps.
 * They cover contact details, the about page, sharing, the resume row and the update flow, and
 * they check the intents started, the toasts shown and the preferences stored. Each test starts
 * the app against the local server or offline, then taps tiles on the main screen or rows in the
 * drawer. tapRow opens the drawer only when it is closed, clicks a row, lets the drawer settle and
 * returns whatever started. inner unwraps chooser intents, and describe flattens an intent to
 * action plus data so a check fits in one comparison. The update test sends DownloadManager
 * completion broadcasts itself to reach the installer.
 */
package ir.ralrivo.taralcatalog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import ir.ralrivo.taralcatalog.Activity.FactorsListActivity;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.FragmentActivity.AboutUs.AboutUsFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.ContactUs.ContactUsFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.LoginAndProfileFragmentActivity;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.main.Notification.MainMessageFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.OfflineJsons;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 contact us, J21 about us, J25 update, J26 share, J27 company resume, and the drawer's rows. */
public class CompanyPagesUpdateAndDrawerTest extends Harness {
    /**
     * The update link. The share text must end with it, and the update's download request must use
     * exactly this URI.
     */
    private static final String APK = "http://127.0.0.1:8090/files/app.apk";

    @Test
    public void contactUsShowsTheServersDetailsAndDialsMailsAndBrowses() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.ContactUsLinearLarLayout).performClick();
        // follow turns the intent that the tile's tap started into the running contact screen, so
        // its views can be read and tapped.
        Activity contact = follow(nextStarted());
        // All texts under the decor view, one per line, so the assertions below can match whole
        // blocks in the order the screen lays them out.
        String shown = texts(contact.getWindow().getDecorView());
        assertTrue(shown, shown.contains("کاتالوگ فروشگاه نمونه\nنشانی\nتهران، خیابان ولیعصر، کوچه بهار، پلاک ۱۲\n"));
        // Four landline numbers, then two mobiles, then fax, email, web site, postal box and
        // postal code. Each label comes before its values, so a reordered or dropped card fails
        // here.
        assertTrue(shown, shown.contains("تلفن\n02188776601\n02188776602\n02188776603\n02188776604\nتلفن همراه\n09121112233\n09354445566\n"
                + "نمابر\n02188776655\nپست الکترونیک\ninfo@example.com\nوب‌سایت\nhttp://127.0.0.1:8090\nصندوق پستی\n14155-1234\nکد پستی\n1234567890\n"));

        // Without CALL_PHONE the tap asks for it and dials all the same: dialing needs none.
        ViewGroup phones = (ViewGroup) contact.findViewById(R.id.PhoneNumberCountLinearLayout);
        // The third landline row, whose number is 02188776603.
        phones.getChildAt(2).performClick();
        assertEquals(Intent.ACTION_DIAL + " tel:02188776603", describe(nextStarted()));
        // The second start from that same tap is the permission request, so it must not be a
        // second dial.
        assertNotEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        // Once the permission is granted, the same row dials again with the same number and
        // nothing else.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phones.getChildAt(2).performClick();
        assertEquals(Intent.ACTION_DIAL + " tel:02188776603", describe(nextStarted()));
        ((ViewGroup) contact.findViewById(R.id.MobileNumberCount)).getChildAt(1).performClick();
        // Mobile rows have their own container, so index 1 here is the second mobile, 09354445566,
        // not a landline.
        assertEquals(Intent.ACTION_DIAL + " tel:09354445566", describe(nextStarted()));

        contact.findViewById(R.id.ContactUsEmailDescription).performClick();
        // The email opens through a chooser. inner asserts that and returns the wrapped intent,
        // whose type limits the choice to mail apps.
        Intent mail = inner(nextStarted());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        contact.findViewById(R.id.ContactUsWebSiteDescription).performClick();
        // The web site also goes through a chooser, as a plain VIEW of the server's address.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:8090", describe(inner(nextStarted())));
    }

    @Test
    public void aContactDetailWithNoValueHidesItsCardAndNoEmailHidesTheEmailCard() {
        // These edits to the offline settings JSON empty some values, set one to the text "null"
        // and set others to JSON null. The loops below pin which cards each edit hides and which
        // stay.
        Snippets.setSharedPreferences(Constants.SP_SETTING, OfflineJsons.appSettingJson.replace("info@example.com", "")
                .replace("\"02188776655\"", "\"null\"").replace("\"02188776656\"", "null").replace("09121234567", "")
                .replace("http://www.example.com\"", "null\""));
        // The settings are stored before setup, so the screen finds them while it is being
        // created.
        Activity contact = build(ContactUsFragmentActivity.class).setup().get();
        int[] hidden = {R.id.ContactUsEmailCardView, R.id.ContactUsPhoneNumberCardView, R.id.ContactUsMobileCardView, R.id.ContactUsWebSiteCardView};
        for (int id : hidden)
            assertEquals(View.GONE, contact.findViewById(id).getVisibility());
        int[] shown = {R.id.ContactUsFaxCardView, R.id.ContactUsPostalBoxCardView, R.id.ContactUsPostalCodeCardView, R.id.ContactUsAddressLinearLayout};
        for (int id : shown)
            assertEquals(View.VISIBLE, contact.findViewById(id).getVisibility());
    }

    @Test
    public void aboutUsShowsTheTitleTheTextAndTheImageFromTheTileAndTheHeaderTitle() throws Exception {
        offline();
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.AboutUsLinearLayout).performClick();
        final Activity about = follow(nextStarted());
        assertEquals("کاتالوگ فروشگاه", ((TextView) about.findViewById(R.id.AboutUsTitle)).getText().toString());
        // The WebView's content is read from Robolectric's shadow, which records the last
        // loadDataWithBaseURL call, and not from a rendered page.
        String html = shadowOf((WebView) about.findViewById(R.id.AboutUsWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>فروشگاه نمونه از سال ۱۳۹۰ لوازم خانگی"));
        // Picasso batches its results on a delayed message, so the clock must move.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the clock by 50 ms, which lets the delayed message carrying
                // the image result run.
                idleFor(50);
                return about.findViewById(R.id.AboutUsProgressBar).getVisibility() == View.GONE;
            }
        });
        // The progress bar going away alone proves nothing about success, so the image must also
        // be visible and hold a drawable.
        assertEquals(View.VISIBLE, about.findViewById(R.id.AboutUsImageView).getVisibility());
        assertNotNull(((ImageView) about.findViewById(R.id.AboutUsImageView)).getDrawable());

        // On the main screen the header title opens the about page.
        main.findViewById(R.id.menue_title).performClick();
        assertEquals(AboutUsFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        // On the about page itself the same title starts nothing.
        about.findViewById(R.id.menue_title).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void theShareTileAndRowSendTheUpdateLinkAndTheResumeRowOpensTheResume() throws Exception {
        // data swaps the first text for the second in what the server serves. Here it puts an
        // escaped line break into the resume link, and the last assertion expects the opened link
        // without it.
        startServer(data("resume.pdf", "resume\\n.pdf"));
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.SharingLinearLayout).performClick();
        Intent chooser = nextStarted();
        // The chooser's title, followed by a plain-text SEND whose text is the sharing message, a
        // line break, then the APK link.
        assertEquals(string(R.string.SendingApplicationLink), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = inner(chooser);
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(string(R.string.SharingApplicationText) + "\n" + APK, text);

        // Drawer row 6 shares the same text as the tile, and row 5 opens the resume. Both rows
        // leave the drawer open, which tapRow allows.
        assertEquals(text, inner(tapRow(main, 6)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:8090/files/resume.pdf", describe(inner(tapRow(main, 5))));
    }

    @Test
    public void theResumeRowNeedsItsFlagAndALink() {
        // A template for the two settings keys, so each case can set the flag and the link
        // together.
        String link = "\"IsResume\":%s,\"ResumeLink\":\"%s\"";
        // A valid link with the flag off still gives no resume row.
        Snippets.setSharedPreferences(Constants.SP_SETTING, OfflineJsons.appSettingJson.replace("\"IsResume\":false", String.format(link, false, "http://127.0.0.1:8090/files/resume.pdf")));
        assertFalse(rows(build(AboutUsFragmentActivity.class).setup().get()).contains(string(R.string.CompanyResume)));
        // With the flag on and a link of only a space, the row still stays out. The share row
        // check shows the list itself was built.
        Snippets.setSharedPreferences(Constants.SP_SETTING, OfflineJsons.appSettingJson.replace("\"IsResume\":false", String.format(link, true, " ")));
        String rows = rows(build(AboutUsFragmentActivity.class).setup().get());
        assertTrue(rows, rows.contains(string(R.string.ApplicationSharing)));
        assertFalse(rows, rows.contains(string(R.string.CompanyResume)));
    }

    @Test
    public void theUpdateTileRefreshesTheDataAndDownloadsANewerVersionThenOpensTheInstaller() throws Exception {
        offline();
        TabViewItemsFragment main = startApp();
        View tile = main.findViewById(R.id.UpdateLinearLayout);
        tile.performClick();
        // offline leaves no active network, so the tap stops at the connectivity check with a
        // toast and starts no fetch.
        assertEquals(string(R.string.ConnectToInternetImpossible), lastToast());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the next tap gets past that check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The served settings now report UpdateVersion 2, which makes the refresh also queue a
        // download of the APK.
        startServer(data("\"UpdateVersion\": \"1\"", "\"UpdateVersion\": \"2\""));
        tile.performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        final DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The wait ends only when the loading dialog has closed and exactly one download request
        // has been queued.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing() && shadowOf(downloads).getRequestCount() == 1;
            }
        });
        // The refresh replaced the stored data: the server's catalog title, its 11 products, and
        // the asset flag turned to "Disable".
        assertEquals("کاتالوگ فروشگاه نمونه", Statics.getSoftwareMobileCatalogs().getTitle());
        assertEquals(11, new ProductRepository().GetAll().size());
        assertEquals("Disable", Snippets.getFromPrefs(Constants.DATA_FROM_ASSET));
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // The APK is saved as app.apk under the Download folder. The install intent below must
        // point at that same path.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/app.apk"));

        // The installer opens once the download has succeeded.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        // This broadcast names download id 0 while its status is not yet successful, so no
        // installer may start.
        main.sendBroadcast(complete);
        idleFor(100);
        assertNull(nextStarted());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(complete);
        idleFor(100);
        Intent install = nextStarted();
        // The installer intent carries the package-archive MIME type and the downloaded file as
        // its data.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().endsWith("/Download/app.apk"));

        // Where the installer can't open, the user is told.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.sendBroadcast(complete);
        idleFor(100);
        assertEquals(string(R.string.UpdateInstallationImpossible), lastToast());
    }

    @Test
    public void anUpdateWithTheServerDownSaysSoAndABlockedCatalogIsStored() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        server.stop();
        server = null;
        View tile = main.findViewById(R.id.UpdateLinearLayout);
        // With the server stopped, the fetch fails. The loading dialog must still close, and the
        // toast then names the server rather than the network.
        tile.performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertEquals(string(R.string.ConnectToServerImpossible), lastToast());

        // A served block flag is stored even from the update path: IS_APP_BLOCKED becomes "True"
        // and the block message is kept.
        startServer(data("\"IsBlock\": false", "\"IsBlock\": true"));
        tile.performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("True", Snippets.getFromPrefs(Constants.IS_APP_BLOCKED));
        assertTrue(Snippets.getFromPrefs(Constants.APP_BLOCKED_MESSAGE).startsWith("استفاده از این نرم‌افزار موقتا متوقف"));
    }

    @Test
    public void eachDrawerRowOpensItsScreenAndTheDrawerWorksOnEveryScreenThatHasIt() throws Exception {
        offline();
        TabViewItemsFragment main = startApp();
        // Rows by position: 0 account, 1 products, 2 messages, 3 factors, 4 contact.
        Intent account = tapRow(main, 0);
        assertEquals(LoginAndProfileFragmentActivity.class.getName(), account.getComponent().getClassName());
        Intent products = tapRow(main, 1);
        assertEquals(FrameworkFragment.class.getName(), products.getComponent().getClassName());
        // The products row opens the list with list type 0. The default of -1 makes a missing
        // extra fail.
        assertEquals(0, products.getIntExtra(Constants.INTENT_LIST_TYPE, -1));
        Intent messages = tapRow(main, 2);
        assertEquals(MainMessageFragment.class.getName(), messages.getComponent().getClassName());
        // The factors row starts nothing from here and shows a toast instead. tapRow also checks
        // that the drawer closed.
        assertNull(tapRow(main, 3));
        assertEquals(string(R.string.MessageOfFactor), lastToast());
        Intent contact = tapRow(main, 4);
        assertEquals(ContactUsFragmentActivity.class.getName(), contact.getComponent().getClassName());
        main.findViewById(R.id.menue_title).performClick();
        Intent about = nextStarted();

        // From the other screens: one row each; the rows of the screen already open only close.
        assertEquals(contact.getComponent(), tapRow(follow(account), 4).getComponent());
        assertEquals(messages.getComponent(), tapRow(follow(products), 2).getComponent());
        assertEquals(products.getComponent(), tapRow(follow(contact), 1).getComponent());
        assertEquals(account.getComponent(), tapRow(follow(about), 0).getComponent());
        // A screen's own row starts nothing, as on the messages screen and the factors list.
        assertNull(tapRow(follow(messages), 2));
        assertNull(tapRow(build(FactorsListActivity.class).setup().get(), 3));
    }

    /** Opens the drawer from the header, taps the row at position and returns what that started. */
    private static Intent tapRow(Activity screen, int position) {
        // Settle the drawer after opening and after the tap, so its open state is final before it
        // is checked.
        ExtendedDrawerLayout drawer = (ExtendedDrawerLayout) screen.findViewById(R.id.drawer_layout_right_frame1);
        // The share and resume rows leave it open.
        if (!drawer.isDrawerOpen(Gravity.END))
            screen.findViewById(R.id.menue_more).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ((ListView) screen.findViewById(R.id.menu_listview_item_left)).performItemClick(null, position, position);
        settle(drawer);
        Intent started = nextStarted();
        // A row that starts nothing just closes the drawer.
        if (started == null)
            assertFalse(drawer.isDrawerOpen(Gravity.END));
        return started;
    }

    /**
     * Builds each row's view straight from the adapter, so every row counts and not only those
     * laid out, and joins their texts.
     */
    private static String rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.menu_listview_item_left);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /**
     * Asserts that the intent is a chooser and returns the intent it wraps.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Action and data in one string, such as "android.intent.action.DIAL tel:02188776603".
     */
    private static String describe(Intent intent) {
        return intent.getAction() + " " + intent.getDataString();
    }
}
