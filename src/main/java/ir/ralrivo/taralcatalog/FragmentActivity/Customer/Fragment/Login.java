/*
 * A login screen that checks a phone number as it is typed, checks the form when the entrance
 * button is pressed, and posts the phone and password as JSON to the login URL with Volley. The
 * text watcher keeps bphone up to date, and the click handler reads that flag instead of checking
 * the text again. login shows a LoadingDialog before queuing the request, and both callbacks
 * dismiss it. When the reply has status "2", the returned customer is stored in shared preferences
 * and the screen closes through the activity's back action.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Customer;
import ir.ralrivo.taralcatalog.Dialog.LoadingDialog;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.JsonStringRequest;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class Login extends Fragment {

    TextView LoginFormTitle;
    TextView LoginFormSubTitle;
    TextView PhoneNumberTextView;
    TextView PasswordTextView;
    EditText LoginFormPhoneNumberEditText;
    EditText LoginFormPasswordEditText;
    Button LoginFormEntranceButton;
    /**
     * Result of the latest phone check in afterTextChanged. It starts false, so a click is
     * rejected until the typed text has matched the pattern at least once since the last edit.
     */
    Boolean bphone = false;
    /**
     * Created anew on each login attempt that is queued, which happens only when the device is
     * online. The response and error callbacks dismiss it, so it is never null when they run.
     */
    private LoadingDialog cdd;

    public Login() {

    }

    /**
     * Views are looked up once here and kept in fields so that the listeners and the login call
     * can read them later.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        // inflation
        View view = inflater.inflate(R.layout.fragment_customer_log, null);

        //find views by id
        LoginFormTitle = (TextView) view.findViewById(R.id.LoginFormTitleTextView);
        LoginFormSubTitle = (TextView) view.findViewById(R.id.LoginFormSubTitleTextView);
        PhoneNumberTextView = (TextView) view.findViewById(R.id.LoginFormPhoneNumberTextView);
        PasswordTextView = (TextView) view.findViewById(R.id.LoginFormPasswordTextView);
        LoginFormPhoneNumberEditText = (EditText) view.findViewById(R.id.LoginFormPhoneNumberEditText);
        LoginFormPasswordEditText = (EditText) view.findViewById(R.id.LoginFormPasswordEditText);
        LoginFormEntranceButton = (Button) view.findViewById(R.id.LoginFormEntranceButton);

        //initialize and set font
        LoginFormTitle.setTypeface(Utility.CurrentFontOfApp);
        LoginFormSubTitle.setTypeface(Utility.CurrentFontOfApp);
        PhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
        PasswordTextView.setTypeface(Utility.CurrentFontOfApp);
        LoginFormEntranceButton.setTypeface(Utility.CurrentFontOfApp);
        LoginFormPhoneNumberEditText.setTypeface(Utility.CurrentFontOfApp);

        //add listeners
        LoginFormPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            // The whole text must match: one character from the bracketed class followed by
            // exactly ten digits, 11 characters in all. For example, 09123456789 matches, while
            // 0912345678 (10 characters) and 091234567890 (12 characters) do not.
            private final Pattern sPattern = Pattern.compile("[0,9]\\d{10}");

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
                // The flag and the text colour are set on every edit, so a number that later turns
                // invalid turns the colour back and blocks the button again.
                bphone = isValid(s);
                if (!isValid(s)) {
                    LoginFormPhoneNumberEditText.setTextColor(getResources().getColor(R.color.LoginPhoneTextInvalidColor));
                } else {
                    LoginFormPhoneNumberEditText.setTextColor(getResources().getColor(R.color.LoginFormEditTextValidColor));
                }
            }
        });

        LoginFormEntranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order (empty phone, invalid phone, empty password),
                // and only the first one that fails shows a toast. The request is sent only when
                // all three pass.
                if (LoginFormPhoneNumberEditText.getText().length() == 0) {
                    Toast.makeText(getActivity(), R.string.InputPhoneNumber, Toast.LENGTH_SHORT).show();
                } else if (!bphone) {
                    Toast.makeText(getActivity(), R.string.InputPhoneNumberCorrectly, Toast.LENGTH_SHORT).show();
                } else if (LoginFormPasswordEditText.getText().length()==0){
                    Toast.makeText(getActivity(), R.string.InputYourPassword, Toast.LENGTH_SHORT).show();
                } else{
                    String LoginURL = Constants.LOGIN_URL;
                    // Only the third and fourth constructor arguments (phone and password text)
                    // are filled; the others are null. Gson turns the object into the JSON body
                    // that login posts.
                    login(LoginURL, new Gson().toJson(new Customer(null, null, LoginFormPhoneNumberEditText.getText().toString(), LoginFormPasswordEditText.getText().toString(), null, null)));
                }
            }
        });

        // inflated view
        ScrollView CurrentScrollView = (ScrollView) view.findViewById(R.id.LoginFormScrollView);
        Utility.SolveScrollViewJumping(CurrentScrollView);

        return view;

    }

    /**
     * Sends a GET to the given URL with the same timeout policy as login. Both the response and
     * error handlers ignore the result, and the request is queued under the tag "factor".
     */
    private void getFactors(String url) {
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Marks the body as JSON, using the request's parameter encoding as the charset.
                return "application/json; charset=" + getParamsEncoding();
            }
        };

        // volley socket timeout
        int socketTimeout = 40 * 1000;
        // With DefaultRetryPolicy, the first attempt times out after 40000 ms. The single retry
        // then waits 40000 + 40000 × 1.0 = 80000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        req.setRetryPolicy(policy);

        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(req, "factor");
    }

    /**
     * Posts jsonData to url as a JsonStringRequest. If the device is offline, the request is built
     * but never queued, no dialog appears, and only a toast is shown.
     */
    private void login(String url, final String jsonData) {

        StringRequest req = new JsonStringRequest(Request.Method.POST, url, jsonData, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached. Returning here avoids
                // calling getActivity or showing toasts without a host.
                if (!isAdded())
                    return;

                if (cdd.isShowing())
                    cdd.dismiss();

                Gson gson = new Gson();
                // An anonymous TypeToken subclass keeps the generic type FeedBack<Customer>, so
                // FeedBack.parse can rebuild the nested Customer value and not a bare map.
                Type collectionType = new TypeToken<FeedBack<Customer>>() {
                }.getType();
                FeedBack<Customer> feedBack = FeedBack.parse(response, collectionType);
                // A null parse result is handled the same way as a network failure.
                if (feedBack == null) {
                    Toast.makeText(getActivity(), R.string.ConnectToServerImpossible, Toast.LENGTH_LONG).show();
                } else if (feedBack.getStatus().equals("2")) {
                    //The Customer can Logged In
                    Customer value = feedBack.getValue();

                    //Save Data Of Customer in ShardPreference
                    Snippets.setSharedPreferences(Constants.IS_LOGGED_IN, "True");
                    // The customer is saved both as a full JSON string and as its id alone, next
                    // to the "True" logged-in flag.
                    Snippets.setSharedPreferences(Constants.CUSTOMER_INFO, gson.toJson(value));
                    Snippets.setSharedPreferences(Constants.CUSTOMER_ID, String.valueOf(value.getId()));

                    Toast.makeText(getActivity(), R.string.SuccessFulEntrance, Toast.LENGTH_SHORT).show();

                    // Leaves the login screen after a successful login by triggering the host
                    // activity's back handling.
                    getActivity().onBackPressed();

                } else {
                    //The Customer cant Logged In
                    Toast.makeText(getActivity(), R.string.UnSuccessFulEntrance, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detached-fragment guard as in the response handler.
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), R.string.ConnectToServerImpossible, Toast.LENGTH_LONG).show();
                if (cdd.isShowing())
                    cdd.dismiss();
            }
        });

        // volley socket timeout
        int socketTimeout = 40 * 1000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        req.setRetryPolicy(policy);
        // The dialog is shown before the request is queued, so it is already visible when either
        // callback tries to dismiss it.
        if (Snippets.isOnline(getActivity())) {
            //start progress dialog
            cdd = new LoadingDialog(getActivity());
            // A transparent window background leaves only the dialog's own content visible.
            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdd.show();
            // add the request object to the queue to be executed
            AppController.getInstance().addToRequestQueue(req, "login");
        } else {
            Toast.makeText(getActivity(), R.string.not_connected_to_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection, then calls onLowMemory, which does nothing
        // beyond the superclass call.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
