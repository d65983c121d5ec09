/*
 * Builds the warranty form view: it inflates warrantyform, finds its four labels, two inputs and
 * the registration button, sets Utility.CurrentFontOfApp on each of them, and passes the form's
 * ScrollView to Utility.SolveScrollViewJumping.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment;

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

public class WarrantyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        // No parent root is passed, and any id below that is missing from warrantyform returns
        // null and fails at its setTypeface call.
        View CurrentView = inflater.inflate(R.layout.warrantyform,null);
        TextView WarrantyTitle =(TextView) CurrentView.findViewById(R.id.WarrantyFormTitle);
        TextView WarrantyNumber =(TextView) CurrentView.findViewById(R.id.WarrantyNumber);
        TextView WarrantyDescription =(TextView) CurrentView.findViewById(R.id.WarrantyFormDescription);
        TextView WarrantySubTitle =(TextView) CurrentView.findViewById(R.id.WarrantySubTitle);
        Button RegistrationButton =(Button) CurrentView.findViewById(R.id.WarrantyFormRegistrationButton);
        EditText DescriptionEditText = (EditText)CurrentView.findViewById( R.id.WarrantyFormDescriptionEditText);
        EditText WarrantyNumberEditText = (EditText)CurrentView.findViewById( R.id.WarrantyNumberEditText);

        WarrantyTitle.setTypeface(Utility.CurrentFontOfApp);
        WarrantyNumber.setTypeface(Utility.CurrentFontOfApp);
        WarrantyDescription.setTypeface(Utility.CurrentFontOfApp);
        RegistrationButton.setTypeface(Utility.CurrentFontOfApp);
        DescriptionEditText.setTypeface(Utility.CurrentFontOfApp);
        WarrantyNumberEditText.setTypeface(Utility.CurrentFontOfApp);
        WarrantySubTitle.setTypeface(Utility.CurrentFontOfApp);
        ScrollView CurrentScrollView =(ScrollView)CurrentView.findViewById(R.id.WarrantyFormScrollView);
        Utility.SolveScrollViewJumping(CurrentScrollView);
        return CurrentView;
    }

    @Override
    public void onDestroy() {
        // Same teardown as the other customer forms: the superclass first, then a garbage
        // collection hint, then a direct call to onLowMemory, which only forwards to Fragment.
        super.onDestroy();
        Runtime.getRuntime().gc();
        this.onLowMemory();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
