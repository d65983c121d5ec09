/*
 * Sets up a recruitment form whose labels, fields, radio buttons and buttons all use the app's
 * current font. The shown code inflates and styles the form but reads no values back from it. The
 * military-service spinner uses its first entry as a prompt that cannot be chosen. The adapter
 * disables position 0 and shows it grey in the dropdown. Both the initial selection and the
 * selection listener colour the displayed view grey for position 0 and black otherwise, so the
 * prompt and a real choice look different.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Customer.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;

public class RecruitmentFragment extends Fragment {

    Spinner MilitaryServiceSpinner;

    public RecruitmentFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflation
        View CurrentView = inflater.inflate(R.layout.recruitment, null);

        //find views by id
        //for Spinner

        String[] MilitaryStateItems = new String[]{"وضعیت نظام وظیفه خود را انتخاب نمایید", "کارت پایان خدمت", "معافیت پزشکی","معافیت کفالت", "مشغول به تحصیل", "سایر موارد"};
        // The array has six entries: the prompt at index 0 and five choices at indexes 1 to 5.
        MilitaryServiceSpinner = (Spinner) CurrentView.findViewById(R.id.StateOfMilitaryServiceSpinner);
        // This ArrayAdapter constructor needs an item layout whose root is a TextView, which is
        // why the casts to TextView below hold.
        ArrayAdapter<String> MilitaryStateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MilitaryStateItems) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for position 0 keeps the prompt from being picked in the
                // dropdown, while positions 1 to 5 stay selectable.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Rows are recycled, so the colour and font are set on every call. Otherwise a
                // reused row could keep the grey colour from the prompt row.
                View CurrentView = super.getDropDownView(position, convertView, parent);
                TextView SpinnerTV = (TextView) CurrentView;
                if (position == 0) {
                    // Set the hint text color gray
                    SpinnerTV.setTextColor(Color.GRAY);
                    SpinnerTV.setTypeface(Utility.CurrentFontOfApp);
                } else {
                    SpinnerTV.setTextColor(Color.BLACK);
                    SpinnerTV.setTypeface(Utility.CurrentFontOfApp);
                }
                return CurrentView;
            }
        };

        MilitaryServiceSpinner.setAdapter(MilitaryStateAdapter);
        // Starts the spinner on the prompt entry.
        MilitaryServiceSpinner.setSelection(0, true);
        // The selected view may not exist yet at this point, so it is styled only when it is
        // non-null. The listener styles it later either way.
        View v = MilitaryServiceSpinner.getSelectedView();
        if(v!=null)
        {
            ((TextView) v).setTextColor(Color.GRAY);
            ((TextView) v).setTypeface(Utility.CurrentFontOfApp);
        }

        MilitaryServiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The view can be null, for example when the selection changes before the item
                // view exists, hence the check before the cast.
                if(view!=null) {
                    ((TextView) view).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                    ((TextView) view).setTypeface(Utility.CurrentFontOfApp);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // These views are local only: nothing outside this method refers to them after styling.
        TextView RecruitmentFormTitleTextView = (TextView)CurrentView.findViewById(R.id.RecruitmentFormTitle);
        TextView SexTextView = (TextView)CurrentView.findViewById(R.id.RecruitmentFormEmployingSexTextView);
        TextView MilitaryStateTextView = (TextView)CurrentView.findViewById(R.id.StateOfMilitaryService);
        TextView EducationalMajorTextView = (TextView)CurrentView.findViewById(R.id.RecruitmentFormEducationalMajorTextView);
        TextView EducationalCertificateTextView = (TextView)CurrentView.findViewById(R.id.EducationalCertificate);
        TextView NameOfUniversityTextView = (TextView)CurrentView.findViewById(R.id.NameOfUniversity);
        TextView PhoneNumberTextView = (TextView)CurrentView.findViewById(R.id.PhoneNumber);
        TextView EducationalRecordsTextView = (TextView)CurrentView.findViewById(R.id.EducationalRecordsTextView);
        TextView WorkingRecordsTextView = (TextView)CurrentView.findViewById(R.id.WorkingRecords);
        TextView DescriptionTextView = (TextView)CurrentView.findViewById(R.id.DescriptionTextView);
        TextView RecruitmentFormSubTitleTextView = (TextView)CurrentView.findViewById(R.id.RecruitmentSubTitle);
        TextView RecruitmentFormStateOfMarriageTextView = (TextView)CurrentView.findViewById(R.id.RecruitmentFormStateOfMarriageTextView);
        // The radio buttons take the font like the other controls. Whether each pair is grouped is
        // set by the layout, not here.
        RadioButton MaleRadioButton = (RadioButton)CurrentView.findViewById(R.id.MaleRadioButton);
        RadioButton FeMaleRadioButton = (RadioButton)CurrentView.findViewById(R.id.FemaleRadioButton);
        RadioButton MarriedRadioButton = (RadioButton)CurrentView.findViewById(R.id.MarriedRadioButton);
        RadioButton SingleRadioButton = (RadioButton)CurrentView.findViewById(R.id.SingleRadioButton);
        EditText RecruitmentFormEducationalMajorEditText = (EditText)CurrentView.findViewById(R.id.RecruitmentFormEducationalMajorEditText);
        EditText EducationalCertificateEditText = (EditText)CurrentView.findViewById(R.id.EducationalCertificateEditText);
        EditText NameOfUniversityEditText = (EditText)CurrentView.findViewById(R.id.NameOfUniversityEditText);
        EditText PhoneNumberEditText = (EditText)CurrentView.findViewById(R.id.PhoneNumberEditText);
        EditText EducationalRecordsEditText = (EditText)CurrentView.findViewById(R.id.EducationalRecordsEditText);
        EditText WorkingRecordsEditText = (EditText)CurrentView.findViewById(R.id.WorkingRecordsEditText);
        EditText ResumeFileButtonEditText = (EditText)CurrentView.findViewById(R.id.ResumeFileButtonEditText);
        EditText DescriptionEditText = (EditText)CurrentView.findViewById(R.id.DescriptionEditText);
        Button ResumeButton = (Button)CurrentView.findViewById(R.id.ResumeFileButton);
        Button RegistrationButton = (Button)CurrentView.findViewById(R.id.RecruitmentRegistrationButton);



        //initialize and set font
        RecruitmentFormTitleTextView.setTypeface(Utility.CurrentFontOfApp);
        SexTextView.setTypeface(Utility.CurrentFontOfApp);
        MilitaryStateTextView.setTypeface(Utility.CurrentFontOfApp);
        EducationalMajorTextView.setTypeface(Utility.CurrentFontOfApp);
        EducationalCertificateTextView.setTypeface(Utility.CurrentFontOfApp);
        NameOfUniversityTextView.setTypeface(Utility.CurrentFontOfApp);
        PhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
        EducationalRecordsTextView.setTypeface(Utility.CurrentFontOfApp);
        WorkingRecordsTextView.setTypeface(Utility.CurrentFontOfApp);
        DescriptionTextView.setTypeface(Utility.CurrentFontOfApp);
        MaleRadioButton.setTypeface(Utility.CurrentFontOfApp);
        FeMaleRadioButton.setTypeface(Utility.CurrentFontOfApp);
        RecruitmentFormEducationalMajorEditText.setTypeface(Utility.CurrentFontOfApp);
        EducationalCertificateEditText.setTypeface(Utility.CurrentFontOfApp);
        NameOfUniversityEditText.setTypeface(Utility.CurrentFontOfApp);
        PhoneNumberEditText.setTypeface(Utility.CurrentFontOfApp);
        EducationalRecordsEditText.setTypeface(Utility.CurrentFontOfApp);
        ResumeFileButtonEditText.setTypeface(Utility.CurrentFontOfApp);
        DescriptionEditText.setTypeface(Utility.CurrentFontOfApp);
        WorkingRecordsEditText.setTypeface(Utility.CurrentFontOfApp);
        ResumeButton.setTypeface(Utility.CurrentFontOfApp);
        RegistrationButton.setTypeface(Utility.CurrentFontOfApp);
        RecruitmentFormSubTitleTextView.setTypeface(Utility.CurrentFontOfApp);
        RecruitmentFormStateOfMarriageTextView.setTypeface(Utility.CurrentFontOfApp);
        MarriedRadioButton.setTypeface(Utility.CurrentFontOfApp);
        SingleRadioButton.setTypeface(Utility.CurrentFontOfApp);

        // inflated view
        ScrollView CurrentScrollView = (ScrollView)CurrentView.findViewById(R.id.RecruitmentScrollView);
        // Applies the shared scroll-view adjustment from Utility before the view is returned.
        Utility.SolveScrollViewJumping(CurrentScrollView);
        return CurrentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same teardown as the login screen: a collection request followed by onLowMemory, which
        // only calls the superclass.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
