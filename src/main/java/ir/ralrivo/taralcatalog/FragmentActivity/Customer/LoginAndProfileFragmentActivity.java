/*
 * Hosts a two-page tabbed screen whose pages depend on whether UserRepository reports a logged-in
 * user: change-password and edit pages when logged in, register and login pages otherwise.
 * onCreate wires the side drawer, saves the drawer's current MYTYPE and sets it to 2, then builds
 * tab labels that share one layout params object. init then fills the ViewPager and binds the tab
 * strip, and the tab width is computed last from the screen width and tab count and written into
 * those shared params. onBackPressed restores the saved MYTYPE when the fragment back stack is
 * empty before finishing, and onResume rebuilds the drawer fragment each time the activity
 * returns.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Adapters.ViewPagerAdapter;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.ChangePassword;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.Edit;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.Login;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.Register;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.UserRepository;
import ir.ralrivo.taralcatalog.Share.PersianReshape;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.PagerSlidingTabStrip;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.ArrayList;
import java.util.List;

public class LoginAndProfileFragmentActivity extends FragmentActivity {

    //region Data Member
    UserRepository CurrentUserRepository = new UserRepository();
    /**
     * Looked up again in onResume, so onBackPressed and onKeyDown use whichever instance was found
     * last.
     */
    MainDrawer mainDrawer;
    ViewPager CurrentViewPager;
    /**
     * Support fragment manager whose back stack count decides, in onBackPressed, between finishing
     * the screen and popping one entry.
     */
    private FragmentManager fm;
    /**
     * Static, so the latest transaction built in onCreate or onBackPressed can be reached through
     * the class rather than an instance.
     */
    public static FragmentTransaction ft;
    PagerSlidingTabStrip pagerSlidingTabStrip;
    /**
     * Zero until the end of onCreate, so the params built from it start with width 0 and only get
     * a real width after the tabs exist.
     */
    int WidthOfTabs;
    /**
     * MainDrawer.MYTYPE as it was when this screen opened, written back when the screen finishes.
     */
    private int previousActivity;
    //endregion
    //region Methods
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrationfragmentactivity);
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment drawerLayoutFragment = new DrawerLayoutFragment();
        // Hands the drawer its layout and a fresh DrawerLayoutFragment, gives the fragment a back
        // reference to the drawer, then places it in the right frame; onResume repeats these same
        // steps.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), drawerLayoutFragment);
        drawerLayoutFragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), drawerLayoutFragment, null, R.id.drawer_layout_right_frame, false, false);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        CurrentViewPager = (ViewPager) findViewById(R.id.viewpager);

        //Define Variable To Save MYTYPE
        previousActivity = MainDrawer.MYTYPE;
        // MYTYPE is static on MainDrawer, so this value is shared through the class until
        // onBackPressed puts back the saved one.
        MainDrawer.MYTYPE = 2;
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Prepares, in ft, a transaction that would put a new ShowShoppingCart in the drawer frame
        // and record it on the back stack; no commit happens in this method.
        ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);

        DisplayMetrics ScreenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(ScreenMetrics);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WidthOfTabs, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom margin depends on screen density: 4 below DENSITY_HIGH, 9 only at exactly
        // DENSITY_XXXHIGH, and 5 for every other density.
        if (ScreenMetrics.densityDpi < DisplayMetrics.DENSITY_HIGH)
            params.setMargins(0, 0, 0, 4);
        else if (ScreenMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
            params.setMargins(0, 0, 0, 9);
        else
            params.setMargins(0, 0, 0, 5);

        // Login state is read here for the tab labels and again in init for the pages, so both
        // reads must agree for labels and pages to line up.
        if(CurrentUserRepository.IsUserLogged()) {
            // Each factory builds one tab label with identical styling and the single shared
            // params object, so every label holds the one object whose width is set at the end of
            // onCreate.
            pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {

                @Override
                public void addTabs(ViewGroup TabGroup, int TabId) {

                    TextView textView = new TextView(getApplicationContext());
                    textView.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityEdit)));
                    textView.setTypeface(Utility.CurrentFontOfApp);
                    textView.setTextSize(getResources().getInteger(R.integer.WarrantyTitle));
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.BlackColor));
                    textView.setBackgroundResource(R.drawable.customerfragmenttabchangebackground);

                    TabGroup.addView(textView, TabId);
                }
            });
            pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
                @Override
                public void addTabs(ViewGroup TabGroup, int TabId) {

                    TextView textView = new TextView(getApplicationContext());
                    textView.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityChangePassword)));
                    textView.setTypeface(Utility.CurrentFontOfApp);
                    textView.setTextSize(getResources().getInteger(R.integer.WarrantyTitle));
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.BlackColor));
                    textView.setBackgroundResource(R.drawable.customerfragmenttabchangebackground);

                    TabGroup.addView(textView, TabId);
                }
            });
        }
        else
        {
            pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {

                @Override
                public void addTabs(ViewGroup TabGroup, int TabId) {

                    TextView textView = new TextView(getApplicationContext());
                    textView.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityLogin)));
                    textView.setTypeface(Utility.CurrentFontOfApp);
                    textView.setTextSize(getResources().getInteger(R.integer.WarrantyTitle));
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.BlackColor));
                    textView.setBackgroundResource(R.drawable.customerfragmenttabchangebackground);

                    TabGroup.addView(textView, TabId);
                }
            });
            pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
                @Override
                public void addTabs(ViewGroup TabGroup, int TabId) {

                    TextView textView = new TextView(getApplicationContext());
                    textView.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityRegistration)));
                    textView.setTypeface(Utility.CurrentFontOfApp);
                    textView.setTextSize(getResources().getInteger(R.integer.WarrantyTitle));
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.BlackColor));
                    textView.setBackgroundResource(R.drawable.customerfragmenttabchangebackground);

                    TabGroup.addView(textView, TabId);
                }
            });
        }
        // Starts on page 1, which given the order set in init is Edit when logged in and Login
        // otherwise.
        init(1, pagerSlidingTabStrip, CurrentViewPager);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int WidthOfScreen = metrics.widthPixels;
        int NumberOfTabs = pagerSlidingTabStrip.getTabCount();
        // Splits the screen width evenly, e.g. 1080 pixels over 2 tabs gives 540 per tab; a tab
        // count of zero would throw ArithmeticException here.
        params.width = WidthOfTabs = WidthOfScreen / NumberOfTabs;
    }


    /**
     * Builds the page list with the same login check as onCreate, attaches it through
     * ViewPagerAdapter, picks the starting page and then binds the tab strip to the pager.
     */
    private void init(int index, PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager vp) {

        // Read before setViewPager is called, so this is the count the strip reports at that
        // moment.
        int Tabs = pagerSlidingTabStrip.getTabCount();
        List<Fragment> fragments = new ArrayList<Fragment>();

        //region CheckWhatUserWantedToSee(Login Or Registration And ...)
        if(CurrentUserRepository.IsUserLogged()) {
            ChangePassword ChangePasswordFragment = new ChangePassword();
            Edit EditFragment = new Edit();
            // ChangePassword becomes page 0 and Edit page 1.
            fragments.add(ChangePasswordFragment);
            fragments.add(EditFragment);
        }
        else {
            Login LoginFragment = new Login();
            Register RegistrationFragment = new Register();
            // Register comes first, so page 0 is registration and page 1 is login.
            fragments.add(RegistrationFragment);
            fragments.add(LoginFragment);
        }
        //endregion

        //View add in to view pager and there define some property

        vp.setAdapter(new ViewPagerAdapter(fragments, this));

        //The selected page is capped at the tab count
        vp.setCurrentItem(index >= Tabs ? Tabs : index);

        // Keeps up to two pages on each side alive, so with only two pages neither fragment is
        // destroyed while swiping.
        vp.setOffscreenPageLimit(2);

        // Bind the tab strip to the view pager
        pagerSlidingTabStrip.setViewPager(vp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //region Redefine MainDrawer object
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        // Builds a fresh DrawerLayoutFragment every time the activity comes back to the
        // foreground, then closes the drawer so the screen shows with it shut.
        DrawerLayoutFragment drawerLayoutFragment = new DrawerLayoutFragment();
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), drawerLayoutFragment);
        drawerLayoutFragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), drawerLayoutFragment, null, R.id.drawer_layout_right_frame, false, false);
        //endregion

        mainDrawer.close();
    }

    @Override
    public void onBackPressed() {
        // Sets the exit animation before either the finish or the pop below.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        // Nothing else happens unless close() returns true.
        if (mainDrawer.close()) {
            // With no fragment entries left the screen exits: MYTYPE goes back to the value saved
            // in onCreate and the cart icon is re-enabled if its state flag is set.
            if (fm.getBackStackEntryCount() == 0) {
                MainDrawer.MYTYPE = previousActivity;
                if(ShowShoppingCart.FactorIconState)
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                finish();
            } else {
                // Otherwise the top entry is popped (popBackStack is asynchronous), MYTYPE stays
                // at 2, and a fresh ShowShoppingCart transaction is prepared in ft as in onCreate.
                MainDrawer.MYTYPE = 2;
                fm.popBackStack();
                if(ShowShoppingCart.FactorIconState)
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                ft = fm.beginTransaction();
                ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnvalue = false;
        // The hardware menu key opens the drawer and is consumed; any other key falls through to
        // the default handling, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mainDrawer.open();
            returnvalue = true;
        } else if (super.onKeyDown(keyCode, event))
            returnvalue = true;
        return returnvalue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection, then runs onLowMemory, which only defers to the
        // framework.
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    //endregion
}
