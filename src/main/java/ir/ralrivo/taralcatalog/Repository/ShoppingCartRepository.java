/*
 * Holds the shopping cart as one FactorModel in a static field shared by all instances, and saves
 * it as JSON in shared preferences under Constants.SHOPPING_CART. Get loads the cart from
 * preferences only while the field is null. The item lookups, the total and the deletes all read
 * the cart through Get, and every write replaces or edits the field and then saves it.
 */
package ir.ralrivo.taralcatalog.Repository;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorItemModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.List;

public class ShoppingCartRepository {

    /**
     * Null means not loaded yet; a failed load leaves it null, so the next Get tries again.
     */
    private static FactorModel CurrentShoppingCart = null;

    public ShoppingCartRepository() {

    }

    /**
     * Saves the given text itself rather than a re-serialized cart. If parsing throws, neither the
     * field nor preferences change and false is returned.
     */
    public boolean Set(String JsonShoppingCart) {

        boolean Flag = true;

        try {

            Gson CurrentJson = new Gson();
            Type ShoppingCartType = new TypeToken<FactorModel>() {
            }.getType();
            CurrentShoppingCart = CurrentJson.fromJson(JsonShoppingCart, ShoppingCartType);
            Snippets.setSharedPreferences(Constants.SHOPPING_CART, JsonShoppingCart);

        } catch (Exception e) {
            Flag = false;
        }

        return Flag;

    }

    /**
     * Holds the caller's object, so later edits to it change the cart in memory but are saved only
     * by another Set or a delete.
     */
    public boolean Set(FactorModel ShoppingCart) {

        boolean Flag = true;

        try {

            Gson CurrentJson = new Gson();
            CurrentShoppingCart = ShoppingCart;
            Snippets.setSharedPreferences(Constants.SHOPPING_CART, CurrentJson.toJson(CurrentShoppingCart));

        } catch (Exception e) {
            Flag = false;
        }

        return Flag;

    }

    public FactorModel Get() {

        Gson CurrentJson = new Gson();
        FactorModel ShoppingCart;
        if (CurrentShoppingCart == null) {
            Type ShoppingCartType = new TypeToken<FactorModel>() {
            }.getType();

            try {

                ShoppingCart = CurrentJson.fromJson(Snippets.getFromPrefs(Constants.SHOPPING_CART), ShoppingCartType);
                CurrentShoppingCart = ShoppingCart;

            } catch (JsonSyntaxException | IllegalStateException e) {
                ShoppingCart = null;
            }
        } else {
            ShoppingCart = CurrentShoppingCart;
        }

        return ShoppingCart;

    }

    /**
     * Scans every item without stopping, so with duplicate product ids the last match is returned.
     * Ids of zero or below give null.
     */
    public FactorItemModel GetFactorItem(int ProductId) {

        FactorModel ShoppingCart = this.Get();
        FactorItemModel FactorItem = null;

        if (ShoppingCart != null && ProductId > 0) {
            List<FactorItemModel> FactorItemList = ShoppingCart.getFactorItems();
            if (FactorItemList != null) {
                for (int i = 0; i < FactorItemList.size(); i++)
                    if (FactorItemList.get(i).getProductId() == ProductId) {
                        FactorItem = FactorItemList.get(i);
                    }
            }
        }

        return FactorItem;

    }

    /**
     * Unlike GetFactorItem, this stops at the first match. It returns -1 when there is no cart, no
     * items or no match, or when the id is zero or below.
     */
    public int GetIndexOfFactorItemByProductId(int ProductId) {

        FactorModel ShoppingCart = this.Get();
        int FactorItemIndex = -1;
        if (ShoppingCart != null && ProductId > 0) {
            List<FactorItemModel> FactorItemList = ShoppingCart.getFactorItems();
            if (FactorItemList != null) {
                for (int i = 0; i < FactorItemList.size(); i++) {
                    if (FactorItemList.get(i).getProductId() == ProductId) {
                        FactorItemIndex = i;
                        break;
                    }
                }
            }
        }

        return FactorItemIndex;

    }

    /**
     * Sums price times count over all items; for example, items (price 100, count 2) and (price
     * 50, count 3) give 350. A missing or empty cart gives 0.
     */
    public double GetTotalPrice() {

        FactorModel CurrentShoppingCart = this.Get();
        double TotalPrice = 0;
        if (CurrentShoppingCart != null && CurrentShoppingCart.getFactorItems() != null && CurrentShoppingCart.getFactorItems().size() > 0) {
            for (FactorItemModel Item : CurrentShoppingCart.getFactorItems()) {
                TotalPrice += (Item.getPrice() * Item.getCount());
            }
        }

        return TotalPrice;

    }

    public boolean DeleteFactorItem(int ProductId) {

        boolean Flag = true;
        // The index comes from the cart that Get has just placed in the static field, so removing
        // through that field removes the same item. An unmatched id returns true without saving.
        int FactorItemIndex = GetIndexOfFactorItemByProductId(ProductId);
        if (FactorItemIndex > -1) {
            CurrentShoppingCart.getFactorItems().remove(FactorItemIndex);
            try {
                Gson CurrentJson = new Gson();
                Snippets.setSharedPreferences(Constants.SHOPPING_CART, CurrentJson.toJson(CurrentShoppingCart));
            } catch (Exception e) {
                Flag = false;
            }
        }

        return Flag;

    }

    /**
     * Replaces the cart with a new empty FactorModel and saves that, rather than removing the
     * stored key.
     */
    public boolean DeleteAll() {

        FactorModel ShoppingCart = new FactorModel();
        boolean Flag = true;

        try {

            Gson CurrentJson = new Gson();
            CurrentShoppingCart = ShoppingCart;
            Snippets.setSharedPreferences(Constants.SHOPPING_CART, CurrentJson.toJson(CurrentShoppingCart));

        } catch (Exception e) {
            Flag = false;
        }

        return Flag;

    }

}
