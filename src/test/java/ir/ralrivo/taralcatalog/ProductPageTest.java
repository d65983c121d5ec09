/*
 * Tests the product page against the catalog server: it opens a product from the main screen's
 * Products tile through the two catalog grids, then taps the page's buttons and checks views,
 * started intents, toasts, the stored product and cart, and the server's own record fetched with a
 * plain HTTP GET. openProduct keeps the main and catalog activities in fields, which the page
 * lookup, the header cart icon and mainScreenCart rely on later. Actions that talk to the server
 * are followed by waitForServer, which waits until the most recent dialog closes.
 */
package ir.ralrivo.taralcatalog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import ir.ralrivo.taralcatalog.Adapters.FragmentPagerAdapter;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.main.fragment.LastChildFragment;
import ir.ralrivo.taralcatalog.main.fragment.PagesInViewPagerFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page (LastChildFragment): views, share, bookmark, media, like, comments and the cart. */
public class ProductPageTest extends Harness {
    /**
     * Set by openProduct; mainScreenCart needs it to return to the main screen.
     */
    private TabViewItemsFragment main;
    /**
     * Set by openProduct; holds the grids, the pager of product pages and the header cart icon.
     */
    private FrameworkFragment framework;

    @Test
    public void viewCycleShareMediaAndBookmark() throws Exception {
        startServer();
        View page = openProduct(1, 0);
        // With every flag on and every URL present, all the page's buttons show for the first
        // product.
        for (int id : new int[]{R.id.page_like, R.id.page_share, R.id.page_bookmark, R.id.page_mediaplayer,
                R.id.page_videoplayer, R.id.page_available, R.id.page_comment, R.id.OrderLinearLayout})
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());

