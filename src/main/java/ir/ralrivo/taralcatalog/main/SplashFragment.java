/*
 * Shows a splash screen, loads the catalog settings and product list, then opens
 * TabViewItemsFragment. When the device is online it requests the settings URL first. Only a
 * settings status of "2" stores the settings and queues the products request, and only a products
 * status of "2" stores the products and moves on. A status of "10" from either request records the
 * app as blocked along with the server's message. Any other status or a network error falls back
 * to loadOfflineData, which uses stored preferences or bundled JSON. The loaded font goes into
 * static fields that other screens read.
 */
package ir.ralrivo.taralcatalog.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.SendingNotification.NotificationEventReceiver;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.OfflineJsons;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_activity;

import java.lang.reflect.Type;
import java.util.List;

public class SplashFragment extends FragmentActivity {
    private Context CurrentContext;
    Activity CurrentActivity;
    ProductRepository CurrentProductRepository;
    String settingURL = Constants.SETTING_URL;
    String productsURL = Constants.PRODUCT_URL;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity= this;
        CurrentContext= this;
        CurrentProductRepository=new ProductRepository();
        // Both static holders get the same typeface; TabViewItemsFragment reads
        // Statics.CurrentFontOfApp for its tab labels.
        Statics.CurrentFontOfApp = Typeface.createFromAsset(this.getAssets(), "font/B Yekan.TTF");
        Utility.CurrentFontOfApp = Typeface.createFromAsset(this.getAssets(), "font/B Yekan.TTF");

        setContentView(R.layout.activity_frm_splash);

        if (Snippets.isOnline(CurrentContext) == true) {
            // The notification alarm is scheduled only when a connection exists at launch.
            NotificationEventReceiver.setupAlarm(AppController.getInstance());
        }

        // The logo is a square half the screen width, and the progress bar is 20 px narrower than
        // that; on a 1080 px wide display that gives a 540x540 logo and a 520 px bar.
        int WidthCurrentDisplay = getWindowManager().getDefaultDisplay().getWidth();
        ImageView SplashLogoImageView = (ImageView) findViewById(R.id.SplashLogoImageView);
        TextView SplashLodingTextView = (TextView) findViewById(R.id.LoadingtextView);
        SplashLogoImageView.getLayoutParams().width = WidthCurrentDisplay / 2;
        SplashLogoImageView.getLayoutParams().height = WidthCurrentDisplay / 2;

        DisplayMetrics ScreenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(ScreenMetrics);

        // setTextSize takes sp units; densities not listed here have no case and no default, so
        // they keep the size from the layout.
        switch (ScreenMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                SplashLodingTextView.setTextSize(40);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                SplashLodingTextView.setTextSize(30);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                SplashLodingTextView.setTextSize(25);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                SplashLodingTextView.setTextSize(21);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                SplashLodingTextView.setTextSize(18);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                SplashLodingTextView.setTextSize(20);
                break;
        }

        TextView LoadingTextView = ((TextView) findViewById(R.id.LoadingtextView));
        LoadingTextView.setTypeface(Statics.CurrentFontOfApp);


        ProgressBar LoadingProgressBar = ((ProgressBar) findViewById(R.id.LoadingProgressbar));
        LoadingProgressBar.setIndeterminate(true);
        LoadingProgressBar.getLayoutParams().width = WidthCurrentDisplay / 2 - 20;
        // A stored value of "false" makes DataFromAsset true. Any other value, including the
        // "Disable" written after a successful online load, makes it false.
        if (Snippets.getFromPrefs(Constants.DATA_FROM_ASSET).equals("false")) {
            Snippets.DataFromAsset = true;
        } else {
            Snippets.DataFromAsset = false;
        }

