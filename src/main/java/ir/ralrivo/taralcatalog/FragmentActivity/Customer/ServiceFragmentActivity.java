/*
 * An activity hosting a side drawer and a tab strip over a ViewPager whose adapter holds one
 * WarrantyFragment. onCreate puts a fresh DrawerLayoutFragment in the right drawer frame and gives
 * the strip a factory that builds each tab label. It then attaches the pager through init and
 * finally sizes the tabs to an equal share of the screen width. onResume repeats the drawer setup
 * and closes the drawer. The back and menu keys are routed through mainDrawer.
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
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.WarrantyFragment;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.PersianReshape;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.PagerSlidingTabStrip;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragmentActivity extends FragmentActivity {
    /**
     * Still 0 when params is created, so the tabs are first given zero width; the real value is
     * assigned at the end of onCreate.
     */
    int WidthOfTabs;
    Context context;
    MainDrawer mainDrawer;
    /**
     * TargetApi only tells lint this method may use KitKat APIs; it does not restrict where the
     * method runs.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.customerfragmentactivity);
        mainDrawer = (MainDrawer) findViewById(R.id.view);

        DrawerLayoutFragment CurrentDrawerLayoutFragmentForRight = new DrawerLayoutFragment();
        // The drawer fragment is handed to mainDrawer.menue_rune and given a back-reference to
        // mainDrawer before being placed in the right drawer frame.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), CurrentDrawerLayoutFragmentForRight);
        CurrentDrawerLayoutFragmentForRight.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), CurrentDrawerLayoutFragmentForRight, null, R.id.drawer_layout_right_frame, false, false);

        PagerSlidingTabStrip MainSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        ViewPager CurrentViewPager = (ViewPager) findViewById(R.id.viewpager);

        // One params object is shared by every tab TextView. The width set on it at the end of
        // onCreate therefore reaches all tabs; the 7 is a bottom margin in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WidthOfTabs, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 7);

        // The factory adds one TextView per call at the given index, each with the same warranty
        // title.
        MainSlidingTabStrip.setTabViewFactory(new PagerSlidingTabStrip.TabViewFactory() {
            @Override
            public void addTabs(ViewGroup parent, int index) {
                TextView textview = new TextView(getApplicationContext());
                textview.setText(PersianReshape.reshape(getResources().getString(R.string.CustomerFragmentActivityWarrantyTabTitle)));
                textview.setTypeface(Utility.CurrentFontOfApp);
                // setTextSize(float) reads the integer resource as a size in sp.
                textview.setTextSize(getResources().getInteger(R.integer.WarrantyTitle));
                textview.setLayoutParams(params);
                textview.setGravity(Gravity.CENTER);
                textview.setTextColor(getResources().getColor(R.color.BlackColor));
                textview.setBackgroundResource(R.drawable.customerfragmenttabchangebackground);
                parent.addView(textview, index);
            }

        });

        // Destination 0 opens the first page.
        init(0, MainSlidingTabStrip, CurrentViewPager);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int WidthOfScreen = displaymetrics.widthPixels;
        // The tab count is read after init has attached the pager. Example: a 1080 px wide screen
        // with one tab gives 1080 / 1 = 1080 px per tab; a count of 0 would throw
        // ArithmeticException.
        int NumberOfTabs = MainSlidingTabStrip.getTabCount();
        params.width = WidthOfTabs = WidthOfScreen / NumberOfTabs;

    }

    private void init(int Destination, final PagerSlidingTabStrip MainSlidingTabStrip, ViewPager CurrentViewPager) {
        // Read before setViewPager is called on the strip, so this is the strip's count at that
        // moment.
        int numPage = MainSlidingTabStrip.getTabCount();

        final List<Fragment> listOfFragment_fa = new ArrayList<>();

        WarrantyFragment CurrentWarrantyFragment = new WarrantyFragment();

        listOfFragment_fa.add(CurrentWarrantyFragment);

        final ViewPagerAdapter adapter = new ViewPagerAdapter(listOfFragment_fa, this);
        CurrentViewPager.setAdapter(adapter);

        // Any Destination at or above numPage is replaced by numPage before the current item is
        // set.
        if (Destination >= numPage)
            Destination = numPage;
        CurrentViewPager.setCurrentItem(Destination);

        // Keeps one page on each side of the current one alive in the pager.
        CurrentViewPager.setOffscreenPageLimit(1);
        // The strip is attached last, after the adapter and current item are in place.
        MainSlidingTabStrip.setViewPager(CurrentViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first launch builds the drawer fragment twice. Every
        // resume installs a new DrawerLayoutFragment and then closes the drawer.
        mainDrawer = (MainDrawer) findViewById(R.id.view);

        DrawerLayoutFragment CurrentDrawerLayoutFragmentForRight = new DrawerLayoutFragment();
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), CurrentDrawerLayoutFragmentForRight);
        CurrentDrawerLayoutFragmentForRight.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), CurrentDrawerLayoutFragmentForRight, null, R.id.drawer_layout_right_frame, false, false);
        mainDrawer.close();
    }

    @Override
    public void onBackPressed() {
        // The transition is set before deciding; the activity's own back handling runs only when
        // mainDrawer.close() returns true.
        overridePendingTransition(R.anim.slide_out_right,
                R.anim.slide_in_left);

        if (mainDrawer.close())
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the drawer and consumes the event; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mainDrawer.open();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runtime.gc() is only a hint to the VM; onLowMemory just forwards to the superclass.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
