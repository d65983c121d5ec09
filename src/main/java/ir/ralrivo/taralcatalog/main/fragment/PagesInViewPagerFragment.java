/*
 * Shows products as swipeable pages, one page per entry in items, where each entry is an index
 * into productsList. It also keeps a breadcrumb bar in the host layout matched to the page on
 * screen. onCreateView reads the fragment arguments and lets the list type pick one create*
 * builder to fill items. It then gives items to the pager adapter, opens the pager at the
 * requested position and draws the crumbs for that page. After that, every page change clears the
 * host bar and redraws it. The redraw walks from the page's product up through its parent groups
 * until it reaches a product whose group is -1.
 */
package ir.ralrivo.taralcatalog.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.Adapters.FragmentPagerAdapter;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Bookmark;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorItemModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.ExtendedViewPager;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PagesInViewPagerFragment extends Fragment {
    /**
     * Static, so all instances share one pager reference, and each onCreateView call replaces it.
     */
    public static ExtendedViewPager mViewPager;
    /**
     * Each create* method below assigns a new list, and the adapter must be built only after that.
     */
    List<Integer> items = new ArrayList<>();
    FragmentPagerAdapter myPagerAdapter;
    /**
     * Index into items of the page to open first; getInt gives 0 when the argument is absent.
     */
    int position;
    int productId;
    LinearLayout linearLayout;
    int listType;
    String searchText;
    View v;
    ProductRepository CurrentProductRepository = new ProductRepository();
    ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();
    /**
     * Loaded once when the fragment is constructed; every index in items and every crumb lookup
     * refers to positions in this snapshot.
     */
    List<ProductModel> productsList = CurrentProductRepository.GetAll();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Looked up from the container's root view rather than from this fragment's layout, so it
        // is a bar owned by the host screen. It is null when the host has no such view, and the
        // null checks below then skip all crumb work.
        linearLayout = (LinearLayout) container.getRootView().findViewById(R.id.view_table_linearLayout);
        v     = inflater.inflate(R.layout.fragment_view_page, container, false);
        productId = getArguments().getInt("id");
        position = getArguments().getInt("position");
        // Missing means 0. Only 0, 1, 2, 4 and 5 rebuild items; any other value leaves it empty.
        listType = getArguments().getInt(Constants.PREV_INTENT_LIST_TYPE,0);
        try{
            // If the stored value is not a String, the cast throws and the catch falls back to an
            // empty search text, which gives an empty search list.
            searchText = (String) getArguments().get(Constants.SEARCH_TEXT);
        }catch (Exception e)
        {
            searchText = "";
        }
        mViewPager = (ExtendedViewPager) v.findViewById(R.id.activity_galari_view_pager);

        switch (listType)
        {
            case 0:
                // List type 0 shows the siblings of the product: all children of its group. An
                // unknown product id leaves items empty.
                ProductModel CurrentProductModel = CurrentProductRepository.Get(productId);
                if (CurrentProductModel != null) {
                    createListFromParentIdOfCurrentProduct(CurrentProductModel.getProductGroup());
                }
                break;
            case 1:
                createBookmarkedProductListItems();
                break;
            case 2:
                createNewProductListItems();
                break;
            case 4:
                createProductListBasedOnSearchText();
                break;
            case 5: createProductListBasedOnShoppingCart();
                break;
        }

        myPagerAdapter = new FragmentPagerAdapter(getFragmentManager(),items ,mViewPager);
        // Keeps one page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setCurrentItem(position);
        if(this.linearLayout!=null) {
            this.linearLayout.removeAllViews();
            // Both arguments are the same index so that the current product is drawn first, with
            // no separator before it and in the highlight colour. Its ancestors follow, each
            // preceded by a separator.
            setTitleBar(linearLayout, items.get(position),items.get(position));
        }


        // Only page selection matters here; the scroll callbacks are left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    public void onPageSelected(int index) {
                        if(PagesInViewPagerFragment.this.linearLayout!=null) {
                            PagesInViewPagerFragment.this.linearLayout.removeAllViews();
                            // The bar is cleared first because setTitleBar only appends views;
                            // without the clear, crumbs from the previous page would stay.
                            setTitleBar(PagesInViewPagerFragment.this.linearLayout, items.get(index),items.get(index));
                            myPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
      return v;
    }

    /**
     * Built as the search screen builds its list: the query comes trimmed and lowercased, only
     * product search texts at least as long as it are checked, and group 1 products are left out.
     */
    private void createProductListBasedOnSearchText() {
        items = new ArrayList<Integer>();
        if (searchText.length() > 0) {
            int textlength = searchText.length();
            for (int i = 0; i < productsList.size(); i++) {
                if (textlength <= productsList.get(i).getSearchText().length()) {
                    if (productsList.get(i).getSearchText().toLowerCase().contains(searchText
                            .trim()) && productsList.get(i).getProductGroup() != 1) {
                        items.add(i);
                    }
                }
            }
        }
    }

    private void createProductListBasedOnShoppingCart() {
        items = new ArrayList<Integer>();
        // Each cart line adds its product's list index in cart order. A product on two lines
        // therefore gets two pages. A null cart, or a cart with no lines, leaves items empty.
        FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
        if (CurrentShoppingCart != null) {
            if (CurrentShoppingCart.getFactorItems() != null) {
                if (CurrentShoppingCart.getFactorItems().size() > 0) {
                    for (FactorItemModel factorItem : CurrentShoppingCart.getFactorItems()) {
                        int IndexOfProductId = CurrentProductRepository.GetIndexByProductId(factorItem.getProductId());
                        items.add(IndexOfProductId);
                    }
                }
            }
        }
    }

    // Builds the breadcrumb title bar by walking up the product groups to the root
    private void setTitleBar(LinearLayout titleBar ,int index ,int pos) {
            // Recursive. Each call appends one crumb for index, then calls itself with the index
            // of that product's group, and stops at a product whose group is -1. pos stays fixed,
            // so only the first crumb skips the separator and gets the highlight colour. Example:
            // product at index 7 belongs to group id 3, and product 3's group is -1. The call
            // (7,7) adds title 7 highlighted. The call (indexOf 3, 7) then adds a separator and
            // title 3, and stops.
            if(productsList.get(index).getProductGroup() == -1)
            {
                // Every crumb except the one for the current page gets a separator image before
                // it.
                if(pos != index) {
                    final int pading = getActivity().getResources().getInteger(R.integer.pading_image_address);
                    ImageView addressImg = new ImageView(getActivity());
                    addressImg.setImageResource(R.mipmap.d);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, ViewGroup.LayoutParams.MATCH_PARENT);
                    addressImg.setLayoutParams(lp);
                    addressImg.setPadding(pading, 0, pading, 0);
                    titleBar.addView(addressImg);
                }
                TextView addressText = new TextView(getActivity());
                addressText.setText(productsList.get(index).getTitle());
                addressText.setTag(0);
                addressText.setTypeface(Statics.CurrentFontOfApp);
                addressText.setTextSize(getResources().getInteger(R.integer.FontSmal));
                addressText.setGravity(Gravity.CENTER);
                // Tapping any crumb, including the root one, acts as the back button of the host
                // activity.
                addressText.setOnClickListener(Click());

                addressText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addressText.setTextColor(getResources().getColor(R.color.WhiteColor));
                titleBar.addView(addressText);
            }else {
                if(pos != index) {
                    final int pading = getActivity().getResources().getInteger(R.integer.pading_image_address);
                    ImageView addressImg = new ImageView(getActivity());
                    addressImg.setImageResource(R.mipmap.d);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, ViewGroup.LayoutParams.MATCH_PARENT);
                    addressImg.setLayoutParams(lp);
                    addressImg.setPadding(pading, 0, pading, 0);
                    titleBar.addView(addressImg);
                }
                TextView addressText = new TextView(getActivity());
                addressText.setTextSize(getResources().getInteger(R.integer.FontSmal));
                addressText.setTypeface(Statics.CurrentFontOfApp);
                addressText.setGravity(Gravity.CENTER);
                addressText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addressText.setTextColor(getResources().getColor(R.color.WhiteColor));
                addressText.setText(productsList.get(index).getTitle());
                addressText.setOnClickListener(Click());
                titleBar.addView(addressText);
                // Set after the white colour above, so on the first crumb it overrides that
                // colour.
                if(pos == index)
                    addressText.setTextColor(getResources().getColor(R.color.ShowPagesInViewPagerTitleTextColor));
                // The next entry is the group's own index in the product list.
                setTitleBar(titleBar,CurrentProductRepository.GetIndexByProductId(productsList.get(index).getProductGroup()) ,pos);
            }
        }
    /**
     * Returns a new listener on each call; every crumb gets its own instance, all with the same
     * back-press behaviour.
     */
    private View.OnClickListener Click() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        };
    }

    /**
     * The crumbs stand in the host's bar, so they go with this pager's view.
     */
    @Override
    public void onDestroyView() {
        if (linearLayout != null)
            linearLayout.removeAllViews();
        super.onDestroyView();
    }

    private void createListFromParentIdOfCurrentProduct(int parentId) {
        items = new ArrayList<Integer>();
        // Converts the group id to its list index and back to an id before asking for children.
        // items then becomes the list the repository returns, not the one created just above.
        int indexOfParent = CurrentProductRepository.GetIndexByProductId(parentId);
        items = CurrentProductRepository.GetAllChildrenIndex(productsList.get(indexOfParent).getId());
    }

    private void createBookmarkedProductListItems() {

            // Walks productsList in its own order, so pages follow list order, not bookmark order.
            // A product is added once for each matching bookmark whose isBookmark is true.
            // Duplicate bookmark entries therefore give duplicate pages. A null or empty list on
            // either side leaves items empty.
            items = new ArrayList<>();
            List<Bookmark> bookmarkList = Statics.getBookmarkList();
            if (productsList != null && productsList.size() > 0 && bookmarkList != null && bookmarkList.size() > 0) {
                for (int i = 0; productsList.size() > i; i++) {
                    for (Bookmark bookmark : bookmarkList) {
                        if (productsList.get(i).getId() == bookmark.getProductId()) {
                            if (bookmark.isBookmark()) {
                                items.add(i);
                            }
                        }
                    }
                }
            }

    }

    private void createNewProductListItems() {
            items = new ArrayList<>();
            // Reads the product list stored as JSON in preferences. Malformed JSON returns early
            // with items empty.
            Gson gson = new Gson();
            // This local listType hides the field of the same name; here it is only the Gson
            // target type for a list of ProductModel.
            Type listType = new TypeToken<List<ProductModel>>() {
            }.getType();
            List<ProductModel> productsListOrderedByLastUpdate;
            try {
                productsListOrderedByLastUpdate = gson.fromJson(Snippets.getFromPrefs(Constants.SP_PRODUCT), listType);
            }catch (JsonSyntaxException | IllegalStateException exception)
            {
                return;
            }



                // Sort by last update, newest first
                for (int i = 0; i < productsListOrderedByLastUpdate.size() - 1; i++) {
                    // Swaps whenever a later entry has a larger stamp, so position i ends up
                    // holding the largest remaining stamp. Example: stamps 5, 9, 7 become 9, 7, 5.
                    for (int j = i + 1; j < productsListOrderedByLastUpdate.size(); j++) {
                        if (productsListOrderedByLastUpdate.get(i).getLastUpdateStamp() < productsListOrderedByLastUpdate.get(j).getLastUpdateStamp()) {
                            ProductModel Temp = productsListOrderedByLastUpdate.get(i);
                            productsListOrderedByLastUpdate.set(i, productsListOrderedByLastUpdate.get(j));
                            productsListOrderedByLastUpdate.set(j, Temp);
                        }
                    }
                }



            for (ProductModel lastUpdateListProduct : productsListOrderedByLastUpdate) {
                for (int i = 0; i < productsList.size(); i++) {
                    if (lastUpdateListProduct.getId() == productsList.get(i).getId()) {
                        // Only products without children are kept, matched by id to get their
                        // index in productsList.
                        List<Integer> ListOfChildren = CurrentProductRepository.GetAllChildrenIndex(productsList.get(i).getId());
                        if (ListOfChildren.isEmpty()) {
                            items.add(i);
                            // Returns as soon as the tenth index is added, so at most ten pages
                            // are built, newest first.
                            if (items.size() > 9) {
                                return;
                            }
                        }
                    }
                }
            }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection, then calls onLowMemory, which here only
        // passes on to the superclass.
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
