/*
 * Holds app-wide static state: a media player, a notification-sound flag, references to the
 * message list and fragment, and the app font. It also has helpers that read JSON text from shared
 * preferences through Snippets.getFromPrefs and parse it with Gson into the settings object, the
 * bookmark list or the notification list. A parse failure gives null, or false for the bookmark
 * lookup. setFactures reads the shopping cart from ShoppingCartRepository and adds, removes or
 * only reads one product's count, limited by the product's quantity. It then refreshes the toolbar
 * cart icon, writes the cart back and returns the count as a string.
 */
package ir.ralrivo.taralcatalog.Statics;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Bookmark;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorItemModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Notification;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.SendingNotification.NotificationIntentService;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.main.Notification.ListOfMessages;
import ir.ralrivo.taralcatalog.main.Notification.MainMessageFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This is Statics Class, Every static data and function can be store or access
 * here.
 */
@SuppressWarnings("ALL")
public class Statics {

    /**
     * Nothing in this class assigns these fields; they are only kept here for static access.
     */
    public static MediaPlayer mplayer = null;
    public static boolean AllowToPlaySoundForNotification = false;
    public static ListOfMessages listOfMessages = null;
    public static MainMessageFragment mainMessageFragment = null;
    // Stored definition font for application
    public static Typeface CurrentFontOfApp;

    /**
     * Fetch SoftwareMobileCatalogs list stored in SharedPrefrence
     *
     * @return SoftwareMobileCatalogs object
     */
    public static SoftwareMobileCatalogs getSoftwareMobileCatalogs() {
        // Callers must handle a null result: a parse failure is caught and printed, leaving
        // softwareMobileCatalogs null.
        Gson gson = new Gson();
        SoftwareMobileCatalogs softwareMobileCatalogs = null;
        try {
            softwareMobileCatalogs = gson.fromJson(Snippets.getFromPrefs(Constants.SP_SETTING), SoftwareMobileCatalogs.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            e.printStackTrace();
        }

        return softwareMobileCatalogs;
    }

    /**
     * Fetch BookMarks list stored in SharedPrefrence
     *
     * @return List<Bookmark>
     */
    public static List<Bookmark> getBookmarkList() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<Bookmark> at runtime, so
        // Gson builds Bookmark elements instead of generic maps.
        Type type = new TypeToken<List<Bookmark>>() {
        }.getType();
        List<Bookmark> bookMarkList = null;
        try {
            bookMarkList = gson.fromJson(Snippets.getFromPrefs(Constants.SP_BOOKMARK), type);
        } catch (JsonSyntaxException | IllegalStateException e) {
            // A malformed stored value gives null, the same as a missing one, so callers cannot
            // tell the two apart.
            bookMarkList = null;
        }
        return bookMarkList;

    }

    /**
     * Unlike the other readers this is an instance method, so it needs a Statics object. It
     * returns true at the first bookmark whose product id matches. It returns false when none
     * matches, when nothing is stored, or when parsing fails.
     */
    public boolean findBookmarkByProductId(int ProductId) {
        boolean flag = false;
        Gson gson = new Gson();
        Type type = new TypeToken<List<Bookmark>>() {
        }.getType();
        List<Bookmark> bookMarkList = null;
        try {
            bookMarkList = gson.fromJson(Snippets.getFromPrefs(Constants.SP_BOOKMARK), type);
            // Gson yields null when nothing is stored, which skips the loop.
            if (bookMarkList != null)
                for (Bookmark bookmark : bookMarkList) {
                    if (bookmark.getProductId() == ProductId) {
                        flag = true;
                        break;
                    }
                }


        } catch (JsonSyntaxException | IllegalStateException e) {
        }
        return flag;
    }

