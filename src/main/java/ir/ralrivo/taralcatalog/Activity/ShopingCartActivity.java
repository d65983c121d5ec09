/*
 * Hosts the shopping cart screen. onCreate loads all products from ProductRepository and, only
 * when that list is non-null and non-empty, places a ShowShoppingCart fragment in the gallery
 * frame. It then wires the side drawer to a DrawerLayoutFragment. Back presses pop the fragment
 * back stack until it is empty and then finish the activity, and the menu key opens the drawer.
 */
package ir.ralrivo.taralcatalog.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.List;

public class ShopingCartActivity extends FragmentActivity {
    private ProductRepository CurrentProductRepository = new ProductRepository();
    /**
     * Taken at construction and used by onBackPressed to read and pop the back stack.
     */
    private FragmentManager CurrentFragmentManager = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galery);
        // The fragment receives an "id" of 0 through its arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        List<ProductModel> CurrentProductModelList = CurrentProductRepository.GetAll();

        // With a null or empty list no fragment is added and the frame stays empty, but the drawer
        // is still set up below.
        if (CurrentProductModelList != null) {
            if (!CurrentProductModelList.isEmpty()) {
                change_fragment.Change_fragment(getSupportFragmentManager(), new ShowShoppingCart(),
                        bundle, R.id.A_galery_Framelayout, false, false);
            }
        }
        mainDrawer = (MainDrawer) findViewById(R.id.view);
        DrawerLayoutFragment drawerfragment = new DrawerLayoutFragment();
        // The drawer view gets the layout and the fragment, and the fragment gets a reference back
        // to the view, so each can reach the other.
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), drawerfragment);
        drawerfragment.MainDrawer = mainDrawer;

        change_fragment.Change_fragment(getSupportFragmentManager(), drawerfragment, null,
                R.id.drawer_layout_right_frame, false, false);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        // The transition is set before finish or popBackStack is called.
        overridePendingTransition(R.anim.slide_out_right,R.anim.slide_in_left);
        if (CurrentFragmentManager.getBackStackEntryCount() == 0) {
            finish();
        } else {
            CurrentFragmentManager.popBackStack();
        }
    }

    MainDrawer mainDrawer;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens the drawer and returns true to consume the event; any other
                // key goes to the superclass.
                mainDrawer.open();
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }
}
