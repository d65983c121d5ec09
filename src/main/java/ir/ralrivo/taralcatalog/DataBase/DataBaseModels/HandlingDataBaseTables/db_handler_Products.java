/*
 * Reads the saved product list from preferences under Constants.SP_PRODUCT and parses it with Gson
 * into ProductModel objects.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.HandlingDataBaseTables;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.List;

public class db_handler_Products {

    public static List<ProductModel> getProducts() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ProductModel>>() {
        }.getType();
        List<ProductModel> ListProduct;
        // Both malformed JSON and a JSON shape that Gson rejects with IllegalStateException end as
        // null, so callers must check for null.
        try {
            ListProduct = gson.fromJson(Snippets.getFromPrefs(Constants.SP_PRODUCT), listType);
        } catch (JsonSyntaxException | IllegalStateException e) {
            ListProduct = null;
        }
        return ListProduct;
    }
}
