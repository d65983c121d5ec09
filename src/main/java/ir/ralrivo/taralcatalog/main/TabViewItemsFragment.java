/*
 * Hosts the main catalog screen: a three-page ViewPager under a sliding tab strip, plus a
 * right-side drawer whose content is rebuilt on each resume. The pages are, in order, new products
 * (list type 2), bookmarked products (list type 1) and the main menu, and the screen opens on the
 * menu page. onCreate publishes this activity and a fragment transaction through static fields
 * that MainDrawer and other classes read; onDestroy releases them. onResume resets
 * MainDrawer.MYTYPE, reinstalls the drawer fragment and refreshes the toolbar cart icon. Back
 * presses close the drawer, pop the fragment back stack, or exit after a second press within 2 s.
 */
package ir.ralrivo.taralcatalog.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.ralrivo.taralcatalog.Adapters.ViewPagerAdapter;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.fragment.ApplicationMainMenuFragment;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.main.fragment.ProductFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.PagerSlidingTabStrip;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.ArrayList;
import java.util.List;

public class TabViewItemsFragment extends FragmentActivity {
    private FragmentManager fm;
    /**
     * Static so other classes can reach the current transaction; it is replaced whenever the
     * shopping cart fragment is reinstated.
     */
    public static FragmentTransaction ft;
    public static FragmentActivity CurrentFragmentActivity;
    MainDrawer mainDrawer;
    ProductFragment bookmarkedListFrag;
    ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();
    /**
     * A double-press flag, set by the first back press and cleared by a 2000 ms timer.
     */
    private boolean UpdateDrawerOfMainActivity = true;
    Activity CurrentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
        new MainDrawer(this);
        CurrentFragmentActivity = this;
        MainDrawer.CurrentFragmentActivity = CurrentFragmentActivity;
        MainDrawer.MYTYPE = 0;
        fm = getSupportFragmentManager();
        // The transaction is built before setContentView; it targets the right drawer frame with a
        // new ShowShoppingCart and adds itself to the back stack.
        ft = fm.beginTransaction();
        ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);
        setContentView(R.layout.activity_firtpage);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);

        // Pages and adapter are attached before the tab factories below are set.
        init(0, tabs, pager);

        // Each factory builds a centered white title label in the app font whose height comes from
        // a dp resource. The favorite and new-items factories are set only when the stored
        // settings flags are true.
        tabs.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
            @Override
            public void addTabs(ViewGroup parent, int index) {
                TextView textView = new TextView(getApplicationContext());
                textView.setText(R.string.MainPageTabTtile);
                textView.setTypeface(Statics.CurrentFontOfApp);
                textView.setTextSize(getResources().getInteger(R.integer.FontTitle));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.dpToPixels(getApplicationContext(), getResources().getInteger(R.integer.Hlayotpageitems))));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.WhiteColor));

                parent.addView(textView, index);
            }
        });


        if (Statics.getSoftwareMobileCatalogs().getIsFavorite() == true) {
            tabs.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
                @Override
                public void addTabs(ViewGroup parent, int index) {
                    TextView textView = new TextView(getApplicationContext());
                    textView.setText(R.string.FavoritePageTitle);
                    textView.setTypeface(Statics.CurrentFontOfApp);
                    textView.setTextSize(getResources().getInteger(R.integer.FontTitle));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.dpToPixels(getApplicationContext(), getResources().getInteger(R.integer.Hlayotpageitems))));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(getResources().getColor(R.color.WhiteColor));

                    parent.addView(textView, index);
                }
            });
        }

        if (Statics.getSoftwareMobileCatalogs().getIsNewerList() == true) {
            tabs.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
                @Override
                public void addTabs(ViewGroup parent, int index) {
                    TextView textView = new TextView(getApplicationContext());
                    textView.setText(R.string.NewItemsPageTitle);
                    textView.setTypeface(Statics.CurrentFontOfApp);
                    textView.setTextSize(getResources().getInteger(R.integer.FontTitle));
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.dpToPixels(getApplicationContext(), getResources().getInteger(R.integer.Hlayotpageitems))));
                    textView.setGravity(Gravity.CENTER);

                    textView.setTextColor(getResources().getColor(R.color.WhiteColor));

                    parent.addView(textView, index);
                }
            });
        }

        // Index 2 is the main menu fragment, the third page added in init. A limit of 2 keeps
        // every one of the three pages alive when the user swipes.
        pager.setCurrentItem(2);
        pager.setOffscreenPageLimit(2);
        mainDrawer = (MainDrawer) findViewById(R.id.view);

        DrawerLayoutFragment newfragment = new DrawerLayoutFragment();
        // The drawer gets its frame and a fresh DrawerLayoutFragment, which holds a back reference
        // to the drawer before being placed in the drawer frame.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), newfragment);
        newfragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), newfragment, null, R.id.drawer_layout_right_frame, false, false);

    }

    private void init(int startItem, PagerSlidingTabStrip tabs, ViewPager pager) {
        // The count is read before setViewPager is called. The start index is clamped to it, so
        // with startItem 0 the pager starts at 0 whatever the count.
        int count = tabs.getTabCount();

        List<Fragment> pagerChilds = new ArrayList<Fragment>();
        Fragment newProductsFrag = new ProductFragment();
        Bundle newProductsBundle = new Bundle();
        // The list-type argument selects which products a ProductFragment shows; both lists pass
        // -1 as the id.
        newProductsBundle.putInt(Constants.INTENT_LIST_TYPE, 2);
        newProductsBundle.putInt("id", -1);
        newProductsFrag.setArguments(newProductsBundle);
        pagerChilds.add(newProductsFrag);

        bookmarkedListFrag = new ProductFragment();
        Bundle bookmarkedListBundle = new Bundle();
        bookmarkedListBundle.putInt(Constants.INTENT_LIST_TYPE, 1);
        bookmarkedListBundle.putInt("id", -1);
        bookmarkedListFrag.setArguments(bookmarkedListBundle);
        pagerChilds.add(bookmarkedListFrag);

        ApplicationMainMenuFragment applicationMainMenuFragment = new ApplicationMainMenuFragment();
        pagerChilds.add(applicationMainMenuFragment);
        pager.setAdapter(new ViewPagerAdapter(pagerChilds, this));
        pager.setCurrentItem((startItem < count ? startItem : count));
        tabs.setViewPager(pager);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen opened from here may have closed itself without setting MYTYPE back.
        MainDrawer.MYTYPE = 0;
        mainDrawer = (MainDrawer) findViewById(R.id.view);

        // The drawer fragment is recreated on every resume, so its menu reflects state changed by
        // other screens.
        DrawerLayoutFragment newfragment = new DrawerLayoutFragment();
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), newfragment);

        newfragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), newfragment, null, R.id.drawer_layout_right_frame, false, false);
        mainDrawer.close();

        // Reads the current cart from its repository so the toolbar icon matches it after
        // returning from another screen.
        FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
        Utility.SetShoppingCartIconOFToolbar(CurrentShoppingCart);
    }

    boolean DoubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Back presses act only when mainDrawer.close() returns true.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        if (mainDrawer.close()) {
            // With no back stack the press is treated as an exit: the first press only shows a
            // message and arms the flag, and a second press within 2000 ms lets the activity
            // close.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                MainDrawer.MYTYPE = 1;
                if (DoubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    DoubleBackToExitPressedOnce = true;
                    Utility.ShowMessage(CurrentActivity,getApplicationContext(), getResources().getString(R.string.MessageOfSoftwareExitToast), Toast.LENGTH_SHORT);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DoubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            } else {
                // With fragments stacked, one is popped; if the cart icon state is set, the icon
                // is re-enabled and a new transaction to reinstate ShowShoppingCart is stored in
                // ft.
                getSupportFragmentManager().popBackStack();
                if (ShowShoppingCart.FactorIconState == true) {
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean idHandled = false;
        // The menu key opens the drawer and reports the event as handled; every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mainDrawer.open();
            idHandled = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return idHandled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statics let go of this screen unless a newer one has taken them.
        if (CurrentFragmentActivity == this)
            CurrentFragmentActivity = null;
        if (MainDrawer.CurrentFragmentActivity == this)
            MainDrawer.CurrentFragmentActivity = null;
        // Requests a garbage collection after teardown, then calls onLowMemory, which only defers
        // to the superclass.
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
