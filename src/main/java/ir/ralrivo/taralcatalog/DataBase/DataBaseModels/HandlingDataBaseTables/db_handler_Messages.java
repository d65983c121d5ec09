/*
 * Each instance keeps its own copy of the messages. Entries are matched by their string id, and
 * deled marks matching messages inactive while keeping them in the list.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.HandlingDataBaseTables;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Container_Messages;
import ir.ralrivo.taralcatalog.utilities.AppController;

import java.util.List;

/**
 * Messages live in an in-memory list that starts as the one stored last. After each change the
 * whole list is written as JSON under the key "db_handler_Messages" in the prefs file "sp_file_base".
 */
public class db_handler_Messages {
    final String tag = "db_handler_Messages";
    /**
     * Loaded once, when the instance is created; the "[]" default gives an empty list when nothing
     * has been stored yet.
     */
    List<Container_Messages> Messages = new Gson().fromJson(AppController.getInstance()
            .getSharedPreferences("sp_file_base", Context.MODE_PRIVATE).getString(tag, "[]"), new TypeToken<List<Container_Messages>>() {
    }.getType());
    String s = "";

    public db_handler_Messages() {

    }


    public void close() {

    }

    public void insertcontact(Container_Messages contact) {
        Messages.add(contact);
        setSharedPreferences();
    }

    /**
     * Compares the stored string id against String.valueOf(id), so id 42 matches "42". The list is
     * saved once for each match.
     */
    public void deletecontact(long id) {
        for (int i = 0; i < Messages.size(); i++) {
            if (Messages.get(i).getId_String().equals(String.valueOf(id))) {
                Messages.remove(i);
                setSharedPreferences();
            }
        }

    }

    /**
     * Entries match when their string ids are equal. Each match is replaced by the given message
     * and saved.
     */
    public void updatecontact(Container_Messages contact) {
        for (int i = 0; i < Messages.size(); i++) {
            if (Messages.get(i).getId_String().equals(contact.getId_String())) {
                Messages.set(i, contact);
                setSharedPreferences();
            }
        }

    }

    /**
     * The sec argument is unused. The live list is returned, so changes made through it are stored
     * only on the next write.
     */
    public List<Container_Messages> Serch(String sec) {
        return Messages;
    }

    /**
     * Sets IsActive to "0" on matching messages instead of removing them, then saves.
     */
    public void deled(String idnotif) {
        for (int i = 0; i < Messages.size(); i++) {
            if (Messages.get(i).getId_String().equals(idnotif)) {
                Messages.get(i).set_IsActive("0");
                setSharedPreferences();
            }
        }
    }

    /**
     * apply writes in the background, and the whole serialized list replaces the value stored
     * under the key.
     */
    public void setSharedPreferences() {
        SharedPreferences sp = AppController.getInstance().getSharedPreferences("sp_file_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        Gson gson = new Gson();
        spe.putString(this.tag, gson.toJson(Messages));
        spe.apply();
    }
}
