/*
 * Shows one product as a page of a view pager, with an image banner, description, price, like
 * count, order count and comments, plus toolbar buttons that switch layouts or hand media to other
 * apps. onCreate picks the product from ProductRepository by the "pos" argument. onCreateView
 * inflates an empty page and starts a background thread that waits until the pager shows this
 * page, then runs change_view once on the main thread. change_view fills the page, wires the
 * listeners and ends with ReachOut, which applies the catalog's feature flags from
 * getSoftwareMobileCatalogs. Likes, comments and price refreshes go through the shared Volley
 * queue, show the LoadingDialog held in cdd until a reply or error arrives, and write changes back
 * to ProductRepository.
 */
package ir.ralrivo.taralcatalog.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.Adapters.CommentsListAdapter;
import ir.ralrivo.taralcatalog.Adapters.FragmentPagerAdapter;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Like;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductCommentModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.Dialog.LoadingDialog;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.TouchImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static android.app.Activity.RESULT_OK;
import static ir.ralrivo.taralcatalog.Share.Utility.ConvertPixelsToDp;
import static ir.ralrivo.taralcatalog.Statics.Statics.CurrentFontOfApp;
import static ir.ralrivo.taralcatalog.Statics.Statics.getSoftwareMobileCatalogs;
import static ir.ralrivo.taralcatalog.Statics.Statics.setFactures;
import static ir.ralrivo.taralcatalog.utilities.Snippets.isOnline;

public class LastChildFragment extends Fragment {
    RelativeLayout page_ltooltop, page_lcomment, page_ltool;
    LinearLayout page_ldiscription;
    public TextView LikeNumber;
    public TextView OrderNumber;
    ImageView like, Dislike, order;
    WebView DescriptionWebView;
    View v;
    ProductModel product;
    /**
     * Records which full-view layout is showing: 0 is default, 1 is the full image, 2 is
     * description or comments. A press of the full-view button reads it to pick the next layout.
     */
    int PositionOfViewButton = 0;
    /**
     * pos indexes ProductRepository and id is compared with the pager's current item. Both come
     * from the fragment arguments; a Bundle without an "id" key, as built by newInstance, gives 0.
     */
    int pos, id;
    /**
     * These values are the tags ReachOut stores on the toolbar buttons, and onClickListener
     * switches on them. Because they are compile-time constants, they can serve as case labels.
     */
    final int FullView = 0;
    final int CommentView = 1;
    final int ShareView = 2;
    final int BookmarkView = 3;
    final int SoundView = 4;
    final int VideoView = 5;
    final int Attachment = 6;
    /**
     * Holds the loading dialog of the request in flight. Each request creates a new one just
     * before it is queued, and that request's response and error listeners dismiss it.
     */
    LoadingDialog cdd;
    /**
     * Gates the price refresh in the increment button's listener; the GET request is built and
     * sent only while this is false.
     */
    boolean priceUpdated = false;

    ProductRepository CurrentProductRepository = new ProductRepository();

    ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();

    /**
     * Holds the activity captured in onCreate. Glide and the banner-height calculation use it, so
     * both need onCreate to have run first.
     */
    Activity CurrentContext = null;

    public LastChildFragment() {
    }

