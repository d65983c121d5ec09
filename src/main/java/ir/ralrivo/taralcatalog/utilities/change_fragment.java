package ir.ralrivo.taralcatalog.utilities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Replaces the fragment in a container.
 */
public class change_fragment {

    /**
     * addToBackStack puts the change on the back stack so Back undoes it. No caller depends on
     * the last flag, and it changes nothing.
     */
    public static void Change_fragment(FragmentManager fm, Fragment f, Bundle args, int containerId, boolean addToBackStack, boolean secondFlag) {
        if (args != null)
            f.setArguments(args);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, f);
        if (addToBackStack)
            ft.addToBackStack(null);
        ft.commit();
    }

    public static void Change_fragment(FragmentManager fm, Fragment f, Bundle args, int containerId, boolean addToBackStack) {
        Change_fragment(fm, f, args, containerId, addToBackStack, false);
    }
}
