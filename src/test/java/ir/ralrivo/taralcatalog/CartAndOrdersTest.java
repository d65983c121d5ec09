/*
 * Drives the cart and order screens end to end against the local test server, through the Harness
 * helpers. Each test seeds the server and the stored preferences, then clicks views and reads
 * their texts and toasts. Before a login or a click that needs one, tests restart or stop the
 * server or rewrite preferences. The totals asserted are price plus a 50000 send cost, with 9% tax
 * computed on that sum. The helpers at the end read list rows and TextViews, and poll for started
 * intents and toasts.
 */
package ir.ralrivo.taralcatalog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;


import ir.ralrivo.taralcatalog.Activity.FactorsListActivity;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J12 the cart and sending it as an order; J13 past orders. */
public class CartAndOrdersTest extends Harness {

    // Two past orders of customer 1: 2 x 2150000 and 1 x 1850000, post 50000, tax and toll 9%.
    private static final String ORDERS = "[{'Id':1,'CustomerId':1,'Status':5,'CreateDate':'2024-03-20T10:20:37.5','SendCost':50000,"
            + "'TollTaxFinal':391500,'PriceFinal':4741500,'FactorItems':[{'ProductId':10,'ProductName':'چای‌ساز برقی','Count':2,'Price':2150000}]},"
            + "{'Id':2,'CustomerId':1,'Status':0,'CreateDate':'2024-03-21T09:05:03','SendCost':50000,"
            + "'TollTaxFinal':171000,'PriceFinal':2071000,'FactorItems':[{'ProductId':11,'ProductName':'مخلوط‌کن پارس','Count':1,'Price':1850000}]}]";

    /**
     * Two of product 7 at 7900000 plus one of product 10 at 2150000 give 17950000; adding 50000
     * gives 18000000, 9% of which is 1620000, for 19620000 in all.
     */
    @Test
    public void theCartShowsItsItemsAndTotalsOpensARowAndIsSentAsAnOrder() throws Exception {
        startServer();
        logIn("1");
        // The cart persists across tests, so it is emptied before items are added.
        new ShoppingCartRepository().DeleteAll();
        final TabViewItemsFragment main = startApp();
        ProductRepository products = new ProductRepository();
        Statics.setFactures(main, 7, "+", products);
        Statics.setFactures(main, 7, "+", products);
        Statics.setFactures(main, 10, "+", products);
        main.findViewById(R.id.MenueFactour).performClick();
        idleFor(100);

        ListView list = (ListView) main.findViewById(R.id.FactorListItemsFactour);
        // Row texts run total, unit price, count, title, row number.
        assertEquals("15800000\n7900000\n2\nگوشی سپهر ۱۲\n1\n", row(list, 0));
        assertEquals("2150000\n2150000\n1\nچای‌ساز برقی\n2\n", row(list, 1));
        assertEquals("17950000 50000 1620000 19620000", totals(main, R.id.TotalPriceTextView, R.id.DeliveryPriceTextView, R.id.FactuoeTaxPrice, R.id.Factuoeprise));
        String when = totals(main, R.id.FactuoeDate, R.id.FactuoeTime);
        // The date and time are the moment of viewing, so only their form is checked.
        assertTrue(when, when.matches("تاریخ :14\\d\\d/\\d+/\\d+ ساعت :\\d+:\\d+:\\d+"));

        // The item id argument is 1, for the second row, which opens product 10's page with its
        // group path in the breadcrumb.
        list.performItemClick(null, 1, 1);
        Activity page = follow(nextStarted());
        assertEquals("چای‌ساز برقی\nلوازم آشپزخانه\nلوازم خانگی\nهمه کالاها\nمحصولات\n", texts(page.findViewById(R.id.view_table_linearLayout)));

        main.findViewById(R.id.FactuoeSend).performClick();
        assertEquals("روش پرداخت را انتخاب کنید\nپرداخت اینترنتی\nپرداخت هنگام تحویل\nواریز به حساب (فیش بانکی)\nبازگشت\nارسال سفارش\n",
                texts(main.findViewById(R.id.payment_options_lay)));
        // Choosing the bank receipt requires a transaction number before sending.
        main.findViewById(R.id.bank_reciept_payment).performClick();
        EditText number = (EditText) main.findViewById(R.id.transaction_number);
        number.setText("12");
        main.findViewById(R.id.send_factor).performClick();
        // A two-digit number is refused with this toast, and nothing is sent.
        assertEquals(string(R.string.input_transaction), lastToast());
        number.setText("12345");
        main.findViewById(R.id.send_factor).performClick();
        // The cart screen finishes once the order has been accepted; the cart is then emptied.
        idleUntil(main::isFinishing);
        assertEquals(string(R.string.factor_sent_successfully), lastToast());
        assertEquals(0, new ShoppingCartRepository().Get().getFactorItems().size());

        // The server keeps the order with the totals the cart showed.
        Utility.LoadingFactorListFromServer(main);
        // The preference holds "false" until the server's order list has been stored.
        idleUntil(() -> !Snippets.getFromPrefs(Constants.SP_FACTOR_LIST).equals("false"));
        FactorModel order = new Gson().fromJson(Snippets.getFromPrefs(Constants.SP_FACTOR_LIST), FactorModel[].class)[0];
        // Payment type 3 is what the bank-receipt choice sends, alongside the number typed and the
        // totals shown.
        assertEquals("3 12345 2 50000 1620000 19620000", order.getPaymentType() + " " + order.getTransactionNo() + " " + order.getFactorItems().size()
                + " " + order.getSendCost() + " " + (long) order.getTollTaxFinal() + " " + (long) order.getPriceFinal());
    }

