/*
 * Builds the about-us screen from the catalog record returned by
 * Statics.getSoftwareMobileCatalogs. The about-us text goes into a WebView through
 * Utility.setWebView, and the title goes into a TextView in the app font. An image is loaded with
 * Picasso into an ImageView while a progress bar is shown. If that load fails, the fragment
 * retries once with a bundled asset path, and it hides the image if the retry fails too. The
 * progress bar is hidden on each of these outcomes.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.AboutUs;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.Snippets;

@SuppressWarnings("deprecation")
public class AboutUsFragment extends Fragment {
    private ProgressBar AboutUsProgressBar;
    private WebView AboutUsWebView;
    private ImageView ImageViewAboutUs;
    private String UrlImageAboutUs;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params come from the container;
        // the view is final because the Picasso callbacks below refer to it.
        final View AboutUsLayoutView = inflater.inflate(R.layout.aboutusfragment, null);
        SoftwareMobileCatalogs smc = Statics.getSoftwareMobileCatalogs();
        AboutUsWebView = (WebView) AboutUsLayoutView.findViewById(R.id.AboutUsWebView);
        ImageViewAboutUs = (ImageView) AboutUsLayoutView.findViewById(R.id.AboutUsImageView);
        AboutUsProgressBar = (ProgressBar) AboutUsLayoutView.findViewById(R.id.AboutUsProgressBar);

        TextView AboutUsTitleInWebViewCard = (TextView) AboutUsLayoutView.findViewById(R.id.AboutUsAllInformationTitleTextView);
        AboutUsTitleInWebViewCard.setTypeface(Utility.CurrentFontOfApp);

        // The about-us text is handed to Utility.setWebView as it is, together with the card
        // background and description colours taken from resources.
        String AboutUsInformation = smc.AboutUs;

        Utility.setWebView(AboutUsInformation, AboutUsWebView, getResources().getColor(R.color.ContactUsCardView), getResources().getColor(R.color.ContactUsDescription));

        String AboutUsTitle = smc.getTitle();
        // When the record has no title, the title view keeps its text and typeface from the
        // layout.
        if (AboutUsTitle != null) {
            ((TextView) AboutUsLayoutView.findViewById(R.id.AboutUsTitle)).setText(AboutUsTitle);
            ((TextView) AboutUsLayoutView.findViewById(R.id.AboutUsTitle)).setTypeface(Utility.CurrentFontOfApp);
        }

        // About us image: loaded from its link, falling back to the bundled asset copy on error
        UrlImageAboutUs = smc.getAboutUsImageLink();
        // A null or empty link skips loading altogether, and the else branch hides both the image
        // view and the progress bar.
        if (UrlImageAboutUs != null && !UrlImageAboutUs.equals("")) {
            if (Snippets.DataFromAsset) {
                UrlImageAboutUs = UrlImageAboutUs.replace("-", "").toLowerCase();
                UrlImageAboutUs = "file:///android_asset/images/" + UrlImageAboutUs.substring(UrlImageAboutUs.lastIndexOf('/') + 1);
            }
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The target size is the full screen width by 40% of the screen height, truncated to
            // an int; for example, 1080x1920 gives 1080x768.
            final int width = metrics.widthPixels;
            final double height = metrics.heightPixels * 0.4;
            // Every character is percent-encoded except those listed in Utility.InvalidChar, which
            // stay literal.
            String Url = Uri.encode(UrlImageAboutUs, Utility.InvalidChar);
            Picasso.with(getContext()).load(Url).resize(width, (int) height).centerCrop().into(ImageViewAboutUs, new Callback() {
                @Override
                public void onSuccess() {
                    AboutUsProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // The fallback applies the same asset mapping to the stored link. If asset
                    // mode already mapped it, mapping again yields the same file, so the retry
                    // reloads that file without centerCrop.
                    String imageUrlTemp = UrlImageAboutUs.replace("-", "").toLowerCase();
                    imageUrlTemp = "file:///android_asset/images/" + imageUrlTemp.substring(imageUrlTemp.lastIndexOf('/') + 1);
                    String Url = Uri.encode(imageUrlTemp, Utility.InvalidChar);
                    Picasso.with(getActivity()).load(Url).resize(width, (int) height).into(ImageViewAboutUs, new Callback() {
                        @Override
                        public void onSuccess() {
                            AboutUsProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // When both attempts fail, the image view is hidden so no empty image
                            // area remains.
                            AboutUsProgressBar.setVisibility(View.GONE);
                            AboutUsLayoutView.findViewById(R.id.AboutUsImageView).setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            AboutUsLayoutView.findViewById(R.id.AboutUsImageView).setVisibility(View.GONE);
            AboutUsProgressBar.setVisibility(View.GONE);
        }

        return AboutUsLayoutView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction requests a garbage collection and then calls onLowMemory, which only
        // forwards to the superclass.
        Runtime.getRuntime().gc();
        onLowMemory();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
