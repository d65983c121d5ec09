/*
 * Shows the customer sign-up form, checks its fields as the user types and again on submit, and
 * posts the new customer to the server. onCreateView finds every label, input and the submit
 * button, sets the app typeface on them, and attaches two TextWatchers that recolour the email and
 * phone inputs; the phone watcher also stores its result in bphone. The click handler copies the
 * inputs into the customer field and stops at the first field that fails. Otherwise it calls
 * register(), which sends customer as JSON through Volley while a LoadingDialog is shown. On a
 * success status the customer the server returns is saved to shared preferences, and the screen
 * closes with a back press.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Customer;
import ir.ralrivo.taralcatalog.Dialog.LoadingDialog;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Share.Validator;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.JsonStringRequest;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class Register extends Fragment {
    TextView RegistrationFormCustomerNameTextView;
    TextView RegistrationFormTitleTextView;
    TextView RegistrationFormSubTitleTextView;
    TextView RegistrationFormPhoneNumberTextView;
    TextView RegistrationFormPasswordTextView;
    TextView RegistrationFormCustomerFamilyTextView;
    TextView RegistrationFormEmailAddressTextView;
    TextView RegistrationFormResidentialAddressTextView;
    EditText RegistrationFormCustomerNameEditText;
    EditText RegistrationFormCustomerFamilyEditText;
    EditText RegistrationFormPhoneNumberEditText;
    EditText RegistrationFormEmailEditText;
    EditText RegistrationFormPasswordEditText;
    EditText RegistrationFormResidentialAddressEditText;
    Button RegistrationFormDataRegistrationButton;
    /**
     * Built fresh from the inputs on every click of the submit button and read by register() when
     * it serialises the request body.
     */
    Customer customer;
    Boolean bemail = true;
    /**
     * Holds the phone pattern result for the last edit and starts true, so before any typing only
     * the empty-mobile test in the click handler blocks submission.
     */
    Boolean bphone = true;
    RelativeLayout ScrollViewRelativeLayout;
    /**
     * Created and shown only when a request is actually queued; both Volley callbacks call
     * dismiss() on it, so it has to exist before the request is added.
     */
    LoadingDialog cdd;

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout_ attributes on the layout's root element are
        // not resolved against a parent.
        View view= inflater.inflate(R.layout.fragment_customer_reg, null);
        // Each lookup has to find its id in fragment_customer_reg; a missing id gives null, and
        // the setTypeface calls below then throw.
        RegistrationFormTitleTextView = (TextView) view.findViewById(R.id.RegistrationFormTitleTextView);
        RegistrationFormSubTitleTextView = (TextView) view.findViewById(R.id.RegistrationFormSubTitleTextView);
        RegistrationFormPhoneNumberTextView = (TextView) view.findViewById(R.id.RegistrationFormPhoneNumberTextView);
        RegistrationFormPasswordTextView = (TextView) view.findViewById(R.id.RegistrationFormPasswordTextView);
        RegistrationFormCustomerNameTextView = (TextView) view.findViewById(R.id.RegistrationFormCustomerNameTextView);
        RegistrationFormCustomerFamilyTextView = (TextView) view.findViewById(R.id.RegistrationFormCustomerFamilyTextView);
        RegistrationFormEmailAddressTextView = (TextView) view.findViewById(R.id.RegistrationFormEmailAddressTextView);
        RegistrationFormResidentialAddressTextView = (TextView) view.findViewById(R.id.RegistrationFormResidentialAddressTextView);
        RegistrationFormCustomerNameEditText = (EditText) view.findViewById(R.id.RegistrationFormCustomerNameEditText);
        RegistrationFormCustomerFamilyEditText = (EditText) view.findViewById(R.id.RegistrationFormCustomerFamilyEditText);
        RegistrationFormPhoneNumberEditText = (EditText) view.findViewById(R.id.RegistrationFormPhoneNumberEditText);
        RegistrationFormEmailEditText = (EditText) view.findViewById(R.id.RegistrationFormEmailEditText);
        RegistrationFormPasswordEditText = (EditText) view.findViewById(R.id.RegistrationFormPasswordEditText);
        RegistrationFormResidentialAddressEditText = (EditText) view.findViewById(R.id.RegistrationFormResidentialAddressEditText);
        RegistrationFormDataRegistrationButton = (Button) view.findViewById(R.id.RegistrationFormDataRegistrationButton);

        // Applies the shared font in Utility.CurrentFontOfApp to the titles, inputs and button,
        // then to the field labels.
        RegistrationFormTitleTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormSubTitleTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormPhoneNumberEditText.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormPasswordEditText.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormCustomerNameEditText.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormCustomerFamilyEditText.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormEmailEditText.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormResidentialAddressEditText.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormDataRegistrationButton.setTypeface(Utility.CurrentFontOfApp);

        RegistrationFormPhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormPasswordTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormCustomerNameTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormCustomerFamilyTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormEmailAddressTextView.setTypeface(Utility.CurrentFontOfApp);
        RegistrationFormResidentialAddressTextView.setTypeface(Utility.CurrentFontOfApp);

        // Recolours the email input after every edit, based on Validator.EmailValidation of the
        // current text. It only changes the colour and blocks nothing, because the click handler
        // checks the email again.
        RegistrationFormEmailEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence mText;
            private final Pattern sPattern
                    = Pattern.compile(
                    "([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})");
            private boolean isValid(CharSequence text) {
                return sPattern.matcher(text).matches();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!Validator.EmailValidation(s)){
                    RegistrationFormEmailEditText.setTextColor(getResources().getColor(R.color.LoginPhoneTextInvalidColor));
                }
                else{
                    RegistrationFormEmailEditText.setTextColor(getResources().getColor(R.color.RegistrationFormValidColor));
                };
            };
        });
        // The phone check needs the whole text to match, which means exactly 11 characters: the
        // first is 0, a comma or 9, and the next ten are digits. For example, 09123456789 matches,
        // while 0912345678 (ten characters) and +989123456789 do not.
        RegistrationFormPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence mText;
            private final Pattern sPattern
                    = Pattern.compile("[0,9]\\d{10}");

            private boolean isValid(CharSequence text) {
                return sPattern.matcher(text).matches();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                    // Stores the result before recolouring so that the click handler sees the
                    // verdict for the latest text; isValid is called again for the colour and
                    // gives the same answer.
                    bphone = isValid(s);
                    if(!isValid(s)){

                        RegistrationFormPhoneNumberEditText.setTextColor(
                                getResources().getColor(R.color.RegistrationFormEditTextInvalidColor));
                    }
                    else{
                        RegistrationFormPhoneNumberEditText.setTextColor(getResources().getColor(R.color.RegistrationFormValidColor));
                    };
            };

        });
        // Checks run in a fixed order: mobile, password, name, family name, email, address. Only
        // the first failure is shown as a toast, and register() runs only when every check passes.
        RegistrationFormDataRegistrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customer = new Customer(
                        RegistrationFormCustomerNameEditText.getText().toString(),
                        RegistrationFormCustomerFamilyEditText.getText().toString(),
                        RegistrationFormPhoneNumberEditText.getText().toString(),
                        RegistrationFormPasswordEditText.getText().toString(),
                        RegistrationFormEmailEditText.getText().toString(),
                        RegistrationFormResidentialAddressEditText.getText().toString()
                );
                // An empty mobile fails even though bphone starts true; a non-empty one fails if
                // the last edit did not match the phone pattern.
                if(customer.getMobile().equals("") || !bphone) {
                    Toast.makeText(getActivity(), R.string.PhoneNumberSection, Toast.LENGTH_LONG).show();
                }
                else if(customer.getPassword().equals("")){
                    Toast.makeText(getActivity(), R.string.PasswordSection, Toast.LENGTH_LONG).show();
                }
                else if(customer.getName().equals("")){
                    Toast.makeText(getActivity(), R.string.NameSection, Toast.LENGTH_LONG).show();
                }
                else if(customer.getFamily().equals("")){
                    Toast.makeText(getActivity(), R.string.FamilyNameSection, Toast.LENGTH_LONG).show();
                }
                else if(!customer.getEmail().equals("") && !Validator.EmailValidation(customer.getEmail())){
                    // Reached only for a non-empty email that fails Validator.EmailValidation; an
                    // empty email skips this check entirely.
                    Toast.makeText(getActivity(), R.string.EmailAddressSection, Toast.LENGTH_LONG).show();
                }
                else if(customer.getAddress().equals("")){
                    Toast.makeText(getActivity(), R.string.Address, Toast.LENGTH_LONG).show();
                }
                else{
                    register();
                }
            }
            // Serialises customer with Gson into the body of a JsonStringRequest POSTed to
            // Constants.REGISTER_URL; the result is handled by the two callbacks below.
            private void register(){
                Gson gson=new Gson();
                final String jsonData=gson.toJson(customer);
                String url= Constants.REGISTER_URL;
                StringRequest registerReq = new JsonStringRequest(Request.Method.POST, url, jsonData, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the fragment has been detached, when
                        // getActivity() would return null; returning here skips all UI work in
                        // that case.
                        if (!isAdded())
                            return;
                        cdd.dismiss();
                        Gson gson= new Gson();
                        // The TypeToken keeps the generic argument Customer, which erasure would
                        // lose, so FeedBack.parse can build its value as a Customer.
                        Type collectionType = new TypeToken<FeedBack<Customer>>() {
                        }.getType();
                    FeedBack<Customer> feedBack = FeedBack.parse(response, collectionType);
                    // A null parse result gets the same message as a network failure.
                    if (feedBack == null) {
                        Toast.makeText(getActivity(), R.string.ErrorInConnection, Toast.LENGTH_LONG).show();
                    }
                    // statuses "8" and "9" mean the customer was registered
                    else if (feedBack.getStatus().equals("8") || feedBack.getStatus().equals("9")) {

                        // This local variable shadows the field and holds the server's copy, so
                        // the JSON and id saved below come from the response, not from the form.
                        Customer customer = feedBack.getValue();
                        // Marks the user as logged in and stores the customer's JSON and id as
                        // strings before the back press pops this form.
                        Snippets.setSharedPreferences(Constants.IS_LOGGED_IN, "True");
                        Snippets.setSharedPreferences(Constants.CUSTOMER_INFO, gson.toJson(customer));
                        Snippets.setSharedPreferences(Constants.CUSTOMER_ID, String.valueOf(customer.getId()));
                        getActivity().onBackPressed();


                    } else {
                        // Any other status shows the server's own message text.
                        Toast.makeText(getActivity(), feedBack.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detached-fragment guard as in onResponse, placed before the dialog
                        // and toast are touched.
                        if (!isAdded())
                            return;
                        cdd.dismiss();
                        Toast.makeText(getActivity(), R.string.ErrorInConnection, Toast.LENGTH_LONG).show();
                    }
                }
            );
            // Raises the initial timeout to 40000 ms (40 s) and keeps Volley's default retry count
            // and backoff multiplier.
            registerReq.setRetryPolicy(new DefaultRetryPolicy(40000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The dialog and the request are created together: when offline, neither exists, so no
            // callback can reach cdd.dismiss() with cdd unset.
            if (Snippets.isOnline(getActivity())) {
                cdd = new LoadingDialog(getActivity());
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                // Adds the request to the app-wide queue from AppController.getInstance() with the
                // tag "register".
                AppController.getInstance().addToRequestQueue(registerReq, "register");
                } else {
                    Toast.makeText(getActivity(), R.string.not_connected_to_internet, Toast.LENGTH_SHORT).show();
                }
            }
         });
        // Hands the form's ScrollView to Utility.SolveScrollViewJumping before the view is
        // returned.
        ScrollView CurrentScrollView =(ScrollView)view.findViewById(R.id.RegistrationFormScrollView);
        Utility.SolveScrollViewJumping(CurrentScrollView);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the superclass teardown, asks the runtime for a garbage collection, which is only
        // a hint to the VM, then calls this fragment's onLowMemory directly.
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }
    @Override
    public void onLowMemory() {
        // Only forwards to Fragment.onLowMemory.
        super.onLowMemory();
    }
}
