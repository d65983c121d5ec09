/*
 * Hosts the product gallery. onCreate picks the first fragment from the intent extras: product
 * pages for list type 3, otherwise the product list or an empty placeholder. It then loads the
 * right drawer menu and warns when offline. onActivityResult records whether the started activity
 * reported a deleted product. onResume rebuilds the drawer and either reloads ProductFragment or
 * refreshes the cart icon. A back press, once mainDrawer.close() returns true, pops the back stack
 * or finishes. The class shares static state with MainDrawer and ShowShoppingCart.
 */
package ir.ralrivo.taralcatalog.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.Fragment.Main.EmptyProductList;
import ir.ralrivo.taralcatalog.Fragment.ShowShoppingCart;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.main.fragment.PagesInViewPagerFragment;
import ir.ralrivo.taralcatalog.main.fragment.ProductFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.util.List;

public class FrameworkFragment extends FragmentActivity {
    /**
     * Public and static; reassigned in onCreate and on each back navigation that pops.
     */
    public static FragmentTransaction ft;
    private Activity CurrentActivity;
    // was must used for closing of current fragment application recognize the right and left fragment is the same
    MainDrawer mainDrawer;
    private FragmentManager fm;
    int listType;

    /**
     * Taken when the object is constructed. onBackPressed uses it for the back stack, while
     * onCreate uses fm.
     */
    FragmentManager CurrentFragmentManager = getSupportFragmentManager();
    FragmentActivity CurrentFragmentActitvity;

    /**
     * Set to 1 by onActivityResult when the started activity reports a deletion; onResume acts on
     * it and resets it to 0.
     */
    private int ProductDeleted = 0;
    // Stored application data

    private ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MainDrawer's static fields are set before super.onCreate. MYTYPE is 1 while this
        // activity is shown, and onBackPressed sets it to 0 when finishing.
        CurrentActivity = this;

        // Define Drawer
        new MainDrawer(this);
        CurrentFragmentActitvity = this;
        MainDrawer.CurrentFragmentActivity = CurrentFragmentActitvity;
        MainDrawer.MYTYPE = 1;

        fm = getSupportFragmentManager();

        ft = fm.beginTransaction();
        ft.replace(R.id.A_galery_Framelayout, new ShowShoppingCart(), null)
                .addToBackStack(null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_galery);


        // Config List Of Products: listType 3 opens the product pages,
        // any other listType shows the product list
        listType = getIntent().getExtras().getInt(Constants.INTENT_LIST_TYPE,
                0);
        int ProductId = getIntent().getExtras().getInt(Constants.PRODUCT_ID,
                0);
        int position = getIntent().getExtras().getInt("position", 0);
        int older_listType = getIntent().getExtras().getInt(Constants.PREV_INTENT_LIST_TYPE,
                0);
        String SearchString = getIntent().getExtras().getString(Constants.SEARCH_TEXT,
                "");