        // This check decides whether data comes from the two chained network requests or straight
        // from local storage.
        if (Snippets.isOnline(this) == true) {
            getFromInternetAndSetPrefs();

        } else {
            loadOfflineData();
        }
    }

    private void loadOfflineData() {
        // Read before the flag is written below, so it reflects the state before this launch.
        String firstOrNot = Snippets.getFromPrefs(Constants.FIRST_OR_NOT);
        // Bundled settings JSON is stored only when the preference reads "false", so settings
        // saved by an earlier online load are kept.
        if (Snippets.getFromPrefs(Constants.SP_SETTING).equals("false")) {
            Snippets.setSharedPreferences(Constants.SP_SETTING, OfflineJsons.appSettingJson);
        }

        // With no stored product preference the repository is seeded from bundled JSON; otherwise
        // it reloads what it already holds.
        if (Snippets.getFromPrefs(Constants.SP_PRODUCT).equals("false")) {
            CurrentProductRepository.SetAll(OfflineJsons.productJson);
        } else {
            CurrentProductRepository.RefreshAll();
        }

        if (firstOrNot.equals("false")) {
            Snippets.setSharedPreferences(Constants.FIRST_OR_NOT, "true");
        }

        // The Handler posts to the main thread's looper, so run() executes there after 1000 ms;
        // the Thread object serves only as a Runnable and is never started.
        Handler handler = new Handler();
        handler.postDelayed(new Thread() {
            public void run() {
                super.run();
                // A blocked app closes the splash without opening the tab screen.
                if (!Snippets.getFromPrefs(Constants.IS_APP_BLOCKED).equals("True")) {
                    change_activity.change(TabViewItemsFragment.class, CurrentActivity);
                    finish();
                } else {
                    finish();
                }
            }
        }, 1000);

    }

    private void getFromInternetAndSetPrefs() {
        Snippets.getFromPrefs(Constants.CUSTOMER_ID);

        // Declared final because the settings listener below queues it; it is only sent after the
        // settings response reports status "2".
        final StringRequest productJsonRequest = new StringRequest(com.android.volley.Request.Method.GET, productsURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type collectionType = new TypeToken<FeedBack<ProductModel>>() {
                }.getType();
                FeedBack<ProductModel> feedBack = gson.fromJson(response, collectionType);

                if (feedBack.getStatus().equals("2")) {
                    SoftwareMobileCatalogs smc = Statics.getSoftwareMobileCatalogs();
                    // The update version is compared as an integer, so a non-numeric value throws
                    // here. For example, a server version of 12 against a built-in 11 opens the
                    // update link in a viewer, and the products are still stored afterwards.
                    int NewVersion = Integer.parseInt(smc.getUpdateVersion());
                    int oldVersion = Constants.VersionOFApplication;
                    if (NewVersion > oldVersion) {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                .parse(smc.getUpdateLink().toString()));
                        startActivity(intent);
                    }

                    List<ProductModel> productsList = feedBack.getValueList();
                    CurrentProductRepository.SetAll(productsList);
                    change_activity.change(TabViewItemsFragment.class, CurrentActivity);
                    // finish() does not end this method, so the preference writes below still run.
                    finish();

                    Snippets.setSharedPreferences(Constants.DATA_FROM_ASSET, "Disable");
                    Snippets.DataFromAsset = false;
                    finish();
                } else if (feedBack.getStatus().equals("10")) {
                    Snippets.setSharedPreferences(Constants.IS_APP_BLOCKED, "True");
                    Snippets.setSharedPreferences(Constants.APP_BLOCKED_MESSAGE, feedBack.getMessage());
                    finish();
                } else {
                    loadOfflineData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadOfflineData();
            }
        });

        StringRequest getSmcRequest = new StringRequest(com.android.volley.Request.Method.GET, settingURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type collectionType = new TypeToken<FeedBack<SoftwareMobileCatalogs>>() {
                }.getType();
                FeedBack<SoftwareMobileCatalogs> feedBack = gson.fromJson(response, collectionType);

                if (feedBack.getStatus().equals("2")) {
                    SoftwareMobileCatalogs smc = feedBack.getValue();
                    // A successful settings reply clears any earlier block, and the settings are
                    // saved as JSON before the products request is queued.
                    Snippets.setSharedPreferences(Constants.IS_APP_BLOCKED, "False");
                    Snippets.setSharedPreferences(Constants.SP_SETTING, gson.toJson(smc));
                    AppController.getInstance().addToRequestQueue(productJsonRequest, "request");
                } else if (feedBack.getStatus().equals("10")) {
                    Snippets.setSharedPreferences(Constants.IS_APP_BLOCKED, "True");
                    Snippets.setSharedPreferences(Constants.APP_BLOCKED_MESSAGE, feedBack.getMessage());
                } else {
                    loadOfflineData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadOfflineData();
            }
        });
        // Each request gets a 40 s timeout and one retry; with a backoff multiplier of 1.0, Volley
        // doubles the retry's timeout to 80 s.
        getSmcRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        productJsonRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        // Only the settings request is queued here; the products request follows from its success
        // listener.
        AppController.getInstance().addToRequestQueue(getSmcRequest, "request");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after the screen is torn down, then calls onLowMemory,
        // which only defers to the superclass.
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
