/*
 * Shows a search box over a grid of products and lets the user cycle through three display modes.
 * Either the keyboard search action or the search icon starts a search: it lowercases the typed
 * text, and SearchProductItems collects the positions in ProductModelList whose search text
 * contains it. It then refills the adapter and switches between the grid and an empty-state
 * message. SearchItemsIds is shared by the adapter, the mode switcher and the item click handler,
 * which maps a tapped position back to a product id and opens the product pager. Scrolling the
 * grid hides or shows the mode button.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Adapters.ThreeModeGridViewAdapter;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener {

    private View SearchView;
    ImageView SearchIcon , ClickModesIcon;
    EditText SearchEditText;
    private ProductRepository CurrentProductRepository = new ProductRepository();
    List<ProductModel> ProductModelList = CurrentProductRepository.GetAll();
    GridView SearchGridView;
    /**
     * Holds positions in ProductModelList, not product ids. Each search replaces this list, and
     * every adapter rebuild and item click reads it.
     */
    List<Integer> SearchItemsIds = new ArrayList<Integer>();
    /**
     * Display-mode state. 1 means the two-column grid with adapter mode 3 is showing, 2 the
     * one-column list with mode 1, and 3 the one-column single view with mode 2. Each click on the
     * mode icon moves 1 to 2, 2 to 3, and 3 back to 1.
     */
    private int IsGrid = 1;
    /**
     * Kept lowercased but untrimmed; the item click passes its trimmed form to the pager.
     */
    String SearchString = "";
    /**
     * Touch Y at finger down and at the latest move, compared to tell the scroll direction.
     */
    private float InitialY , finalY;
    ThreeModeGridViewAdapter CurrentProductAdapter;
    TextView emptyList;
    int listType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchView = inflater.inflate(R.layout.searchfragmentlayout, container, false);

        SearchGridView = (GridView) SearchView.findViewById(R.id.SearchGridView);
        SearchEditText = (EditText) SearchView.findViewById(R.id.SearchLayoutEditText);
        SearchIcon = (ImageView) SearchView.findViewById(R.id.SearchLayoutImageViewIcon);
        ClickModesIcon = (ImageView) SearchView.findViewById(R.id.ClickModeIcon);

        // Starts in the two-column layout with adapter mode 3, matching IsGrid 1.
        CurrentProductAdapter =
                new ThreeModeGridViewAdapter(getActivity(), R.layout.doublemodegridview, 3);

        CurrentProductAdapter.addAll(SearchItemsIds);

        SearchGridView.setAdapter(CurrentProductAdapter);
        SearchIcon.setOnClickListener(this);

        SearchGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent TouchEvent) {
                switch (TouchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        InitialY = TouchEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        finalY = TouchEvent.getY();
                        // A 5-pixel dead zone measured from the finger-down point. With InitialY
                        // 300, a move to 294 hides the icon, moves from 296 to 304 change nothing,
                        // and a move to 306 shows it again.
                        if (InitialY > finalY + 5) {
                            // The visibility check stops the animation from replaying on every
                            // move event once the icon is already in that state.
                            if (ClickModesIcon.getVisibility() == View.VISIBLE) {
                                //move up
                                Animation MoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.out_down);
                                ClickModesIcon.startAnimation(MoveAnimation);
                                ClickModesIcon.setVisibility(View.GONE);
                            }
                        } else if (InitialY + 5 < finalY) {
                            if (ClickModesIcon.getVisibility() == View.GONE) {
                                //move down
                                Animation MoveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.in_up);
                                ClickModesIcon.startAnimation(MoveAnimation);
                                ClickModesIcon.setVisibility(View.VISIBLE);
                            }
                        }

                        break;
                }

                // Returning false lets the grid still handle the touch, so scrolling and item
                // clicks keep working.
                return false;
            }


        });

        SearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // Same path as the search icon in onClick: store the lowercased text, then
                    // search with it.
                    SearchString = SearchEditText.getText().toString().toLowerCase();
                    SearchProductItems(SearchString);
                }
                return false;
            }
        });

        ClickModesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch builds a new adapter, because layout and mode are passed to its
                // constructor. Refilling it from SearchItemsIds keeps the current results across
                // the switch.
                if (IsGrid == 1) {
                    SearchGridView.setNumColumns(1);

                    //define Adapter Initial Parameter
                    CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext(),
                            R.layout.listmodegridview, 1);

                    CurrentProductAdapter.addAll(SearchItemsIds);
                    //change Adapter List View Class
                    SearchGridView.setAdapter(CurrentProductAdapter);
                    // reload Grid View
                    SearchGridView.invalidateViews();
                    //change Icon Shape
                    ClickModesIcon.setImageResource(R.drawable.singlemodegridviewicon);
                    // Each branch sets the icon to the layout the next click will show: single
                    // view, then two columns, then list.
                    IsGrid = 2;

                } else if (IsGrid == 2) {
                    SearchGridView.setNumColumns(1);

                    //define Adapter Initial Parameter
                    CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext(),
                            R.layout.singlemodegridview, 2);

                    CurrentProductAdapter.addAll(SearchItemsIds);
                    //change Adapter List View Class
                    SearchGridView.setAdapter(CurrentProductAdapter);
                    // reload Grid View
                    SearchGridView.invalidateViews();
                    //change Icon Shape
                    ClickModesIcon.setImageResource(R.drawable.doublemodegridviewicon);
                    IsGrid = 3;

                } else {
                    SearchGridView.setNumColumns(2);

                    //define Adapter Initial Parameter
                    CurrentProductAdapter = new ThreeModeGridViewAdapter(getContext(),
                            R.layout.doublemodegridview, 3);

                    CurrentProductAdapter.addAll(SearchItemsIds);
                    //change Adapter List View Class
                    SearchGridView.setAdapter(CurrentProductAdapter);
                    // reload Grid View
                    SearchGridView.invalidateViews();
                    //change Icon Shape
                    ClickModesIcon.setImageResource(R.drawable.listmodegridviewicon);
                    IsGrid = 1;
                }

            }
        });

        SearchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent CurrentIntent = new Intent(getActivity(), FrameworkFragment.class);
                CurrentIntent.putExtra("position", position);
                CurrentIntent.putExtra(Constants.INTENT_LIST_TYPE, 3);
                // The pager rebuilds this list from list type 4 and the searched text.
                CurrentIntent.putExtra(Constants.PREV_INTENT_LIST_TYPE, 4);
                CurrentIntent.putExtra(Constants.SEARCH_TEXT, SearchString.trim());
                // The tapped position indexes SearchItemsIds, which gives the ProductModelList
                // position whose id is sent as the product id.
                CurrentIntent.putExtra(Constants.PRODUCT_ID,
                        ProductModelList.get(SearchItemsIds.get(position)).getId());
                // Started through the activity, so the activity, not this fragment, receives the
                // result.
                getActivity().startActivityForResult(CurrentIntent ,1);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        emptyList=(TextView) SearchView.findViewById(R.id.EmptyListTextView);
        // Shows the start-typing prompt while there are no results to display.
        if (SearchItemsIds.isEmpty())
        {
            emptyList.setVisibility(View.VISIBLE);
            emptyList.setText(R.string.start_typing_to_search);
            emptyList.setTextSize(getActivity().getResources().getDimension(R.dimen.SearchingWord));
        }
        return SearchView;
    }


    /**
     * Rebuilds SearchItemsIds from scratch on each call, so results from an earlier query never
     * remain. Products whose search text is shorter than the trimmed query are skipped before the
     * substring test. For example, the query "cha" matches the search text "Chair Oak", because
     * that text is lowercased before contains and the callers lowercase the query.
     */
    private void SearchProductItems(String searchText) {
        SearchItemsIds = new ArrayList<Integer>();
        String s = searchText.trim();
        // Blank or space-only input clears the results and shows the start-typing prompt. Without
        // this, an empty query would pass contains for every product.
        if (s.length() > 0) {
            int TextLength = s.length();
            for (int i = 0; i < ProductModelList.size(); i++) {
                if (TextLength <=
                        ProductModelList.get(i).getSearchText().length()) {
                    if (ProductModelList.get(i).getSearchText().toLowerCase()
                            .contains(s.trim())) {
                        // For group 1 products the index is added and then removed again;
                        // remove(Integer.valueOf(i)) removes by value, not by position.
                        SearchItemsIds.add(i);
                        // group 1 products are left out of the results
                        if (ProductModelList.get(i).getProductGroup() == 1)
                            SearchItemsIds.remove(Integer.valueOf(i));
                    }
                }
            }
            // Both branches clear and refill the adapter so the grid matches SearchItemsIds; only
            // the visibility of the grid and the message text differ.
            if (SearchItemsIds.size() > 0)
            {
                emptyList.setVisibility(View.GONE);
                CurrentProductAdapter.clear();
                CurrentProductAdapter.addAll(SearchItemsIds);
                SearchGridView.setVisibility(View.VISIBLE);
            }
            else
            {
                CurrentProductAdapter.clear();
                CurrentProductAdapter.addAll(SearchItemsIds);
                SearchGridView.setVisibility(View.GONE);
                emptyList.setText(R.string.search_not_found);
                emptyList.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            CurrentProductAdapter.clear();
            CurrentProductAdapter.addAll(SearchItemsIds);
            SearchGridView.setVisibility(View.GONE);
            emptyList.setText(R.string.start_typing_to_search);
            emptyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the search icon; any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.SearchLayoutImageViewIcon:
                SearchString = SearchEditText.getText().toString().toLowerCase();
                SearchProductItems(SearchString);
                break;
        }
    }
}