    /**
     * getArguments must be non-null here. The product is read only once, so later repository
     * changes reach this page only where the code reassigns product.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pos = getArguments().getInt("pos");
        id = getArguments().getInt("id");

        product = CurrentProductRepository.GetByIndex(pos);
        CurrentContext = this.getActivity();
    }

    /**
     * Builds a page for the product at repository index pos. Only "pos" is put into the arguments.
     */
    public static LastChildFragment newInstance(int pos) {
        LastChildFragment f = new LastChildFragment();

        Bundle b = new Bundle();
        b.putInt("pos", pos);

        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned without content; change_view fills it later, so v must stay the
        // root inflated here.
        v = inflater.inflate(R.layout.fragment_view_page_item, container, false);

        // The first poll starts 500 ms after the view is created, on the main thread. It hands the
        // waiting to a plain thread so the sleep loop never blocks the UI.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polls until this page is the one shown in the pager, then builds its content once
                final Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Becomes true once change_view has been queued. That ends the loop, so
                        // each thread builds the page at most once.
                        boolean scheduled = false;

                        while (!scheduled && isAdded()) {
                            // The page builds only while the fragment has not been stopped and its
                            // id matches the pager's current item. The check repeats every 600 ms
                            // after an initial 500 ms delay, until the page is built or the
                            // fragment is removed.
                            if (!stop && FragmentPagerAdapter.viewPager.getCurrentItem() == id) {
                                scheduled = true;
                                // View changes must happen on the main thread. The Handler created
                                // there posts change_view as a separate message that runs after
                                // the current one finishes.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                change_view();
                                            }
                                        });
                                    }
                                });
                            }
                            // The sleep runs on every pass, including the one that scheduled the
                            // build, so the thread ends about 600 ms after change_view is queued.
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                t.start();
            }
        }, 500);
        return v;
    }

    /**
     * Sends the customer's vote for this product to LIKE_URL as JSON and shows the total the
     * server returns. true sends point 1 and false sends -1. The customer id is read from
     * preferences through Integer.valueOf, which throws NumberFormatException on a non-numeric
     * value; the click listeners call this only after checking the login flag and the connection.
     */
    private void setLike(final boolean likeOrDislike) {
        Gson gson = new Gson();
        int point;
        if (likeOrDislike) {
            point = 1;
        } else {
            point = -1;
        }
        final Like like = new Like(Integer.valueOf(Snippets.getFromPrefs(Constants.CUSTOMER_ID)), product.getId(), point);
        String likeURL = Constants.LIKE_URL;

        // The body is serialised once here, and getBody sends this same string on every attempt,
        // including the retry.
        final String jsonData = gson.toJson(like);
        // LikeNumber is copied into a final local, so the response writes to the view that was
        // current when the request was built.
        final TextView TextViewlikeNumber = LikeNumber;
        final StringRequest likeReq = new StringRequest(Request.Method.POST,
                likeURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed first, so it closes whatever status the server
                        // returns.
                        cdd.dismiss();

                        Gson gson = new Gson();
                        Type collectionType = new TypeToken<FeedBack<Like>>() {
                        }.getType();
                        FeedBack<Like> feedBack = gson.fromJson(response, collectionType);

                        // Only statuses 8 and 9 take the branch that updates the count. Any other
                        // status shows the server-unreachable message and leaves the displayed
                        // count as it was.
                        if (feedBack.getStatus().equals("8") || feedBack.getStatus().equals("9")) {

                            // The server's total replaces the shown number instead of a local
                            // increment. For example, a reply total of 12 shows 12 whatever was
                            // displayed before.
                            String ValueOfLikeNumber = String.valueOf(feedBack.getValue().getAllLikesOfCurrentProduct());

                            TextViewlikeNumber.setText(ValueOfLikeNumber);


                            //+++++++++SetData

                            List<ProductModel> productsList = CurrentProductRepository.GetAll();

                            product.setCustomerLikeProducts(Integer.parseInt(ValueOfLikeNumber));

                            // The whole product list is stored, so the like count survives
                            // leaving this page.
                            CurrentProductRepository.SetAll(productsList);

                            //+++++++++End of SetData

                            Utility.ShowMessage(getActivity(),
                                    getActivity(),
                                    getResources().getString(R.string.DataRegistration),
                                    Toast.LENGTH_SHORT);

                        } else {
                            Utility.ShowMessage(getActivity(),
                                    getActivity(),
                                    getResources().getString(R.string.ConnectToServerImpossible),
                                    Toast.LENGTH_LONG);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or timeout error, only the dialog is closed. No message is
                        // shown and the count is unchanged.
                        cdd.dismiss();
                    }
                }) {
            // Overriding the content type and the body makes Volley send the raw JSON instead of
            // form-encoded parameters. The charset is the request's params encoding, which Volley
            // defaults to UTF-8.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // If the encoding is not supported, the exception is printed and a null body is
                // returned.
                byte[] bytes = null;
                try {
                    //convert to byte and return
                    bytes = jsonData.getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return bytes;
            }
        };
        // Sets a 40 second timeout with one retry and a backoff multiplier of 1.
        likeReq.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        // The dialog is created and shown only when the device is online and the request is
        // queued. Offline, nothing is sent and a message appears instead.
        if (Snippets.isOnline(getActivity())) {
            cdd = new LoadingDialog(getActivity());
            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            cdd.show();
            // Every request in this class is queued under the same "register" tag.
            AppController.getInstance().addToRequestQueue(likeReq, "register");
        } else {
            Utility.ShowMessage(getActivity(), getActivity(), getResources().getString(R.string.not_connected_to_internet), Toast.LENGTH_SHORT);
        }

    }


    /**
     * Fills and shows the price block. Both amounts are cast to int before display, which
     * truncates fractions: price 1999.9 with discount 1500.5 shows 1999 struck through and 1500. A
     * price of 0 or less hides both rows whatever the discount. A value below 1, such as 0 or 0.5,
     * shows the product_not_available_lay notice.
     */
    private void setPrice(float price, float discount, float value) {
        TextView pagePrice = (TextView) v.findViewById(R.id.page_price);
        TextView pageDiscount = (TextView) v.findViewById(R.id.page_price_discount);
        pagePrice.setText("" + String.valueOf((int) price));
        pagePrice.setTypeface(CurrentFontOfApp);
        pageDiscount.setText("" + String.valueOf((int) discount));
        if (price > 0) {
            v.findViewById(R.id.price_lay).setVisibility(View.VISIBLE);
            if (discount > 0) {
                v.findViewById(R.id.discount_lay).setVisibility(View.VISIBLE);
                // The original price is struck out while a discount is shown, and cleared again
                // when a refresh brings no discount.
                pagePrice.setPaintFlags(pagePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                v.findViewById(R.id.discount_lay).setVisibility(View.GONE);
                pagePrice.setPaintFlags(pagePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            v.findViewById(R.id.price_lay).setVisibility(View.GONE);
            v.findViewById(R.id.discount_lay).setVisibility(View.GONE);
        }
        if (value < 1) {
            v.findViewById(R.id.product_not_available_lay).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the notice's space in the layout, so the page does not
            // shift when the value crosses 1.
            v.findViewById(R.id.product_not_available_lay).setVisibility(View.INVISIBLE);
        }
    }

    private void playVideoWithIntentFromURL(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    private void DisplayDocument(String DocumentUrl) {
        Uri uri = Uri.parse(DocumentUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.setDataAndType(uri, "text/*");
        startActivity(intent);
    }

    /**
     * Restores the normal layout: banner, description, tool rows and description panel visible,
     * with comments and the full image hidden. The banner height is recomputed from the screen,
     * because the description and comment views shrink it to the top toolbar's height. Resetting
     * PositionOfViewButton to 0 makes the next full-view press open the image view.
     */
    private void ShowDefaultView() {
        PositionOfViewButton = 0;
        View CurrentView = v;
        // change_view's delayed runnable removes the progress bar from its parent, after which
        // findViewById returns null. The null check covers any press made after that.
        ProgressBar Pb = (ProgressBar) CurrentView.findViewById(R.id.progressBar4);
        if (Pb != null) {
            Pb.setVisibility(View.GONE);
        }
        CurrentView.findViewById(R.id.page_imag_gallery).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.Description_WebView).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_ltoolttp).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_ltool).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_ldiscription).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.Description_WebView).setBackgroundResource(R.color.BackgroundOfDescription);

        CurrentView.findViewById(R.id.page_lcomment).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.FullImage).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_imag_gallery1).setVisibility(View.GONE);

        ImageView ProductImage = (ImageView) CurrentView.findViewById(R.id.page_imag_gallery);
        ProductImage.getLayoutParams().height = CalculateHeightOfBannerImage();
        ProductImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Shows only the zoomable full image with the top toolbar, hiding the banner, description,
     * comments and tool rows. The next full-view press goes to the description view.
     */
    private void ShowImageView() {
        PositionOfViewButton = 1;
        View CurrentView = v;
        ProgressBar Pb = (ProgressBar) CurrentView.findViewById(R.id.progressBar4);
        if (Pb != null) {
            Pb.setVisibility(View.GONE);
        }

        CurrentView.findViewById(R.id.page_lcomment).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_imag_gallery).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_ltool).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_ldiscription).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.Description_WebView).setVisibility(View.GONE);

        CurrentView.findViewById(R.id.FullImage).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_imag_gallery1).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_ltoolttp).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the banner and description but hides the tool rows, and squeezes the banner to the top
     * toolbar's height. getHeight returns the laid-out height, which is 0 until the toolbar has
     * been through a layout pass.
     */
    private void ShowDescriptionView() {
        PositionOfViewButton = 2;
        View CurrentView = v;
        ProgressBar Pb = (ProgressBar) CurrentView.findViewById(R.id.progressBar4);
        if (Pb != null) {
            Pb.setVisibility(View.GONE);
        }
        CurrentView.findViewById(R.id.page_lcomment).setVisibility(View.GONE);

        CurrentView.findViewById(R.id.page_imag_gallery).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.Description_WebView).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_ltoolttp).setVisibility(View.VISIBLE);

        CurrentView.findViewById(R.id.page_ltool).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_ldiscription).setVisibility(View.GONE);

        CurrentView.findViewById(R.id.FullImage).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_imag_gallery1).setVisibility(View.GONE);

        int HeightOfTopToolbar = CurrentView.findViewById(R.id.page_ltoolttp).getHeight();
        CurrentView.findViewById(R.id.page_imag_gallery).getLayoutParams().height = HeightOfTopToolbar;

        ImageView ProductImage = (ImageView) CurrentView.findViewById(R.id.page_imag_gallery);
        ProductImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        CurrentView.findViewById(R.id.Description_WebView).setBackgroundResource(R.color.BackgroundOfDescription);
    }

    /**
     * Shows the comment panel in place of the description and tool rows, with the banner squeezed
     * as in the description view. It sets PositionOfViewButton to 2, so the next full-view press
     * returns to the default layout.
     */
    private void ShowCommentView() {
        PositionOfViewButton = 2;
        View CurrentView = v;
        ProgressBar Pb = (ProgressBar) CurrentView.findViewById(R.id.progressBar4);
        if (Pb != null) {
            Pb.setVisibility(View.GONE);
        }
        CurrentView.findViewById(R.id.page_lcomment).setVisibility(View.VISIBLE);

        CurrentView.findViewById(R.id.page_imag_gallery).setVisibility(View.VISIBLE);
        CurrentView.findViewById(R.id.page_ltoolttp).setVisibility(View.VISIBLE);

        CurrentView.findViewById(R.id.Description_WebView).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_ltool).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_ldiscription).setVisibility(View.GONE);

        CurrentView.findViewById(R.id.FullImage).setVisibility(View.GONE);
        CurrentView.findViewById(R.id.page_imag_gallery1).setVisibility(View.GONE);

        int HeightOfTopToolbar = CurrentView.findViewById(R.id.page_ltoolttp).getHeight();
        CurrentView.findViewById(R.id.page_imag_gallery).getLayoutParams().height = HeightOfTopToolbar;

        ImageView ProductImage = (ImageView) CurrentView.findViewById(R.id.page_imag_gallery);
        ProductImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Sends the product as plain text through ACTION_SEND to any app that accepts text/plain.
     */
    private void ShareView() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        String ImageUrl = "";

        // The full image URL is preferred. The small image is used only when the full one is null
        // or blank; with both blank, no link is appended.
        if (product.getImageUrl() != null && !product.getImageUrl().toString().trim().isEmpty()) {
            ImageUrl = product.getImageUrl();
        } else if (product.getSmallImageUrl() != null && !product.getSmallImageUrl().toString().trim().isEmpty()) {
            ImageUrl = product.getSmallImageUrl();
        }

        String DescriptionOfProduct = product.getDescription();
        // Html.fromHtml turns the description's markup into text. The literal text of that CSS
        // rule is then removed so it does not appear in the shared message.
        DescriptionOfProduct = Html.fromHtml(DescriptionOfProduct).toString();
        DescriptionOfProduct = DescriptionOfProduct.replace("p { text-align:justify; }", "");

        if (!ImageUrl.trim().isEmpty()) {
            String CurrentImageText = getResources().getString(R.string.CurrentImage);
            // For a description reading "Red chair" with a full image URL, the text becomes the
            // description, a newline, the CurrentImage label, a newline and the URL.
            DescriptionOfProduct = DescriptionOfProduct + "\n" + CurrentImageText + "\n" + ImageUrl;
        }

        intent.putExtra(Intent.EXTRA_TEXT, DescriptionOfProduct);

        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Toggles the product's bookmark flag and swaps the clicked button's icon to match. v is the
     * clicked view and must be an ImageView.
     */
    private void BookmarkView(View v) {
        if (product.getBookmark()) {
            product.setBookmark(false);
            ((ImageView) v).setImageResource(R.mipmap.bookmark1);
        } else {
            product.setBookmark(true);
            ((ImageView) v).setImageResource(R.mipmap.bookmark);
        }
    }

    private void playSoundWithIntent(String URL) {

        Uri myUri = Uri.parse(URL);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(myUri, "audio/*");

        startActivity(intent);

    }

    /**
     * Applies the catalog's feature flags to the page, then tags the toolbar buttons and wires
     * them. It reads LikeNumber, like and Dislike, which change_view assigns before calling it, so
     * it must not run earlier. The rules only hide views or make them visible, and a later rule
     * here never brings back a view an earlier one hid.
     */
    private void ReachOut() {
        ImageView fullViewButton = (ImageView) v.findViewById(R.id.page_view);
        fullViewButton.setTag(FullView);
        fullViewButton.setOnClickListener(onClickListener);

        ImageView commentButton = (ImageView) v.findViewById(R.id.page_comment);
        commentButton.setTag(CommentView);
        commentButton.setOnClickListener(onClickListener);

        // Like controls appear only when likes are enabled, and the number shown is the product's
        // stored like total.
        if (getSoftwareMobileCatalogs().getIsLike()) {
            LikeNumber.setVisibility(View.VISIBLE);
            like.setVisibility(View.VISIBLE);
            Dislike.setVisibility(View.VISIBLE);
            LikeNumber.setText("" + product.getCustomerLikeProducts());
        }

        if (getSoftwareMobileCatalogs().getIsOrder()) {
            v.findViewById(R.id.page_lorder).setVisibility(View.VISIBLE);
            v.findViewById(R.id.page_order).setVisibility(View.VISIBLE);
            v.findViewById(R.id.page_t4).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.page_t4)).setTypeface(CurrentFontOfApp);
        }

        // The order row is hidden when ordering is off, or when price, discount and value are all
        // 0. For example, a product with price 0 but value 3 keeps the row.
        if (!getSoftwareMobileCatalogs().getIsOrder() || (product.getPrice() == 0 &&
                (product.getDiscount() == 0 &&
                        (product.getValue() == 0)))) {
            v.findViewById(R.id.OrderLinearLayout).setVisibility(View.GONE);
        }

        if (!getSoftwareMobileCatalogs().getIsPrice()) {
            v.findViewById(R.id.product_not_available_lay).setVisibility(View.VISIBLE);
        }

        // page_available is hidden again further down when the product has no link. It therefore
        // shows only when product details are on and the link is non-empty.
        if (getSoftwareMobileCatalogs().getIsProductDetails() == false) {
            v.findViewById(R.id.page_available).setVisibility(View.GONE);
        }
        if (getSoftwareMobileCatalogs().getIsComment() == false) {
            v.findViewById(R.id.page_comment).setVisibility(View.GONE);
        }
        if (getSoftwareMobileCatalogs().getIsShare() == false) {
            v.findViewById(R.id.page_share).setVisibility(View.GONE);
        }
        if (getSoftwareMobileCatalogs().getIsFavorite() == false) {
            v.findViewById(R.id.page_bookmark).setVisibility(View.GONE);
        }
        // Each media button stays only when its URL is non-null and non-empty and the matching
        // flag is on. The click handler passes the URL to Uri.parse without further checks.
        if (product.getSoundUrl() == null || product.getSoundUrl().equals("") || getSoftwareMobileCatalogs().getIsPlaySound() == false) {
            v.findViewById(R.id.page_mediaplayer).setVisibility(View.GONE);
        }
        if (product.getLinkUrl() == null || product.getLinkUrl().equals("") || getSoftwareMobileCatalogs().getIsProductDetails() == false) {
            v.findViewById(R.id.page_available).setVisibility(View.GONE);
        }
        if (product.getVideoUrl() == null || product.getVideoUrl().equals("") || getSoftwareMobileCatalogs().getIsPlayClip() == false) {
            v.findViewById(R.id.page_videoplayer).setVisibility(View.GONE);
        }


        // Every button using onClickListener needs its tag before it can be clicked, because the
        // handler unboxes the tag into an int and a null tag would throw.
        ImageView shareButton = (ImageView) v.findViewById(R.id.page_share);
        shareButton.setTag(ShareView);
        shareButton.setImageResource(R.mipmap.share);
        shareButton.setOnClickListener(onClickListener);

        ImageView bookmarkButton = (ImageView) v.findViewById(R.id.page_bookmark);
        bookmarkButton.setTag(BookmarkView);
        bookmarkButton.setOnClickListener(onClickListener);
        // The initial icon reflects the product's bookmark flag, and BookmarkView swaps it on each
        // press.
        if (product.getBookmark()) {
            bookmarkButton.setImageResource(R.mipmap.bookmark);
        } else {
            bookmarkButton.setImageResource(R.drawable.bookmark1);
        }

        ImageView soundButton = (ImageView) v.findViewById(R.id.page_mediaplayer);
        soundButton.setTag(SoundView);
        soundButton.setImageResource(R.mipmap.media);
        soundButton.setOnClickListener(onClickListener);

        ImageView attachmentButton = (ImageView) v.findViewById(R.id.page_available);
        attachmentButton.setTag(Attachment);
        attachmentButton.setImageResource(R.mipmap.attachment);

        attachmentButton.setOnClickListener(onClickListener);

        ImageView videoButton = (ImageView) v.findViewById(R.id.page_videoplayer);
        videoButton.setTag(VideoView);
        videoButton.setImageResource(R.mipmap.video);
        videoButton.setOnClickListener(onClickListener);

        // With prices enabled, the price labels, their icon and the price view are made visible,
        // and the labels get the app font.
        if (getSoftwareMobileCatalogs().getIsPrice()) {
            v.findViewById(R.id.page_t2).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.page_t2)).setTypeface(CurrentFontOfApp);

            v.findViewById(R.id.page_t3).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.page_t3)).setTypeface(CurrentFontOfApp);

            v.findViewById(R.id.imageView18).setVisibility(View.VISIBLE);

            v.findViewById(R.id.page_price).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears stop so a polling thread that is still waiting can build the page once the fragment
     * is started again.
     */
    @Override
    public void onStart() {
        super.onStart();
        stop = false;
    }

    /**
     * Set in onStop and cleared in onStart; the polling thread triggers change_view only while
     * this is false.
     */
    boolean stop = false;

    /**
     * Builds the page content once this page is current. It loads the images, inflates the tool,
     * comment and description sub-layouts into their containers, sets fonts and texts, fills the
     * price and description, attaches every listener and finally calls ReachOut. Inflating with
     * attachToRoot true adds children on each call, so a second call on the same view would add a
     * second copy of the sub-layouts. The polling thread calls it once per created view.
     */
    public void change_view() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        ImageView BannerImage = (ImageView) v.findViewById(R.id.page_imag_gallery);
        TouchImageView FullImage = (TouchImageView) v.findViewById(R.id.page_imag_gallery1);
        // The banner's height comes from the screen size, not from the image, and is set before
        // the load starts.
        BannerImage.getLayoutParams().height = CalculateHeightOfBannerImage();

        LoadImageWithGlide(product.getSmallImageUrl(), product.getImageUrl(), BannerImage, FullImage);

        page_ltool = (RelativeLayout) v.findViewById(R.id.page_ltool);
        inflater.inflate(R.layout.page_ltools, page_ltool, true);

        page_ltooltop = (RelativeLayout) v.findViewById(R.id.page_ltoolttp);

        page_lcomment = (RelativeLayout) v.findViewById(R.id.page_lcomment);
        inflater.inflate(R.layout.page_lcomment, page_lcomment, true);

        page_ldiscription = (LinearLayout) v.findViewById(R.id.page_ldiscription);
        inflater.inflate(R.layout.page_ldiscription, page_ldiscription, true);

        TextView ProductTitleTextView = (TextView) v.findViewById(R.id.ProductTitleTextView);
        ProductTitleTextView.setTypeface(CurrentFontOfApp);
        ProductTitleTextView.setText(product.getTitle());

        like = (ImageView) v.findViewById(R.id.page_like);
        LikeNumber = (TextView) v.findViewById(R.id.page_point_like);
        Dislike = (ImageView) v.findViewById(R.id.page_dislike);
        order = (ImageView) v.findViewById(R.id.page_order);

        OrderNumber = (TextView) v.findViewById(R.id.page_order_number);

        // The order label starts with the text setFactures returns for an empty operation string;
        // the decrement and increment buttons call it with "-" and "+".
        OrderNumber.setText(setFactures(getActivity(), product.getId(), "", CurrentProductRepository));

        ((TextView) v.findViewById(R.id.page_t1)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_t2)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_t3)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_t4)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_t7)).setTypeface(CurrentFontOfApp);

        ((TextView) v.findViewById(R.id.page_price_discount)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_price)).setTypeface(CurrentFontOfApp);

        ((TextView) v.findViewById(R.id.page_value)).setTypeface(CurrentFontOfApp);

        ((TextView) v.findViewById(R.id.page_edit_comment)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_order_number)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_point_like)).setTypeface(CurrentFontOfApp);
        ((TextView) v.findViewById(R.id.page_t)).setTypeface(CurrentFontOfApp);

        ((Button) v.findViewById(R.id.page_send_comment)).setTypeface(CurrentFontOfApp);
        ((Button) v.findViewById(R.id.page_btn_decremnt_order_num)).setTypeface(CurrentFontOfApp);

        DescriptionWebView = (WebView) v.findViewById(R.id.Description_WebView);
        // The WebView stays transparent until the delayed runnable at the end of this method sets
        // its alpha to 1, about 500 ms after the page is built.
        DescriptionWebView.setAlpha(0);

        Utility.setWebView(product.getDescription(),
                DescriptionWebView,
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.black));

        // With prices off, setPrice is skipped: both price rows are hidden and the not-available
        // notice is shown.
        if (getSoftwareMobileCatalogs().getIsPrice()) {
            v.findViewById(R.id.product_not_available_lay).setVisibility(View.GONE);

            setPrice(product.getPrice(), product.getDiscount(), product.getValue());
        } else {
            v.findViewById(R.id.price_lay).setVisibility(View.GONE);
            v.findViewById(R.id.discount_lay).setVisibility(View.GONE);
            v.findViewById(R.id.product_not_available_lay).setVisibility(View.VISIBLE);
        }

        // Liking requires the stored login flag to equal the exact string "True", plus a
        // connection; otherwise a message is shown and nothing is sent. Inside onClick, v is the
        // clicked view, not the page root.
        v.findViewById(R.id.page_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True")) {

                    Utility.ShowMessage(getActivity(),
                            getContext(),
                            getResources().getString(R.string.MessageOfFactor),
                            Toast.LENGTH_SHORT);

                } else if (!Snippets.isOnline(getActivity())) {

                    Utility.ShowMessage(getActivity(),
                            getActivity(),
                            getResources().getString(R.string.ConnectToInternetImpossible),
                            Toast.LENGTH_SHORT);

                } else {
                    setLike(true);
                }
            }
        });

        // Runs the same checks as the like button and sends -1 instead of 1.
        v.findViewById(R.id.page_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True")) {

                    Utility.ShowMessage(getActivity(),
                            getContext(),
                            getResources().getString(R.string.MessageOfFactor),
                            Toast.LENGTH_SHORT);

                } else if (!Snippets.isOnline(getActivity())) {

                    Utility.ShowMessage(getActivity(),
                            getActivity(),
                            getResources().getString(R.string.ConnectToInternetImpossible),
                            Toast.LENGTH_SHORT);

                } else {
                    setLike(false);
                }
            }
        });

        // Decrementing needs only the login flag, and the text setFactures returns for "-"
        // replaces the order label.
        v.findViewById(R.id.page_btn_decremnt_order_num).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True")) {

                    Utility.ShowMessage(getActivity(),
                            getContext(),
                            getResources().getString(R.string.MessageOfFactor),
                            Toast.LENGTH_SHORT);

                } else {
                    OrderNumber.setText(setFactures(getActivity(), product.getId(), "-", CurrentProductRepository));
                }
            }
        });

        v.findViewById(R.id.page_btn_increment_order_num).setOnClickListener(new View.OnClickListener() {

            // This field initialiser runs in the fragment's scope, so v here is the page root.
            // Inside onClick, the parameter v is the clicked button.
            TextView NotFoundProductTextView = (TextView) v.findViewById(R.id.page_value);

            @Override
            public void onClick(View v) {

                if (!Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True")) {

                    Utility.ShowMessage(getActivity(),
                            getContext(),
                            getResources().getString(R.string.MessageOfFactor),
                            Toast.LENGTH_SHORT);

                } else {
                    // Adding to the order goes through a fresh GET of PRODUCT_URL, a slash and the
                    // product id. The order count changes only in the response listener.
                    if (priceUpdated == false) {
                        String getPriceURL = Constants.PRODUCT_URL + "/" + product.getId();

                        // The activity is captured when the click happens, and the delete branch
                        // sets its result and finishes it from the callback.
                        final Activity CurrentActivity = getActivity();

                        StringRequest PriceRequest = new StringRequest(Request.Method.GET,
                                getPriceURL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        cdd.dismiss();

                                        Gson gson = new Gson();
                                        Type collectionType = new TypeToken<FeedBack<ProductModel>>() {
                                        }.getType();
                                        FeedBack<ProductModel> feedBack = gson.fromJson(response, collectionType);

                                        Intent rt = new Intent();
                                        // ProductDeleted starts at 0, but the intent becomes the
                                        // activity result only in the delete branch.
                                        rt.putExtra("ProductDeleted", 0);

                                        // Status 2 shows the server's price, discount and value,
                                        // replaces product with the server copy, stores it, and
                                        // then adds to the order through setFactures with "+". For
                                        // example, a reply with value 0 shows the not-found label
                                        // and still calls setFactures.
                                        if (feedBack.getStatus().equals("2")) {

                                            setPrice(feedBack.getValue().getPrice()
                                                    , feedBack.getValue().getDiscount()
                                                    , feedBack.getValue().getValue());

                                            // Because product is reassigned, later likes, comments
                                            // and shares on this page use the server copy instead
                                            // of the entry read in onCreate.
                                            product = feedBack.getValue();

                                            if (product.getValue() == 0) {
                                                NotFoundProductTextView.setVisibility(View.VISIBLE);
                                            } else {
                                                NotFoundProductTextView.setVisibility(View.INVISIBLE);
                                            }

                                            CurrentProductRepository.Set(product);

                                            OrderNumber.setText(setFactures(getActivity(), product.getId(), "+", CurrentProductRepository));
                                        } else if (feedBack.getStatus().equals("3")) {

                                            // Status 3 deletes the product and its cart line
                                            // locally, then closes the activity with RESULT_OK and
                                            // ProductDeleted set to 1.
                                            int CurrentProductId = product.getId();

                                            CurrentProductRepository.Delete(CurrentProductId);

                                            CurrentShoppingCartRepository.DeleteFactorItem(CurrentProductId);

                                            Utility.ShowMessage(getActivity(),
                                                    getActivity(),
                                                    getResources().getString(R.string.ProductIsDeleted),
                                                    Toast.LENGTH_LONG);

                                            rt.putExtra("ProductDeleted", 1);
                                            CurrentActivity.setResult(RESULT_OK, rt);
                                            CurrentActivity.finish();

                                        } else {
                                            Utility.ShowMessage(getActivity(),
                                                    getActivity(),
                                                    getResources().getString(R.string.ConnectToServerImpossible),
                                                    Toast.LENGTH_LONG);
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Network errors only close the dialog and leave the order
                                        // count unchanged.
                                        cdd.dismiss();
                                    }
                                });
                        if (Snippets.isOnline(getActivity())) {

                            String MessageString = getActivity().getResources().getString(R.string.SendingData);

                            cdd = new LoadingDialog(getActivity(), MessageString);
                            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            cdd.show();

                            AppController.getInstance().addToRequestQueue(PriceRequest, "register");
                        } else {
                            Utility.ShowMessage(getActivity(),
                                    getActivity(),
                                    getString(R.string.ConnectToInternetImpossible),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });

        // The tag records whether the comment text passed validation. It starts false, so pressing
        // send on an untouched box reports an empty comment.
        v.findViewById(R.id.page_edit_comment).setTag(false);

        ((EditText) v.findViewById(R.id.page_edit_comment)).addTextChangedListener(new TextWatcher() {

            // The pattern matches one or more characters, none of which is in the bracketed list.
            // matches() needs the whole text to fit: "nice chair" is valid, "a<b" is not, and an
            // empty text fails because + needs at least one character.
            private final Pattern sPattern = Pattern.compile(
                    "[^><_#$%^&*|;/]+");

            private boolean isValid(CharSequence s) {
                return sPattern.matcher(s).matches();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result goes on the view's tag for SendCommentToServer and is also shown
                // through the text colour, with invalid text using LoginPhoneTextInvalidColor.
                v.findViewById(R.id.page_edit_comment).setTag(isValid(s));
                if (!isValid(s)) {
                    ((EditText) v.findViewById(R.id.page_edit_comment))
                            .setTextColor(getResources().
                                    getColor(R.color.LoginPhoneTextInvalidColor));
                } else ((EditText) v.findViewById(R.id.page_edit_comment))
                        .setTextColor(getResources().getColor(R.color.WhiteColor));
            }
        });

        v.findViewById(R.id.page_send_comment).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                SendCommentToServer();

            }
        });

        // ReachOut runs last because it reads the like and order views assigned above.
        ReachOut();

        // After 500 ms, the description is revealed, the progress bar is removed from page_r2, and
        // ViewGroupToList sets alpha 1 on the visible views in that container.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DescriptionWebView.setAlpha(1);
                v.findViewById(R.id.progressBar4).setAlpha(0);
                ((ViewGroup) v.findViewById(R.id.page_r2)).removeView(v.findViewById(R.id.progressBar4));
                ViewGroupToList(((ViewGroup) v.findViewById(R.id.page_r2)));
            }
        }, 500);

        ListView ListViewCurrentComment = (ListView) v.findViewById(R.id.page_list_comment);

        // The comment list shows the comments carried by product, and SendCommentToServer replaces
        // this adapter after a successful post.
        CommentsListAdapter CommentsListOfCurrentProductAdapter = new CommentsListAdapter(getActivity(), product.getComments());

        ListViewCurrentComment.setAdapter(CommentsListOfCurrentProductAdapter);
    }

    /**
     * Posts the comment in the edit box to COMMENT_URL as JSON and merges the saved comment into
     * the product's list. The checks run in order: connection, login flag, then the validation tag
     * set by the TextWatcher. A valid comment is trimmed before sending, so "  hi  " is sent as
     * "hi".
     */
    private void SendCommentToServer() {
        Context CurrentContext = getActivity();
        if (!Snippets.isOnline(CurrentContext)) {
            Utility.ShowMessage(getActivity(),
                    getActivity(),
                    getResources().getString(R.string.ConnectToInternetImpossible),
                    Toast.LENGTH_SHORT);
        } else if (!Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True")) {

            Utility.ShowMessage(getActivity(),
                    getContext(),
                    getResources().getString(R.string.MessageOfFactor),
                    Toast.LENGTH_SHORT);

        } else {
            final EditText EditTextComment = ((EditText) v.findViewById(R.id.page_edit_comment));
            // The tag is a Boolean set in change_view and updated on every text change; comparing
            // it with true unboxes it.
            Boolean IsValidated = (Boolean) EditTextComment.getTag();

            if (IsValidated == true) {

                final int CurrentCustomerId = Integer.valueOf(Snippets.getFromPrefs(Constants.CUSTOMER_ID));

                ProductCommentModel CurrentProductComment = new ProductCommentModel(CurrentCustomerId, product.getId(), EditTextComment.getText().toString().trim());

                Gson gson = new Gson();

                final String jsonData = gson.toJson(CurrentProductComment);

                String CommentUrl = Constants.COMMENT_URL;

                StringRequest CommentRequest = new StringRequest(Request.Method.POST,
                        CommentUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                cdd.dismiss();

                                Gson gson = new Gson();
                                Type collectionType = new TypeToken<FeedBack<ProductCommentModel>>() {
                                }.getType();
                                FeedBack<ProductCommentModel> feedBack = gson.fromJson(response, collectionType);

                                // Statuses 8 and 9 take the merge branch. Any other status shows
                                // the server error and leaves the list and the edit box unchanged.
                                if (feedBack.getStatus().equals("8") || feedBack.getStatus().equals("9")) {
                                    ProductCommentModel ContentOfComment = feedBack.getValue();

                                    List<ProductModel> productsList = CurrentProductRepository.GetAll();

                                    // Only the entry whose id equals this page's product id is
                                    // acted on, and the loop stops at the first match. If nothing
                                    // matches, the list is stored back unchanged and the adapter
                                    // is not rebuilt.
                                    for (ProductModel foundProduct : productsList) {
                                        if (foundProduct.getId() == product.getId()) {
                                            // Index of an existing comment with the same id, -1 if none
                                            int IndexOfPrevComment = -1;

                                            if (product.getComments() == null)
                                                product.setComments(new ArrayList<ProductCommentModel>());
                                            List<ProductCommentModel> ListOfCurrentComments = product.getComments();

                                            if (ListOfCurrentComments != null) {
                                                // The scan keeps the last index whose id equals the
                                                // returned comment's id. With comments of ids 4 and
                                                // 7, a reply with id 7 edits the second entry in
                                                // place and the list keeps 2 items, while a reply
                                                // with id 9 is appended, giving 3.
                                                for (int i = 0; i < ListOfCurrentComments.size(); i++) {
                                                    if (ListOfCurrentComments.get(i).getId() == ContentOfComment.getId()) {
                                                        IndexOfPrevComment = i;
                                                    }
                                                }
                                            }

                                            if (IndexOfPrevComment == -1) {
                                                ListOfCurrentComments.add(ContentOfComment);
                                            } else {
                                                // An edit takes its text from the edit box, not from
                                                // the server reply, so it must run before the box is
                                                // cleared below.
                                                ListOfCurrentComments.get(IndexOfPrevComment).setComment(EditTextComment.getText().toString().trim());
                                            }

                                            ListView ListViewCurrentComment = (ListView) v.findViewById(R.id.page_list_comment);

                                            CommentsListAdapter CommentsListOfCurrentProductAdapter = new CommentsListAdapter(getActivity(), product.getComments());

                                            // Setting a new adapter makes the list show the
                                            // changed comments.
                                            ListViewCurrentComment.setAdapter(CommentsListOfCurrentProductAdapter);

                                            break;
                                        }
                                    }

                                    CurrentProductRepository.SetAll(productsList);

                                    // The box is cleared only after a successful reply, and the
                                    // watcher then tags the empty text invalid.
                                    EditTextComment.setText("");

                                    Utility.ShowMessage(getActivity(),
                                            getActivity(),
                                            getResources().getString(R.string.DataRegistration),
                                            Toast.LENGTH_SHORT);

                                } else {
                                    Utility.ShowMessage(getActivity(),
                                            getActivity(),
                                            getResources().getString(R.string.ConnectToServerImpossible),
                                            Toast.LENGTH_LONG);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                cdd.dismiss();
                            }
                        }) {
                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=" + getParamsEncoding();
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        byte[] bytes = null;
                        try {
                            //convert to byte and return
                            bytes = jsonData.getBytes(getParamsEncoding());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return bytes;
                    }
                };
                // The connection is checked again just before queueing, and the dialog is created
                // and shown only when the request is sent.
                if (isOnline(getActivity())) {

                    String MessageString = getActivity().getResources().getString(R.string.SendingData);

                    cdd = new LoadingDialog(getActivity(), MessageString);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();

                    AppController.getInstance().addToRequestQueue(CommentRequest, "register");
                } else {
                    Utility.ShowMessage(getActivity(),
                            getActivity(),
                            getResources().getString(R.string.not_connected_to_internet),
                            Toast.LENGTH_SHORT);
                }
            } else {
                // Invalid text is split into two cases. Blank text asks for a comment; anything
                // else lists the characters to avoid by appending the pattern itself to the
                // message.
                if (EditTextComment.getText().toString().trim().equals("")) {
                    Utility.ShowMessage(getActivity(),
                            CurrentContext,
                            getResources().getString(R.string.InsertYourComment),
                            Toast.LENGTH_SHORT);
                } else {
                    String MessageOfValidation = getResources().getString(R.string.AvoidingUsageOfTheseCharacters);
                    MessageOfValidation = MessageOfValidation + "\n" + "[^><_#$%^&*|;/]+";

                    Utility.ShowMessage(getActivity(),
                            CurrentContext,
                            MessageOfValidation,
                            Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Walks the container depth first and sets alpha 1 on every visible view, descending only into
     * visible groups. Views that are GONE or INVISIBLE, and everything inside them, keep their
     * current alpha.
     */
    private void ViewGroupToList(ViewGroup views) {

        List<View> visibleViews = new ArrayList<View>();
        for (int i = 0; i < views.getChildCount(); i++) {
            View view = views.getChildAt(i);
            if (!(view instanceof ViewGroup)) {
                if (view.getVisibility() == View.VISIBLE) {
                    view.setAlpha(1);
                    visibleViews.add(view);
                }
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    ViewGroupToList((ViewGroup) view);
                    view.setAlpha(1);
                    visibleViews.add(view);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // This keeps the polling thread from building the page while the fragment is not
        // visible.
        stop = true;
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks the runtime for a garbage collection, which the VM may ignore, then calls onLowMemory
     * directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Shared click handler for the toolbar buttons, dispatching on the Integer tag that ReachOut
     * set. The full-view case cycles by PositionOfViewButton: 0 goes to the image view (1), 1 to
     * the description view (2), and any other value back to default (0). The media cases pass the
     * product's URL to the intent helpers.
     */
    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((int) v.getTag()) {
                case FullView: {

                    if (PositionOfViewButton == 0) {
                        ShowImageView();
                    } else if (PositionOfViewButton == 1) {
                        ShowDescriptionView();
                    } else {
                        ShowDefaultView();
                    }
                }
                break;
                case CommentView: {
                    ShowCommentView();
                }
                break;
                case ShareView: {
                    ShareView();
                }
                break;
                case BookmarkView: {
                    // v is the clicked button, so BookmarkView changes that button's icon.
                    BookmarkView(v);
                }
                break;
                case SoundView: {
                    playSoundWithIntent(product.getSoundUrl());
                }
                break;
                case VideoView: {
                    playVideoWithIntentFromURL(product.getVideoUrl());
                }
                break;
                case Attachment: {
                    DisplayDocument(product.getLinkUrl());
                }
                break;
            }
        }
    };

    /**
     * Loads the product image into the banner and, once the banner load succeeds, loads the same
     * URL into the full-size view. The full image URL wins over the thumbnail. With both null or
     * blank, nothing is loaded and both views keep their current content.
     */
    private void LoadImageWithGlide(String ThumbnailImageUrl, String ImageUrl, final ImageView BannerImage, final ImageView FullImage) {
        String UrlForLoadingImage = "";

        if (ImageUrl != null && !ImageUrl.trim().isEmpty()) {
            UrlForLoadingImage = ImageUrl;
        } else if (ThumbnailImageUrl != null && !ThumbnailImageUrl.trim().isEmpty()) {
            UrlForLoadingImage = ThumbnailImageUrl;
        }


        if (!UrlForLoadingImage.trim().isEmpty()) {

            // In asset mode the URL becomes an asset path before encoding, so both loads read
            // bundled files.
            if (Snippets.DataFromAsset) {
                UrlForLoadingImage = Utility.ConvertUrlToAssetPath(UrlForLoadingImage);
            }

            // Uri.encode percent-encodes every character except letters, digits, the unreserved
            // marks and those listed in Utility.InvalidChar.
            UrlForLoadingImage = Uri.encode(UrlForLoadingImage, Utility.InvalidChar);

            // The listener needs a final copy. It holds the already encoded URL, so the fallback
            // converts the encoded form.
            final String UrlForLoadingImageFirst = UrlForLoadingImage;

            int ImageWidth = Constants.ImageWidth;
            int ImageHeight = Constants.ImageHeight;


            // override limits the decoded size to the constant width and height, and fitCenter
            // scales the image inside that box, keeping its aspect ratio.
            Glide.with(CurrentContext)
                    .load(UrlForLoadingImage)
                    .override(ImageWidth, ImageHeight)
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Falls back to the bundled asset copy when the remote image fails
                            if (!Snippets.DataFromAsset) {

                                String UrlForLoadingImageSecond = Utility.ConvertUrlToAssetPath(UrlForLoadingImageFirst);

                                Glide.with(CurrentContext)
                                        .load(UrlForLoadingImageSecond)
                                        .override(Constants.ImageWidth, Constants.ImageHeight)
                                        .fitCenter()
                                        .into(BannerImage);

                                Glide.with(CurrentContext)
                                        .load(UrlForLoadingImageSecond)
                                        .override(Constants.ImageWidth, Constants.ImageHeight)
                                        .fitCenter()
                                        .into(FullImage);

                                // Returning true tells Glide the failure is handled, so it does
                                // not apply its own error handling to the banner target. In asset
                                // mode, returning false leaves the failure to Glide.
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // The full-size view loads only after the banner succeeds, from the
                            // same URL. Returning false lets Glide still place the resource into
                            // the banner.
                            Glide.with(CurrentContext)
                                    .load(UrlForLoadingImageFirst)
                                    .override(Constants.ImageWidth, Constants.ImageHeight)
                                    .fitCenter()
                                    .into(FullImage);

                            return false;
                        }
                    })
                    .into(BannerImage);
        }
    }

    /**
     * Returns the banner height in pixels, derived from the screen height in dp: 1.5 times on
     * XXXHIGH density screens and 0.6 times on all others. The dp value is truncated to an int
     * before scaling, so 640.7 dp gives 384 on most screens and 960 on XXXHIGH. The result is used
     * directly as a layout height.
     */
    private int CalculateHeightOfBannerImage() {

        Display display = CurrentContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float ScreenHeightDp = ConvertPixelsToDp(outMetrics.heightPixels, CurrentContext);

        float CurrentHeightOfBannerImage;

        // Only the exact XXXHIGH density value takes the 1.5 branch; other densities, such as
        // XXHIGH, use 0.6.
        if (outMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            CurrentHeightOfBannerImage = ((int) ScreenHeightDp) * 1.5f;
        } else {
            CurrentHeightOfBannerImage = ((int) ScreenHeightDp) * 0.6f;
        }

        return (int) CurrentHeightOfBannerImage;
    }
}
