/*
 * Groups app-wide helpers that need no Activity state: preference reads and writes go to one
 * private file through the Application context, and the network helpers queue on AppController's
 * shared Volley queue, whose callbacks arrive on the main thread. UpdateData chains two requests,
 * settings then products, under one LoadingDialog that stays open until the chain ends.
 * checkUpdateSoftware reads the same settings with no dialog and may fetch an update as
 * Download/app.apk, the one name downloadFile keeps attachments from taking.
 */
package ir.ralrivo.taralcatalog.utilities;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.Dialog.LoadingDialog;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Small helpers: preferences, connectivity, data refresh and downloads.
 */
public class Snippets {

    private static final String PREFS_FILE = "sp_file_base";

    /**
     * True while products and images come from the bundled data; images then load from
     * assets/images. Set by SplashFragment and cleared after a product download.
     */
    public static boolean DataFromAsset = false;

    /**
     * Returns the stored string, or "false" when the key is absent. Never null.
     */
    public static String getFromPrefs(String key) {
        // An absent key reads as lowercase "false", a different string from the "False" that
        // UpdateData stores, so a caller comparing flags sees an unset key as neither "True" nor
        // "False".
        return AppController.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(key, "false");
    }

    public static void setSharedPreferences(String key, String value) {
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        AppController.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isOnline(Context CurrentContext) {
        ConnectivityManager cm = (ConnectivityManager) CurrentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network; a connected result says nothing about whether the
        // server answers.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Downloads an attachment into the public Download folder, titled with its subject. It is
     * never saved as app.apk, the name RecievingDownloadedSoftware installs.
     */
    public static void downloadFile(String url, String title, Context CurrentContext) {
        // With no content disposition or MIME type the name comes from the URL's path; the match
        // ignores case, so a URL ending in App.apk is saved as _App.apk.
        String FileName = URLUtil.guessFileName(url, null, null);
        if (FileName.equalsIgnoreCase("app.apk"))
            FileName = "_" + FileName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileName);
        ((DownloadManager) CurrentContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Refreshes settings, then products, from the server, as the splash screen does. Status "10"
     * on either request stores the blocked flag and message.
     */
    public static void UpdateData(final FragmentActivity CurrentActivity, final ProductRepository CurrentProductRepository) {
        // One dialog spans both requests: a settings "2" leaves it open for the product request,
        // and every other ending dismisses it once.
        final LoadingDialog Dialog = new LoadingDialog(CurrentActivity);
        final Gson gson = new Gson();

        // Built first but queued only from the settings callback, so products are fetched only
        // after settings come back with "2".
        final StringRequest productRequest = new StringRequest(Request.Method.GET, Constants.PRODUCT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Dialog.dismiss();
                // The anonymous TypeToken subclass keeps the generic argument at run time, so
                // ValueList holds ProductModel objects rather than maps.
                Type collectionType = new TypeToken<FeedBack<ProductModel>>() {
                }.getType();
                // Parsed directly rather than through FeedBack.parse, so a body that is not JSON
                // throws JsonSyntaxException out of this listener.
                FeedBack<ProductModel> feedBack = gson.fromJson(response, collectionType);
                if (feedBack.getStatus().equals("2")) {
                    CurrentProductRepository.SetAll(feedBack.getValueList());
                    // Both the stored flag and the static field change, so this run and the next
                    // start agree that data now comes from the server.
                    setSharedPreferences(Constants.DATA_FROM_ASSET, "Disable");
                    DataFromAsset = false;
                } else if (feedBack.getStatus().equals("10")) {
                    setBlocked(feedBack.getMessage());
                } else {
                    Toast.makeText(CurrentActivity, R.string.ConnectToServerImpossible, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorListener(CurrentActivity, Dialog));

        StringRequest settingRequest = new StringRequest(Request.Method.GET, Constants.SETTING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type collectionType = new TypeToken<FeedBack<SoftwareMobileCatalogs>>() {
                }.getType();
                FeedBack<SoftwareMobileCatalogs> feedBack = gson.fromJson(response, collectionType);
                if (feedBack.getStatus().equals("2")) {
                    setSharedPreferences(Constants.IS_APP_BLOCKED, "False");
                    // The Value is serialized again, so SP_SETTING holds the bare settings object
                    // without the envelope.
                    setSharedPreferences(Constants.SP_SETTING, gson.toJson(feedBack.getValue()));
                    AppController.getInstance().addToRequestQueue(productRequest, "request");
                } else {
                    Dialog.dismiss();
                    if (feedBack.getStatus().equals("10"))
                        setBlocked(feedBack.getMessage());
                    else
                        Toast.makeText(CurrentActivity, R.string.ConnectToServerImpossible, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ErrorListener(CurrentActivity, Dialog));

        // A transparent window background leaves only the dialog layout's own drawing visible.
        Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Dialog.show();
        AppController.getInstance().addToRequestQueue(settingRequest, "request");
    }

    /**
     * Putting a null Message removes the key, so a later getFromPrefs(APP_BLOCKED_MESSAGE) returns
     * "false".
     */
    private static void setBlocked(String Message) {
        setSharedPreferences(Constants.IS_APP_BLOCKED, "True");
        setSharedPreferences(Constants.APP_BLOCKED_MESSAGE, Message);
    }

    /**
     * Each request gets its own instance holding the shared dialog, so a network failure on either
     * one closes it and shows the same toast.
     */
    private static class ErrorListener implements Response.ErrorListener {
        private final Context CurrentContext;
        private final LoadingDialog Dialog;

        ErrorListener(Context CurrentContext, LoadingDialog Dialog) {
            this.CurrentContext = CurrentContext;
            this.Dialog = Dialog;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Dialog.dismiss();
            Toast.makeText(CurrentContext, R.string.ConnectToServerImpossible, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for its settings; when they name a newer version than this build, downloads
     * UpdateLink to Download/app.apk, which RecievingDownloadedSoftware then installs.
     */
    public static void checkUpdateSoftware(final FragmentActivity CurrentActivity, ProductRepository CurrentProductRepository) {
        // No error listener is given, so a failed request passes with no toast and no download.
        StringRequest settingRequest = new StringRequest(Request.Method.GET, Constants.SETTING_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type collectionType = new TypeToken<FeedBack<SoftwareMobileCatalogs>>() {
                }.getType();
                FeedBack<SoftwareMobileCatalogs> feedBack = new Gson().fromJson(response, collectionType);
                SoftwareMobileCatalogs smc = feedBack.getValue();
                // Status is checked first, so the version is read only from a found answer; an
                // UpdateVersion of "2" gives 2 > 1 and downloads, "1" does not, and a non-numeric
                // one throws NumberFormatException.
                if (feedBack.getStatus().equals("2") && Integer.parseInt(smc.getUpdateVersion()) > Constants.VersionOFApplication) {
                    // An old copy would make DownloadManager pick another name.
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk").delete();
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(smc.getUpdateLink()));
                    request.setTitle(CurrentActivity.getString(R.string.app_name));
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app.apk");
                    ((DownloadManager) CurrentActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                }
            }
        }, null);
        AppController.getInstance().addToRequestQueue(settingRequest, "request");
    }
}