    @Test
    public void aRefusedOrderTellsWhyAndDropsTheDeletedProducts() throws Exception {
        startServer();
        new ShoppingCartRepository().DeleteAll();
        TabViewItemsFragment main = startApp();
        ProductRepository products = new ProductRepository();
        Statics.setFactures(main, 10, "+", products);
        Statics.setFactures(main, 9, "+", products);
        Statics.setFactures(main, 9, "+", products);
        // With IsPayment off in the stored settings, the sends below get the server's answer
        // without a payment choice being made.
        Snippets.setSharedPreferences(Constants.SP_SETTING, Snippets.getFromPrefs(Constants.SP_SETTING).replace("\"IsPayment\":true", "\"IsPayment\":false"));
        main.findViewById(R.id.MenueFactour).performClick();
        idleFor(100);
        // Meanwhile the shop deletes product 10 and keeps one of product 9.
        JsonObject data = seed();
        // Array indexes are zero-based, so the seed's order decides which products these two lines
        // change.
        data.getAsJsonArray("Products").remove(9);
        data.getAsJsonArray("Products").get(8).getAsJsonObject().addProperty("Value", 1);
        server.stop();
        // The restarted server serves the altered catalog while the app still holds the old cart.
        startServer(data.toString());

        View send = main.findViewById(R.id.FactuoeSend);
        send.performClick();
        // Before login, sending only asks the user to log in and never shows the payment options.
        assertEquals(string(R.string.ForSendingShoppingCardLoginOrSingIn), lastToast());
        assertEquals(View.GONE, main.findViewById(R.id.payment_options_lay).getVisibility());

        logIn("1");
        send.performClick();
        waitToast("کالای چای‌ساز برقی حذف شده است");
        // The refusal removes the deleted product from the local products store as well as from
        // the cart.
        assertNull(products.Get(10));
        ListView list = (ListView) main.findViewById(R.id.FactorListItemsFactour);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("19600000\n9800000\n2\nتبلت نوا ۱۰\n1\n", row(list, 0));
        // 19600000 plus 50000 is 19650000; 9% of that is 1768500, for 21418500.
        assertEquals("19600000 50000 1768500 21418500", totals(main, R.id.TotalPriceTextView, R.id.DeliveryPriceTextView, R.id.FactuoeTaxPrice, R.id.Factuoeprise));

        send.performClick();
        // The cart holds 2 of product 9 but the server has 1 left, so the order is refused and the
        // cart stays as it was.
        waitToast("موجودی کالای تبلت نوا ۱۰ کافی نیست");
        assertEquals(1, new ShoppingCartRepository().Get().getFactorItems().size());

        new ShoppingCartRepository().DeleteAll();
        send.performClick();
        assertEquals(string(R.string.ThereIsNoSelectedItem), lastToast());

        // As on a new install: no cart stored yet, and none loaded.
        Field cart = ShoppingCartRepository.class.getDeclaredField("CurrentShoppingCart");
        cart.setAccessible(true);
        // Clearing the static cart and writing "false" to the stored cart makes the repository
        // find no cart at all.
        cart.set(null, null);
        Snippets.setSharedPreferences(Constants.SHOPPING_CART, "false");
        assertEquals(string(R.string.ThereIsNoSelectedItem), tap(main, R.id.FactuoeSend));
    }

