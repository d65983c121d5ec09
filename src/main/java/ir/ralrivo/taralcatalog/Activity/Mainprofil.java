/*
 * Shows the Edit fragment in the main frame of the shared layout, with the same drawer menu wiring
 * as the other activities. Back first asks the drawer to close. It then pops the fragment back
 * stack and finishes the activity only when there was nothing to pop. The hardware menu key opens
 * the drawer.
 */
package ir.ralrivo.taralcatalog.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment.Edit;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

public class Mainprofil extends FragmentActivity {


    MainDrawer mainDrawer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galery);
        change_fragment.Change_fragment(getSupportFragmentManager(), new Edit(), null, R.id.A_galery_Framelayout,false,false);
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment menu = new DrawerLayoutFragment();
        ExtendedDrawerLayout right = (ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1);
        mainDrawer.menue_rune(right, menu);
        menu.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), menu, null, R.id.drawer_layout_right_frame,false,false);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        // Nothing more happens when close() returns false, so that press neither pops nor
        // finishes.
        if (mainDrawer.close()) {
            // popBackStackImmediate returns false when the back stack is empty; only in that case
            // does the default back behavior finish the activity.
            if (!getSupportFragmentManager().popBackStackImmediate())
                super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The menu key opens the drawer and is reported as handled; other keys use the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            mainDrawer.open();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    public void onDestroy() {
        // Requests a garbage collection after teardown, then calls onLowMemory directly.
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
