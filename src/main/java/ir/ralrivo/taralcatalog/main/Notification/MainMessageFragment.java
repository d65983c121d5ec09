/*
 * Activity that hosts the message list. onCreate places a ListOfMessages fragment in the main
 * frame, cancels the status-bar notification posted with id 1, and attaches a DrawerLayoutFragment
 * to the side drawer. The drawer is closed on each resume. Back presses close the drawer and pop
 * fragments before the activity itself is left. The adapter checks for this activity before asking
 * ListOfMessages to refresh after a delete.
 */
package ir.ralrivo.taralcatalog.main.Notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.ExtendedDrawerLayout;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.main.fragment.DrawerLayoutFragment;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

public class MainMessageFragment extends FragmentActivity {

    MainDrawer mainDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galery);

        change_fragment.Change_fragment(getSupportFragmentManager(), new ListOfMessages(), null, R.id.A_galery_Framelayout, false, false);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);

        mainDrawer = (MainDrawer) findViewById(R.id.view);
        //add fragment to the drawer
        DrawerLayoutFragment DrawerLayoutFragment=new DrawerLayoutFragment();
        mainDrawer.menue_rune((ExtendedDrawerLayout) findViewById(R.id.drawer_layout_right_frame1), DrawerLayoutFragment);
        // The drawer fragment is given its MainDrawer reference before the fragment transaction
        // adds it.
        DrawerLayoutFragment.MainDrawer = mainDrawer;
        change_fragment.Change_fragment(getSupportFragmentManager(), DrawerLayoutFragment,null, R.id.drawer_layout_right_frame,false,false);

    }


    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onResume() {
        super.onResume();

        if(mainDrawer!= null)
            mainDrawer.close();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_out_right,  R.anim.slide_in_left);
        // The default back handling runs only when close() returns true and there is no back-stack
        // entry to pop.
        if ((mainDrawer.close()) && (!getSupportFragmentManager().popBackStackImmediate()))
            super.onBackPressed();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        Runtime.getRuntime().gc();
    }


}
