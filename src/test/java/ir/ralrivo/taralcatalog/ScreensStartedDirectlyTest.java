/*
 * Robolectric tests that start several screens directly with build(...).setup(), after the app has
 * been run once, then drive them with clicks, typed text, key events and back presses. Each test
 * first picks offline() or startServer(), and the profile and cart tests also call logIn before
 * startApp(). They then start the screen under test and check shown texts, list rows, started
 * intents, finishing state, stored preferences or the cart repository. drawerOpens covers the
 * right-hand drawer that the screens share, and row turns one list row into text.
 */
package ir.ralrivo.taralcatalog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ir.ralrivo.taralcatalog.Activity.CommentActivity;
import ir.ralrivo.taralcatalog.Activity.MainCustomer;
import ir.ralrivo.taralcatalog.Activity.Mainprofil;
import ir.ralrivo.taralcatalog.Activity.ProductDetails;
import ir.ralrivo.taralcatalog.Activity.ShopingCartActivity;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.ResellerAndEmploymentFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.ServiceFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Main.MainMenuListViewFragmentActivity;
import ir.ralrivo.taralcatalog.Model.StaticMainMenuListViewModel;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The declared screens nothing in the app opens, started directly as the system would once the app's data is stored. */
public class ScreensStartedDirectlyTest extends Harness {