    /**
     * Fetch Notification list stored in SharedPrefrence
     *
     * @return List<Notification>
     */
    public static List<Notification> getNotificationList() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Notification>>() {
        }.getType();
        List<Notification> notificationList = null;
        try {
            // Same pattern as getBookmarkList: a parse error is swallowed and null is returned.
            notificationList = gson.fromJson(Snippets.getFromPrefs(Constants.SP_NOTIFICATIONS), type);
        } catch (JsonSyntaxException | IllegalStateException e) {
            notificationList = null;
        }
        return notificationList;

    }

    /**
     * Add or Delete a Value of Shopping cart based of the input value
     *
     * @param Context                  :the activity used for showing messages
     * @param ProductId                :id of the product to change in the shopping cart
     * @param DeleteOrAdd              :"+" adds one item, any other non-empty value removes one item,
     *                                 an empty value only reads the current count
     * @param CurrentProductRepository :repository the product is read from
     * @return the count of the product in the shopping cart after the change
     */
    public static String setFactures(Activity Context, int ProductId, String DeleteOrAdd, ProductRepository CurrentProductRepository) {
        // Index of the product in the cart's items, or -1 when it is not there.
        int Pos;
        NotificationIntentService Temp = new NotificationIntentService();

        Gson gson = new Gson();
        ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();
        // When no cart is stored, an empty one is created and saved at once, so the repository
        // holds a cart from here on.
        FactorModel ShoppingCartList = CurrentShoppingCartRepository.Get();
        if (ShoppingCartList == null)// if there no shopping cart we make new
        // shopping cart list
        {
            ShoppingCartList = new FactorModel();
            CurrentShoppingCartRepository.Set(ShoppingCartList);
        }
        //Adding To Shopping cart ProductValue
        ProductModel Product = CurrentProductRepository.Get(ProductId);
        // Unit price stored in a new cart item. For example, price 5000 and discount 4500 gives
        // 4500. The (int) cast below drops any fraction, so 4500.75 is stored as 4500.
        float ProductValue;
        // if a discount is set it is used as the price
        if (Product.getDiscount() > 0)
            ProductValue = Product.getDiscount();
        else
            ProductValue = Product.getPrice();


        // same product is already exist in shopping cart?
        Pos = -1;
        // Linear scan that stops at the first item with the same product id.
        for (int i = 0; i < ShoppingCartList.getFactorItems().size(); i++)
            if (ShoppingCartList.getFactorItems().get(i).getProductId() == Product.getId()) {
                Pos = i;
                break;
            }

        // An empty DeleteOrAdd skips every change and only reports the current count, "0" when the
        // product is absent.
        String InputShoppingCartProductValue = "";
        if (!DeleteOrAdd.equals("")) {
            if (Pos == -1) // if user does not has same product
            {
                // the product will ass to shopping cart if the product is not
                // sold
                if (DeleteOrAdd.equals("+"))// if we have Factor and a new product is add to our factor
                {
                    // getValue acts as the available quantity, as the not-enough-stock message
                    // shows. Below 1 the product cannot be added and the result is "0".
                    if (!(Product.getValue() < 1)) {

                        // A new cart item starts with a count of 1 at the unit price.
                        ShoppingCartList.getFactorItems().add(
                                new FactorItemModel(Product.getId(), Product.getTitle(),
                                        1, (int) ProductValue));

                        Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                        InputShoppingCartProductValue = "1";
                    } else {
                        Toast.makeText(
                                Context,
                                Context.getResources().getString(
                                        R.string.FactorItemIsNotReachableNow),
                                Toast.LENGTH_SHORT).show();
                        InputShoppingCartProductValue = "0";
                    }

                } else {
                    // Removing a product that is not in the cart only shows a not-exist message
                    // and reports "0".
                    Toast.makeText(
                            Context,
                            Context.getResources().getString(
                                    R.string.FactorItemIsNotExist),
                            Toast.LENGTH_SHORT).show();
                    Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                    InputShoppingCartProductValue = "0";
                }
            } else // same product is already exist in shopping cart
            {
                if (DeleteOrAdd.equals("+")) {
                    // Adding past the quantity clamps instead of incrementing. For example,
                    // quantity 3 and count 3 gives 3 < 4, so the user is warned and the count
                    // stays 3. If the quantity has dropped to 2 while the cart holds 3, the count
                    // is lowered to 2.
                    if (Product.getValue() < ShoppingCartList.getFactorItems()
                            .get(Pos).getCount() + 1) {
                        Toast.makeText(
                                Context,
                                Context.getResources().getString(
                                        R.string.NotEnoughStockStart)
                                        + Product.getValue()
                                        + Context.getResources().getString(
                                        R.string.NotEnoughStockEnd),
                                Toast.LENGTH_SHORT).show();
                        ShoppingCartList
                                .getFactorItems()
                                .get(Pos)
                                .setCount((int) Product.getValue());
                        InputShoppingCartProductValue = String
                                .valueOf(ShoppingCartList.getFactorItems()
                                        .get(Pos).getCount());
                    } else {
                        Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                        // The value returned by incOrDecCount(true) is reported as the new count.
                        int TempCount = ShoppingCartList.getFactorItems()
                                .get(Pos).incOrDecCount(true);
                        InputShoppingCartProductValue = String
                                .valueOf(TempCount);
                    }
                } else // if deleting shopping cart message is need.
                {
                    // A count already at 0 is treated like a missing item: no decrement, a
                    // not-exist message and "0".
                    if (ShoppingCartList.getFactorItems().get(Pos).getCount() > 0) {
                        ShoppingCartList.getFactorItems().get(Pos)
                                .incOrDecCount(false);
                        // Reaching zero removes the item entirely rather than keeping it with a
                        // count of 0.
                        if (ShoppingCartList.getFactorItems().get(Pos).getCount() == 0) // if
                        // all
                        // product
                        // removed
                        {
                            Utility.ShowMessage(
                                    Context,
                                    Context,
                                    Context.getResources().getString(
                                            R.string.FactorItemDeletedFromYourList),
                                    Toast.LENGTH_SHORT);
                            // Pos is an int, so this removes by index. Pos is not valid after this
                            // line.
                            ShoppingCartList.getFactorItems().remove(Pos);
                            Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                            InputShoppingCartProductValue = "0";
                        } else {
                            Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                            InputShoppingCartProductValue = String
                                    .valueOf(ShoppingCartList.getFactorItems()
                                            .get(Pos).getCount());
                        }

                    } else {

                        Toast.makeText(
                                Context,
                                Context.getResources().getString(
                                        R.string.FactorItemIsNotExist),
                                Toast.LENGTH_SHORT).show();
                        Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                        InputShoppingCartProductValue = "0";
                    }
                }
            }
        } else {
            // Read-only path: it still refreshes the toolbar icon and reports the stored count.
            if (Pos == -1) {
                Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                InputShoppingCartProductValue = "0";
            } else {
                Utility.SetShoppingCartIconOFToolbar(ShoppingCartList);
                InputShoppingCartProductValue = String
                        .valueOf(ShoppingCartList.getFactorItems().get(Pos)
                                .getCount());
            }


        }
        // Every path that returns writes the whole cart back, the read-only path included.
        CurrentShoppingCartRepository.Set(ShoppingCartList);
        return InputShoppingCartProductValue;
    }


}
