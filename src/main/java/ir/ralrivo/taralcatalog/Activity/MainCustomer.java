/*
 * Hosts a two-page swipe screen with a tab strip, plus the side drawer menu that the other
 * activities also use. init fills the pager with Login at page 0 and Register at page 1 and
 * attaches the pager to the strip. onCreate then registers tab view factories that build styled
 * text tabs and moves the pager to page 1. Last, it wires a DrawerLayoutFragment into the
 * MainDrawer view and places that fragment in the drawer frame.
 */
package ir.ralrivo.taralcatalog.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Adapters.ViewPagerAdapter;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.Login;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.Register;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.PagerSlidingTabStrip;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.ArrayList;
import java.util.List;

public class MainCustomer extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firtpage);

        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.slidingTabStrip);
        final ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        // Declared final so the anonymous tab factories below can capture it.
        final Typeface CustomTypeFce = Typeface.createFromAsset(this.getAssets(), "font/B Yekan.TTF");
        init(0, pagerSlidingTabStrip, viewPager);
        // Each factory builds one TextView tab: a string label, the custom typeface, the title
        // font size, full width with a height converted from dp, and centered white text. It
        // inserts the tab into the parent at the position it is given.
        pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
                @Override
                public void addTabs(ViewGroup parent, int defaultPosition) {
                    TextView tab = new TextView(getApplicationContext());
                    tab.setText(R.string.Registration);
                        tab.setTypeface(CustomTypeFce);
                    tab.setTextSize(getResources().getInteger(R.integer.FontTitle));
                    tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.dpToPixels(getApplicationContext(), getResources().getInteger(R.integer.Hlayotpageitems))));
                    tab.setGravity(Gravity.CENTER);
                    tab.setTextColor(getResources().getColor(R.color.WhiteColor));
                    parent.addView(tab, defaultPosition);
                }
            }
        );

            // Set on the same strip after the Registration factory, with an identical layout but
            // the Entrance label.
            pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
            @Override
            public void addTabs(ViewGroup parent, int defaultPosition) {
                TextView tab = new TextView(getApplicationContext());
                tab.setText(R.string.Entrance);
                tab.setTypeface(CustomTypeFce);
                tab.setTextSize(getResources().getInteger(R.integer.FontTitle));
                tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.dpToPixels(getApplicationContext(), getResources().getInteger(R.integer.Hlayotpageitems))));
                tab.setGravity(Gravity.CENTER);
                tab.setTextColor(getResources().getColor(R.color.WhiteColor));
                parent.addView(tab, defaultPosition);
            }
        }
            );
        // Selects page index 1, which init filled with Register, overriding the 0 that was passed
        // to init.
        viewPager.setCurrentItem(1);




        // Finds the drawer host view, gives it the right-hand drawer layout and the menu fragment,
        // stores the drawer on the menu, then commits the menu into the drawer frame through
        // change_fragment.
        final MainDrawer mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment menu = new DrawerLayoutFragment();
        ExtendedDrawerLayout right = (ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1);
        mainDrawer.menue_rune(right, menu);
        menu.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), menu, null, R.id.drawer_layout_right_frame, false, false);

    }


    /**
     * Fills the pager with exactly two fragments through ViewPagerAdapter, Login then Register,
     * selects currentItem and then hands the pager to the strip.
     */
    private void init(int currentItem,PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager viewPager) {
        // Read from the strip before setViewPager is called at the end of this method.
        int count = pagerSlidingTabStrip.getTabCount();
        final List<Fragment> fragments = new ArrayList<Fragment>();
        Login firstFragment = new Login();
        fragments.add(firstFragment);
        Register SecondFragment = new Register();
        fragments.add(SecondFragment);
        viewPager.setAdapter(new ViewPagerAdapter(fragments, this));
        // Lowers currentItem to count when it is at or above it. With the call from onCreate,
        // currentItem 0 and a count of 0 stay 0, so page 0 (Login) is selected.
        if (currentItem >= count) {
            currentItem = count;
        }
        viewPager.setCurrentItem(currentItem);
        pagerSlidingTabStrip.setViewPager(viewPager);

    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        // Sets the slide animation pair before the default back behavior runs.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        // Requests a garbage collection after teardown and then calls onLowMemory directly, which
        // only forwards to the framework.
        super.onDestroy();
        Runtime rt = Runtime.getRuntime();
        rt.gc();
        this.onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
