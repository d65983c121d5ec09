/*
 * Static helpers shared across screens: device and OS facts, the toolbar cart icon, styled HTML
 * for web views, loading the factor list from the server with a cached fallback, dp/px conversion,
 * asset paths, styled toasts, background tinting and opening the dialer. Two static fields carry
 * state between screens. MainToolBar is the toolbar the cart helper updates, and CurrentFontOfApp
 * is the font that toasts and TextViewPersian apply. Both have to be assigned by other code before
 * these helpers can use them; while MainToolBar is null, the cart helper does nothing.
 */
package ir.ralrivo.taralcatalog.Share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.Activity.FactorsListActivity;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.Dialog.LoadingDialog;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_activity;

import java.lang.reflect.Type;
import java.util.List;

public class Utility {

    /**
     * Toolbar that SetShoppingCartIconOFToolbar draws into; while it is null, that method skips
     * all work.
     */
    public static View MainToolBar = null;
    public static Typeface CurrentFontOfApp;

    //--------------------------------------------------------------------------
    public static int GetOS() {
        return 4;
    }

    //--------------------------------------------------------------------------
    public static String GetOsVersion() {
        // Returns the user-visible release name string, not the numeric API level.
        return android.os.Build.VERSION.RELEASE;
    }

    //--------------------------------------------------------------------------
    public static int GetDeviceType(Context CurrentContext) {
        //get the telephony manager of device
        TelephonyManager CurrentTelephonyManager = (TelephonyManager) CurrentContext.
                getSystemService(CurrentContext.TELEPHONY_SERVICE);
        //check if it is tablet (2) or mobile (1)
        return (CurrentTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) ? 2 : 1;
    }

    //--------------------------------------------------------------------------
    public static String InvalidChar = "@#&=*+-_.,:!?()/~'%";

