/*
 * Reads the app settings stored as JSON in "sp_file_base" under Constants.SP_SETTING;
 * getAppSettings parses them into a SoftwareMobileCatalogs object.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.HandlingDataBaseTables;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;

import java.util.List;

public class db_handler_SoftwareMobileCatalogs {
    final String tag = Constants.SP_SETTING;
    String smcJson = "";
    SoftwareMobileCatalogs softwareMobileCatalogs;

    public void open() {
        SharedPreferences sp = AppController.getInstance().getSharedPreferences("sp_file_base", Context.MODE_PRIVATE);

        // Keeps the raw JSON in smcJson, or "false" when the key has never been written.
        smcJson = sp.getString(this.tag, "false");
        new Gson();
        new TypeToken<List<SoftwareMobileCatalogs>>() {
        }.getType();
    }

    public void close() {

    }

    public void insertcontact(SoftwareMobileCatalogs contact) {
        setSharedPreferences();
    }


    public void setSharedPreferences() {
        SharedPreferences sp = AppController.getInstance().getSharedPreferences("sp_file_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        new Gson();
        spe.apply();
    }


    /**
     * Reads the stored value fresh on each call instead of reusing smcJson from open().
     */
    public SoftwareMobileCatalogs getAppSettings() {
        SharedPreferences sp = AppController.getInstance().getSharedPreferences("sp_file_base", Context.MODE_PRIVATE);

        smcJson = sp.getString(this.tag, "false");
        Gson gson;
        gson = new Gson();
        SoftwareMobileCatalogs appSettings = null;
        // When the key is missing, the default "false" is not a JSON object, so Gson throws
        // JsonSyntaxException and the method returns null.
        try {
            appSettings = gson.fromJson(smcJson, SoftwareMobileCatalogs.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        return appSettings;
    }
}
