/*
 * Builds the contact screen from the catalog record that Statics holds, reading every field once
 * when the view is created. Each section is filled in when its value is non-null and its card is
 * hidden when it is null. Phone and mobile numbers become tappable text views added at runtime to
 * their layouts, and the child count so far decides whether the next number is added. Email and
 * website taps open a chooser. The header image loads through Picasso, then tries an asset path on
 * error, and the progress bar is hidden in every outcome.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.ContactUs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.Snippets;

/**
 * The phone, mobile, email and website entries are interactive; every other section only shows
 * text.
 */
public class ContactUsFragment extends Fragment {
    private ImageView ContactUSImageView;
    /**
     * This may be rewritten to an asset path before loading, and the Picasso error callback reads
     * it again later.
     */
    private String ContactUsImageViewUrlLink;
    /**
     * This is kept as a field because the Picasso callbacks hide it after onCreateView has already
     * returned.
     */
    ProgressBar ContactUsProgressBar;
    /**
     * The reference is taken when the fragment is constructed, so onCreateView reads whatever
     * object Statics returned at that moment.
     */
    SoftwareMobileCatalogs smc = Statics.getSoftwareMobileCatalogs();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent leaves the view unattached; it is attached only once it is
        // returned at the end of the method.
        View ContactUsLayoutView = inflater.inflate(R.layout.contactusfragment, null);

        // These values are final so the click listeners below can capture them; a null value hides
        // its section instead of showing empty text.
        final String Address = smc.getWorkAddress();
        final String FirstPhoneNumber = smc.getWorkPhone1();
        final String SecondPhoneNumber = smc.getWorkPhone2();
        final String ThirdPhoneNumber = smc.getWorkPhone3();
        final String FourthPhoneNumber = smc.getWorkPhone4();
        final String FirstMobileNumber = smc.getMobile1();
        final String SecondMobileNumber = smc.getMobile2();
        final String FaxNumber = smc.getFaxNumber();
        final String EmailAddress = smc.getEmail();
        final String WebSiteAddress = smc.getWebSite();
        final String PostalBox = smc.getPostBox();
        final String PostalCode = smc.getPostalCode();

        ContactUsProgressBar = (ProgressBar) ContactUsLayoutView.findViewById(R.id.ContactUsProgressBar);

