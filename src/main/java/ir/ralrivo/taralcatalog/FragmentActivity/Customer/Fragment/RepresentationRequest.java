/*
 * Builds the view for a representation request form and gives every piece of text on it the app's
 * shared typeface. onCreateView inflates representationrequestform, finds ten labels, eight text
 * inputs and the registration button by id, and sets Utility.CurrentFontOfApp on each of them. It
 * then hands the form's ScrollView to Utility.SolveScrollViewJumping. Every widget is held in a
 * local variable, so nothing is kept on the fragment except the returned view tree.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;

public class RepresentationRequest extends Fragment {
    /**
     * The annotation only tells lint to treat this method as targeting ICE_CREAM_SANDWICH; it has
     * no effect at runtime.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent root, so the layout's root element keeps none of its layout_
        // parameters from a container.
        View CurrentView = inflater.inflate(R.layout.representationrequestform,null);
        // Each cast assumes the id belongs to a widget of that type in representationrequestform;
        // a wrong type throws ClassCastException, and a missing id gives null, which fails at
        // setTypeface below.
        TextView RepresentationFormTitleTextView = (TextView) CurrentView.findViewById(R.id.RepresentationFormTitle);
        TextView RequestingRepresentationTextView =(TextView) CurrentView.findViewById(R.id.RepresentationRequest);
        TextView RepresentationRequestTypeTextView =(TextView) CurrentView.findViewById(R.id.RepresentationRequestType);
        TextView RepresentationFormRegionTextView =(TextView) CurrentView.findViewById(R.id.RepresentationFormRegion);
        TextView RepresentationFormPhoneNumberTextView =(TextView) CurrentView.findViewById(R.id.RepresentationFormPhoneNumber);
        TextView RepresentationFormWorkingAddressTextView =(TextView) CurrentView.findViewById(R.id.RepresentationFormWorkingAddress);
        TextView RepresentationFormFamiliarityTextView =(TextView) CurrentView.findViewById(R.id.RepresentationFormFamiliarity);
        TextView RepresentationAbstractionOfExperiencesTextView =(TextView) CurrentView.findViewById(R.id.RepresentationAbstractionOfExperiences);
        TextView RepresentationFormDescriptionTextView =(TextView) CurrentView.findViewById(R.id.RepresentationFormDescription);
        TextView RepresentationSubTitleTextView =(TextView) CurrentView.findViewById(R.id.RepresentationSubTitle);

        Button RepresentationFormRegistrationButton =(Button) CurrentView.findViewById(R.id.RepresentationFormRegistrationButton);

        // The inputs are only looked up and styled here; none of their text is read in this class.
        EditText RepresentationRequestEditText =(EditText) CurrentView.findViewById(R.id.RepresentationRequestEditText);
        EditText RepresentationFormRequestingTypeEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormRequestingTypeEditText);
        EditText RepresentationFormRegionEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormRegionEditText);
        EditText RepresentationFormPhoneNumberEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormPhoneNumberEditText);
        EditText RepresentationFormWorkingAddressEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormWorkingAddressEditText);
        EditText RepresentationFormFamiliarityEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormFamiliarityEditText);
        EditText RepresentationFormExperiencesEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormExperiencesEditText);
        EditText RepresentationFormDescriptionEditText =(EditText) CurrentView.findViewById(R.id.RepresentationFormDescriptionEditText);

        // The order of these calls does not matter, because each one changes only its own widget.
        RepresentationFormTitleTextView.setTypeface(Utility.CurrentFontOfApp);
        RequestingRepresentationTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationRequestTypeTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationRequestEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormRequestingTypeEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormRegionTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormPhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormPhoneNumberEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormWorkingAddressTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormRegionEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormWorkingAddressEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormFamiliarityTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationAbstractionOfExperiencesTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormFamiliarityEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormExperiencesEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationFormDescriptionEditText.setTypeface(Utility.CurrentFontOfApp);
        RepresentationSubTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        RepresentationFormRegistrationButton.setTypeface(Utility.CurrentFontOfApp);
        // The ScrollView id is specific to this layout (RepresentationScrollView), so the helper
        // gets this form's own scroll container.
        ScrollView CurrentScrollView =(ScrollView)CurrentView.findViewById(R.id.RepresentationScrollView);
        Utility.SolveScrollViewJumping(CurrentScrollView);
        return CurrentView;
    }
    @Override
    public void onDestroy() {
        // Superclass teardown runs first. The garbage collection request and the direct
        // onLowMemory call follow, and onLowMemory only forwards to Fragment.
        super.onDestroy();
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