        if (listType != 3) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.INTENT_LIST_TYPE, listType);
            // The product list always receives id 1, whatever id the intent carried.
            bundle.putInt("id", 1);

            //show products in first fragment
            ProductRepository CurrentProductRepository = new ProductRepository();
            List<ProductModel> ProductModelList = CurrentProductRepository.GetAll();


            // A null or empty product table shows the EmptyProductList placeholder instead.
            if ((ProductModelList == null) || ProductModelList.isEmpty()) {
                change_fragment.Change_fragment(getSupportFragmentManager(),
                        new EmptyProductList(), null, R.id.A_galery_Framelayout,
                        false, false);
            } else {
                change_fragment.Change_fragment(getSupportFragmentManager(),
                        new ProductFragment(), bundle, R.id.A_galery_Framelayout,
                        false, false);

            }


        } else {
            // The pager receives the product id, position, both list types and the search text, so
            // it can open at the chosen product.
            Bundle bundle = new Bundle();
            bundle.putInt("id", ProductId);
            bundle.putInt("position", position);

            bundle.putInt(Constants.INTENT_LIST_TYPE, listType);
            bundle.putInt(Constants.PREV_INTENT_LIST_TYPE, older_listType);
            bundle.putString(Constants.SEARCH_TEXT, SearchString);
            change_fragment.Change_fragment(getSupportFragmentManager(),
                    new PagesInViewPagerFragment(), bundle, R.id.A_galery_Framelayout,
                    false, false);

        }


        /*
         * load right drawer fragment
         */
        this.mainDrawer = (MainDrawer) this.findViewById(R.id.view);

        // The drawer can only be looked up after setContentView, so the right menu is attached
        // here, after the main fragment.
        DrawerLayoutFragment rightMenu = new DrawerLayoutFragment();
        mainDrawer.menue_rune(
                (ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1),
                rightMenu);
        rightMenu.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), rightMenu,
                null, R.id.drawer_layout_right_frame, false, false);

        // warn the user when there is no internet connection
        if (!Snippets.isOnline(this)) {
            // The offline warning is shown once per onCreate; it does not stop the screen from
            // loading.
            Utility.ShowMessage(
                    CurrentActivity,
                    this,
                    (getResources().getString(
                            R.string.ConnectToInternetToGetFullFacilities)),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Activity on start
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * reads whether a product was deleted in the started activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is cleared first, so any result other than request 1 with RESULT_OK leaves it
        // at 0. On that result data must be non-null.
        ProductDeleted = 0;

        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    ProductDeleted = data.getIntExtra("ProductDeleted", 0);
                }
            }
        }
    }

    /**
     * resume activty
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The drawer and a new DrawerLayoutFragment are set up again on every resume and then
        // closed.
        mainDrawer = (MainDrawer) this.findViewById(R.id.view);

        DrawerLayoutFragment rightMenu = new DrawerLayoutFragment();
        mainDrawer.menue_rune(
                (ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1),
                rightMenu);
        rightMenu.MainDrawer = mainDrawer;
        mainDrawer.close();
        if (ProductDeleted == 1) {
            // The fragment in the gallery frame is assumed to exist. When it is a ProductFragment,
            // it is popped and replaced by a new one with the same id and position, so deleted
            // products drop out.
            Fragment CurrentChild = getSupportFragmentManager().findFragmentById(R.id.A_galery_Framelayout);
            if (CurrentChild.getClass().getName().equals(ProductFragment.class.getName())) {
                getSupportFragmentManager().popBackStack();
                Bundle bundle = new Bundle();
                bundle.putInt("id", CurrentChild.getArguments().getInt("id"));
                bundle.putInt("position", CurrentChild.getArguments().getInt("position"));

                change_fragment.Change_fragment(getSupportFragmentManager(),
                        new ProductFragment(), bundle, R.id.A_galery_Framelayout,
                        true, false);
            } else {
                FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
                Utility.SetShoppingCartIconOFToolbar(CurrentShoppingCart);
            }
            // Reset so the reload happens only once per reported deletion.
            ProductDeleted = 0;

        } else {
            FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
            Utility.SetShoppingCartIconOFToolbar(CurrentShoppingCart);

        }

    }

    /**
     * on back pressed
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);
        // Nothing else happens unless close() returns true.
        if (mainDrawer.close()) {

            // With an empty back stack the activity finishes and MYTYPE goes back to 0; otherwise
            // one entry is popped and MYTYPE stays 1.
            if (CurrentFragmentManager.getBackStackEntryCount() == 0) {

                MainDrawer.MYTYPE = 0;

                if (ShowShoppingCart.FactorIconState)
                    ShowShoppingCart.FactorIcon.setEnabled(true);
                finish();

            } else {

                MainDrawer.MYTYPE = 1;
                CurrentFragmentManager.popBackStack();
                if (ShowShoppingCart.FactorIconState)
                    ShowShoppingCart.FactorIcon.setEnabled(true);

                // A fresh transaction is staged, replacing ft, with ShowShoppingCart added to the
                // back stack.
                ft = fm.beginTransaction();
                ft.replace(R.id.A_galery_Framelayout,
                        new ShowShoppingCart(), null).addToBackStack(null);

            }

        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        {
            // The menu key opens the drawer and consumes the event; every other key goes to the
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_MENU) {

                mainDrawer.open();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

    }

    /**
     * on Destroy the activity
     */
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps and drawable callbacks in the whole layout tree are released before garbage
        // collection is requested.
        unbindDrawables(findViewById(R.id.LayoutFrameWork));
        System.gc();
        onLowMemory();
    }

    /**
     * if the view is image view it will be null the bitmap and if the view is
     * adapterview or viewgroup and its child data will unbind view
     */
    private void unbindDrawables(View view) {
        // Clearing the callback drops the drawable's reference back to the view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            image.setImageBitmap(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                unbindDrawables(vg.getChildAt(i));
            }

            // AdapterView does not support removeAllViews (it throws
            // UnsupportedOperationException), so only its children's drawables are released.
            if (view instanceof AdapterView<?>) {
                return;
            } else
                vg.removeAllViews();
        }
    }

    /**
     * on low memory
     */
    public void onLowMemory() {
        super.onLowMemory();
    }

}
