/*
 * Robolectric tests of the start path through the splash screen. An offline start stores the
 * bundled settings, products and first-run flag and opens the three-page main screen. Other tests
 * start with edited stored settings that turn two features off, start with a stored blocked flag,
 * and press back twice on the main screen.
 */
package ir.ralrivo.taralcatalog;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.main.SplashFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.OfflineJsons;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashStartTest extends Harness {

    @Test
    public void offlineStartStoresTheBundledDataAndOpensTheMainScreen() throws Exception {
        offline();
        TabViewItemsFragment main = startApp();

        // The stored settings must match the bundled JSON exactly, and Gson parses the bundled
        // products as a plain array only to count how many should be stored.
        assertEquals(OfflineJsons.appSettingJson, Snippets.getFromPrefs(Constants.SP_SETTING));
        assertEquals(new ProductRepository().GetAll().size(), new com.google.gson.Gson().fromJson(OfflineJsons.productJson, Object[].class).length);
        assertEquals("true", Snippets.getFromPrefs(Constants.FIRST_OR_NOT));

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The main pager has three pages and opens on the last, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(string(R.string.MainPageTabTtile)));
        assertTrue(shown, shown.contains(string(R.string.NewItemsPageTitle)));
        assertTrue(shown, shown.contains(main.getString(R.string.app_name)));

        ExtendedDrawerLayout drawer = (ExtendedDrawerLayout) main.findViewById(R.id.drawer_layout_right_frame1);
        main.findViewById(R.id.menue_more).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        String rows = texts(main.findViewById(R.id.menu_listview_item_left));
        assertTrue(rows, rows.contains(string(R.string.ProductsAnsServices)));
        assertTrue(rows, rows.contains(string(R.string.ContactUs)));
    }

    @Test
    public void aTurnedOffFeatureKeepsItsGreyedTile() throws Exception {
        offline();
        // These replace calls match only that exact spelling with no spaces, so both features are
        // turned off in the stored settings before startApp() reads them.
        Snippets.setSharedPreferences(Constants.SP_SETTING, OfflineJsons.appSettingJson
                .replace("\"IsNotification\":true", "\"IsNotification\":false").replace("\"IsOrder\":true", "\"IsOrder\":false"));
        final TabViewItemsFragment main = startApp();
        // Glide sets the tiles' icons on later messages, the update tile's among the last.
        idleUntil(() -> ((ImageView) main.findViewById(R.id.UpdateImageView)).getDrawable() != null);
        // The extra 500 ms lets the remaining icon loads finish before the tiles are checked.
        idleFor(500);
        // getCreatedFromResId shows which resource a drawable came from, so the turned-off tiles
        // are proved to use their off icons.
        assertEquals(R.mipmap.notificationm_off, shadowOf(((ImageView) main.findViewById(R.id.NotificationImageView)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.cartm_off, shadowOf(((ImageView) main.findViewById(R.id.ShoppingCartImageView)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.GRAY, ((TextView) main.findViewById(R.id.ShoppingCartTextView)).getCurrentTextColor());
        // A feature left on keeps its normal text colour, which shows the grey comes from the
        // setting and not from the layout.
        assertNotEquals(Color.GRAY, ((TextView) main.findViewById(R.id.SharingTextView)).getCurrentTextColor());
    }

    @Test
    public void aBlockedAppClosesTheSplashAndOpensNothing() {
        offline();
        Snippets.setSharedPreferences(Constants.IS_APP_BLOCKED, "True");
        SplashFragment splash = build(SplashFragment.class).setup().get();
        // After 1000 ms of idling, a blocked app has finished the splash without starting any
        // screen.
        idleFor(1000);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void backTwiceOnTheMainScreenExits() throws Exception {
        offline();
        TabViewItemsFragment main = startApp();
        // The first back press only shows the exit toast; the second one finishes the screen.
        main.onBackPressed();
        assertEquals(string(R.string.MessageOfSoftwareExitToast), lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
