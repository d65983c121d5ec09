/*
 * Hosts the search screen by putting a SearchFragment in the content area and a
 * DrawerLayoutFragment in the side drawer. The drawer view and the drawer fragment are wired to
 * each other before the drawer fragment is added. When Snippets.isOnline reports no connection, it
 * shows a short message asking the user to connect for full features.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

public class SearchFragmentActivity extends FragmentActivity {
    MainDrawer mainDrawer;
    private Activity CurrentActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CurrentActivity=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchfragmentactivitylayout);

        change_fragment.Change_fragment(getSupportFragmentManager(), new SearchFragment(), null,
                R.id.ContentDrawerLayout, true, false);

        mainDrawer = (MainDrawer) findViewById(R.id.view);

        DrawerLayoutFragment DrawerLayoutFragment = new DrawerLayoutFragment();

        mainDrawer.menue_rune(
                (ExtendedDrawerLayout) findViewById(R.id.MainDrawerLayout), DrawerLayoutFragment);

        // The drawer fragment gets its MainDrawer reference before it is handed to
        // change_fragment, so the reference is set before that fragment's own lifecycle starts.
        DrawerLayoutFragment.MainDrawer = mainDrawer;

        change_fragment.Change_fragment(getSupportFragmentManager(), DrawerLayoutFragment, null,
                R.id.SideDrawerLayout, false, false);

        if (!Snippets.isOnline(this))
            Utility.ShowMessage(CurrentActivity, this,
                    getResources().getString(R.string.ConnectToInternetToGetFullFacilities),
                    Toast.LENGTH_SHORT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
