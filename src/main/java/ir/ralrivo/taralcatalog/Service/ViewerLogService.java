package ir.ralrivo.taralcatalog.Service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ViewerLogModel;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.JsonStringRequest;
import ir.ralrivo.taralcatalog.utilities.Snippets;

/**
 * Sends a view log entry to the server. Fire and forget: nothing is sent offline, and the answer
 * and any error are ignored.
 */
public class ViewerLogService {

    public void Set(Context CurrentContext, ViewerLogModel Model) {
        if (!Snippets.isOnline(CurrentContext))
            return;
        final String jsonData = new Gson().toJson(Model);
        StringRequest LogRequest = new JsonStringRequest(Request.Method.POST, Constants.VIEWER_LOG_URL, jsonData, null, null);
        AppController.getInstance().addToRequestQueue(LogRequest, "request");
    }
}
