/*
 * Shows the current shopping cart as an invoice, lets the user pick a payment method and posts the
 * cart to the server as JSON. On each onResume, setTypeFaceAndDateAndPrice applies fonts, wires
 * the checkout button, stamps the Persian date and computes totals, and then the item list is
 * refilled from the cart repository. Tapping checkout freezes the list and calls
 * showPaymentOptions, which either shows the enabled payment choices or calls sendfactor at once.
 * sendfactor sets the payment type, queues a Volley POST and handles the server's status codes in
 * the response callback, which may empty the cart, drop products or only warn. The loading dialog
 * field cdd is shared between the request setup and both Volley callbacks.
 */
package ir.ralrivo.taralcatalog.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ghasemkiani.util.icu.PersianCalendar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Customer;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorItemModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductModel;
import ir.ralrivo.taralcatalog.Dialog.LoadingDialog;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.ShoppingCartRepository;
import ir.ralrivo.taralcatalog.Repository.UserRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_activity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Needs Utility.MainToolBar and Utility.CurrentFontOfApp to be set before its view is built, since
 * view creation and onResume read them directly.
 */
public class ShowShoppingCart extends Fragment   {


    /**
     * Root view inflated in onCreateView; every later findViewById call, including those inside
     * the Volley callbacks, goes through it, so none of them can run before onCreateView.
     */
    View view;
    /**
     * Set to true once this fragment's view is created; nothing in this class sets it back to
     * false.
     */
    public static boolean FactorIconState = false;
    /**
     * Toolbar icon taken from Utility.MainToolBar and disabled while this screen is built; being
     * static, it is shared by every instance of the fragment.
     */
    public static ImageView FactorIcon;
    /**
     * Each fragment instance makes its own repository object, and all cart reads, totals and
     * deletions in this class go through it.
     */
    ShoppingCartRepository CurrentShoppingCartRepository = new ShoppingCartRepository();
    /**
     * Used only when the server reports product ids, to look up titles for messages and to delete
     * products the server says are gone.
     */
    ProductRepository CurrentProductRepository = new ProductRepository();

    /**
     * Their visibility follows the catalog flags in showPaymentOptions, and their view ids are
     * what sendfactor maps to payment types 1, 2 and 3.
     */
    RadioButton onlinePayment, postPayment, bankRecieptPayment;
    /**
     * Visible only while the bank receipt option is checked; with that option, its text must be at
     * least three characters long before sending.
     */
    EditText transactionNumberEditText;
    /**
     * Panel stays hidden until showPaymentOptions finds at least one enabled payment method.
     */
    RelativeLayout paymentOptionsLay;
    RadioGroup paymentTypeGroup;
    /**
     * Send and back controls inside the payment panel; showPaymentOptions attaches their click
     * listeners each time it shows the panel.
     */
    TextView sendFactorButton, backFactorButton;
    /**
     * zamani ke ba kbele namayeshgar soroo kamel mishavad loadingDialog darim
     */
    LoadingDialog cdd;
    /**
     * button baraye shoro e nehaie kar factor
     */
    Button showPaymentOption;

