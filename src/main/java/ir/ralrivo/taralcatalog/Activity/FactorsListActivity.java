/*
 * Shows the list of registered factors in the main frame, with the shared drawer menu on the side.
 * onCreate places ShowingAllRegisteredFactors, wires a DrawerLayoutFragment into the MainDrawer
 * view and sets the drawer's MYTYPE to 5. It also prepares a FragmentTransaction in the static ft
 * that replaces the drawer frame with a new ShowShoppingCart and adds it to the back stack.
 * onBackPressed first asks the drawer to close, then either finishes the activity or pops the back
 * stack and prepares that transaction again.
 */
package ir.ralrivo.taralcatalog.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.Fragment.ShowingAllRegisteredFactors;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

public class FactorsListActivity extends FragmentActivity {

    MainDrawer mainDrawer;
    private FragmentManager fm;
     /**
      * Public and static, so it is reached through the class rather than an instance; onCreate and
      * onBackPressed each overwrite it with a new transaction.
      */
     public static FragmentTransaction ft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galery);
        change_fragment.Change_fragment(getSupportFragmentManager(), new ShowingAllRegisteredFactors(),null , R.id.A_galery_Framelayout,false,false);
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment menu = new DrawerLayoutFragment();
        ExtendedDrawerLayout right = (ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1);
        // Gives the drawer host the right-hand drawer layout and the menu fragment, and the next
        // line stores the drawer back on the menu.
        mainDrawer.menue_rune(right, menu);
        menu.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), menu,null, R.id.drawer_layout_right_frame,false,false);

        // MYTYPE stays 5 while this screen is active; onBackPressed resets it to 0 before leaving.
        mainDrawer.MYTYPE = 5;

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(),null);
        ft.addToBackStack(null);


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the drawer each time the activity returns to the foreground; the null check
        // covers the case where the view was not found.
        if (mainDrawer != null)
            mainDrawer.close();


    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        // Back handling continues only when close() returns true; otherwise the press ends here
        // with no further action.
        if (mainDrawer.close())
        {

           // With an empty back stack, resets MYTYPE and lets the default behavior finish the
           // activity.
           if (getSupportFragmentManager().getBackStackEntryCount() == 0)
           {
               mainDrawer.MYTYPE = 0;
               super.onBackPressed();
            } else {

                getSupportFragmentManager().popBackStack();
                // After popping, when ShowShoppingCart's static FactorIconState is set, re-enables
                // its static FactorIcon and prepares a fresh transaction that again replaces the
                // drawer frame with a new ShowShoppingCart.
                if (ShowShoppingCart.FactorIconState)
                {
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.drawer_layout_right_frame1, new ShowShoppingCart(),null);
                    ft.addToBackStack(null);
                }
             }

        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The hardware menu key opens the drawer and reports the event as handled; every other key
        // goes to the default handling.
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