    //--------------------------------------------------------------------------
    public static void SetShoppingCartIconOFToolbar(FactorModel CurrentShoppingCart) {
        // Shows cart1 when the cart has at least one factor item and cart otherwise, including for
        // a null cart or an empty item list. Nothing changes if the toolbar has no MenueFactour
        // view.
        if (MainToolBar != null) {
            if (MainToolBar.findViewById(R.id.MenueFactour) != null) {
                if (CurrentShoppingCart != null && CurrentShoppingCart.getFactorItems() != null && CurrentShoppingCart.getFactorItems().size() > 0) {
                    ((ImageView) MainToolBar.findViewById(R.id.MenueFactour)).setImageResource(R.mipmap.cart1);
                } else {
                    ((ImageView) MainToolBar.findViewById(R.id.MenueFactour)).setImageResource(R.mipmap.cart);
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    public static void setWebView(String html , WebView webView , int BackgroundColor , int ForegroundColor)
    {
        // toHexString gives the ARGB hex digits, and substring(2) drops the alpha pair for CSS;
        // for example, opaque 0xFF336699 becomes "ff336699" and then "#336699".
        String BackgroundColorHtml= "#" + Integer.toHexString(BackgroundColor).substring(2);
        String ForegroundColorHtml= "#" + Integer.toHexString(ForegroundColor).substring(2);

        // The page loads BYekan.TTF by relative URL and sets right-to-left, justified text in the
        // given colors, with a px font size taken from the FontGneraltext integer resource. The
        // same styles are repeated inline on the body tag.
        String webData = "<html>\n" +
                "<html>\n" +
                "<head>\n" +
                "   \n" +
                "    <style>\n" +
                "    @font-face {\n" +
                "    font-family:'BYekan';\n" +
                "    src: url('BYekan.TTF') format('truetype');\n" +
                "    font-weight: normal;\n" +
                "    font-style: normal;\n" +
                "\n" +
                "}\n" +
                "body\n" +
                "{color:"+ForegroundColorHtml+";background-color:"+BackgroundColorHtml+";direction:rtl;\n" +
                "line-height:32px!important;text-align:justify;" +
                "font-size:"+AppController.getInstance().getResources().getInteger(R.integer.FontGneraltext)+"px;\n" +
                "font-family:'BYekan';}\n" +
                "    </style>\n" +
                "    <title></title>\n" +
                "\t<meta charset=\"utf-8\" />\n" +
                "</head>\n" +
                "<body style='background-color:"+BackgroundColorHtml+";color:"+ForegroundColorHtml+";direction:rtl;text-align:justify;line-height:32px!important;font-family:BYekan;'>"+
                html
                +"</body>\n" +
                "</html>";
        webView.getSettings().setCursiveFontFamily("BYekan.TTF");
        webView.setBackgroundColor(BackgroundColor);
        webView.loadDataWithBaseURL(null,webData,"text/html", "UTF-8",null);
    }

    //--------------------------------------------------------------------------
    public static void LoadingFactorListFromServer(FragmentActivity CurrentFragmentActivity) {
        // Shows a loading dialog and requests the customer's factor list when online. Every path
        // ends in one of two ways: it opens FactorsListActivity when a list is available, either
        // fresh or cached under SP_FACTOR_LIST, or it shows a toast when no list is available.
        final LoadingDialog LoadingDialog1 = new LoadingDialog(CurrentFragmentActivity);
        String factorURL = Constants.FACTOR_URL + "/" + Snippets.getFromPrefs(Constants.CUSTOMER_ID);
        final Activity CurrentActivity = CurrentFragmentActivity;
        StringRequest getFactorList = new StringRequest(Request.Method.GET, factorURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Gson gson = new Gson();
                        final Type collectionType = new TypeToken<FeedBack<FactorModel>>() {
                        }.getType();
                        final FeedBack<FactorModel> feedBack = gson.fromJson(response, collectionType);
                        // Status "2" replaces the cached list with the server's list and opens the
                        // list screen. The dialog is dismissed on every response path.
                        if (feedBack.getStatus().equals("2")) {
                            List<FactorModel> modelList = feedBack.getValueList();
                            // Stored under SP_FACTOR_LIST, the same key that the fallback paths
                            // check for a cached list.
                            Snippets.setSharedPreferences(Constants.SP_FACTOR_LIST, gson.toJson(modelList));
                            LoadingDialog1.dismiss();
                            change_activity.change(FactorsListActivity.class, CurrentFragmentActivity);
                        } else {
                            LoadingDialog1.dismiss();
                            // With no cached list, status "3" is reported as "no factor to show"
                            // and any other status as a connection failure. When a cache exists,
                            // the cached list is shown instead.
                            if (Snippets.getFromPrefs(Constants.SP_FACTOR_LIST).equals("false")) {
                                if (feedBack.getStatus().equals("3")) {
                                    Toast.makeText(CurrentFragmentActivity, R.string.FactorIsNotFoundForShowing, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CurrentFragmentActivity, R.string.ConnectToInternetImpossible, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                change_activity.change(FactorsListActivity.class, CurrentActivity);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error falls back the same way: it opens the cached
                        // list if one exists and shows the connection toast otherwise.
                        LoadingDialog1.dismiss();
                        if (Snippets.getFromPrefs(Constants.SP_FACTOR_LIST).equals("false")) {
                            Toast.makeText(CurrentFragmentActivity, R.string.ConnectToInternetImpossible, Toast.LENGTH_SHORT).show();
                        } else {
                            change_activity.change(FactorsListActivity.class, CurrentActivity);
                        }
                    }
                });
        // The dialog is shown only when a request is actually queued; when offline, the code goes
        // straight to the cached-list fallback.
        if (Snippets.isOnline(CurrentFragmentActivity)) {
            // A transparent window background means only the dialog's own layout is drawn.
            LoadingDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LoadingDialog1.show();
            AppController.getInstance().addToRequestQueue(getFactorList, "request");
        } else {
            if (Snippets.getFromPrefs(Constants.SP_FACTOR_LIST).equals("false")) {
                Toast.makeText(CurrentFragmentActivity, R.string.ConnectToInternetImpossible, Toast.LENGTH_SHORT).show();
            } else {
                change_activity.change(FactorsListActivity.class, CurrentActivity);
            }
        }
    }

    //--------------------------------------------------------------------------
    public static void SolveScrollViewJumping(ScrollView CurrentScrollView)
    {
        // FOCUS_BEFORE_DESCENDANTS lets the ScrollView itself take focus ahead of its children.
        CurrentScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        CurrentScrollView.setFocusable(true);
        CurrentScrollView.setFocusableInTouchMode(true);
        CurrentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Takes focus on every touch, and returning false leaves the touch unconsumed, so
                // normal scrolling still proceeds.
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    //--------------------------------------------------------------------------
    public static float ConvertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is Android's baseline density. At 480 dpi, 10 dp becomes 10 * 3 = 30 px, and
        // ConvertPixelsToDp reverses this, turning 30 px back into 10 dp.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    //--------------------------------------------------------------------------
    public static float ConvertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    //--------------------------------------------------------------------------
    public static String ConvertUrlToAssetPath(String Url)
    {
        String ConvertUrlName = Url.replace("-","").toLowerCase();
        return "file:///android_asset/images/" + ConvertUrlName.substring(ConvertUrlName.lastIndexOf('/')+ 1);
    }

    //--------------------------------------------------------------------------
    public static void ShowMessage(Activity CurrentActivity, Context CurrentContext, String CurrentMessage, int TimeOut) {
        // TimeOut is used as the Toast duration, so it has to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        final Toast CustomToast = Toast.makeText(CurrentContext, CurrentMessage, TimeOut);
        // Requires the toast's default view to be a ViewGroup whose first child is its TextView.
        final TextView CustomToastTextView = (TextView) ((ViewGroup) CustomToast.getView()).getChildAt(0);
        CustomToastTextView.setTextSize(CurrentContext.getResources().getDimension(R.dimen.MessageSizeOfToast));
        CustomToastTextView.setTypeface(CurrentFontOfApp);
        CustomToast.show();
    }

    //--------------------------------------------------------------------------
    public static void ChangeTintColor(Context CurrentContext , View view ,int color)
    {
        // mutate gives the wrapped background its own state, so the tint does not spread to other
        // views sharing the same drawable. The color argument is a color resource id, which
        // getColor resolves.
        Drawable wrappedDrawable = DrawableCompat.wrap(view.getBackground());
        DrawableCompat.setTint(wrappedDrawable.mutate(), CurrentContext.getResources().getColor(color));
        view.setBackgroundDrawable(wrappedDrawable);
    }

    //--------------------------------------------------------------------------
    public static void Call(Context CurrentContext, String PhoneNumber) {
        // Below Lollipop the dialer opens directly. From Lollipop on, the CALL_PHONE permission is
        // checked first, and the dialer opens on both branches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//Android 4
            String uri = "tel:" + PhoneNumber;
            Intent CurrentIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            CurrentContext.startActivity(CurrentIntent);
        } else {
            if (ContextCompat.checkSelfPermission(CurrentContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                String uri = "tel:" + PhoneNumber;
                Intent CurrentIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                CurrentContext.startActivity(CurrentIntent);

            } else {
                // The cast requires an Activity context. requestPermissions returns before the
                // user answers; ACTION_DIAL needs no permission, so the dialer opens all the same.
                ActivityCompat.requestPermissions((Activity) CurrentContext, new String[]{Manifest.permission.CALL_PHONE}, Constants.MY_PERMISSIONS_REQUEST_Call_CONTACTS);
                String uri = "tel:" + PhoneNumber;
                Intent CurrentIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                CurrentContext.startActivity(CurrentIntent);
            }
        }
    }
}
