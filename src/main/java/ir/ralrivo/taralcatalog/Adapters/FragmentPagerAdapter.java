package ir.ralrivo.taralcatalog.Adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import ir.ralrivo.taralcatalog.main.fragment.LastChildFragment;
import ir.ralrivo.taralcatalog.utilities.ExtendedViewPager;

import java.util.List;

/**
 * The product pager: one LastChildFragment per entry of items, each an index into the product
 * list. Each page gets "pos" (its product index) and "id" (its page index).
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * The pager last given to an adapter. A page builds itself once this pager shows it.
     */
    public static ViewPager viewPager;
    private List<Integer> items;

    public FragmentPagerAdapter(FragmentManager fm, List<Integer> items, ExtendedViewPager pager) {
        super(fm);
        this.items = items;
        viewPager = pager;
    }

    @Override
    public Fragment getItem(int pos) {
        LastChildFragment f = new LastChildFragment();
        Bundle b = new Bundle();
        b.putInt("pos", items.get(pos));
        b.putInt("id", pos);
        f.setArguments(b);
        return f;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