    @Test
    public void productDetailsShowsItsCountersAndPriceAndOpensTheComments() throws Exception {
        // Each test sets the data source before startApp(), so the stored data the screen then
        // reads comes from that source.
        offline();
        startApp();
        ProductDetails details = start(ProductDetails.class);
        // With these inputs the price shows zero, and the currency word follows two spaces.
        assertEquals("0  تومان", text(details, R.id.CurrencyTextView));
        TextView crossed = (TextView) details.findViewById(R.id.ProductDiscountPrice);
        assertEquals("0", crossed.getText().toString());
        // The crossed-out price keeps the strike-through paint flag, so masking the flags with
        // STRIKE_THRU_TEXT_FLAG gives a non-zero value.
        assertTrue((crossed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        for (int id : new int[]{R.id.LikeNumberTextView, R.id.DisLikeLikeNumberTextView, R.id.ProductCommentNumberTextView})
            assertEquals("❨0❩", text(details, id));

        // bookmark counts up and share down, each showing the count after the tap
        StringBuilder shown = new StringBuilder();
        // Two bookmark taps count 1 and 2, then three share taps count 1, 0 and 0, so the counter
        // stops at zero instead of going negative.
        for (int id : new int[]{R.id.BookmarkImageView, R.id.BookmarkImageView, R.id.ShareImageView, R.id.ShareImageView, R.id.ShareImageView}) {
            details.findViewById(id).performClick();
            shown.append(text(details, R.id.ActionBarCartIncreaseCountTextView)).append(' ');
        }
        assertEquals("1 2 1 0 0 ", shown.toString());
        // After the sequence above the count is 0, so 100 more taps would reach 100; the shown 99
        // proves the counter stops at 99.
        for (int i = 0; i < 100; i++)
            details.findViewById(R.id.BookmarkImageView).performClick();
        assertEquals("99", text(details, R.id.ActionBarCartIncreaseCountTextView));

        details.findViewById(R.id.VideoClipButtonButtonCardView).performClick();
        // The action and MIME type are joined with a space so a single assertion checks both.
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " video/*", video.getAction() + " " + video.getType());
        details.findViewById(R.id.ProductCommentCardView).performClick();
        // The comment card's click must start CommentActivity, checked by the component's class
        // name.
        assertEquals(CommentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void commentsShowTheSamplesAndSendAddsTheTypedComment() throws Exception {
        offline();
        startApp();
        CommentActivity comments = start(CommentActivity.class);
        ListView list = (ListView) comments.findViewById(R.id.CommentRecyclerView);
        // The 14 sample comments fill rows 0 to 13, so row 13 is the last sample.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("2016/04/23\nSample User\nThat was great!\n", row(list, 13));
        ((EditText) comments.findViewById(R.id.CommentEditText)).setText("کیفیت خوبی دارد");
        // Sending appends one row at index 14 that holds the typed text, and the count rises from
        // 14 to 15.
        comments.findViewById(R.id.CommentImageViewIcon).performClick();
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("2016/04/24\nhhhhh\nکیفیت خوبی دارد\n", row(list, 14));
        // The header's return button finishes the screen.
        comments.findViewById(R.id.ActionBarReturnImageView).performClick();
        assertTrue(comments.isFinishing());
    }

    @Test
    public void mainCustomerOpensOnRegisterAndLogsInFromItsLoginTab() throws Exception {
        startServer();
        startApp();
        MainCustomer screen = start(MainCustomer.class);
        drawerOpens(screen);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // The tab strip lists Entrance then Registration, so page 1 is the registration page the
        // screen opens on.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.slidingTabStrip)).getChildAt(0);
        assertEquals(string(R.string.Entrance) + "\n" + string(R.string.Registration) + "\n", texts(tabs));
        // Clicking the first tab switches the pager to page 0, where the login form is.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        ((EditText) screen.findViewById(R.id.LoginFormPhoneNumberEditText)).setText("09121234567");
        ((EditText) screen.findViewById(R.id.LoginFormPasswordEditText)).setText("1234");
        // tap's result is compared with the success message; after it the screen finishes and
        // customer id "1" is stored.
        assertEquals(string(R.string.SuccessFulEntrance), tap(screen, R.id.LoginFormEntranceButton));
        assertTrue(screen.isFinishing());
        assertEquals("1", Snippets.getFromPrefs(Constants.CUSTOMER_ID));
    }

    @Test
    public void mainprofilSavesTheEditedProfile() throws Exception {
        startServer();
        // The stored login is set before startApp() so the profile form opens filled with that
        // customer's phone number.
        logIn("2");
        startApp();
        Mainprofil profile = start(Mainprofil.class);
        ExtendedDrawerLayout drawer = drawerOpens(profile);
        // With the drawer open, back closes the drawer and leaves the screen running.
        profile.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END) || profile.isFinishing());
        assertEquals("09357654321", text(profile, R.id.EditFormPhoneNumberEditText));
        ((EditText) profile.findViewById(R.id.EditFormFamilyNameEditText)).setText("کریمی");
        // No message text is expected from this button; the save shows up as the screen finishing
        // and the new family name appearing in the stored customer JSON.
        assertNull(tap(profile, R.id.EditFormChangeRegistrationButton));
        assertTrue(profile.isFinishing());
        assertTrue(Snippets.getFromPrefs(Constants.CUSTOMER_INFO).contains("\"Family\":\"کریمی\""));
    }

    @Test
    public void theCartActivityListsTheCartAndSendsIt() throws Exception {
        startServer();
        logIn("1");
        // The cart is emptied first so the rows and totals come only from this test's setup.
        new ShoppingCartRepository().DeleteAll();
        TabViewItemsFragment main = startApp();
        // The cart is filled through the main screen before the cart screen starts, so the cart
        // screen reads those items when it is created.
        Statics.setFactures(main, 10, "+", new ProductRepository());
        ShopingCartActivity cart = start(ShopingCartActivity.class);
        drawerOpens(cart);
        assertEquals("2150000\n2150000\n1\nچای‌ساز برقی\n1\n", row((ListView) cart.findViewById(R.id.FactorListItemsFactour), 0));
        assertEquals("2398000", text(cart, R.id.Factuoeprise));

        // Sending takes three steps: open the send form, choose post payment, then confirm.
        // Afterwards the screen finishes and the stored cart holds no items.
        cart.findViewById(R.id.FactuoeSend).performClick();
        cart.findViewById(R.id.post_payment_radio).performClick();
        assertEquals(string(R.string.factor_sent_successfully), tap(cart, R.id.send_factor));
        assertTrue(cart.isFinishing());
        assertEquals(0, new ShoppingCartRepository().Get().getFactorItems().size());
    }

    @Test
    public void theWarrantyFormTakesInputItsButtonDoesNothingAndBackClosesTheDrawerFirst() throws Exception {
        offline();
        startApp();
        // Intents started during startApp() are drained here so that the later
        // assertNull(nextStarted()) sees only what the warranty button starts.
        while (nextStarted() != null)
            continue;
        ServiceFragmentActivity service = start(ServiceFragmentActivity.class);
        assertTrue(texts(service.findViewById(R.id.viewpager)).startsWith(string(R.string.CustomerFragmentActivityWarrantyTabTitle) + "\n"));
        ((EditText) service.findViewById(R.id.WarrantyNumberEditText)).setText("123456");
        ((EditText) service.findViewById(R.id.WarrantyFormDescriptionEditText)).setText("صفحه نمایش روشن نمی‌شود");
        // The toast count is taken before the click so the button can be shown to add no toast.
        int toasts = ShadowToast.shownToastCount();
        service.findViewById(R.id.WarrantyFormRegistrationButton).performClick();
        // Pending messages run for 500 ms, so any delayed toast or start would be counted before
        // the checks.
        idleFor(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(nextStarted());
        assertEquals("123456", text(service, R.id.WarrantyNumberEditText));

        // The first back closes the open drawer and keeps the screen running; only the second back
        // finishes it.
        ExtendedDrawerLayout drawer = drawerOpens(service);
        service.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(service.isFinishing());
        service.onBackPressed();
        assertTrue(service.isFinishing());
    }

    @Test
    public void resellerAndEmploymentOffersTheMilitaryServiceChoicesAndBothForms() throws Exception {
        offline();
        startApp();
        ResellerAndEmploymentFragmentActivity screen = start(ResellerAndEmploymentFragmentActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // This screen also opens on page 1, and the first tab leads to page 0.
        assertEquals(1, pager.getCurrentItem());
        Spinner military = (Spinner) screen.findViewById(R.id.StateOfMilitaryServiceSpinner);
        assertEquals(6, military.getAdapter().getCount());
        assertEquals("وضعیت نظام وظیفه خود را انتخاب نمایید", ((TextView) military.getSelectedView()).getText().toString());
        // Entry 0 is the prompt text and is disabled so it cannot be picked, while a real choice
        // such as entry 2 is enabled.
        assertFalse(((ArrayAdapter<?>) military.getAdapter()).isEnabled(0));
        assertTrue(((ArrayAdapter<?>) military.getAdapter()).isEnabled(2));
        military.setSelection(2);
        // Idling lets the spinner rebuild its selected view before that view's text and colour are
        // read.
        idleFor(100);
        TextView chosen = (TextView) military.getSelectedView();
        assertEquals("معافیت پزشکی", chosen.getText().toString());
        assertEquals(Color.BLACK, chosen.getCurrentTextColor());

        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.slidingTabStrip)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(string(R.string.CustomerFragmentActivityRepresentationRequestTabTitle), text(screen, R.id.RepresentationFormTitle));

        // The menu key opens the same right-hand drawer as the header button.
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ExtendedDrawerLayout drawer = (ExtendedDrawerLayout) screen.findViewById(R.id.drawer_layout_right_frame1);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void mainMenuListViewOpensWithItsMenusAndTheTopGroups() throws Exception {
        offline();
        startApp();
        MainMenuListViewFragmentActivity menu = start(MainMenuListViewFragmentActivity.class);
        StringBuilder titles = new StringBuilder();
        for (StaticMainMenuListViewModel item : menu.ListOfStaticMenus)
            titles.append(item.getProductTitle()).append('\n');
        assertEquals(string(R.string.AboutUs) + "\n" + string(R.string.ContactUs) + "\n" + string(R.string.FactorsManagement) + "\n"
                + string(R.string.DataUpdating) + "\n" + string(R.string.NotificationManagement) + "\n", titles.toString());
        // the bundled catalog's top product has two groups, each shown with its own title
        assertEquals(2, menu.ListOfDynamicProduct.size());
        assertEquals("لوازم خانگی", menu.ListOfDynamicProduct.get(0).getProductTitle());
        assertEquals("کالای دیجیتال", menu.ListOfDynamicProduct.get(1).getProductTitle());
    }

    /**
     * setup() runs the activity through its start-up lifecycle so its views exist before the test
     * reads them.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return build(screen).setup().get();
    }

    /** The header's more button opens the screen's drawer. */
    private static ExtendedDrawerLayout drawerOpens(Activity screen) {
        // The screens use the same drawer id and more-button id, so one helper serves all of them.
        ExtendedDrawerLayout drawer = (ExtendedDrawerLayout) screen.findViewById(R.id.drawer_layout_right_frame1);
        screen.findViewById(R.id.menue_more).performClick();
        // The drawer animates open, so it is settled before its state is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        return drawer;
    }

    private static String row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, which texts then
        // flattens to one string.
        return texts(list.getAdapter().getView(position, null, list));
    }
}
