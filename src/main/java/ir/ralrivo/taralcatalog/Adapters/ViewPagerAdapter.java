/*
 * Supplies a view pager with fragments from a caller-given list, registered with the activity's
 * support fragment manager; page i is the i-th fragment and the page count is the list size.
 */
package ir.ralrivo.taralcatalog.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> FragmentList;

    public ViewPagerAdapter(List<Fragment> _FragmentList, FragmentActivity context) {
        super(context.getSupportFragmentManager());
        this.FragmentList = _FragmentList;
    }

    @Override
    public Fragment getItem(int pos) {
        return FragmentList.get(pos);
    }

    @Override
    public int getCount() {
        return FragmentList.size();
    }

}