        // Each fixed label and description gets the app-wide typeface before any text is set on
        // it.
        TextView ContacUsTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsTitle);
        ContacUsTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsAddressTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsAddressTitle);
        ContacUsAddressTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsAddressDescriptionTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsAddressDescription);
        ContacUsAddressDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsPhoneNumberTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPhoneNumberTitle);
        ContacUsPhoneNumberTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsMobileNumberTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsMobileTitle);
        ContacUsMobileNumberTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsFaxTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsFaxTitle);
        ContacUsFaxTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsFaxDescriptionTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsFaxDescription);
        ContacUsFaxDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsEmailTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsEmailTitle);
        ContacUsEmailTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsEmailDescriptionTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsEmailDescription);
        ContacUsEmailDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsWebSiteTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsWebSiteTitle);
        ContacUsWebSiteTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsWebSiteDescriptionTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsWebSiteDescription);
        ContacUsWebSiteDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsPostalBoxTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPostalBoxTitle);
        ContacUsPostalBoxTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsPostalBoxDescriptionTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPostalBoxDescription);
        ContacUsPostalBoxDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsPostalCodeTitleTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPostalCodeTitle);
        ContacUsPostalCodeTitleTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContacUsPostalCodeDescriptionTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPostalCodeDescription);
        ContacUsPostalCodeDescriptionTextView.setTypeface(Utility.CurrentFontOfApp);

        TextView ContactUsAllInformationTitlel = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsAllInformationTitle);
        ContactUsAllInformationTitlel.setTypeface(Utility.CurrentFontOfApp);

        // The address is parsed as HTML, so markup in the stored value is rendered rather than
        // shown literally.
        if (Address != null) ContacUsAddressDescriptionTextView.setText(Html.fromHtml(Address));
        else ContactUsLayoutView.findViewById(R.id.ContactUsAddressLinearLayout).setVisibility(View.GONE);

        // set webView description
        WebView webView = (WebView)ContactUsLayoutView.findViewById(R.id.ContactUsAllInformationWebView) ;
        // The web view gets the same address text with the card and description colors passed to
        // Utility.setWebView.
        Utility.setWebView(Address,webView,getResources().getColor(R.color.ContactUsCardView),getResources().getColor(R.color.ContactUsDescription));

        // The summary layout is shown and the all-information layout is hidden, so the web view
        // filled above stays out of sight.
        ContactUsLayoutView.findViewById(R.id.ContactUsInformationRelativeLayout).setVisibility(View.VISIBLE);
        ContactUsLayoutView.findViewById(R.id.ContactUsAllInformationRelativeLayout).setVisibility(View.GONE);

        // Phone entries are appended here one by one, and this layout's child count gates each
        // later number.
        LinearLayout PhoneNumberLinearLayoutCount = (LinearLayout) ContactUsLayoutView.findViewById(R.id.PhoneNumberCountLinearLayout);
        if (FirstPhoneNumber != null) {
            TextView FirstPhoneNumberTextView = new TextView(getActivity());
            FirstPhoneNumberTextView.setText(FirstPhoneNumber);
            FirstPhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
            FirstPhoneNumberTextView.setTextSize(getResources().getInteger(R.integer.FontSmal));
            FirstPhoneNumberTextView.setTextColor(getResources().getColor(R.color.ContactUsDescription));
            PhoneNumberLinearLayoutCount.addView(FirstPhoneNumberTextView);

            // A tap passes this number and the fragment's context to Utility.Call.
            FirstPhoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.Call(getContext(), FirstPhoneNumber);
                }
            });

        }
        // The second number is added only when the layout already has a child. If the first number
        // is null and the layout has no children of its own, the second is skipped.
        if (SecondPhoneNumber != null && PhoneNumberLinearLayoutCount.getChildCount() > 0) {
            TextView SecondPhoneNumberTextView = new TextView(getActivity());
            SecondPhoneNumberTextView.setText(SecondPhoneNumber);
            SecondPhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
            SecondPhoneNumberTextView.setTextSize(getResources().getInteger(R.integer.FontSmal));
            SecondPhoneNumberTextView.setTextColor(getResources().getColor(R.color.ContactUsDescription));
            PhoneNumberLinearLayoutCount.addView(SecondPhoneNumberTextView);

            SecondPhoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.Call(getContext(), SecondPhoneNumber);
                }
            });
        }
        // The third number needs at least two children, which makes the first test redundant. With
        // the first and second numbers present the count is 2 and the third is added; with the
        // first null the count is 0 and the third is skipped.
        if (ThirdPhoneNumber != null && PhoneNumberLinearLayoutCount.getChildCount() > 0 && PhoneNumberLinearLayoutCount.getChildCount() > 1) {
            TextView ThirdPhoneNumberTextView = new TextView(getActivity());
            ThirdPhoneNumberTextView.setText(ThirdPhoneNumber);
            ThirdPhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
            ThirdPhoneNumberTextView.setTextSize(getResources().getInteger(R.integer.FontSmal));
            ThirdPhoneNumberTextView.setTextColor(getResources().getColor(R.color.ContactUsDescription));
            PhoneNumberLinearLayoutCount.addView(ThirdPhoneNumberTextView);

            ThirdPhoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.Call(getContext(), ThirdPhoneNumber);
                }
            });
        }
        // The fourth view is built when there is at least one child but is added only when there
        // are at least two; with exactly one child it is created and dropped. The phone card is
        // hidden only when this number and the first three are all null.
        if (FourthPhoneNumber != null ) {
            if (PhoneNumberLinearLayoutCount.getChildCount() > 0) {
                TextView FourthPhoneNumberTextView = new TextView(getActivity());
                FourthPhoneNumberTextView.setText(FourthPhoneNumber);
                FourthPhoneNumberTextView.setTypeface(Utility.CurrentFontOfApp);
                FourthPhoneNumberTextView.setTextSize(getResources().getInteger(R.integer.FontSmal));
                FourthPhoneNumberTextView.setTextColor(getResources().getColor(R.color.ContactUsDescription));
                if (PhoneNumberLinearLayoutCount.getChildCount() > 1) {
                    PhoneNumberLinearLayoutCount.addView(FourthPhoneNumberTextView);

                    FourthPhoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utility.Call(getContext(), FourthPhoneNumber);
                        }
                    });
                }
            }
        } else if (FirstPhoneNumber == null && SecondPhoneNumber == null && ThirdPhoneNumber == null)
            ContactUsLayoutView.findViewById(R.id.ContactUsPhoneNumberCardView).setVisibility(View.GONE);

        // The mobile layout is looked up inside this branch and again below, so the second-number
        // check works whether or not the first was added.
        if (FirstMobileNumber != null) {
            LinearLayout MobileNumberLinearLayoutCount = (LinearLayout) ContactUsLayoutView.findViewById(R.id.MobileNumberCount);
            TextView FirstMobileNumberTextView = new TextView(getActivity());
            FirstMobileNumberTextView.setText(FirstMobileNumber);
            FirstMobileNumberTextView.setTypeface(Utility.CurrentFontOfApp);
            FirstMobileNumberTextView.setTextSize(getResources().getInteger(R.integer.FontSmal));
            FirstMobileNumberTextView.setTextColor(getResources().getColor(R.color.ContactUsDescription));
            MobileNumberLinearLayoutCount.addView(FirstMobileNumberTextView);

            FirstMobileNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.Call(getContext(), FirstMobileNumber);
                }
            });
        }
        LinearLayout MobileNumberLinearLayoutCount = (LinearLayout) ContactUsLayoutView.findViewById(R.id.MobileNumberCount);
        if (SecondMobileNumber != null) {
            // The second mobile number is added only after some child exists. The mobile card is
            // hidden only when both mobile numbers are null.
            if (MobileNumberLinearLayoutCount.getChildCount() > 0) {
                TextView SecondMobileNumberTextView = new TextView(getActivity());
                SecondMobileNumberTextView.setText(SecondMobileNumber);
                SecondMobileNumberTextView.setTypeface(Utility.CurrentFontOfApp);
                SecondMobileNumberTextView.setTextSize(getResources().getInteger(R.integer.FontSmal));
                SecondMobileNumberTextView.setTextColor(getResources().getColor(R.color.ContactUsDescription));
                MobileNumberLinearLayoutCount.addView(SecondMobileNumberTextView);

                SecondMobileNumberTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.Call(getContext(), SecondMobileNumber);
                    }
                });
            }
        } else if (SecondMobileNumber == null && FirstMobileNumber == null)
            ContactUsLayoutView.findViewById(R.id.ContactUsMobileCardView).setVisibility(View.GONE);

        // This finds the same view as ContacUsFaxDescriptionTextView above, so the typeface is
        // already applied.
        if (FaxNumber != null) {
            TextView FaxNumberTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsFaxDescription);
            FaxNumberTextView.setText(FaxNumber);
        } else ContactUsLayoutView.findViewById(R.id.ContactUsFaxCardView).setVisibility(View.GONE);

        if (EmailAddress != null) {
            TextView EmailAddressTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsEmailDescription);
            EmailAddressTextView.setText(EmailAddress);

            EmailAddressTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_SEND with the message/rfc822 type limits the chooser to apps that
                    // handle that MIME type. The subject is fixed and the body is empty. With no
                    // such app a short toast is shown instead.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{EmailAddress});
                    i.putExtra(Intent.EXTRA_SUBJECT, "CreateDataBases");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    try {
                        startActivity(Intent.createChooser(i, getActivity().getResources().getString(R.string.SendingEmail)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), R.string.ClientEmailAddress, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else ContactUsLayoutView.findViewById(R.id.ContactUsEmailCardView).setVisibility(View.GONE);

        if (WebSiteAddress != null) {
            final ImageView WebsiteIcon = new ImageView(getActivity());
            WebsiteIcon.setImageResource(R.mipmap.contactusewebicon);

            TextView WebSiteTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsWebSiteDescription);
            WebSiteTextView.setText(WebSiteAddress);

            WebSiteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String download_link = WebSiteAddress.replaceAll("\n", "");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(download_link));
                        startActivity(Intent.createChooser(i, getResources().getText(R.string.EmailSendToContactUs)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getActivity(), R.string.ClientWebBrowser, Toast.LENGTH_LONG).show();
                        anfe.printStackTrace();
                    }
                }
            });
        } else ContactUsLayoutView.findViewById(R.id.ContactUsWebSiteCardView).setVisibility(View.GONE);

        // The postal box and postal code follow the same rule as fax: set the text, or hide the
        // card when the value is null.
        if (PostalBox != null) {
            TextView PostalBoxTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPostalBoxDescription);
            PostalBoxTextView.setText(PostalBox);
        } else ContactUsLayoutView.findViewById(R.id.ContactUsPostalBoxCardView).setVisibility(View.GONE);

        if (PostalCode != null) {
            TextView PostalCodeTextView = (TextView) ContactUsLayoutView.findViewById(R.id.ContactUsPostalCodeDescription);
            PostalCodeTextView.setText(PostalCode);
        } else ContactUsLayoutView.findViewById(R.id.ContactUsPostalCodeCardView).setVisibility(View.GONE);

        // The title is applied only inside the image branch, so with no image link the layout's
        // default title text remains.
        ContactUsImageViewUrlLink = smc.getContactUsImageLink();
        String CotactUsTitle = smc.getTitle();
        if (ContactUsImageViewUrlLink != null && !ContactUsImageViewUrlLink.equals("")) {
            if (Snippets.DataFromAsset) {
                ContactUsImageViewUrlLink = ContactUsImageViewUrlLink.replace("-", "").toLowerCase();
                ContactUsImageViewUrlLink = "file:///android_asset/images/" + ContactUsImageViewUrlLink.substring(ContactUsImageViewUrlLink.lastIndexOf('/') + 1);
            }
            if (CotactUsTitle != null)
                ((TextView) ContactUsLayoutView.findViewById(R.id.ContactUsTitle)).setText(CotactUsTitle);

            ContactUSImageView = (ImageView) ContactUsLayoutView.findViewById(R.id.ContactUsImageView);
            // The image is resized to the full screen width and 40% of the screen height. On a
            // 1080x1920 screen that is 1080x768, because 1920*.4 is 768.0 before the int cast.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            final int width = metrics.widthPixels;
            double height = metrics.heightPixels * .4;
            // Uri.encode percent-encodes the link but leaves the characters listed in
            // Utility.InvalidChar untouched.
            String Url = Uri.encode(ContactUsImageViewUrlLink, Utility.InvalidChar);
            Picasso.with(getActivity()).load(Url)
                    .resize(width, (int) height)
                    .into(ContactUSImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            ContactUsProgressBar.setVisibility(View.GONE);
                        }

                        // On a load failure the same asset path is derived and loaded at the same
                        // size. Applying this rewrite to a link already rewritten in asset mode
                        // yields the same file name again.
                        @Override
                        public void onError() {
                            //try to show from asset
                            String imageUrlTemp = ContactUsImageViewUrlLink.replace("-", "").toLowerCase();
                            imageUrlTemp = "file:///android_asset/images/" + imageUrlTemp.substring(imageUrlTemp.lastIndexOf('/') + 1);
                            String Url = Uri.encode(imageUrlTemp, Utility.InvalidChar);
                            Picasso.with(getActivity()).load(Url)
                                    .resize(width, (int) height)
                                    .into(ContactUSImageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            ContactUsProgressBar.setVisibility(View.GONE);
                                        }

                                        // After the second failure both the spinner and the image
                                        // view are hidden, so no empty frame is left.
                                        @Override
                                        public void onError() {
                                            ContactUsProgressBar.setVisibility(View.GONE);
                                            ContactUsLayoutView.findViewById(R.id.ContactUsImageView).setVisibility(View.GONE);
                                        }
                                    });

                        }
                    });
        } else {
            // With a null or empty link there is nothing to load, so the image and spinner are
            // hidden at once.
            ContactUsLayoutView.findViewById(R.id.ContactUsImageView).setVisibility(View.GONE);
            ContactUsProgressBar.setVisibility(View.GONE);
        }

        return ContactUsLayoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This requests a garbage collection and then calls onLowMemory, which only forwards to
        // the superclass; no fragment state is released here.
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
