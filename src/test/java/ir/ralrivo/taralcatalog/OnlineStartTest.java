/*
 * Tests what the splash screen does with the server's answer: storing flags, products and the
 * update link, opening a newer version's link, stopping on a blocked catalog, and falling back on
 * stored data when the server is down. Each test changes the seed JSON with data() before starting
 * the server, then reads the result from the preferences, Statics and ProductRepository.
 */
package ir.ralrivo.taralcatalog;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.util.concurrent.Callable;

import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.SplashFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OnlineStartTest extends Harness {

    @Test
    public void theSplashStoresTheServersDataAndTheMainScreenListsItsNewestProducts() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();

        assertEquals("False", Snippets.getFromPrefs(Constants.IS_APP_BLOCKED));
        assertEquals("Disable", Snippets.getFromPrefs(Constants.DATA_FROM_ASSET));
        assertEquals("http://127.0.0.1:8090/files/app.apk", Statics.getSoftwareMobileCatalogs().getUpdateLink());
        // The eleven products of the seed data are all stored.
        assertEquals(11, new ProductRepository().GetAll().size());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        String newest = texts(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView());
        // The pager's first page lists newest first, so the kettle's title comes before the
        // phone's in the collected texts.
        assertTrue(newest, newest.indexOf("چای‌ساز برقی") < newest.indexOf("گوشی سپهر ۱۲"));
    }

    @Test
    public void aNewerVersionOnTheServerOpensItsUpdateLink() throws Exception {
        // Only the version number is raised, so the server's answer differs from the seed in that
        // one field.
        startServer(data("\"UpdateVersion\": \"1\"", "\"UpdateVersion\": \"2\""));
        final SplashFragment splash = build(SplashFragment.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // The most recent start comes first: the main screen, then the update link before it.
        assertEquals(TabViewItemsFragment.class.getName(), nextStarted().getComponent().getClassName());
        Intent update = nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://127.0.0.1:8090/files/app.apk", update.getDataString());
    }

    @Test
    public void aBlockedCatalogIsStoredAndNothingOpens() throws Exception {
        // A blocked catalog must be recorded and stop the splash before it opens anything.
        startServer(data("\"IsBlock\": false", "\"IsBlock\": true"));
        build(SplashFragment.class).setup();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Snippets.getFromPrefs(Constants.IS_APP_BLOCKED).equals("True");
            }
        });
        assertTrue(Snippets.getFromPrefs(Constants.APP_BLOCKED_MESSAGE).startsWith("استفاده از این نرم‌افزار موقتا متوقف"));
        // Two seconds of looper time give the splash its chance to open a screen, so the null
        // below means it did not.
        idleFor(2000);
        assertNull(nextStarted());
        // The product store stays at "false", meaning nothing was stored from the blocked answer.
        assertEquals("false", Snippets.getFromPrefs(Constants.SP_PRODUCT));
    }

    @Test
    public void withTheServerDownTheSplashFallsBackToTheStoredData() throws Exception {
        startServer();
        startApp();
        server.stop();
        server = null;
        // The stored copy of product 10 gets a new title, so the title read later shows which copy
        // the main screen used.
        Snippets.setSharedPreferences(Constants.SP_PRODUCT, Snippets.getFromPrefs(Constants.SP_PRODUCT).replace("چای‌ساز برقی", "چای‌ساز ذخیره‌شده"));

        TabViewItemsFragment main = startApp();
        // With the server down the splash still reaches the main screen instead of failing.
        assertFalse(main.isFinishing());
        assertEquals("چای‌ساز ذخیره‌شده", new ProductRepository().Get(10).getTitle());
    }
}
