/*
 * Handles the download manager's completion broadcast. It looks up the finished download by its
 * id, and when that download succeeded and its local file ends with "/app.apk", it starts the
 * package installer on app.apk in the external Download directory. Any exception along the way is
 * logged, and a long toast tells the user the update could not be installed. The cursor is closed
 * whether or not the lookup worked.
 */
package ir.ralrivo.taralcatalog.SoftwareUpdate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import ir.ralrivo.taralcatalog.R;

import java.io.File;

/**
 * 
 * listener for  installing from unknown root
 */

public class RecievingDownloadedSoftware extends BroadcastReceiver {
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions fall through and do nothing.
        String action = intent.getAction();

        // check for download complete action
        if (action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            Cursor c = null;
            // Missing extras, a failed query or a failed installer start all end in the catch
            // below.
            try {

                // get downloaded Id
                long downloadedID = intent.getExtras().getLong("extra_download_id");

                DownloadManager.Query qry = new DownloadManager.Query();
                // Filtering by the broadcast id keeps the cursor to the one finished download. An
                // empty cursor skips installation silently.
                qry.setFilterById(downloadedID);
                DownloadManager mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                // get query result
                c = mManager.query(qry);
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                    //  downloaded file installation, for the update alone: a message's attachment
                    //  is saved under another name
                    if (status == DownloadManager.STATUS_SUCCESSFUL && c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/app.apk")) {

                        // construct intent for installation
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // The installer gets a fixed path under external storage rather than the
                        // URI read from the cursor, so this matches only a file saved as
                        // Download/app.apk.
                        installIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Download/app.apk")), "application/vnd.android.package-archive");
                        // NEW_TASK is required because the activity is started from a receiver
                        // context, not from an activity.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(installIntent);
                    }
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "The downloaded update could not be opened", e);
                Toast.makeText(context, R.string.UpdateInstallationImpossible, Toast.LENGTH_LONG).show();
            } finally {
                // c stays null when the query itself threw, hence the check.
                if (c != null)
                    c.close();
            }

        }
    }
}
