/*
 * Hosts the contact screen: it places ContactUsFragment in the gallery layout's frame and wires a
 * right-hand drawer with a DrawerLayoutFragment that holds a back-reference to the MainDrawer. The
 * static MainDrawer.MYTYPE is set while the screen is active and reset when back leaves it. A
 * transaction that swaps ShowShoppingCart into the drawer frame is prepared in the static ft, and
 * prepared again after some back presses. Back, menu-key and resume handling all go through the
 * same MainDrawer instance.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.ContactUs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.ArrayList;
import java.util.List;

public class ContactUsFragmentActivity extends FragmentActivity {
    ProgressBar ContactUsProgressBar;
    /**
     * This is public and static, and holds the transaction that replaces the drawer frame with
     * ShowShoppingCart and adds it to the back stack. It is never committed within this class.
     */
    public static FragmentTransaction ft;
    private FragmentManager fm;
    MainDrawer mainDrawer;
    String UrlImageContext = "";
    ImageView imageContaxt;
    List<View> views = new ArrayList<View>();
    SoftwareMobileCatalogs smc = Statics.getSoftwareMobileCatalogs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galery);
        ContactUsFragment ContactFragment = new ContactUsFragment();
        // The contact fragment fills the frame of the reused gallery layout.
        change_fragment.Change_fragment(getSupportFragmentManager(), ContactFragment, null, R.id.A_galery_Framelayout, false, false);

        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment DrawerLayoutFragment1 = new DrawerLayoutFragment();
        // The drawer is wired first, and the fragment then gets its back-reference before it is
        // placed in drawer_layout_right_frame.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), DrawerLayoutFragment1);
        DrawerLayoutFragment1.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), DrawerLayoutFragment1, null, R.id.drawer_layout_right_frame, false, false);

        // MYTYPE stays 4 while this screen is active, and onBackPressed sets it back to 0 when the
        // back stack is empty.
        MainDrawer.MYTYPE = 4;

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume repeats the drawer wiring with a fresh DrawerLayoutFragment and then closes
        // the drawer.
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment DrawerLayoutFragment1 = new DrawerLayoutFragment();
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), DrawerLayoutFragment1);
        DrawerLayoutFragment1.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), DrawerLayoutFragment1, null, R.id.drawer_layout_right_frame, false, false);

        mainDrawer.close();
    }

    @Override
    public void onBackPressed() {
        this.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

        // Back does anything only when close() returns true. With an empty back stack it resets
        // MYTYPE and finishes through the superclass. Otherwise it pops one entry and, if
        // FactorIconState is set, re-enables the icon and prepares a new cart transaction.
        if (mainDrawer.close())
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                MainDrawer.MYTYPE = 0;
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();

                if (ShowShoppingCart.FactorIconState) {
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(), null).addToBackStack(null);
                }
            }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The menu key opens the drawer and is consumed; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mainDrawer.open();
            handled = true;
        } else handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // As in the fragment, this requests a garbage collection and then calls onLowMemory, which
        // only forwards to the superclass.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