    @Test
    public void theOrdersTileListsPastOrdersAndOpensOneWithItsFullTime() throws Exception {
        JsonObject data = seed();
        // The seed gets the two past orders in ORDERS for customer 1.
        data.add("Factors", JsonParser.parseString(ORDERS));
        startServer(data.toString());
        logIn("1");
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.ShoppingCartLinearLayout).performClick();
        FactorsListActivity orders = follow(started());

        ListView list = (ListView) orders.findViewById(R.id.listfactore_listview);
        // List rows read status text, final price, date, order Id.
        assertEquals("کالا ارسال شد\n4741500.0\n1403/1/1\n1\n", row(list, 0));
        assertEquals("در انتظار تائید\n2071000.0\n1403/1/2\n2\n", row(list, 1));

        // The third argument passes order Id 1 as the row's id.
        list.performItemClick(null, 0, 1);
        idleFor(100);
        assertEquals("تاریخ :1403/1/1 ساعت :10:20:37 کالا ارسال شد", totals(orders, R.id.FView_Date, R.id.FView_Time, R.id.FViewstatosmain));
        // 2 x 2150000 = 4300000; with 50000 post, 9% of 4350000 is 391500, for 4741500.
        assertEquals("4300000.0 50000 391500.0 4741500.0", totals(orders, R.id.TotalPriceTextview, R.id.FViewShipmentPrice, R.id.FViewtoll, R.id.FView_finalprice));
        ListView items = (ListView) orders.findViewById(R.id.FactuoeListItemsFView);
        assertEquals("4300000\n2150000\n2\nچای‌ساز برقی\n1\n", row(items, 0));

        // The second order's time has no fraction of a second.
        orders.onBackPressed();
        idleFor(100);
        ((ListView) orders.findViewById(R.id.listfactore_listview)).performItemClick(null, 1, 2);
        idleFor(100);
        // A time of 09:05:03 is shown without leading zeros.
        assertEquals("تاریخ :1403/1/2 ساعت :9:5:3", totals(orders, R.id.FView_Date, R.id.FView_Time));
    }

    @Test
    public void withoutTheServersListTheStoredOneOrAMessageShows() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        View tile = main.findViewById(R.id.ShoppingCartLinearLayout);
        tile.performClick();
        // Without login the tile only shows this message.
        assertEquals(string(R.string.MessageOfFactor), lastToast());

        // The server holds no orders of this customer.
        logIn("1");
        tile.performClick();
        waitToast(string(R.string.FactorIsNotFoundForShowing));
        // No order list came back, so no screen was started.
        assertNull(nextStarted());

        // With a stored list, the drawer's orders row opens it over the current screen.
        Snippets.setSharedPreferences(Constants.SP_FACTOR_LIST, ORDERS);
        main.findViewById(R.id.menue_more).performClick();
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        ListView rows = (ListView) main.findViewById(R.id.menu_listview_item_left);
        // Row index 3 of the drawer is the orders entry.
        assertEquals(string(R.string.FactorsManagement) + "\n", row(rows, 3));
        rows.performItemClick(null, 3, 3);
        Intent stored = started();
        // The list opens from the attached activity without FLAG_ACTIVITY_NEW_TASK, the flag
        // change_activity adds only for an unattached one.
        assertEquals(0, stored.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(2, ((ListView) follow(stored).findViewById(R.id.listfactore_listview)).getAdapter().getCount());

        server.stop();
        server = null;
        tile.performClick();
        // With the server down, the tile still opens the list from the stored copy.
        assertEquals(FactorsListActivity.class.getName(), started().getComponent().getClassName());
        Snippets.setSharedPreferences(Constants.SP_FACTOR_LIST, "false");
        tile.performClick();
        // With neither a server nor a stored list, the tile reports that there is no connection.
        waitToast(string(R.string.ConnectToInternetImpossible));
    }

    /**
     * Builds the row fresh through the adapter, so rows outside the visible area can be read too.
     */
    private static String row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Texts of the given TextViews, joined by single spaces in the order of the ids.
     */
    private static String totals(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids)
            out.append(out.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        return out.toString();
    }

    private static Intent started() throws Exception {
        // One-slot array: the lambda can assign into it, which it cannot do to a local variable.
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static void waitToast(String text) throws Exception {
        idleUntil(() -> text.equals(lastToast()));
    }
}
