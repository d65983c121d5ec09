/*
 * Hosts AboutUsFragment in the gallery layout and sets up the right-hand drawer menu and a
 * shopping-cart fragment transaction. MainDrawer.MYTYPE is 3 while this screen is shown and is
 * reset to 0 when back leaves it. Back first goes through mainDrawer.close(), then pops the
 * fragment back stack or finishes, and the menu key opens the drawer.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.AboutUs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

public class AboutUsFragmentActivity extends FragmentActivity {

    ProgressBar AboutUsProgressBar;

    WebView AboutUsWebView;

    ImageView ImageViewAboutUs;
    MainDrawer mainDrawer;
    private FragmentManager fm;
    /**
     * The transaction is public and static so other classes can reach it; it is rebuilt in
     * onCreate and again on back press.
     */
    public static FragmentTransaction ft;

    /**
     * Show About Us Information(text, images) in WebView control.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galery);
        AboutUsFragment fnew;

        fnew = new AboutUsFragment();
        // The about-us fragment fills the A_galery_Framelayout container.
        change_fragment.Change_fragment(getSupportFragmentManager(), fnew, null, R.id.A_galery_Framelayout, false, false);

        mainDrawer = (MainDrawer) findViewById(R.id.view);

        DrawerLayoutFragment drawermenu2 = new DrawerLayoutFragment();
        // The drawer is bound to its ExtendedDrawerLayout before the menu fragment gets its
        // MainDrawer reference and is placed in drawer_layout_right_frame.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), drawermenu2);
        drawermenu2.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), drawermenu2,
                null, R.id.drawer_layout_right_frame, false, false);
        // This static value marks the current screen type for MainDrawer; onBackPressed sets it
        // back to 0 when the activity is left.
        MainDrawer.MYTYPE = 3;
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

            // The shopping-cart replacement for drawer_layout_right_frame1 is prepared on ft with
            // a back-stack entry.
            ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        // Back acts only when close() returns true; otherwise the press does nothing further.
        if (mainDrawer.close()) {
            // With an empty back stack the activity finishes through super; otherwise the top
            // entry is popped and the activity stays.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                MainDrawer.MYTYPE = 0;

                super.onBackPressed();
            } else {

                getSupportFragmentManager().popBackStack();
                // While FactorIconState is set, the cart icon is re-enabled and a fresh cart
                // replacement is prepared on a new transaction.
                if (ShowShoppingCart.FactorIconState) {
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                    ft = fm.beginTransaction();

                        ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the drawer and returns true, so the system does not handle the key
        // any further.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mainDrawer.open();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // As in the fragment, destruction requests a garbage collection and then calls
        // onLowMemory, which only forwards to the superclass.
        Runtime.getRuntime().gc();
        onLowMemory();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


}
