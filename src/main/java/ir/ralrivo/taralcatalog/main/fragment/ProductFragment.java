/*
 * Shows a grid of products chosen by list type: the children of a group (0), the bookmarked
 * products (1) or up to ten of the newest leaf products (2). items holds indexes into
 * ProductModelList, and the builders, the adapter and the click handler all share it. Tapping a
 * product that has children opens a nested ProductFragment for it. Tapping a leaf logs the view
 * through ViewerLogService and then opens it in a pager. For lists 1 and 2 the pager opens as a
 * new FrameworkFragment activity; for list 0 it opens as a PagesInViewPagerFragment in the same
 * frame. A floating icon cycles the grid through three layouts and hides or shows itself with the
 * direction of a vertical drag.
 */
package ir.ralrivo.taralcatalog.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.Adapters.ThreeModeGridViewAdapter;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Bookmark;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ViewerLogModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Service.ViewerLogService;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment
{
    /**
     * Mode-switch icon. It always shows the icon of the layout the next tap switches to.
     */
    ImageView ClickModesIcon ;
    GridView ProductGridView;
    ThreeModeGridViewAdapter CurrentProductAdapter;
    /**
     * Touch Y recorded at ACTION_DOWN and compared with each ACTION_MOVE Y to tell drag direction.
     */
    private float InitialY;
    private float finalY;
    List<Integer> items = new ArrayList<>();
    int listType = 0;
    /**
     * Current layout mode. 3 = two-column grid, 1 = list, 2 = single column; each tap moves 3 to 1
     * to 2 and back to 3. It starts at 3 to match the adapter built in onCreateView.
     */
    private int IsGrid = 3;
    int productId = 1;
    View v = null;
    private ProductRepository CurrentProductRepository = new ProductRepository();
    List<ProductModel> ProductModelList = CurrentProductRepository.GetAll();
    /**
     * 1 for the bookmark and newest lists, whose leaves open in a new activity; 0 for the group
     * list, whose leaves open a pager fragment in place.
     */
    private int ISNewestORBookmark = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.productfragment, container, false);
        ClickModesIcon = (ImageView) v.findViewById(R.id.ClickModesImageViewProductChild);
        // Missing arguments give list type 0 and product id 1. A type other than 0, 1 or 2 leaves
        // items empty.
        listType = getArguments().getInt(Constants.INTENT_LIST_TYPE);
        productId = getArguments().getInt("id",1);
        switch (listType)
        {
            case 0:  createNormalProductListItems(productId);
                ISNewestORBookmark = 0;
                    break;
            case 1: createBookmarkedProductListItems();
                ISNewestORBookmark = 1;
                    break;
            case 2 : createNewProductListItems();
                ISNewestORBookmark = 1;
                    break;

        }

        ProductGridView = (GridView) v.findViewById(R.id.GridViewOfProductChild);
        // The first adapter uses the double-mode layout and mode 3, which agrees with IsGrid's
        // starting value.
        CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext() ,R.layout.doublemodegridview,3);
        CurrentProductAdapter.addAll(items);
        ProductGridView.setAdapter(CurrentProductAdapter);
        ProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the grid cell, and items maps it to an index in ProductModelList.
                // Only a product with no children is opened as a page; a null child list does
                // nothing.
                List<Integer> ChildrenOfCurrentProduct = CurrentProductRepository.GetAllChildrenIndex(ProductModelList.get(items.get(position)).getId());
                if (ChildrenOfCurrentProduct != null)
                    if (ChildrenOfCurrentProduct.isEmpty()) {
                        ProductModel product = ProductModelList.get(items.get(position));
                        ViewerLogModel Model = ViewerLogModel.SetModel(getActivity(), product.getTitle(), product.getId());
                        ViewerLogService Service = new ViewerLogService();
                        Service.Set(getActivity(), Model);
                        if(ISNewestORBookmark ==1)
                        {
                            // The extras carry the grid position, list type 3, and this grid's
                            // list type under PREV_INTENT_LIST_TYPE, which are the keys
                            // PagesInViewPagerFragment reads to rebuild the same list.
                            Intent CurrentIntent = new Intent(getActivity(), FrameworkFragment.class);
                            CurrentIntent.putExtra("position", position);
                            CurrentIntent.putExtra(Constants.INTENT_LIST_TYPE, 3);
                            CurrentIntent.putExtra(Constants.PREV_INTENT_LIST_TYPE, listType);
                            CurrentIntent.putExtra(Constants.PRODUCT_ID, ProductModelList.get(items.get(position)).getId());
                            getActivity().startActivityForResult(CurrentIntent, 1);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                        else {
                            // No PREV_INTENT_LIST_TYPE is set, so the pager falls back to type 0.
                            // Type 0 lists the children of the tapped product's group, which is
                            // the group this grid shows, so the grid position selects the same
                            // product as a page.
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", ProductModelList.get(items.get(position)).getId());
                            bundle.putInt("position", position);
                            bundle.putInt(Constants.INTENT_LIST_TYPE, 3);
                            change_fragment.Change_fragment(getFragmentManager(), new PagesInViewPagerFragment(), bundle, R.id.A_galery_Framelayout, true, false);
                        }
                    }
                    else
                {
                    // The nested fragment gets no list type, so it reads 0 and lists this
                    // product's children.
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", ProductModelList.get(items.get(position)).getId());
                    bundle.putInt("position", position);
                    change_fragment.Change_fragment(getFragmentManager(), new ProductFragment(), bundle, R.id.A_galery_Framelayout, true, false);
                }
            }
        });
        // Hides the mode icon while scrolling down and shows it again while scrolling up
        ProductGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent TouchEvent) {
                switch (TouchEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        InitialY  = TouchEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE :
                        finalY  = TouchEvent.getY();
                        if(InitialY >finalY +5 )
                        {
                            if (ClickModesIcon.getVisibility() == View.VISIBLE) {
                                Animation MoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_down);
                                ClickModesIcon.startAnimation(MoveAnimation);
                                ClickModesIcon.setVisibility(View.GONE);
                            }

                        }else if(InitialY+5 <finalY) {
                            if (ClickModesIcon.getVisibility() == View.GONE) {
                                Animation MoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_up);
                                ClickModesIcon.startAnimation(MoveAnimation);
                                ClickModesIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        ClickModesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each mode builds a new adapter, refills it from items and replaces the field.
                // Because the field is replaced, onResume refreshes whichever adapter is showing.
                if(IsGrid == 1)
                {
                    ProductGridView.setNumColumns(1);
                    CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext(),
                            R.layout.singlemodegridview,
                            2);
                    CurrentProductAdapter.addAll(items);
                    ProductGridView.setAdapter(CurrentProductAdapter);
                    ProductGridView.invalidateViews();
                    ClickModesIcon.setImageResource(R.drawable.doublemodegridviewicon);
                    IsGrid = 2;
                }
                else if(IsGrid == 2)
                {
                    ProductGridView.setNumColumns(2);
                    CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext(),
                            R.layout.doublemodegridview,
                            3);
                    CurrentProductAdapter.addAll(items);
                    ProductGridView.setAdapter(CurrentProductAdapter);
                    ProductGridView.invalidateViews();
                    ClickModesIcon.setImageResource(R.drawable.listmodegridviewicon);
                    IsGrid = 3;
                }
                else
                {
                    ProductGridView.setNumColumns(1);
                    CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext(),
                            R.layout.listmodegridview,
                            1);
                    CurrentProductAdapter.addAll(items);
                    ProductGridView.setAdapter(CurrentProductAdapter);
                    ProductGridView.invalidateViews();
                    ClickModesIcon.setImageResource(R.drawable.singlemodegridviewicon);
                    IsGrid = 1;
                }
            }
        });

        return v;
    }

    private void createNormalProductListItems(int parentId) {
        // Id 1 is replaced by the id of the product that GetParentIndexByProductId finds for it
        // before the children are listed. Any other id is used as given.
        if(parentId == 1)
        {
            int IndexOfParentId =  CurrentProductRepository.GetParentIndexByProductId(parentId);
            parentId = ProductModelList.get(IndexOfParentId).getId();
        }
        items = new ArrayList<>();
        int indexOfParent = CurrentProductRepository.GetIndexByProductId(parentId);
        // items becomes the repository's list of child indexes, replacing the empty list created
        // above.
        items = CurrentProductRepository.GetAllChildrenIndex(ProductModelList.get(indexOfParent).getId());
    }

    private void createBookmarkedProductListItems()
    {

            // Same rules as in PagesInViewPagerFragment: list order, one entry per matching active
            // bookmark, and empty when either list is null or empty. Matching the pager's list
            // exactly keeps the grid position valid as a page index there.
            items = new ArrayList<>();
            List<Bookmark> bookmarkList = Statics.getBookmarkList();
            if (ProductModelList != null && ProductModelList.size() > 0 && bookmarkList != null && bookmarkList.size() > 0) {
                for (int i = 0; ProductModelList.size() > i; i++) {
                    for (Bookmark bookmark : bookmarkList) {
                        if (ProductModelList.get(i).getId() == bookmark.getProductId()) {
                            if (bookmark.isBookmark()) {
                                items.add(i);
                            }
                        }
                    }
                }
            }



    }
    private void createNewProductListItems()
    {
            items = new ArrayList<>();
            Gson gson = new Gson();
            // This local listType hides the field; here it is only the Gson target type.
            Type listType = new TypeToken<List<ProductModel>>() {}.getType();
            List<ProductModel> productsListOrderedByLastUpdate;
            try {
                // Malformed stored JSON returns early with items empty, which gives an empty grid.
                productsListOrderedByLastUpdate = gson.fromJson(Snippets.getFromPrefs(Constants.SP_PRODUCT), listType);
            }catch (JsonSyntaxException | IllegalStateException exception)
            {
                return;
            }


                // Sort by last update, newest first
                for (int i = 0; i < productsListOrderedByLastUpdate.size() - 1; i++) {
                    for (int j = i + 1; j < productsListOrderedByLastUpdate.size(); j++) {
                        // Whenever a later entry is newer, it swaps into position i, giving
                        // descending stamps.
                        if (productsListOrderedByLastUpdate.get(i).getLastUpdateStamp() < productsListOrderedByLastUpdate.get(j).getLastUpdateStamp()) {
                            ProductModel Temp = productsListOrderedByLastUpdate.get(i);
                            productsListOrderedByLastUpdate.set(i, productsListOrderedByLastUpdate.get(j));
                            productsListOrderedByLastUpdate.set(j, Temp);
                        }
                    }
                }


            for (ProductModel lastUpdateListProduct : productsListOrderedByLastUpdate) {
                for (int i = 0; i < ProductModelList.size(); i++) {
                    if (lastUpdateListProduct.getId() == ProductModelList.get(i).getId()) {
                        List<Integer> ListOfChildren = CurrentProductRepository.GetAllChildrenIndex(ProductModelList.get(i).getId());
                        if (ListOfChildren.isEmpty()) {
                            items.add(i);
                            // Stops after ten leaf products, the same limit the pager uses, so
                            // positions match between the two.
                            if (items.size() > 9) {
                                return;
                            }
                        }
                    }
                }
            }



    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Only the bookmark list is rebuilt on each resume, so bookmarks changed in another screen
        // show up here. The empty-list message is toggled, and the current adapter is cleared and
        // refilled.
        if(listType  == 1)
        {
            createBookmarkedProductListItems();
            if (items.isEmpty())
            {
                v.findViewById(R.id.EmptyListTextView).setVisibility(View.VISIBLE);
            }
            else
            {
                v.findViewById(R.id.EmptyListTextView).setVisibility(View.GONE);
            }
            CurrentProductAdapter.clear();
            CurrentProductAdapter.addAll(items);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("dd",24);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after destruction, then calls onLowMemory, which only
        // passes on to the superclass.
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