    /**
     * Only inflates the layout and adds the title; fonts, totals, listeners and list content are
     * set in onResume, which runs after this every time the screen comes back.
     */
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_shopping_cart, null);
        addTitle((LinearLayout) view.findViewById(R.id.view_table_linearLayout), "ثبت فاکتور");
        // The icon is read from the shared toolbar, so the toolbar must already be inflated when
        // this fragment creates its view.
        FactorIcon = Utility.MainToolBar.findViewById(R.id.MenueFactour);
        FactorIcon.setEnabled(false);

        FactorIconState = true;
        return view;
    }

    /**
     * Called from onResume, so every resume reapplies the fonts, replaces the checkout button's
     * listener and recomputes the date and totals from the repository. The price labels show whole
     * numbers only, with no separators or currency.
     */
    private void setTypeFaceAndDateAndPrice() {
        ((TextView) view.findViewById(R.id.TotalPriceTextView)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.TotalPriceTitleTextView)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.FactuoeTaxPrice)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.FactuoeDate)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.Factuoeprise)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.FactuoeSend)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.facture_view_price)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.facture_view_Price_unit)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.facture_view_count)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.facture_view_description)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.facture_view_row)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.FactuoeTax)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.FactuoePricefinal)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.textView2)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.FactuoeTime)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.DeliveryPriceTextView)).setTypeface(Utility.CurrentFontOfApp);
        ((TextView) view.findViewById(R.id.DeliveryPriceTitle)).setTypeface(Utility.CurrentFontOfApp);
        // The FactuoeSend view found here is the control that starts checkout.
        showPaymentOption = view.findViewById(R.id.FactuoeSend);

        showPaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item list is frozen while the payment options are open, so the cart cannot
                // be edited mid-checkout. The back button unfreezes it, and so does a send made at
                // once when no options are shown.
                ListView listView = view.findViewById(R.id.FactorListItemsFactour);
                listView.setClickable(false);
                listView.setEnabled(false);
                showPaymentOptions();
            }
        });

        // The payment views are kept in fields here because showPaymentOptions and the send
        // listener read them later, after this method has returned.
        paymentOptionsLay = view.findViewById(R.id.payment_options_lay);
        onlinePayment = (RadioButton) view.findViewById(R.id.online_payment_radio);
        onlinePayment.setTypeface(Utility.CurrentFontOfApp);
        postPayment = (RadioButton) view.findViewById(R.id.post_payment_radio);
        postPayment.setTypeface(Utility.CurrentFontOfApp);
        bankRecieptPayment = (RadioButton) view.findViewById(R.id.bank_reciept_payment);
        transactionNumberEditText = (EditText) view.findViewById(R.id.transaction_number);
        bankRecieptPayment.setTypeface(Utility.CurrentFontOfApp);

        paymentTypeGroup = (RadioGroup) view.findViewById(R.id.payment_options_radio_group);

        sendFactorButton = (TextView) view.findViewById(R.id.send_factor);
        sendFactorButton.setTypeface(Utility.CurrentFontOfApp);
        backFactorButton = (TextView) view.findViewById(R.id.back_factor);
        backFactorButton.setTypeface(Utility.CurrentFontOfApp);

        // Builds a Persian calendar from the current moment. MONTH counts from zero, hence the
        // plus one. Minutes and seconds are printed without zero padding, so 9:05:03 shows as
        // 9:5:3. Any exception leaves the date and time labels as the layout set them.
        try {
            Date date = new Date();
            Calendar t = new GregorianCalendar();
            t.setTime(date);
            PersianCalendar pc = new PersianCalendar(t.getTime());
            ((TextView) view.findViewById(R.id.FactuoeDate)).setText("تاریخ :" + pc.get(PersianCalendar.YEAR) + "/" + (pc.get(PersianCalendar.MONTH) + 1) + "/" + pc.get(PersianCalendar.DAY_OF_MONTH));
            ((TextView) view.findViewById(R.id.FactuoeTime)).setText("ساعت :" + pc.get(PersianCalendar.HOUR_OF_DAY) + ":" + pc.get(PersianCalendar.MINUTE) + ":" + pc.get(PersianCalendar.SECOND));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The repository total is cut to a long before it is stored in a double, so fractions are
        // lost first. A double holds every whole number a cart total reaches, so large totals
        // stay exact.
        double TotalPrice = (long) CurrentShoppingCartRepository.GetTotalPrice();
        // Postal cost, tax and toll come from the catalog settings held in Statics, so those
        // settings must be loaded before this screen resumes.
        int PostalCost = Statics.getSoftwareMobileCatalogs().getPostCost();
        // Tax and Toll are whole percentages. The grand total below adds the tax-and-toll amount,
        // the subtotal and the postal cost, so the example below ends at 9450 + 100000 + 5000 =
        // 114450.
        int Tax = Statics.getSoftwareMobileCatalogs().getTaxes();
        int Toll = Statics.getSoftwareMobileCatalogs().getToll();

        // Tax and toll are percentages applied to the postal cost plus the item subtotal, not to
        // the subtotal alone. For example, with Tax 6, Toll 3, PostalCost 5000 and TotalPrice
        // 100000, this gives 0.09 × 105000 = 9450. The result is cut to a long, so any
        // fraction is dropped rather than rounded.
        long CurrentTaxToll = (long) ((Tax + Toll) * (PostalCost + TotalPrice) / 100);
        ((TextView) view.findViewById(R.id.TotalPriceTextView)).setText(String.valueOf((long) TotalPrice));
        ((TextView) view.findViewById(R.id.DeliveryPriceTextView)).setText(String.valueOf(PostalCost));
        ((TextView) view.findViewById(R.id.FactuoeTaxPrice)).setText(String.valueOf(CurrentTaxToll));
        ((TextView) view.findViewById(R.id.Factuoeprise)).setText(String.valueOf((long) (CurrentTaxToll + TotalPrice + PostalCost)));
    }

    /**
     * bad az etmam kar sefaresh ba in method gozine hae mokhtalef e pardakht namayesh daded mishavad
     */
    private void showPaymentOptions() {
        // An absent cart, a null item list and an empty list are all treated alike here: the user
        // gets a message and nothing is sent.
        FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
        // The "no items" message appears when there is no cart, no item list or an empty one, so
        // only a cart with items goes on to the payment step.
        if (CurrentShoppingCart == null || CurrentShoppingCart.getFactorItems() == null || CurrentShoppingCart.getFactorItems().size() == 0) {
            Toast.makeText(getActivity(), R.string.ThereIsNoSelectedItem, Toast.LENGTH_LONG).show();
        } else {
            // Becomes true as soon as one method is enabled. If payment is off in the catalog, or
            // all three methods are off, the cart is sent at once with payment type 0.
            boolean showPaymentOrNot = false;
            if (Statics.getSoftwareMobileCatalogs().getIsPayment()) {
                if (Statics.getSoftwareMobileCatalogs().getIsOnlinePaymentPay()) {
                    onlinePayment.setVisibility(View.VISIBLE);
                    showPaymentOrNot = true;
                } else {
                    onlinePayment.setVisibility(View.GONE);
                }
                if (Statics.getSoftwareMobileCatalogs().getIsPaymentByPostPay()) {
                    postPayment.setVisibility(View.VISIBLE);
                    showPaymentOrNot = true;
                } else {
                    postPayment.setVisibility(View.GONE);
                }
                if (Statics.getSoftwareMobileCatalogs().getIsPaymentByBankReceiptPay()) {
                    bankRecieptPayment.setVisibility(View.VISIBLE);
                    // The listener is set again each time the panel is shown, replacing the
                    // previous one; it ties the transaction field's visibility to this option's
                    // checked state.
                    bankRecieptPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                transactionNumberEditText.setVisibility(View.VISIBLE);
                            } else {
                                transactionNumberEditText.setVisibility(View.GONE);
                            }
                        }
                    });
                    showPaymentOrNot = true;
                } else {
                    bankRecieptPayment.setVisibility(View.GONE);
                }
            }
            if (showPaymentOrNot) {
                paymentOptionsLay.setVisibility(View.VISIBLE);
                // setOnClickListener replaces any earlier send listener, so repeated checkout taps
                // do not stack handlers.
                sendFactorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the bank receipt choice needs a transaction number of three or more
                        // characters. For the other choices the text is still passed, but
                        // sendfactor reads it only for bank receipts.
                        if (bankRecieptPayment.isChecked() && transactionNumberEditText.getText().length() < 3) {
                            Toast.makeText(getActivity(), R.string.input_transaction, Toast.LENGTH_LONG).show();
                        } else {
                            // If no option is checked, the group returns -1, which matches no case
                            // in sendfactor's switch.
                            sendfactor(paymentTypeGroup.getCheckedRadioButtonId(), transactionNumberEditText.getText().toString());
                        }
                    }
                });

                backFactorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListView listView = view.findViewById(R.id.FactorListItemsFactour);
                        listView.setClickable(true);
                        listView.setEnabled(true);
                        // Hides the panel but keeps the radio choice and the transaction text, so
                        // reopening it shows the earlier selection.
                        paymentOptionsLay.setVisibility(View.GONE);
                    }
                });
            } else {
                // Zero is the no-payment case in sendfactor's switch.
                sendfactor(0, "");
                ListView listView = view.findViewById(R.id.FactorListItemsFactour);
                listView.setClickable(true);
                listView.setEnabled(true);
            }

        }
    }

    /**
     * dader in method factor to server ersal mishavad
     *
     * @param radioId : shomare type pardakht
     * @param number  : shomare tarakonesh baraye pardakht ba fish e banki
     */
    private void sendfactor(final int radioId, String number) {
        // A new UserRepository is made on each call only to check the login. When nobody is logged
        // in, only a message is shown and nothing is sent.
        final UserRepository CurrentUserRepository = new UserRepository();
        if (CurrentUserRepository.IsUserLogged()) {
            // The cart is fetched again here. This object is serialized for the request and is
            // later passed to RefreshShoppingCartList.
            final FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
            // Maps a radio button id to the server's payment type: 0 none, 1 online, 2 post, 3
            // bank receipt. Any other id, such as -1 when nothing is checked, changes nothing, so
            // the cart keeps the payment type it already had.
            switch (radioId) {
                case 0://no payment
                    CurrentShoppingCart.setPaymentType(0);
                    break;
                case R.id.online_payment_radio://payment online
                    CurrentShoppingCart.setPaymentType(1);
                    break;
                case R.id.post_payment_radio:
                    CurrentShoppingCart.setPaymentType(2);
                    break;
                case R.id.bank_reciept_payment:
                    CurrentShoppingCart.setPaymentType(3);
                    try {
                        // Text that is not a valid long, such as one with letters or too many
                        // digits, is stored as 0, and the send goes ahead.
                        CurrentShoppingCart.setTransactionNo(Long.parseLong(number));
                    } catch (Exception e) {
                        CurrentShoppingCart.setTransactionNo(0L);
                    }
                    break;

            }

            Gson parser = new Gson();
            // The customer id is stored in shared preferences as text and must parse as an int. It
            // is set on the cart just before serializing, so it goes into the JSON.
            CurrentShoppingCart.setCustomerId(Integer.parseInt(Snippets.getFromPrefs(Constants.CUSTOMER_ID)));
            // The JSON is built once here; getBody encodes this same string on every attempt,
            // including retries.
            final String jsonData = parser.toJson(CurrentShoppingCart);

            // Posted to the factor URL. Both the success and error callbacks below close the
            // loading dialog that is opened when the request is queued.
            String registerURL = Constants.FACTOR_URL;
            StringRequest registerReq = new StringRequest(Request.Method.POST,
                    registerURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // brrisee etelaat baaz goshte dakhele response

                            cdd.dismiss();
                            // lod parser
                            Gson gson = new Gson();
                            // parse konnide customer ke dakhel feedback hast
                            Type collectionType = new TypeToken<FeedBack<Customer>>() {
                            }.getType();

                            // The response is read as a status plus a message. Statuses 8, 16 and
                            // 17 are handled, and any other status shows the server's message as
                            // it is.
                            FeedBack<FactorModel> feedBack = gson.fromJson(response, collectionType);

                            // Status 8 means the factor was accepted: the local cart is emptied
                            // and the hosting activity is closed.
                            if (feedBack.getStatus().equals("8")) {
                                Toast.makeText(getActivity(), R.string.factor_sent_successfully, Toast.LENGTH_SHORT).show();
                                CurrentShoppingCartRepository.DeleteAll();
                                getActivity().finish();


                            } else if (feedBack.getStatus().equals("16")) {
                                //emkan dasht ke delete beshe

                                String Delimiter = "[,]";
                                // For status 16 the message holds comma-separated product ids; for
                                // example "12,40" yields 12 and 40. Each piece must parse as an
                                // int.
                                String[] ListOfProductIdString = feedBack.getMessage().split(Delimiter);
                                int[] ListOfProductId = new int[ListOfProductIdString.length];
                                for (int i = 0; i < ListOfProductIdString.length; i++)
                                    ListOfProductId[i] = Integer.parseInt(ListOfProductIdString[i]);
                                for (int i = 0; i < ListOfProductId.length; i++) {

                                    // The product is looked up before it is deleted so its title
                                    // can go into the message; an id not found locally gives an
                                    // empty title.
                                    ProductModel CurrentProductModelIsDeleted = CurrentProductRepository.Get(ListOfProductId[i]);
                                    String ProductTitle = "";
                                    if (CurrentProductModelIsDeleted != null)
                                        ProductTitle = CurrentProductModelIsDeleted.getTitle();
                                    String MessageOfProductIsDeleted = (getResources().getString(R.string.CurrentProductIsDeletedStart)) + " " + ProductTitle + " " + (getResources().getString(R.string.CurrentProductIsDeletedEnd));

                                    Toast.makeText(getActivity(), MessageOfProductIsDeleted, Toast.LENGTH_LONG).show();
                                    // Each listed product is removed both from the local product
                                    // store and from the cart's items.
                                    CurrentProductRepository.Delete(ListOfProductId[i]);
                                    CurrentShoppingCartRepository.DeleteFactorItem(ListOfProductId[i]);
                                }
                                // The list and totals are rebuilt with the same formula as
                                // setTypeFaceAndDateAndPrice, so any change to that formula has to
                                // be made in both places.
                                if (ListOfProductId.length > 0) {
                                    //refresh factro items
                                    RefreshShoppingCartList(CurrentShoppingCart);

                                    double TotalPrice = (long) CurrentShoppingCartRepository.GetTotalPrice();
                                    int PostalCost = Statics.getSoftwareMobileCatalogs().getPostCost();
                                    int Tax = Statics.getSoftwareMobileCatalogs().getTaxes();
                                    int Toll = Statics.getSoftwareMobileCatalogs().getToll();

                                    long CurrentTaxToll = (long) ((Tax + Toll) * (PostalCost + TotalPrice) / 100);
                                    ((TextView) view.findViewById(R.id.TotalPriceTextView)).setText(String.valueOf((long) TotalPrice));
                                    ((TextView) view.findViewById(R.id.DeliveryPriceTextView)).setText(String.valueOf(PostalCost));
                                    ((TextView) view.findViewById(R.id.FactuoeTaxPrice)).setText(String.valueOf(CurrentTaxToll));
                                    ((TextView) view.findViewById(R.id.Factuoeprise)).setText(String.valueOf((long) (CurrentTaxToll + TotalPrice + PostalCost)));
                                }

                            } else if (feedBack.getStatus().equals("17")) {
                                //emkan dasht ke ba tedad kafi dar database mojood nabbshad
                                String Delimiter = ",";
                                // Status 17 uses the same comma-separated id format but only shows
                                // a warning per product; nothing is deleted and the totals stay as
                                // they were.
                                String ServerReceivedString = feedBack.getMessage();
                                String[] ListOfProductIdString = ServerReceivedString.split(Delimiter);
                                int[] ListOfProductId = new int[ListOfProductIdString.length];
                                for (int i = 0; i < ListOfProductIdString.length; i++)
                                    ListOfProductId[i] = Integer.parseInt(ListOfProductIdString[i]);
                                for (int i = 0; i < ListOfProductId.length; i++) {
                                    ProductModel CurrentProductModelNotEnoughStock = CurrentProductRepository.Get(ListOfProductId[i]);
                                    String ProductTitle = "";
                                    if (CurrentProductModelNotEnoughStock != null)
                                        ProductTitle = CurrentProductModelNotEnoughStock.getTitle();
                                    // Unlike the deletion message above, no spaces are added
                                    // around the title here.
                                    String MessageOfNotEnoughStock = (getResources().getString(R.string.NotEnoughProductInStockStart)) + ProductTitle + (getResources().getString(R.string.NotEnoughProductInStockEnd));
                                    Toast.makeText(getActivity(), MessageOfNotEnoughStock, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), feedBack.getMessage(), Toast.LENGTH_LONG).show();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server failure only closes the dialog; no message is
                            // shown and the cart is left unchanged.
                            cdd.dismiss();
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    // Declares JSON in the same charset that getBody uses to encode, Volley's
                    // params encoding, which defaults to UTF-8.
                    return "application/json; charset=" + getParamsEncoding();
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    byte[] bytes;
                    try {
                        // If the encoding is not supported, null is returned and the request
                        // carries no body.
                        bytes = jsonData.getBytes(getParamsEncoding());
                    } catch (UnsupportedEncodingException uee) {
                        uee.printStackTrace();
                        bytes = null;
                    }
                    return bytes;
                }
            };

            // Waits up to 40 seconds on the first try, with Volley's default retry count and
            // backoff multiplier.
            registerReq.setRetryPolicy(new DefaultRetryPolicy(40000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The loading dialog is created only when the device is online and before the request
            // is queued, so the callbacks that dismiss it find it already set for this request.
            if (Snippets.isOnline(getActivity())) {
                cdd = new LoadingDialog(getActivity());
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                // The "register" tag lets the shared request queue identify or cancel this request
                // by tag.
                AppController.getInstance().
                        addToRequestQueue(registerReq, "register");
            } else {
                Toast.makeText(getActivity(), R.string.not_connected_to_internet,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.ForSendingShoppingCardLoginOrSingIn, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the font asset on each call and appends a centered title view with tag 0, sized from
     * an integer resource and colored from the cart text color.
     */
    private void addTitle(LinearLayout layout, String title) {
        Typeface ttf1 = Typeface.createFromAsset(
                getActivity().getAssets(),
                "font/B Yekan.TTF");

        TextView textView = new TextView(getActivity());
        textView.setText(title);
        textView.setTag(0);
        textView.setTypeface(ttf1);
        textView.setTextSize(getResources().getInteger(R.integer.FontSmal));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.ShowingShoppingCartTextColor));
        layout.addView(textView);
    }

    /**
     * Each time the screen becomes visible, rebuilds prices, listeners and the item list from the
     * repository, so cart changes made on other screens show up here.
     */
    @Override
    public void onResume() {
        super.onResume();

        final FactorModel CurrentShoppingCart = CurrentShoppingCartRepository.Get();
        setTypeFaceAndDateAndPrice();

        ListView listView = view.findViewById(R.id.FactorListItemsFactour);
        final Listadapter listAdapter = new Listadapter();

        // An absent or empty cart leaves the adapter empty instead of failing.
        if (CurrentShoppingCart != null && CurrentShoppingCart.getFactorItems() != null && CurrentShoppingCart.getFactorItems().size() > 0)
            listAdapter.addAll(CurrentShoppingCart.getFactorItems());
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CurrentShoppingCart != null && CurrentShoppingCart.getFactorItems() != null && CurrentShoppingCart.getFactorItems().size() > 0) {
                    Bundle b = new Bundle();
                    b.putInt("id", listAdapter.getItem(position).getPos());

                    // Opens the framework screen with fixed arguments 3 and 5, the product id of
                    // the cart's first item and the tapped row's position.
                    change_activity.change(FrameworkFragment.class, 3, 5, CurrentShoppingCart.getFactorItems().get(0).getProductId(), "", position, getActivity());
                }
            }
        });
    }

    /**
     * Starts empty, and callers fill it with addAll. Each cart item is drawn as a numbered row
     * with product name, unit price, count and line total.
     */
    class Listadapter extends ArrayAdapter<FactorItemModel> {
        final LayoutInflater layoutInflater;

        public Listadapter() {
            super(getActivity(), R.layout.adaptr_item_factour);
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FactorItemModel factorItems = getItem(position);
            ViewHolder viewHolder;
            // Only a new row is inflated and has its fonts and background set. A recycled row
            // reuses the holder stored in its tag, so only its texts are refreshed.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.adaptr_item_factour, parent, false);
                viewHolder.row = convertView.findViewById(R.id.facture_view_row);
                viewHolder.name = convertView.findViewById(R.id.facture_view_description);
                viewHolder.count = convertView.findViewById(R.id.facture_view_count);
                viewHolder.finalprice = convertView.findViewById(R.id.facture_view_price);
                viewHolder.price = convertView.findViewById(R.id.facture_view_Price_unit);
                viewHolder.view = convertView.findViewById(R.id.facture_view_la);
                viewHolder.price.setTypeface(Utility.CurrentFontOfApp);
                viewHolder.row.setTypeface(Utility.CurrentFontOfApp);
                viewHolder.name.setTypeface(Utility.CurrentFontOfApp);
                viewHolder.count.setTypeface(Utility.CurrentFontOfApp);
                viewHolder.finalprice.setTypeface(Utility.CurrentFontOfApp);
                convertView.setTag(viewHolder);
                viewHolder.view.setBackground(getResources().getDrawable(R.drawable.back_cli_itemfactor));

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row numbers start at 1. The line total is count times unit price; for example 3 ×
            // 25000 gives 75000.
            viewHolder.row.setText((position + 1) + "");
            viewHolder.name.setText(factorItems.getProductName());
            viewHolder.price.setText(factorItems.getPrice() + "");
            viewHolder.count.setText(factorItems.getCount() + "");
            viewHolder.finalprice.setText((factorItems.getCount() * factorItems.getPrice()) + "");
            return convertView;
        }

        /**
         * Caches the row's views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView count, price, name, row, finalprice;
            View view;
        }
    }

    /**
     * Repeats the list setup from onResume with the cart object it is given, replacing both the
     * adapter and the item click listener.
     */
    private void RefreshShoppingCartList(final FactorModel CurrentShoppingCart){
        ListView listView = view.findViewById(R.id.FactorListItemsFactour);
        final Listadapter listAdapter = new Listadapter();

        if (CurrentShoppingCart != null && CurrentShoppingCart.getFactorItems() != null && CurrentShoppingCart.getFactorItems().size() > 0)
            listAdapter.addAll(CurrentShoppingCart.getFactorItems());
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (CurrentShoppingCart != null && CurrentShoppingCart.getFactorItems() != null && CurrentShoppingCart.getFactorItems().size() > 0) {
                    Bundle b = new Bundle();
                    b.putInt("id", listAdapter.getItem(position).getPos());

                    change_activity.change(FrameworkFragment.class, 3, 5, CurrentShoppingCart.getFactorItems().get(0).getProductId(), "", position, getActivity());
                }
            }
        });
    }

    /**
     * Requests a garbage collection and then calls onLowMemory, which here only forwards to the
     * superclass.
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
}
