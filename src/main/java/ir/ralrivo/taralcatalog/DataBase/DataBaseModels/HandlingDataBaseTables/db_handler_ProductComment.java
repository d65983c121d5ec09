/*
 * Keeps product comments in a per-instance list matched by numeric id. After each add, replace or
 * remove, the full list is rewritten to preferences as JSON.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.HandlingDataBaseTables;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductCommentModel;
import ir.ralrivo.taralcatalog.utilities.AppController;

import java.util.List;

/**
 * Comments are kept in memory and saved as a JSON list under their own key, in the same
 * "sp_file_base" file as messages. The list starts as the one stored last.
 */
public class db_handler_ProductComment {
    final String tag = "db_handler_ProductComment";
    /**
     * Read once, when the instance is created; a missing key parses "[]" into an empty list.
     */
    List<ProductCommentModel> Comments = new Gson().fromJson(AppController.getInstance()
            .getSharedPreferences("sp_file_base", Context.MODE_PRIVATE).getString(tag, "[]"), new TypeToken<List<ProductCommentModel>>() {
    }.getType());
    String s = "";

    public db_handler_ProductComment() {

    }


    public void close() {

    }

    public void insertcontact(ProductCommentModel contact) {
        Comments.add(contact);
        setSharedPreferences();
    }

    /**
     * The ids are longs compared with ==, and the list is saved once for each match.
     */
    public void deletecontact(long id) {
        for (int i = 0; i < Comments.size(); i++) {
            if (Comments.get(i).getId() == id) {
                Comments.remove(i);
                setSharedPreferences();
            }
        }

    }

    /**
     * Each entry whose id equals the argument is replaced by contact at the same position,
     * whatever contact's own id is.
     */
    public void updatecontact(long id, ProductCommentModel contact) {
        for (int i = 0; i < Comments.size(); i++) {
            if (Comments.get(i).getId() == id) {
                Comments.set(i, contact);
                setSharedPreferences();
            }
        }

    }

    /**
     * sec is ignored; the live list is returned, so edits through it persist only on the next
     * write.
     */
    public List<ProductCommentModel> Serch(String sec) {
        return Comments;
    }

    /**
     * Serializes the whole list and applies it in the background under this class's key.
     */
    public void setSharedPreferences() {
        SharedPreferences sp = AppController.getInstance().getSharedPreferences("sp_file_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        Gson gson = new Gson();
        spe.putString(this.tag, gson.toJson(Comments));
        spe.apply();
    }
}
