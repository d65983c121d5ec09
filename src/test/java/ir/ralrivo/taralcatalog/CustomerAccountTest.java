/*
 * Robolectric tests of the customer account screen reached from the drawer's header row, covering
 * log in, register, profile edit, log out, password change, and replies that arrive after the
 * screen is gone. Forms are filled by setting EditText text and tapping their button. The value
 * compared after a tap is the message the tap produced, or null where none is shown. Outcomes are
 * read from whether the screen finishes, the preferences under the Constants keys, and the header
 * row's text back on the main screen. leavable and leave run a separate controller so the screen
 * can be destroyed while a request is in flight.
 */
package ir.ralrivo.taralcatalog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ir.ralrivo.taralcatalog.FragmentActivity.Customer.LoginAndProfileFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.ResellerAndEmploymentFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.ServiceFragmentActivity;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J14-J17: log in, register, edit profile and log out, change password, from the drawer's header row. */
public class CustomerAccountTest extends Harness {

    @Test
    public void logInFromTheDrawerHeaderShowsTheCustomerThere() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        LoginAndProfileFragmentActivity account = openAccount(main);
        ViewPager pager = (ViewPager) account.findViewById(R.id.viewpager);
        // A logged-out customer lands on tab 1, the log-in form, and tab 0 is registration.
        assertEquals(1, pager.getCurrentItem());
        assertTabsShareTheRow(account);
        tab(account, 0).performClick();
        assertEquals(0, pager.getCurrentItem());
        tab(account, 1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // A wrong password leaves the screen open, and only the right one finishes it.
        assertEquals(string(R.string.UnSuccessFulEntrance), logIn(account, "09121234567", "4321"));
        assertFalse(account.isFinishing());
        assertEquals(string(R.string.SuccessFulEntrance), logIn(account, "09121234567", "1234"));
        assertTrue(account.isFinishing());
        // Success stores the logged-in flag as "True", the customer id and the customer's JSON,
        // which includes the address.
        assertEquals("True", Snippets.getFromPrefs(Constants.IS_LOGGED_IN));
        assertEquals("1", Snippets.getFromPrefs(Constants.CUSTOMER_ID));
        assertTrue(Snippets.getFromPrefs(Constants.CUSTOMER_INFO).contains("\"Address\":\"تهران، خیابان آزادی، پلاک ۱۰\""));

        backTo(main);
        // The header row shows the name on one line and the mobile on the next.
        assertEquals("علی رضایی\n09121234567\n", header(main));
    }

    @Test
    public void logInChecksItsInputInOrder() throws Exception {
        offline();
        LoginAndProfileFragmentActivity account = openAccount(startApp());
        // Each call fixes the fault before it, so each message shows the next check. The ten-digit
        // number 0912123456 fails, the eleven-digit 09121234567 passes, and with no network the
        // request never leaves.
        assertEquals(string(R.string.InputPhoneNumber), logIn(account, "", ""));
        assertEquals(string(R.string.InputPhoneNumberCorrectly), logIn(account, "0912123456", "1234"));
        assertEquals(string(R.string.InputYourPassword), logIn(account, "09121234567", ""));
        assertEquals(string(R.string.not_connected_to_internet), logIn(account, "09121234567", "1234"));
        assertFalse(account.isFinishing());
    }

