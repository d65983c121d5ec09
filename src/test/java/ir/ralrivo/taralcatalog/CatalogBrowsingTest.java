/*
 * Checks catalog browsing against the local server, seeded through serve with a small product tree
 * built from p. Root group 1 holds ویترین, which holds the groups کتاب and لوازم تحریر, each with
 * sub-groups and leaf products. Tests open the category grid, the main screen's newest and
 * bookmark pages, or the search screen. Each then follows the started intent into a
 * FrameworkFragment, whose pager of product pages is read through the page, title and breadcrumb
 * helpers. The grid helpers idle before reading because rows and pages build asynchronously.
 */
package ir.ralrivo.taralcatalog;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ir.ralrivo.taralcatalog.FragmentActivity.Search.SearchFragmentActivity;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.main.TabViewItemsFragment;
import ir.ralrivo.taralcatalog.main.fragment.LastChildFragment;
import ir.ralrivo.taralcatalog.main.fragment.ProductFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.TouchImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3-J6, J8 and J22: the catalog tree, product pages, newest and bookmarked lists, search, view log. */
public class CatalogBrowsingTest extends Harness {

    /**
     * Each product carries a leading comma so products can be concatenated; serve strips the first
     * one. The HTML description repeats the title, and every product shares one image.
     */
    private static String p(int id, int group, String title, int order, int stamp) {
        return ",{\"Id\":" + id + ",\"ProductGroup\":" + group + ",\"Title\":\"" + title + "\",\"Description\":\"<p>" + title
                + "</p>\",\"ImageUrl\":\"http://127.0.0.1:8090/images/product-9.png\",\"OrderNo\":" + order
                + ",\"LastUpdate\":\"2024-01-01T10:00:00\",\"LastUpdateStamp\":" + stamp
                + ",\"Price\":1000,\"Discount\":0,\"Value\":5,\"CustomerLikeProducts\":0,\"Comments\":[]}";
    }

    // The grid opens on the children of ویترین: groups, then sub-groups, then products. Groups are the
    // newest; بوف کور is first by OrderNo (index 0).
    private static final String PRODUCTS = p(1, -1, "فروشگاه", 1, 900) + p(2, 1, "ویترین", 2, 900)
            + p(30, 2, "کتاب", 3, 900) + p(40, 2, "لوازم تحریر", 4, 900) + p(31, 30, "رمان", 5, 900) + p(32, 30, "شعر", 6, 900)
            + p(311, 31, "بوف کور", 0, 100) + p(312, 31, "سووشون", 8, 300) + p(313, 31, "کلیدر", 9, 200)
            + p(321, 32, "دیوان حافظ", 10, 400) + p(41, 40, "خودکار آبی", 11, 500) + p(42, 40, "دفتر", 12, 50);

    private void serve(String products) throws Exception {
        JsonObject data = seed();
        // replaceFirst drops the first product's leading comma; an empty string gives an empty
        // array, an empty catalog.
        data.add("Products", JsonParser.parseString("[" + products.replaceFirst(",", "") + "]"));
        startServer(data.toString());
    }

    /** Opens the started product screen. */
    private FrameworkFragment open(Intent intent) {
        assertEquals(FrameworkFragment.class.getName(), intent.getComponent().getClassName());
        // Builds the activity with the started intent and runs it through setup, so the screen
        // sees the extras the app put on the intent.
        return build(FrameworkFragment.class, intent).setup().get();
    }

    private static GridView grid(View root, int id) {
        // Pending loads and layout land before the grid is looked up.
        idleFor(100);
        return (GridView) root.findViewById(id);
    }

    private static GridView grid(FragmentActivity activity, int id) {
        return grid(activity.getWindow().getDecorView(), id);
    }

    /** Scrolls the grid to the row and taps it. */
    private static void tap(GridView grid, int position) {
        grid.setSelection(position);
        idleFor(100);
        // Maps the adapter position to a laid-out child: position 9 with first visible 6 is child
        // 3.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
        idleFor(100);
    }