        // page_view steps through three states: first the full image, then the description with
        // the tools hidden, then back to the tools with the full image gone.
        page.findViewById(R.id.page_view).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.FullImage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.Description_WebView).getVisibility());
        page.findViewById(R.id.page_view).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.Description_WebView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.page_ltool).getVisibility());
        page.findViewById(R.id.page_view).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_ltool).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.FullImage).getVisibility());

        page.findViewById(R.id.page_share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("گوشی هوشمند با صفحه ۶.۵ اینچ"));
        // The shared text is the description, then the CurrentImage label and the current image's
        // URL, each on its own line.
        assertTrue(text, text.endsWith("\n" + string(R.string.CurrentImage) + "\nhttp://127.0.0.1:8090/images/phone1.jpg"));

        assertViewIntent(page, R.id.page_mediaplayer, "http://127.0.0.1:8090/files/phone1.mp3", "audio/*");
        assertViewIntent(page, R.id.page_videoplayer, "http://127.0.0.1:8090/files/phone1.mp4", "video/*");
        assertViewIntent(page, R.id.page_available, "http://127.0.0.1:8090/files/phone1.txt", "text/*");

        assertEquals(R.drawable.bookmark1, icon(page, R.id.page_bookmark));
        page.findViewById(R.id.page_bookmark).performClick();
        assertEquals(R.mipmap.bookmark, icon(page, R.id.page_bookmark));
        // The first product is product 7, and the bookmark store holds one entry per product.
        assertEquals("[{\"productId\":7,\"isBookmark\":true}]", Snippets.getFromPrefs(Constants.SP_BOOKMARK));
        // Back to the grid and into the product again: the page starts bookmarked.
        framework.onBackPressed();
        page = tapToPage(0);
        assertEquals(R.mipmap.bookmark, icon(page, R.id.page_bookmark));
        page.findViewById(R.id.page_bookmark).performClick();
        assertEquals(R.mipmap.bookmark1, icon(page, R.id.page_bookmark));
        // The same entry is turned to false instead of a second entry being added.
        assertEquals("[{\"productId\":7,\"isBookmark\":false}]", Snippets.getFromPrefs(Constants.SP_BOOKMARK));
    }

    @Test
    public void buttonsShowOnlyWhenTheirFlagAndUrlSaySo() throws Exception {
        // Five flags are turned off; the video and link flags are left on.
        startServer(data("\"IsPlaySound\": true", "\"IsPlaySound\": false",
                "\"IsShare\": true", "\"IsShare\": false", "\"IsFavorite\": true", "\"IsFavorite\": false",
                "\"IsLike\": true", "\"IsLike\": false", "\"IsComment\": true", "\"IsComment\": false"));
        View page = openProduct(1, 0);
        for (int id : new int[]{R.id.page_like, R.id.page_share, R.id.page_bookmark, R.id.page_mediaplayer, R.id.page_comment})
            assertTrue(page.findViewById(id).getVisibility() != View.VISIBLE);
        // The video and link buttons still show, because their flags are on and the first product
        // has both URLs.
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_videoplayer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_available).getVisibility());

        // The next product has no video or link, so their buttons hide though their flags are on.
        PagesInViewPagerFragment.mViewPager.setCurrentItem(1);
        page = waitForPage();
        assertEquals("گوشی آوا لایت", ((TextView) page.findViewById(R.id.ProductTitleTextView)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.page_videoplayer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.page_available).getVisibility());
    }

    @Test
    public void likeAndDislikeShowAndStoreTheServersTotal() throws Exception {
        startServer();
        logIn("1");
        View page = openProduct(1, 0);
        TextView likes = (TextView) page.findViewById(R.id.page_point_like);
        // The seed gives product 7 three likes.
        assertEquals("3", likes.getText().toString());

        page.findViewById(R.id.page_like).performClick();
        waitForServer();
        assertEquals("4", likes.getText().toString());
        assertEquals(string(R.string.DataRegistration), lastToast());
        // The server's new total is also written into the stored product, not only onto the
        // screen.
        assertEquals(4, stored(7).getCustomerLikeProducts());

        // The customer's dislike replaces their like: 4 - 1 - 1.
        page.findViewById(R.id.page_dislike).performClick();
        waitForServer();
        assertEquals("2", likes.getText().toString());
        assertEquals(2, stored(7).getCustomerLikeProducts());
        // The server's own record is read over HTTP, so the total is checked where it is kept.
        assertTrue(get("/Product/7").contains("\"CustomerLikeProducts\":2"));
    }

    @Test
    public void theCommentsListAndAPostedComment() throws Exception {
        startServer();
        logIn("2");
        View page = openProduct(1, 0);
        page.findViewById(R.id.page_comment).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_lcomment).getVisibility());
        assertEquals("علی رضایی\nکیفیت دوربین عالی است.\n", comments(page));

        ((EditText) page.findViewById(R.id.page_edit_comment)).setText(" رنگ آبی هم دارد؟ ");
        page.findViewById(R.id.page_send_comment).performClick();
        waitForServer();
        assertEquals(string(R.string.DataRegistration), lastToast());
        assertEquals("علی رضایی\nکیفیت دوربین عالی است.\nمریم احمدی\nرنگ آبی هم دارد؟\n", comments(page));
        // A comment that was sent clears the input.
        assertEquals("", ((EditText) page.findViewById(R.id.page_edit_comment)).getText().toString());
        // The new comment is stored second, under the name of customer 2, who is logged in.
        assertEquals("مریم احمدی", stored(7).getComments().get(1).getCustomerFullName());
        assertTrue(get("/Product/7").contains("\"Comment\":\"رنگ آبی هم دارد؟\""));
    }

    @Test
    public void theFirstCommentOnAProductWithNoneIsKept() throws Exception {
        // Dropping the Comments field from the product with this stamp leaves a product that has
        // no comments list at all.
        startServer(data("\"LastUpdateStamp\": 1708849800, \"Comments\": []", "\"LastUpdateStamp\": 1708849800"));
        logIn("1");
        // The third grid entry's first product is product 9, the tablet.
        View page = openProduct(2, 0);
        assertEquals("تبلت نوا ۱۰", ((TextView) page.findViewById(R.id.ProductTitleTextView)).getText().toString());
        page.findViewById(R.id.page_comment).performClick();
        ((EditText) page.findViewById(R.id.page_edit_comment)).setText("قلمش عالی است");
        page.findViewById(R.id.page_send_comment).performClick();
        waitForServer();
        assertEquals("علی رضایی\nقلمش عالی است\n", comments(page));
        // The stored product gets a comments list holding this first comment.
        assertEquals("قلمش عالی است", stored(9).getComments().get(0).getComment());
    }

    @Test
    public void withoutLoginOrConnectionOrValidTextTheCodesMessagesShow() throws Exception {
        startServer();
        View page = openProduct(1, 0);
        for (int id : new int[]{R.id.page_like, R.id.page_dislike, R.id.page_send_comment,
                R.id.page_btn_increment_order_num, R.id.page_btn_decremnt_order_num}) {
            // Clearing the toasts first means lastToast reports only this button's message.
            ShadowToast.reset();
            page.findViewById(id).performClick();
            // Without a login, each of the five buttons stops at the same login message.
            assertEquals(string(R.string.MessageOfFactor), lastToast());
        }

        logIn("1");
        EditText comment = (EditText) page.findViewById(R.id.page_edit_comment);
        comment.setText("");
        page.findViewById(R.id.page_send_comment).performClick();
        assertEquals(string(R.string.InsertYourComment), lastToast());
        comment.setText("خوب/بد");
        page.findViewById(R.id.page_send_comment).performClick();
        // Text holding '/' is refused, and the toast adds the pattern of allowed characters after
        // a line break.
        assertEquals(string(R.string.AvoidingUsageOfTheseCharacters) + "\n[^><_#$%^&*|;/]+", lastToast());

        // A customer the server does not know: it refuses the comment.
        logIn("99");
        comment.setText("خوب");
        page.findViewById(R.id.page_send_comment).performClick();
        waitForServer();
        assertEquals(string(R.string.ConnectToServerImpossible), lastToast());

        offline();
        // Offline, the four buttons that would talk to the server stop at the connection message;
        // minus is left out.
        for (int id : new int[]{R.id.page_like, R.id.page_dislike, R.id.page_send_comment, R.id.page_btn_increment_order_num}) {
            ShadowToast.reset();
            page.findViewById(id).performClick();
            assertEquals(string(R.string.ConnectToInternetImpossible), lastToast());
        }
        // None of the refused plus taps changed the count.
        assertEquals("0", ((TextView) page.findViewById(R.id.page_order_number)).getText().toString());
    }

    @Test
    public void plusAndMinusChangeTheCartAndTheHeaderIcon() throws Exception {
        startServer();
        // The cart is emptied so the count starts at 0 in this test.
        new ShoppingCartRepository().DeleteAll();
        logIn("1");
        View page = openProduct(1, 0);
        TextView count = (TextView) page.findViewById(R.id.page_order_number);
        assertEquals("0", count.getText().toString());
        assertEquals(R.mipmap.cart, icon(framework.getWindow().getDecorView(), R.id.MenueFactour));

        page.findViewById(R.id.page_btn_increment_order_num).performClick();
        waitForServer();
        assertEquals("1", count.getText().toString());
        assertEquals(R.mipmap.cart1, icon(framework.getWindow().getDecorView(), R.id.MenueFactour));
        // The cart keeps the discount price from the seed, 7900000, as the item's price.
        assertEquals(7900000, new ShoppingCartRepository().GetFactorItem(7).getPrice());

        // Removing the last one needs no server round, so the count and the toast are checked at
        // once.
        page.findViewById(R.id.page_btn_decremnt_order_num).performClick();
        assertEquals("0", count.getText().toString());
        assertEquals(string(R.string.FactorItemDeletedFromYourList), lastToast());
        assertEquals(R.mipmap.cart, icon(framework.getWindow().getDecorView(), R.id.MenueFactour));
        assertTrue(Snippets.getFromPrefs(Constants.SHOPPING_CART).contains("\"FactorItems\":[]"));

        // Sent from this screen's own cart, the order closes the screen.
        page.findViewById(R.id.page_btn_increment_order_num).performClick();
        waitForServer();
        framework.findViewById(R.id.MenueFactour).performClick();
        idleFor(100);
        framework.findViewById(R.id.FactuoeSend).performClick();
        framework.findViewById(R.id.bank_reciept_payment).performClick();
        ((EditText) framework.findViewById(R.id.transaction_number)).setText("12345");
        framework.findViewById(R.id.send_factor).performClick();
        // Sending the order closes the product screen; the toast and the main screen's empty cart
        // are checked after.
        idleUntil(framework::isFinishing);
        assertEquals(string(R.string.factor_sent_successfully), lastToast());
        assertEquals(0, mainScreenCart().getCount());
    }

    @Test
    public void plusRefreshesTheProductFromTheServerFirst() throws Exception {
        startServer();
        new ShoppingCartRepository().DeleteAll();
        logIn("1");
        View page = openProduct(1, 0);
        TextView count = (TextView) page.findViewById(R.id.page_order_number);
        page.findViewById(R.id.page_btn_increment_order_num).performClick();
        waitForServer();
        assertEquals("1", count.getText().toString());

        // "2": the server now has a new discount and one left in stock.
        server.stop();
        // The server restarts with a lower discount, one item in stock and a later LastUpdate, so
        // the next plus loads the product again.
        startServer(data("\"Discount\": 7900000, \"Value\": 5", "\"Discount\": 7500000, \"Value\": 1",
                "\"LastUpdate\": \"2024-03-01T10:15:00\"", "\"LastUpdate\": \"2024-04-01T10:15:00\""));
        page.findViewById(R.id.page_btn_increment_order_num).performClick();
        waitForServer();
        assertEquals("7500000", ((TextView) page.findViewById(R.id.page_price_discount)).getText().toString());
        // The stock is shown as a float, "1.0", between the two halves of the message.
        assertEquals(string(R.string.NotEnoughStockStart) + "1.0" + string(R.string.NotEnoughStockEnd), lastToast());
        assertEquals("1", count.getText().toString());
        // The stored product takes the server's stock of 1.
        assertEquals(1f, stored(7).getValue(), 0);

        // "3": the product is gone from the server.
        server.stop();
        // Changing the id to 70 leaves the server with no product 7.
        startServer(data("{\"Id\": 7,", "{\"Id\": 70,"));
        page.findViewById(R.id.page_btn_increment_order_num).performClick();
        waitForServer();
        assertEquals(string(R.string.ProductIsDeleted), lastToast());
        // A deleted product closes the screen and is removed from the stored products, the
        // repository and the cart.
        assertTrue(framework.isFinishing());
        assertNull(stored(7));
        assertNull(new ProductRepository().Get(7));
        assertTrue(Snippets.getFromPrefs(Constants.SHOPPING_CART).contains("\"FactorItems\":[]"));
        assertEquals(0, mainScreenCart().getCount());
    }

    @Test
    public void setFacturesAddsWithinStockAndRemovesAtZero() {
        offline();
        // A bare Activity is enough to show toasts; setFactures is called directly, without the
        // product page.
        Activity activity = build(Activity.class).setup().get();
        ProductRepository products = new ProductRepository();
        // Product 1: price 100, discount 80, stock 2; product 2: stock 0; product 3: price 50,
        // stock 5 and no discount.
        products.SetAll("[{\"Id\":1,\"Title\":\"الف\",\"Price\":100,\"Discount\":80,\"Value\":2},"
                + "{\"Id\":2,\"Title\":\"ب\",\"Price\":50,\"Value\":0},{\"Id\":3,\"Title\":\"ج\",\"Price\":50,\"Value\":5}]");
        new ShoppingCartRepository().DeleteAll();

        // An empty action only reads the count, here 0 for an item not in the cart.
        assertEquals("0", Statics.setFactures(activity, 1, "", products));
        assertEquals("0", Statics.setFactures(activity, 1, "-", products));
        assertEquals(string(R.string.FactorItemIsNotExist), lastToast());
        // Stock 0 refuses the item and adds nothing to the cart.
        assertEquals("0", Statics.setFactures(activity, 2, "+", products));
        assertEquals(string(R.string.FactorItemIsNotReachableNow), lastToast());
        assertNull(new ShoppingCartRepository().GetFactorItem(2));

        assertEquals("1", Statics.setFactures(activity, 1, "+", products));
        assertEquals("2", Statics.setFactures(activity, 1, "+", products));
        // An empty action leaves product 1's count of 2 as it is.
        assertEquals("2", Statics.setFactures(activity, 1, "", products));
        // With a discount the cart price is the discount, 80, not the price of 100.
        assertEquals(80, new ShoppingCartRepository().GetFactorItem(1).getPrice());
        assertEquals("1", Statics.setFactures(activity, 3, "+", products));
        assertEquals("2", Statics.setFactures(activity, 3, "+", products));
        assertEquals("1", Statics.setFactures(activity, 3, "-", products));
        // Without a discount the cart price is the plain price, 50.
        assertEquals(50, new ShoppingCartRepository().GetFactorItem(3).getPrice());

        // Beyond the stock: the message, and the count is cut to the stock.
        assertEquals("2", Statics.setFactures(activity, 1, "+", products));
        assertEquals(string(R.string.NotEnoughStockStart) + "2.0" + string(R.string.NotEnoughStockEnd), lastToast());
        // The stock is lowered on the repository object the call reads, so the next plus cuts the
        // count from 2 to 1.
        products.Get(1).setValue(1);
        assertEquals("1", Statics.setFactures(activity, 1, "+", products));
        assertEquals(1, new ShoppingCartRepository().GetFactorItem(1).getCount());

        // Minus from 1 removes the item and shows the deleted message.
        assertEquals("0", Statics.setFactures(activity, 1, "-", products));
        assertEquals(string(R.string.FactorItemDeletedFromYourList), lastToast());
        assertNull(new ShoppingCartRepository().GetFactorItem(1));
        // The stored cart is read back as a whole: only product 3 is left in it.
        FactorModel stored = new Gson().fromJson(Snippets.getFromPrefs(Constants.SHOPPING_CART), FactorModel.class);
        assertEquals(1, stored.getFactorItems().size());
        assertEquals(3, stored.getFactorItems().get(0).getProductId());
    }

    /** The product as SP_PRODUCT holds it. */
    private static ProductModel stored(int id) {
        // SP_PRODUCT is parsed again on each call, so the result reflects what was last written.
        for (ProductModel product : new Gson().fromJson(Snippets.getFromPrefs(Constants.SP_PRODUCT), ProductModel[].class))
            if (product.getId() == id)
                return product;
        // Null means product id is not stored at all.
        return null;
    }

    private static String get(String path) throws Exception {
        // Scanner with the "\A" delimiter reads the whole body as one token, so an empty body
        // throws.
        return new Scanner(new URL(Constants.BASE_URL + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** From the app's start: the Products tile, then the catalog grid items at first and second. */
    private View openProduct(int first, int second) throws Exception {
        // Starting from the app itself means the product data comes from the running server.
        main = startApp();
        main.findViewById(R.id.ProductLinearLayout).performClick();
        // The catalog screen is opened from the intent the tile recorded.
        framework = follow(nextStarted());
        idleFor(100);
        ((GridView) framework.findViewById(R.id.GridViewOfProductChild)).performItemClick(null, first, 0);
        return tapToPage(second);
    }

    private View tapToPage(int position) throws Exception {
        // The grid's new content binds on the main looper, so it is idled before the tap.
        idleFor(100);
        ((GridView) framework.findViewById(R.id.GridViewOfProductChild)).performItemClick(null, position, 0);
        return waitForPage();
    }

    /** The page builds once it sees that it is the pager's current one. */
    private View waitForPage() throws Exception {
        // The first 600 ms let the pager bring its page up; the second 600 ms let the page finish
        // filling in after it is found.
        idleFor(600);
        idleUntil(() -> page() != null);
        idleFor(600);
        return page();
    }

    /** The shown page of the pager's current item, once built. */
    private View page() {
        // A page matches when it is shown, its id argument equals the pager's current item, and
        // page_like exists, which marks it as built.
        for (Fragment f : framework.getSupportFragmentManager().getFragments())
            if (f instanceof LastChildFragment && f.isVisible() && f.getArguments().getInt("id") == FragmentPagerAdapter.viewPager.getCurrentItem()
                    && f.getView().findViewById(R.id.page_like) != null)
                return f.getView();
        return null;
    }

    /** Back on the main screen after the product screen closed itself, its cart icon opens the cart there. */
    private ListView mainScreenCart() {
        // backTo resumes the main screen, as happens once the product screen has finished.
        backTo(main);
        main.findViewById(R.id.MenueFactour).performClick();
        idleFor(100);
        // The cart icon fills this list on the main screen.
        return (ListView) main.findViewById(R.id.FactorListItemsFactour);
    }

    private static void waitForServer() throws Exception {
        // The action must have shown a dialog first; the wait ends when the most recent dialog is
        // no longer showing.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertViewIntent(View page, int button, String url, String type) {
        page.findViewById(button).performClick();
        // Each media button starts a single view intent with the file's URL and a wildcard MIME
        // type.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(type, intent.getType());
    }

    private static int icon(View root, int id) {
        // Compares the resource the image's drawable was created from, not its pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String comments(View page) {
        ListView list = (ListView) page.findViewById(R.id.page_list_comment);
        // The ListView is not laid out, so populateItems makes its rows before their texts are
        // collected.
        shadowOf(list).populateItems();
        return texts(list);
    }
}
