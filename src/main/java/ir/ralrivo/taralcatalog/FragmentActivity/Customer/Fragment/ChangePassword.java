/*
 * A password-change form: it checks the three fields locally, then POSTs the current and new
 * password as JSON to the change-password URL for the customer id stored in preferences. onClick
 * builds the request and its two Volley callbacks first. It then creates the loading dialog and
 * queues the request only if the device is online. Whichever callback runs dismisses that dialog.
 * Status "8" or "9" counts as success and leaves the screen; any other status shows the server's
 * message, and a failed parse or network error shows a connection error.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.google.gson.JsonObject;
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

public class ChangePassword extends Fragment implements View.OnClickListener {
    View view;
    EditText CurrentPassword, NewPassword, NewPasswordConfirmation;
    Button ChangePasswordButton;
    /**
     * Created in onClick just before the request is queued, so it is still null until the first
     * online submit; both callbacks rely on it already existing.
     */
    private LoadingDialog cdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached to the container and takes no
        // layout params from it.
        view = inflater.inflate(R.layout.fragment_edit_pass, null);
        TextView ChangePasswordFormTitle = (TextView) view.findViewById(R.id.ChangePasswordFormTitle);
        TextView ChangePasswordFormSubTitleTitle = (TextView) view.findViewById(R.id.ChangePasswordFormSubTitleTextView);
        TextView ChangePasswordOldPasswordTextView = (TextView) view.findViewById(R.id.ChangePasswordFormCurrentPasswordTextView);
        TextView ChangePasswordNewPasswordTextView = (TextView) view.findViewById(R.id.ChangePasswordFormNewPasswordTextView);
        TextView ChangePasswordNewPasswordRepeatTextView = (TextView) view.findViewById(R.id.ChangePasswordFormNewPasswordConfirmationTextView);
        CurrentPassword = (EditText) view.findViewById(R.id.ChangePasswordFormCurrentPasswordEditText);
        NewPassword = (EditText) view.findViewById(R.id.ChangePasswordFormNewPasswordEditText);
        NewPasswordConfirmation = (EditText) view.findViewById(R.id.ChangePasswordFormNewPasswordConfirmationEditText);
        ChangePasswordButton = (Button) view.findViewById(R.id.ChangePasswordFormRegistrationButton);
        // Only the labels and the button get the app typeface here; the three password EditTexts
        // keep the layout's font.
        ChangePasswordFormTitle.setTypeface(Utility.CurrentFontOfApp);
        ChangePasswordFormSubTitleTitle.setTypeface(Utility.CurrentFontOfApp);
        ChangePasswordOldPasswordTextView.setTypeface(Utility.CurrentFontOfApp);
        ChangePasswordNewPasswordTextView.setTypeface(Utility.CurrentFontOfApp);
        ChangePasswordNewPasswordRepeatTextView.setTypeface(Utility.CurrentFontOfApp);
        ChangePasswordButton.setTypeface(Utility.CurrentFontOfApp);
        ChangePasswordButton.setOnClickListener(this);

        ScrollView CurrentScrollView = (ScrollView) view.findViewById(R.id.ChangePasswordScrollView);
        Utility.SolveScrollViewJumping(CurrentScrollView);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every field must be non-empty. Length is measured on the raw text, so a field holding
        // only spaces passes.
        if (CurrentPassword.getText().toString().length() < 1 || NewPassword.getText().toString().length() < 1 || NewPasswordConfirmation.getText().toString().length() < 1) {
            Toast.makeText(getActivity(), R.string.CompleteInsertionOfData, Toast.LENGTH_SHORT).show();
        } else {
            // Exact, case-sensitive match; the confirmation is only compared and is never sent to
            // the server.
            if (!NewPassword.getText().toString().equals(NewPasswordConfirmation.getText().toString())) {
                Toast.makeText(getActivity(), R.string.ConflictInPasswordAdaptation, Toast.LENGTH_LONG).show();
            } else {
                // The stored customer id is escaped with Uri.encode and appended as a path
                // segment; an id of "42" gives CHANGE_PASSWORD_URL + "/42".
                String changePassURL = Constants.CHANGE_PASSWORD_URL + "/" +
                        Uri.encode(Snippets.getFromPrefs(Constants.CUSTOMER_ID));
                // The body carries exactly two keys, e.g. {"Password":"old","NewPassword":"new"}.
                JsonObject passwords = new JsonObject();
                passwords.addProperty("Password", CurrentPassword.getText().toString());
                passwords.addProperty("NewPassword", NewPassword.getText().toString());
                final String jsonData = passwords.toString();

                StringRequest changePassReq = new JsonStringRequest(Request.Method.POST, changePassURL, jsonData, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response may arrive after the fragment is detached, when
                        // getActivity() would be null; the callback then returns before touching
                        // the dialog or the activity.
                        if (!isAdded())
                            return;
                        if (cdd.isShowing())
                            cdd.dismiss();
                        // The anonymous TypeToken subclass keeps the generic type
                        // FeedBack<Customer>, so parse can build the Customer payload.
                        final Type collectionType = new TypeToken<FeedBack<Customer>>() {
                        }.getType();
                        FeedBack<Customer> feedBack = FeedBack.parse(response, collectionType);
                        // A response that cannot be parsed is reported the same way as a network
                        // failure.
                        if (feedBack == null) {
                            Toast.makeText(getActivity(), R.string.ErrorInConnection, Toast.LENGTH_LONG).show();
                        } else if(feedBack.getStatus().equals("8")||feedBack.getStatus().equals("9")) {
                            Toast.makeText(getActivity(), R.string.SuccessfulPasswordChange, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }else {
                            Toast.makeText(getActivity(), feedBack.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded())
                            return;
                        Toast.makeText(getActivity(), R.string.ErrorInConnection, Toast.LENGTH_LONG).show();
                        if (cdd.isShowing())
                            cdd.dismiss();
                    }
                });
                // Volley waits 40000 ms for the first attempt and allows one retry. With a
                // multiplier of 1.0 the retry's timeout grows to 40000 + 40000 × 1.0 = 80000 ms.
                changePassReq.setRetryPolicy(new DefaultRetryPolicy(
                        40000,
                        1,
                        1.0f));
                // Connectivity is checked only after the request is built; when offline the
                // request is simply never queued and no dialog appears.
                if (Snippets.isOnline(getActivity())) {
                    cdd = new LoadingDialog(getActivity());
                    // A transparent window background makes only the dialog's own content visible.
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    cdd.show();
                    AppController.getInstance().addToRequestQueue(changePassReq, "changePassReq");
                } else {
                    Toast.makeText(getActivity(), R.string.not_connected_to_internet, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runtime.gc() is only a hint to the VM; the onLowMemory call that follows just runs the
        // superclass handler.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