    /** The titles of all the grid's rows, one per line. */
    private static String titles(GridView grid) {
        String out = "";
        for (int i = 0; i < grid.getCount(); i++)
            out += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ProductTitleTextView)).getText() + "\n";
        return out;
    }

    /** The main screen's page of the given list type, after a swipe to it. */
    private static GridView tab(TabViewItemsFragment main, int listType) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2 - listType);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ProductFragment && f.getArguments().getInt(Constants.INTENT_LIST_TYPE) == listType)
                return grid(f.getView(), R.id.GridViewOfProductChild);
        // No page of that list type was found.
        return null;
    }

    private static ViewPager pager(FragmentActivity frame) {
        return (ViewPager) frame.findViewById(R.id.activity_galari_view_pager);
    }

    /** Waits until the pager's current page has built itself, and returns it. */
    private static View page(final FragmentActivity frame) throws Exception {
        final View[] page = new View[1];
        // The first wait lets the pager settle after a swipe or an opening intent.
        idleFor(600);
        idleUntil(() -> {
            for (Fragment f : frame.getSupportFragmentManager().getFragments())
                if (f instanceof LastChildFragment && f.getArguments().getInt("id") == pager(frame).getCurrentItem()
                        && ((ViewGroup) f.getView().findViewById(R.id.page_ltool)).getChildCount() > 0)
                    page[0] = f.getView();
            return page[0] != null;
        });
        return page[0];
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.ProductTitleTextView)).getText().toString();
    }

    private static String breadcrumb(FragmentActivity frame) {
        return texts(frame.findViewById(R.id.view_table_linearLayout));
    }

    @Test
    public void productsTileAndDrawerRowOpenTheCategoryGrid() throws Exception {
        serve(PRODUCTS);
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.menue_more).performClick();
        settle(main.findViewById(R.id.drawer_layout_right_frame1));
        ListView rows = (ListView) main.findViewById(R.id.menu_listview_item_left);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        idleFor(200);
        Intent fromDrawer = nextStarted();
        assertEquals(FrameworkFragment.class.getName(), fromDrawer.getComponent().getClassName());
        // The drawer's products row opens the grid with list type 0.
        assertEquals(0, fromDrawer.getIntExtra(Constants.INTENT_LIST_TYPE, -1));

        main.findViewById(R.id.ProductLinearLayout).performClick();
        FrameworkFragment frame = open(nextStarted());
        GridView grid = grid(frame, R.id.GridViewOfProductChild);
        assertEquals("کتاب\nلوازم تحریر\n", texts(grid));

        // The mode icon cycles double (2 columns) → list → single → double.
        ImageView mode = (ImageView) frame.findViewById(R.id.ClickModesImageViewProductChild);
        // The icon always shows the mode the next tap switches to: list shows the single icon,
        // single the double one, and double the list one.
        int[] columns = {1, 1, 2};
        int[] icons = {R.drawable.singlemodegridviewicon, R.drawable.doublemodegridviewicon, R.drawable.listmodegridviewicon};
        for (int i = 0; i < 3; i++) {
            mode.performClick();
            assertEquals("کتاب\nلوازم تحریر\n", texts(grid(frame, R.id.GridViewOfProductChild)));
            // grid still refers to the same GridView here, so its column count follows the mode.
            assertEquals(columns[i], grid.getNumColumns());
            assertEquals(icons[i], shadowOf(mode.getDrawable()).getCreatedFromResId());
        }

        // Position 1 is لوازم تحریر, whose two products replace the groups.
        tap(grid, 1);
        grid = grid(frame, R.id.GridViewOfProductChild);
        assertEquals("خودکار آبی\nدفتر\n", texts(grid));
        tap(grid, 0);
        assertEquals("خودکار آبی", title(page(frame)));
    }

    @Test
    public void anEmptyCatalogShowsTheEmptyList() throws Exception {
        serve("");
        startApp().findViewById(R.id.ProductLinearLayout).performClick();
        FrameworkFragment frame = open(nextStarted());
        idleFor(100);
        // An empty catalog still opens the grid screen, which shows the empty-list text.
        assertTrue(texts(frame.findViewById(R.id.A_galery_Framelayout)).contains("موردی برای نمایش وجود ندارد"));
    }

    @Test
    public void aProductPageSwipesAmongItsSiblingsWithItsBreadcrumb() throws Exception {
        serve(PRODUCTS);
        startApp().findViewById(R.id.ProductLinearLayout).performClick();
        FrameworkFragment frame = open(nextStarted());
        tap(grid(frame, R.id.GridViewOfProductChild), 0);
        tap(grid(frame, R.id.GridViewOfProductChild), 0);
        GridView leaves = grid(frame, R.id.GridViewOfProductChild);
        // Leaves follow OrderNo: 0, 8, 9.
        assertEquals("بوف کور\nسووشون\nکلیدر\n", texts(leaves));
        tap(leaves, 1);

        View page = page(frame);
        // The pager holds the tapped product's siblings, three here.
        assertEquals(3, pager(frame).getAdapter().getCount());
        assertEquals("سووشون", title(page));
        // The breadcrumb runs from the product up to the root group.
        assertEquals("سووشون\nرمان\nکتاب\nویترین\nفروشگاه\n", breadcrumb(frame));

        // The user leaves the app and comes back: a page not yet shown still builds when swiped to.
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(frame);
        app.callActivityOnStop(frame);
        app.callActivityOnRestart(frame);
        app.callActivityOnStart(frame);
        // A full background and return, after which the untouched page must still build on demand.
        app.callActivityOnResume(frame);
        // بوف کور is the product list's index 0.
        pager(frame).setCurrentItem(0);
        page = page(frame);
        assertEquals("بوف کور", title(page));
        assertEquals("بوف کور\nرمان\nکتاب\nویترین\nفروشگاه\n", breadcrumb(frame));

        // Tapping the picture shows the full-screen zoomable image, which loads asynchronously.
        page.findViewById(R.id.page_view).performClick();
        final TouchImageView full = (TouchImageView) page.findViewById(R.id.page_imag_gallery1);
        assertTrue(full.isShown());
        idleUntil(() -> full.getDrawable() != null);

        // A crumb goes back to the grid, and the crumbs go with the pages.
        ((ViewGroup) frame.findViewById(R.id.view_table_linearLayout)).getChildAt(0).performClick();
        assertEquals("بوف کور\nسووشون\nکلیدر\n", texts(grid(frame, R.id.GridViewOfProductChild)));
        // The breadcrumb empties once the grid is back.
        assertEquals("", breadcrumb(frame));
    }

    @Test
    public void theFirstPageListsTheTenNewestProducts() throws Exception {
        String more = "";
        for (int i = 1; i <= 6; i++)
            more += p(50 + i, 40, "مداد " + i, 20 + i, 5 * i);
        serve(PRODUCTS + more);
        GridView newest = tab(startApp(), 2);
        // Leaves sorted by stamp, newest first (500, 400, 300, 200, 100, 50, 30, 25, 20, 15). The
        // groups stamped 900 are absent, and مداد 2 and 1 fall past the tenth place.
        assertEquals("خودکار آبی\nدیوان حافظ\nسووشون\nکلیدر\nبوف کور\nدفتر\nمداد 6\nمداد 5\nمداد 4\nمداد 3\n", titles(newest));

        tap(newest, 9);
        Intent intent = nextStarted();
        // The product pager is told to rebuild the newest list, so its ten entries become the
        // pages.
        assertEquals(2, intent.getIntExtra(Constants.PREV_INTENT_LIST_TYPE, -1));
        FrameworkFragment frame = open(intent);
        assertEquals("مداد 3", title(page(frame)));
        assertEquals(10, pager(frame).getAdapter().getCount());
    }

    @Test
    public void theSecondPageListsTheBookmarkedProducts() throws Exception {
        serve(PRODUCTS);
        GridView bookmarks = tab(startApp(), 1);
        // With no bookmarks stored, the page shows only the not-found text.
        assertEquals(string(R.string.search_not_found) + "\n", texts((View) bookmarks.getParent()));

        Snippets.setSharedPreferences(Constants.SP_BOOKMARK,
                "[{\"productId\":321,\"isBookmark\":true},{\"productId\":41,\"isBookmark\":false},{\"productId\":312,\"isBookmark\":true}]");
        // The app is started again so the page reads the new bookmarks.
        bookmarks = tab(startApp(), 1);
        assertEquals("سووشون\nدیوان حافظ\n", texts((View) bookmarks.getParent()));
        tap(bookmarks, 1);
        FrameworkFragment frame = open(nextStarted());
        assertEquals("دیوان حافظ", title(page(frame)));
        // The pager holds the two bookmarked products.
        assertEquals(2, pager(frame).getAdapter().getCount());
    }

    @Test
    public void searchListsTheMatchesAndOpensTheTappedHit() throws Exception {
        serve(PRODUCTS);
        startApp();
        SearchFragmentActivity search = build(SearchFragmentActivity.class).setup().get();
        idleFor(100);
        TextView field = (TextView) search.findViewById(R.id.SearchLayoutEditText);
        TextView empty = (TextView) search.findViewById(R.id.EmptyListTextView);
        // Before any search the empty text asks the user to type.
        assertEquals(string(R.string.start_typing_to_search), empty.getText().toString());

        field.setText("qq");
        search.findViewById(R.id.SearchLayoutImageViewIcon).performClick();
        assertEquals(string(R.string.search_not_found), empty.getText().toString());
        assertTrue(empty.isShown());

        // ویترین matches too but is a top-level group (group 1), which the search leaves out.
        field.setText("ی");
        // 3 is EditorInfo.IME_ACTION_SEARCH; the keyboard's search action runs the search like the
        // icon.
        field.onEditorAction(3);
        GridView hits = grid(search, R.id.SearchGridView);
        // Matches come in OrderNo order, 4, 9, 10, 11; groups and leaves alike can match.
        assertEquals("لوازم تحریر\nکلیدر\nدیوان حافظ\nخودکار آبی\n", titles(hits));
        tap(hits, 2);
        FrameworkFragment frame = open(nextStarted());
        assertEquals("دیوان حافظ", title(page(frame)));
        // The pager pages through the hits, all four of them.
        assertEquals(4, pager(frame).getAdapter().getCount());
    }

    @Test
    public void openingALeafAboutUsOrContactUsLogsAViewOnTheServer() throws Exception {
        serve(PRODUCTS);
        TabViewItemsFragment main = startApp();
        main.findViewById(R.id.AboutUsLinearLayout).performClick();
        main.findViewById(R.id.ContactUsLinearLarLayout).performClick();
        // The two earlier logs go out with customer 0; the product log after this uses customer 2.
        Snippets.setSharedPreferences(Constants.CUSTOMER_ID, "2");
        // Position 1 of the newest page is دیوان حافظ, product 321.
        tap(tab(main, 2), 1);
        // The logs reach the server asynchronously, so the test waits for all three.
        idleUntil(() -> server.viewerLogs().size() == 3);

        List<String> logs = new ArrayList<>();
        for (JsonElement log : server.viewerLogs())
            logs.add(log.getAsJsonObject().get("Title").getAsString() + "/" + log.getAsJsonObject().get("ProductId")
                    + "/" + log.getAsJsonObject().get("CustomerId"));
        assertTrue(logs.toString(), logs.contains(string(R.string.AboutUs) + "/0/0"));
        assertTrue(logs.toString(), logs.contains(string(R.string.ContactUs) + "/0/0"));
        assertTrue(logs.toString(), logs.contains("دیوان حافظ/321/2"));
    }
}
