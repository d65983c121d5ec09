/*
 * A profile-edit form for the logged-in customer. onCreateView fills the fields from the customer
 * JSON cached in shared preferences and recolours the email field as it is typed. onClick either
 * logs out, by writing "false" to the three login keys, or runs saveChanges. saveChanges builds a
 * Customer from the stored id, the edited fields and the mobile number captured at load time, then
 * checks it and POSTs it as JSON to the register URL. On success the returned customer replaces
 * the cached profile. The fields customer, mobile and cdd carry state between these steps.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment;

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

public class Edit extends Fragment implements View.OnClickListener {
    View view;
    TextView EditFormTitle, EditFormSubTitle, EditFormCustomerPhoneNumber, EditFormName, EditFormFamilyName, EditFormEmailAddress, EditFormResidentialAddress;
    EditText EditFormPhoneNumberEditText, EditFormNameEditText, EditFormFamilyNameEditText, EditFormEmailAddressEditText, EditFormResidentialAddressEditText;
    Button ChangeRegistrationButton, EditFormLogOutButton;
    /**
     * Created in saveChanges only when online, just before the request is queued; both callbacks
     * dismiss it without checking whether it is showing.
     */
    LoadingDialog cdd;
    Customer customer;
    /**
     * Copied from the cached profile in onCreateView and sent back unchanged by saveChanges, since
     * the phone field is never read back. It stays null when the user was not logged in at load
     * time.
     */
    String mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the inflated view takes no layout params from the container.
        view = inflater.inflate(R.layout.fragment_edit_customer, null);

        // Used here only to read the cached customer JSON back into a Customer.
        final Gson gson = new Gson();

        EditFormTitle = (TextView) view.findViewById(R.id.EditFormTitle);
        EditFormSubTitle = (TextView) view.findViewById(R.id.EditFormSubTitle);
        EditFormCustomerPhoneNumber = (TextView) view.findViewById(R.id.EditFormPhoneNumberTextView);
        EditFormName = (TextView) view.findViewById(R.id.EditFormNameTextView);
        EditFormFamilyName = (TextView) view.findViewById(R.id.EditFormFamilyNameTextView);
        EditFormEmailAddress = (TextView) view.findViewById(R.id.EditFormEmailAddressTextView);
        EditFormResidentialAddress = (TextView) view.findViewById(R.id.EditFormResidentialAddressTextView);
        EditFormPhoneNumberEditText = (EditText) view.findViewById(R.id.EditFormPhoneNumberEditText);
        EditFormNameEditText = (EditText) view.findViewById(R.id.EditFormNameEditText);
        EditFormFamilyNameEditText = (EditText) view.findViewById(R.id.EditFormFamilyNameEditText);
        EditFormEmailAddressEditText = (EditText) view.findViewById(R.id.EditFormEmailAddressEditText);
        EditFormResidentialAddressEditText = (EditText) view.findViewById(R.id.EditFormResidentialAddressEditText);
        ChangeRegistrationButton = (Button) view.findViewById(R.id.EditFormChangeRegistrationButton);
        EditFormLogOutButton = (Button) view.findViewById(R.id.EditFormLogOutButton);
        EditFormTitle.setTypeface(Utility.CurrentFontOfApp);
        EditFormSubTitle.setTypeface(Utility.CurrentFontOfApp);
        EditFormCustomerPhoneNumber.setTypeface(Utility.CurrentFontOfApp);
        EditFormName.setTypeface(Utility.CurrentFontOfApp);
        EditFormFamilyName.setTypeface(Utility.CurrentFontOfApp);
        EditFormEmailAddress.setTypeface(Utility.CurrentFontOfApp);
        EditFormResidentialAddress.setTypeface(Utility.CurrentFontOfApp);
        EditFormPhoneNumberEditText.setTypeface(Utility.CurrentFontOfApp);
        EditFormNameEditText.setTypeface(Utility.CurrentFontOfApp);
        ChangeRegistrationButton.setTypeface(Utility.CurrentFontOfApp);
        EditFormLogOutButton.setTypeface(Utility.CurrentFontOfApp);
        EditFormFamilyNameEditText.setTypeface(Utility.CurrentFontOfApp);
        EditFormEmailAddressEditText.setTypeface(Utility.CurrentFontOfApp);
        EditFormResidentialAddressEditText.setTypeface(Utility.CurrentFontOfApp);
        // Compared case-sensitively with "True", the value saveChanges writes on success; logout
        // writes "false", so this block is then skipped and the fields stay as inflated.
        if (Snippets.getFromPrefs(Constants.IS_LOGGED_IN).equals("True")) {
            customer = gson.fromJson(Snippets.getFromPrefs(Constants.CUSTOMER_INFO), Customer.class);
            // Each field is filled only when its value is non-null and non-empty; otherwise the
            // EditText keeps its inflated text.
            if ((customer.getMobile() != null) && customer.getMobile().length() > 0) {
                EditFormPhoneNumberEditText.setText(customer.getMobile());
                EditFormPhoneNumberEditText.setTypeface(Utility.CurrentFontOfApp);
            }
            // Taken even when null, so a profile without a mobile number is saved with a null
            // mobile.
            mobile = customer.getMobile();

            if ((customer.getName() != null) && customer.getName().length() > 0) {
                EditFormNameEditText.setText(customer.getName());
                EditFormNameEditText.setTypeface(Utility.CurrentFontOfApp);
            }

            if ((customer.getFamily() != null) && customer.getFamily().length() > 0) {
                EditFormFamilyNameEditText.setText(customer.getFamily());
                EditFormFamilyNameEditText.setTypeface(Utility.CurrentFontOfApp);
            }

            if ((customer.getEmail() != null) && customer.getEmail().length() > 0) {
                EditFormEmailAddressEditText.setText(customer.getEmail());
                EditFormEmailAddressEditText.setTypeface(Utility.CurrentFontOfApp);
            }

            if ((customer.getAddress() != null) && customer.getAddress().length() > 0) {
                EditFormResidentialAddressEditText.setText(customer.getAddress());
                EditFormResidentialAddressEditText.setTypeface(Utility.CurrentFontOfApp);
            }
        }

        // Runs after every edit of the email field and only changes its colour (and typeface when
        // valid); the value itself is checked again in saveChanges.
        EditFormEmailAddressEditText.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Validator.EmailValidation(s)) {
                    EditFormEmailAddressEditText.setTextColor(getResources().getColor(R.color.EditFormEditTextInvalidColor));
                } else {
                    EditFormEmailAddressEditText.setTextColor(getResources().getColor(R.color.LoginFormEditTextValidColor));
                    EditFormEmailAddressEditText.setTypeface(Utility.CurrentFontOfApp);

                }
            }
        });

        // Listeners are set on views looked up by the same ids that onClick switches on.
        view.findViewById(R.id.EditFormChangeRegistrationButton).setOnClickListener(this);
        view.findViewById(R.id.EditFormLogOutButton).setOnClickListener(this);

        ScrollView CurrentScrollView = (ScrollView) view.findViewById(R.id.EditFormScrollView);
        Utility.SolveScrollViewJumping(CurrentScrollView);
        return view;
    }


    /**
     * Dispatches on the clicked view's id; any id other than the two buttons is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EditFormLogOutButton:
                // Logout overwrites all three keys with "false". saveChanges treats CUSTOMER_ID
                // "false" as no customer, and onCreateView treats any IS_LOGGED_IN value other
                // than "True" as logged out.
                Snippets.setSharedPreferences(Constants.IS_LOGGED_IN, "false");
                Snippets.setSharedPreferences(Constants.CUSTOMER_INFO, "false");
                Snippets.setSharedPreferences(Constants.CUSTOMER_ID, "false");
                getActivity().onBackPressed();
                break;
            case R.id.EditFormChangeRegistrationButton:
                saveChanges();
                break;
        }


    }

    /**
     * Builds and checks a Customer from the form, then sends it. The field checks stop at the
     * first failure: name, family name, email, address. If all pass and the device is online, it
     * shows the loading dialog and queues a POST whose callbacks update the cached profile or
     * report an error.
     */
    private void saveChanges() {
        final Gson gson = new Gson();
        // Zero stands for "no customer"; it remains 0 when the stored id is "false".
        int CustomerId = 0;
        String CurrentCustomerId = Snippets.getFromPrefs(Constants.CUSTOMER_ID);
        // The stored id must be either "false" or a decimal integer; Integer.valueOf throws
        // NumberFormatException for any other text.
        if (!CurrentCustomerId.equals("false")) {
            CustomerId = Integer.valueOf(CurrentCustomerId);
        }
        // A stored id of "0" is also treated as not logged in.
        if (CustomerId == 0) {
            Toast.makeText(getActivity(), R.string.PleaseLoginOrSubmit, Toast.LENGTH_SHORT).show();
        } else {
            customer = new Customer(CustomerId,
                    EditFormNameEditText.getText().toString(),
                    EditFormFamilyNameEditText.getText().toString(),
                    mobile,
                    EditFormEmailAddressEditText.getText().toString(),
                    EditFormResidentialAddressEditText.getText().toString());
            // Name, family name and address are compared with "" untrimmed, so a value of spaces
            // passes.
            if (customer.getName().equals("")) {
                Toast.makeText(getActivity(), R.string.NameSection, Toast.LENGTH_LONG).show();
            } else if (customer.getFamily().equals("")) {
                Toast.makeText(getActivity(), R.string.FamilyNameSection, Toast.LENGTH_LONG).show();
            } else if (!(customer.getEmail().trim().equals("")) && !Validator.EmailValidation(customer.getEmail())) {
                Toast.makeText(getActivity(), R.string.EmailAddressSection, Toast.LENGTH_LONG).show();
            } else if (customer.getAddress().equals("")) {
                Toast.makeText(getActivity(), R.string.Address, Toast.LENGTH_LONG).show();
            } else {
                // The whole Customer, including its id, is serialised and posted to REGISTER_URL.
                final String jsonData = gson.toJson(customer);
                String registerURL = Constants.REGISTER_URL;
                StringRequest registerReq = new JsonStringRequest(Request.Method.POST, registerURL, jsonData, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // After detachment getActivity() would be null, so the callback returns
                        // before touching the dialog or the activity.
                        if (!isAdded())
                            return;
                        cdd.dismiss();

                        final Type collectionType = new TypeToken<FeedBack<Customer>>() {
                        }.getType();
                        FeedBack<Customer> feedBack = FeedBack.parse(response, collectionType);
                        if (feedBack == null) {
                            Toast.makeText(getActivity(), R.string.ErrorInConnection, Toast.LENGTH_LONG).show();
                        } else if (feedBack.getStatus().equals("8")||feedBack.getStatus().equals("9")) {
                            // This local shadows the field. The server's returned customer, not
                            // the one built from the form, is what gets cached.
                            Customer customer = feedBack.getValue();
                            // Writing "True" here matches the check onCreateView makes before
                            // reading CUSTOMER_INFO.
                            Snippets.setSharedPreferences(Constants.IS_LOGGED_IN, "True");
                            Snippets.setSharedPreferences(Constants.CUSTOMER_INFO, gson.toJson(customer));
                            getActivity().onBackPressed();
                        } else {
                            Toast.makeText(getActivity(), feedBack.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded())
                            return;
                        cdd.dismiss();
                        Toast.makeText(getActivity(), R.string.ErrorInConnection, Toast.LENGTH_LONG).show();
                    }
                });
                // The first attempt gets 40000 ms and the one retry gets 40000 + 40000 × 1.0 =
                // 80000 ms.
                registerReq.setRetryPolicy(new DefaultRetryPolicy(
                        40000,
                        1,
                        1.0f));
                // When offline the request is built but never queued, and no dialog is created.
                if (Snippets.isOnline(getActivity())) {
                    cdd = new LoadingDialog(getActivity());
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();
                    AppController.getInstance().addToRequestQueue(registerReq, "register");
                } else {
                    Toast.makeText(getActivity(), R.string.not_connected_to_internet, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runtime.gc() is only a hint to the VM; onLowMemory just forwards to the superclass.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
