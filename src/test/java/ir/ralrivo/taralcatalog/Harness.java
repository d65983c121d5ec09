package ir.ralrivo.taralcatalog;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import catalogserver.CatalogServer;
import ir.ralrivo.taralcatalog.main.SplashFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the stand-in server in-process, the network switch, the main
 * looper run while Volley talks to the server, and following the app from one screen to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected static final String DATA = "stubs/catalog.json";
    protected CatalogServer server;
    /** Every activity a test started, stopped when it ends: a product page polls until it is stopped. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    @After
    public void stopStarted() {
        for (ActivityController<?> controller : started)
            controller.pause().stop();
        started.clear();
    }

    /** Robolectric.buildActivity, with the activity kept to be stopped after the test. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        started.add(controller);
        return controller;
    }

    protected static <T extends Activity> ActivityController<T> build(Class<T> cls) {
        return build(cls, null);
    }

    protected void startServer() throws Exception {
        server = CatalogServer.startFromFile(8090, DATA);
    }

    protected void startServer(String json) throws Exception {
        server = CatalogServer.start(8090, json);
    }

    /** The seed data, parsed, for a test to change before it starts the server. */
    protected static JsonObject seed() throws Exception {
        return JsonParser.parseString(data()).getAsJsonObject();
    }

    /** The seed data's text with the first of each pair of strings replaced by the second. */
    protected static String data(String... pairs) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        for (int i = 0; i < pairs.length; i += 2) {
            assertTrue(pairs[i], json.contains(pairs[i]));
            json = json.replace(pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** Logs a customer of the seed data in, storing it the way the Login screen does. */
    protected static void logIn(String customerId) throws Exception {
        for (JsonElement customer : seed().getAsJsonArray("Customers"))
            if (customer.getAsJsonObject().get("Id").getAsString().equals(customerId)) {
                customer.getAsJsonObject().remove("Password");
                Snippets.setSharedPreferences(Constants.CUSTOMER_INFO, customer.toString());
            }
        Snippets.setSharedPreferences(Constants.IS_LOGGED_IN, "True");
        Snippets.setSharedPreferences(Constants.CUSTOMER_ID, customerId);
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done holds, while the server answers on Volley's threads. */
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(20);
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric draws no frames, so a sliding view (the drawer) is moved along by hand. */
    protected static void settle(View view) {
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            view.computeScroll();
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return build(cls, intent).setup().get();
    }

    /** Starts the app from its launcher and returns the main screen it opens. */
    protected static TabViewItemsFragment startApp() throws Exception {
        final SplashFragment splash = build(SplashFragment.class).setup().get();
        idleFor(1000);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent main = nextStarted();
        assertEquals(TabViewItemsFragment.class.getName(), main.getComponent().getClassName());
        return follow(main);
    }

    /** The main screen comes back when the screen it opened finishes. */
    protected static void backTo(Activity main) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        idleFor(100);
    }

    /** The texts of the shown TextViews under root, one per line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a button and waits for the toast it shows (returned) or for the screen to close. */
    protected static String tap(final Activity activity, int button) throws Exception {
        final int shown = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        idleUntil(() -> activity.isFinishing() || ShadowToast.shownToastCount() > shown);
        return ShadowToast.shownToastCount() > shown ? lastToast() : null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