    @Test
    public void registerSignsUpAndLogsIn() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        LoginAndProfileFragmentActivity account = openAccount(main);
        tab(account, 0).performClick();
        // A mobile the server already has comes back as the server's own message, shown as it is.
        assertEquals("این شماره همراه قبلا ثبت شده است", register(account, "رضا", "کریمی", "09121234567", "reza@example.com", "abcd", "شیراز"));
        // A new mobile gives no message, finishes the screen and logs in. The stored customer id
        // is 3.
        assertNull(register(account, "رضا", "کریمی", "09131112233", "reza@example.com", "abcd", "شیراز"));
        assertTrue(account.isFinishing());
        assertEquals("True", Snippets.getFromPrefs(Constants.IS_LOGGED_IN));
        assertEquals("3", Snippets.getFromPrefs(Constants.CUSTOMER_ID));
        backTo(main);
        assertEquals("رضا کریمی\n09131112233\n", header(main));
    }

    @Test
    public void registerChecksItsInputInOrder() throws Exception {
        offline();
        LoginAndProfileFragmentActivity a = openAccount(startApp());
        tab(a, 0).performClick();
        assertEquals(string(R.string.PhoneNumberSection), register(a, "", "", "", "", "", ""));
        // A number without its leading zero fails the same phone check as an empty one.
        assertEquals(string(R.string.PhoneNumberSection), register(a, "", "", "9121234567", "", "", ""));
        assertEquals(string(R.string.PasswordSection), register(a, "", "", "09131112233", "", "", ""));
        assertEquals(string(R.string.NameSection), register(a, "", "", "09131112233", "", "abcd", ""));
        assertEquals(string(R.string.FamilyNameSection), register(a, "رضا", "", "09131112233", "", "abcd", ""));
        // An email of "reza@" is rejected.
        assertEquals(string(R.string.EmailAddressSection), register(a, "رضا", "کریمی", "09131112233", "reza@", "abcd", ""));
        assertEquals(string(R.string.Address), register(a, "رضا", "کریمی", "09131112233", "", "abcd", ""));
        assertEquals(string(R.string.not_connected_to_internet), register(a, "رضا", "کریمی", "09131112233", "reza@shop.online", "abcd", "شیراز"));
    }

    @Test
    public void editSavesTheProfileAndLogOutClearsTheCustomer() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        logIn(openAccount(main), "09357654321", "5678");
        backTo(main);
        LoginAndProfileFragmentActivity account = openAccount(main);
        // Once logged in, tab 1 is the edit form, filled from the stored customer info.
        assertEquals(1, ((ViewPager) account.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("09357654321", text(account, R.id.EditFormPhoneNumberEditText));
        assertEquals("مریم", text(account, R.id.EditFormNameEditText));
        assertEquals("اصفهان، خیابان چهارباغ، پلاک ۲۵", text(account, R.id.EditFormResidentialAddressEditText));
        type(account, R.id.EditFormFamilyNameEditText, "احمدی‌نژاد");
        type(account, R.id.EditFormEmailAddressEditText, "maryam@example.com");
        // A save with the server up gives no message, finishes the screen and writes the new
        // values into the stored JSON.
        assertNull(tap(account, R.id.EditFormChangeRegistrationButton));
        assertTrue(account.isFinishing());
        assertTrue(Snippets.getFromPrefs(Constants.CUSTOMER_INFO).contains("\"Family\":\"احمدی‌نژاد\",\"Mobile\":\"09357654321\",\"Email\":\"maryam@example.com\""));

        backTo(main);
        assertEquals("مریم احمدی‌نژاد\n09357654321\n", header(main));
        account = openAccount(main);
        assertNull(tap(account, R.id.EditFormLogOutButton));
        assertTrue(account.isFinishing());
        // Log out sets all three keys to the text "false" rather than removing them.
        for (String key : new String[]{Constants.IS_LOGGED_IN, Constants.CUSTOMER_INFO, Constants.CUSTOMER_ID})
            assertEquals("false", Snippets.getFromPrefs(key));
        backTo(main);
        // Logged out, the header row holds only the registration label.
        assertEquals(string(R.string.RegistrationAndEntrance) + "\n", header(main));

        // the server kept the edit: logging in again brings it back
        logIn(openAccount(main), "09357654321", "5678");
        assertTrue(Snippets.getFromPrefs(Constants.CUSTOMER_INFO).contains("\"Email\":\"maryam@example.com\""));

        // a save the server never answers says so, and the screen stays
        backTo(main);
        account = openAccount(main);
        // The server stops after the screen opens, so the form is filled and only the save fails.
        // That failure gives ErrorInConnection, not the offline message.
        server.stop();
        server = null;
        assertEquals(string(R.string.ErrorInConnection), tap(account, R.id.EditFormChangeRegistrationButton));
        assertFalse(account.isFinishing());
    }

    @Test
    public void editChecksItsInputInOrder() throws Exception {
        offline();
        // A customer stored as logged in without the server. Their stored info has no email, as
        // the next check shows.
        logIn("2");
        LoginAndProfileFragmentActivity a = openAccount(startApp());
        assertEquals("", text(a, R.id.EditFormEmailAddressEditText));
        type(a, R.id.EditFormNameEditText, "");
        assertEquals(string(R.string.NameSection), tap(a, R.id.EditFormChangeRegistrationButton));
        type(a, R.id.EditFormNameEditText, "مریم");
        type(a, R.id.EditFormFamilyNameEditText, "");
        assertEquals(string(R.string.FamilyNameSection), tap(a, R.id.EditFormChangeRegistrationButton));
        type(a, R.id.EditFormFamilyNameEditText, "احمدی");
        type(a, R.id.EditFormEmailAddressEditText, "maryam@example");
        assertEquals(string(R.string.EmailAddressSection), tap(a, R.id.EditFormChangeRegistrationButton));
        type(a, R.id.EditFormEmailAddressEditText, "maryam@mail.example");
        type(a, R.id.EditFormResidentialAddressEditText, "");
        assertEquals(string(R.string.Address), tap(a, R.id.EditFormChangeRegistrationButton));
        type(a, R.id.EditFormResidentialAddressEditText, "اصفهان");
        // With every field valid and no network, the save never reaches the server.
        assertEquals(string(R.string.not_connected_to_internet), tap(a, R.id.EditFormChangeRegistrationButton));
    }

    @Test
    public void changePasswordChecksAndTheNewPasswordLogsIn() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        logIn(openAccount(main), "09121234567", "1234");
        backTo(main);
        LoginAndProfileFragmentActivity account = openAccount(main);
        // For a logged-in customer, tab 0 is the password form.
        tab(account, 0).performClick();
        assertEquals(0, ((ViewPager) account.findViewById(R.id.viewpager)).getCurrentItem());
        // An empty new password fails first. A mismatched confirmation comes next. Only then is
        // the current password checked by the server, whose message is shown as it is.
        assertEquals(string(R.string.CompleteInsertionOfData), changePassword(account, "1234", "", "4321"));
        assertEquals(string(R.string.ConflictInPasswordAdaptation), changePassword(account, "1234", "4321", "4312"));
        assertEquals("رمز عبور فعلی نادرست است", changePassword(account, "0000", "4321", "4321"));
        assertEquals(string(R.string.SuccessfulPasswordChange), changePassword(account, "1234", "4321", "4321"));
        assertTrue(account.isFinishing());

        backTo(main);
        tap(openAccount(main), R.id.EditFormLogOutButton);
        backTo(main);
        account = openAccount(main);
        // The server kept the change: after log out the old password fails and the new one logs
        // in.
        assertEquals(string(R.string.UnSuccessFulEntrance), logIn(account, "09121234567", "1234"));
        assertEquals(string(R.string.SuccessFulEntrance), logIn(account, "09121234567", "4321"));
    }

    @Test
    public void aReplyThatComesAfterTheScreenIsLeftIsDropped() throws Exception {
        startServer();
        TabViewItemsFragment main = startApp();
        // Log-in is left before its reply. Each later section does the same for registration,
        // password change, profile save, and a log-in to a stopped server.
        ActivityController<LoginAndProfileFragmentActivity> account = leavable(main);
        type(account.get(), R.id.LoginFormPhoneNumberEditText, "09121234567");
        type(account.get(), R.id.LoginFormPasswordEditText, "1234");
        leave(account, R.id.LoginFormEntranceButton);

        account = leavable(main);
        tab(account.get(), 0).performClick();
        type(account.get(), R.id.RegistrationFormCustomerNameEditText, "رضا");
        type(account.get(), R.id.RegistrationFormCustomerFamilyEditText, "کریمی");
        type(account.get(), R.id.RegistrationFormPhoneNumberEditText, "09131112233");
        type(account.get(), R.id.RegistrationFormPasswordEditText, "abcd");
        type(account.get(), R.id.RegistrationFormResidentialAddressEditText, "شیراز");
        leave(account, R.id.RegistrationFormDataRegistrationButton);
        // the sign-up was kept all the same
        assertEquals(string(R.string.SuccessFulEntrance), logIn(openAccount(main), "09131112233", "abcd"));

        backTo(main);
        account = leavable(main);
        tab(account.get(), 0).performClick();
        // abcd is the password of the customer just registered and logged in.
        type(account.get(), R.id.ChangePasswordFormCurrentPasswordEditText, "abcd");
        type(account.get(), R.id.ChangePasswordFormNewPasswordEditText, "dcba");
        type(account.get(), R.id.ChangePasswordFormNewPasswordConfirmationEditText, "dcba");
        leave(account, R.id.ChangePasswordFormRegistrationButton);
        leave(leavable(main), R.id.EditFormChangeRegistrationButton);

        tap(openAccount(main), R.id.EditFormLogOutButton);
        backTo(main);
        server.stop();
        server = null;
        // Nothing is asserted after this. The test passes as long as no late reply, successful or
        // failed, throws on a destroyed screen.
        account = leavable(main);
        type(account.get(), R.id.LoginFormPhoneNumberEditText, "09121234567");
        type(account.get(), R.id.LoginFormPasswordEditText, "1234");
        leave(account, R.id.LoginFormEntranceButton);
    }

    @Test
    public void theOtherTabbedScreensGiveTheirTabsAWidth() throws Exception {
        offline();
        // The main screen is started before the two screens are built directly.
        startApp();
        assertTabsShareTheRow(build(ServiceFragmentActivity.class).setup().get());
        assertTabsShareTheRow(build(ResellerAndEmploymentFragmentActivity.class).setup().get());
    }

    private static LoginAndProfileFragmentActivity openAccount(TabViewItemsFragment main) throws Exception {
        // Opens the account screen from the drawer's header row and returns it running.
        return follow(tapHeader(main));
    }

    /** Opens the drawer with the header's more button and taps its header row: the screen it starts. */
    private static Intent tapHeader(TabViewItemsFragment main) {
        // Open the drawer and let it settle before tapping, so the header row is laid out as child
        // 0.
        main.findViewById(R.id.menue_more).performClick();
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        ListView rows = (ListView) main.findViewById(R.id.menu_listview_item_left);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        return nextStarted();
    }

    /** The account screen, started apart from the ones the test stops at its end, as leave() destroys it. */
    private static ActivityController<LoginAndProfileFragmentActivity> leavable(TabViewItemsFragment main) {
        // Built from the same intent as openAccount, but with a controller the test can pause,
        // stop and destroy itself.
        return Robolectric.buildActivity(LoginAndProfileFragmentActivity.class, tapHeader(main)).setup();
    }

    /** Taps the button, closes the screen before the reply comes, then lets the reply come. */
    private static void leave(ActivityController<LoginAndProfileFragmentActivity> account, int button) throws Exception {
        // The request starts with the click, and the screen is destroyed before any idling, so its
        // reply can only arrive after the screen is gone.
        account.get().findViewById(button).performClick();
        account.pause().stop().destroy();
        // Fifty rounds of running the main looper's due work, each followed by a 20 ms real sleep.
        // That gives about one second for a reply from another thread to arrive and be handled.
        for (int i = 0; i < 50; i++) {
            idleFor(0);
            Thread.sleep(20);
        }
    }

    private static String header(TabViewItemsFragment main) {
        main.findViewById(R.id.menue_more).performClick();
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        // The header row's texts: name and mobile lines when logged in, the registration label
        // when not.
        return texts(((ListView) main.findViewById(R.id.menu_listview_item_left)).getChildAt(0));
    }

    private static void assertTabsShareTheRow(Activity screen) {
        // Lets layout run so the tabs have widths to compare.
        idleFor(100);
        ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.slidingTabStrip)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++)
            assertEquals(screen.findViewById(R.id.slidingTabStrip).getWidth() / row.getChildCount(), row.getChildAt(i).getWidth());
        // Without this, an unmeasured strip of width 0 would give 0 / n = 0 for every tab and
        // pass.
        assertTrue(row.getChildAt(0).getWidth() > 0);
    }

    private static View tab(Activity screen, int index) {
        // Tab views are the children of the strip's first child, counted from 0.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.slidingTabStrip)).getChildAt(0)).getChildAt(index);
    }

    private static String logIn(Activity a, String mobile, String password) throws Exception {
        type(a, R.id.LoginFormPhoneNumberEditText, mobile);
        type(a, R.id.LoginFormPasswordEditText, password);
        return tap(a, R.id.LoginFormEntranceButton);
    }

    private static String register(Activity a, String name, String family, String mobile, String email, String password, String address) throws Exception {
        type(a, R.id.RegistrationFormCustomerNameEditText, name);
        type(a, R.id.RegistrationFormCustomerFamilyEditText, family);
        type(a, R.id.RegistrationFormPhoneNumberEditText, mobile);
        type(a, R.id.RegistrationFormEmailEditText, email);
        type(a, R.id.RegistrationFormPasswordEditText, password);
        type(a, R.id.RegistrationFormResidentialAddressEditText, address);
        return tap(a, R.id.RegistrationFormDataRegistrationButton);
    }

    private static String changePassword(Activity a, String current, String password, String confirmation) throws Exception {
        type(a, R.id.ChangePasswordFormCurrentPasswordEditText, current);
        type(a, R.id.ChangePasswordFormNewPasswordEditText, password);
        type(a, R.id.ChangePasswordFormNewPasswordConfirmationEditText, confirmation);
        return tap(a, R.id.ChangePasswordFormRegistrationButton);
    }

    /**
     * Sets the text directly, and an empty string clears the field, which the validation tests use
     * to empty one field at a time.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
