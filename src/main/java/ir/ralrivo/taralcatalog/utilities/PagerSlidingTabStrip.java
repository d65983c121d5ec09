package ir.ralrivo.taralcatalog.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs over a ViewPager. Callers build each tab through a TabViewFactory; tab i opens
 * page i, and the current page's tab is selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface TabViewFactory {
        /**
         * Adds one tab view to parent at defaultPosition, the pager's current item (0 while no
         * pager is bound).
         */
        void addTabs(ViewGroup parent, int defaultPosition);
    }

    private final LinearLayout tabsLinearLayout;
    private ViewPager viewPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsLinearLayout = new LinearLayout(context);
        tabsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLinearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabViewFactory(TabViewFactory factory) {
        factory.addTabs(tabsLinearLayout, viewPager != null ? viewPager.getCurrentItem() : 0);
        updateTabs();
    }

    public int getTabCount() {
        return tabsLinearLayout.getChildCount();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    /**
     * Wires each tab to its page and marks the current one. A tab that asks for the full width
     * shares the row equally with the others instead.
     */
    private void updateTabs() {
        for (int i = 0; i < tabsLinearLayout.getChildCount(); i++) {
            final int position = i;
            View tab = tabsLinearLayout.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            if (params.width == LayoutParams.MATCH_PARENT) {
                params.width = 0;
                params.weight = 1;
            }
            tab.setSelected(viewPager != null && viewPager.getCurrentItem() == i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null)
                        viewPager.setCurrentItem(position);
                }
            });
        }
    }
}
