/*
 * Shows a two-page tabbed screen for representation requests and recruitment, alongside the shared
 * side drawer. onCreate wires the drawer, creates two styled tab labels that share one layout
 * params object, and calls init to fill the ViewPager and bind the tab strip. It then sets the
 * shared tab width to the screen width divided by the tab count. onResume rebuilds the drawer
 * fragment and closes the drawer, and both back and menu-key handling go through the drawer first.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.RecruitmentFragment;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.RepresentationRequest;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.PersianReshape;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.PagerSlidingTabStrip;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.ArrayList;
import java.util.List;

public class ResellerAndEmploymentFragmentActivity extends FragmentActivity {

    /**
     * Replaced with a fresh lookup in onResume; back and menu-key handling use the latest one.
     */
    MainDrawer mainDrawer;
    /**
     * Zero until the end of onCreate, so the params built from it start at width 0.
     */
    int WidthOfTabs;
    Context context;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.customerfragmentactivity);
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment drawerLayoutFragment = new DrawerLayoutFragment();
        // Wires the drawer to its layout and a fresh DrawerLayoutFragment, then places that
        // fragment in the right frame; onResume repeats this.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), drawerLayoutFragment);
        drawerLayoutFragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), drawerLayoutFragment, null, R.id.drawer_layout_right_frame, false, false);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        ViewPager CurrentViewPager = (ViewPager) findViewById(R.id.viewpager);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WidthOfTabs, ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed 7-pixel bottom margin for every tab, whatever the screen density.
        params.setMargins(0, 0, 0, 7);

        // Both label factories use the same styling and the shared params; only the string
        // resource differs.
        pagerSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
            @Override
            public void addTabs(ViewGroup TabGroup, int TabId) {
                TextView textView = new TextView(getApplicationContext());
                textView.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityRecruitmentTabTitle)));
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
                textView.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityRepresentationRequestTabTitle)));
                textView.setTypeface(Utility.CurrentFontOfApp);
                textView.setTextSize(getResources().getInteger(R.integer.WarrantyTitle));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.BlackColor));
                textView.setBackgroundResource(R.drawable.customerfragmenttabchangebackground);

                TabGroup.addView(textView, TabId);
            }
        });
        // Starts on page 1, which is RecruitmentFragment given the order set in init.
        init(1, pagerSlidingTabStrip, CurrentViewPager);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int WidthOfScreen = metrics.widthPixels;
        int NumberOfTabs = pagerSlidingTabStrip.getTabCount();
        // Splits the screen width evenly, e.g. 720 pixels over 2 tabs gives 360 per tab; a zero
        // tab count would throw ArithmeticException.
        params.width = WidthOfTabs = WidthOfScreen / NumberOfTabs;
    }

    /**
     * Unlike the login screen, the page list here does not depend on login state:
     * RepresentationRequest is page 0 and RecruitmentFragment page 1.
     */
    private void init(int index, PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager vp) {

        int Tabs = pagerSlidingTabStrip.getTabCount();
        List<Fragment> fragments = new ArrayList<Fragment>();

        RepresentationRequest representationRequest = new RepresentationRequest();
        RecruitmentFragment recruitmentFragment = new RecruitmentFragment();
        fragments.add(representationRequest);
        fragments.add(recruitmentFragment);

        vp.setAdapter(new ViewPagerAdapter(fragments, this));
        // With index 1 and two tabs, 1 is below 2 so page 1 is chosen; a count of 0 gives 0 and a
        // count of 1 gives 1.
        vp.setCurrentItem(index >= Tabs ? Tabs : index);
        // Keeps one page on each side alive, which with two pages keeps both fragments.
        vp.setOffscreenPageLimit(1);

        pagerSlidingTabStrip.setViewPager(vp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds a fresh drawer fragment each time the activity returns to the foreground, then
        // shuts the drawer.
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment drawerLayoutFragment = new DrawerLayoutFragment();
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), drawerLayoutFragment);
        drawerLayoutFragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), drawerLayoutFragment, null, R.id.drawer_layout_right_frame, false, false);
        mainDrawer.close();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        // Default back handling, which pops the fragment back stack or finishes the activity, runs
        // only if close() returns true.
        if (mainDrawer.close())
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnvalue = false;
        // The menu key opens the drawer and is consumed; other keys go to the default handler,
        // whose result is returned.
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
}
