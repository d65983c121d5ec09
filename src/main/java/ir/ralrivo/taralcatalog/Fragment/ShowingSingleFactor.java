/*
 * Shows a swipeable pager whose pages are LastChildFragment instances. onCreateView reads the int
 * "id" argument, builds the page list with getitems, and then sets the adapter. The list holds
 * only that one id, so the pager has a single page.
 */
package ir.ralrivo.taralcatalog.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.main.fragment.LastChildFragment;
import ir.ralrivo.taralcatalog.utilities.ExtendedViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowingSingleFactor extends Fragment {

    ExtendedViewPager mViewPager;
    View v;
    int id;
    List<Integer> items = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_page, container, false);
        // The id must be stored as an int under "id"; getInt returns 0 when the key is absent.
        id = getArguments().getInt("id");
        mViewPager = (ExtendedViewPager) v.findViewById(R.id.activity_galari_view_pager);

        // Must run before setAdapter, because getCount and getItem both read items.
        getitems(id);

        mViewPager.setAdapter(new ShowingSingleFactor.MyPagerAdapter());


        return v;

    }

    private void getitems(int parentId) {

        items = new ArrayList<>();

        items.add(parentId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        java.lang.Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter() {
            // Pages are managed by this fragment's child fragment manager, so they go with it.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int pos) {
            // pos indexes items, so page 0 shows the fragment for the id passed in.
            return LastChildFragment.newInstance(items.get(pos));

        }

        @Override
        public int getCount() {
            // With the single id in items, this returns 1.
            return items.size();
        }
    }
}
