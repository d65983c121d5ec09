/*
 * Builds the app's main menu screen: a banner, a small image and a grid of icon-and-label tiles,
 * each of which opens a feature or runs an action when its layout is clicked. onCreateView
 * inflates the layout and applies the app font. It greys out and disables the notification,
 * contact, about and cart tiles when the catalog settings in Statics turn those features off, then
 * registers the click listener and loads the images through ShowHeaderImageView. onStart hides
 * fourteen tile views and, 50 ms later, fades and spins them in pair by pair. The field view is
 * filled in onCreateView and read by ShowHeaderImageView and onStart, so onCreateView must run
 * first.
 */
package ir.ralrivo.taralcatalog.main.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.SoftwareMobileCatalogs;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ViewerLogModel;
import ir.ralrivo.taralcatalog.FragmentActivity.AboutUs.AboutUsFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.ContactUs.ContactUsFragmentActivity;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.UserRepository;
import ir.ralrivo.taralcatalog.Service.ViewerLogService;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.main.Notification.MainMessageFragment;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_activity;

import java.util.ArrayList;
import java.util.List;

public class ApplicationMainMenuFragment extends Fragment implements View.OnClickListener
{
    /**
     * Root of the inflated layout; ShowHeaderImageView and onStart find their views through it, so
     * neither works before onCreateView has run.
     */
    View view;
    /**
     * Passed to Snippets by the update tile for both the data update and the software check.
     */
    ProductRepository CurrentProductRepository = new ProductRepository();
    /**
     * Checked by the cart tile to choose between loading the factor list and showing a message.
     */
    UserRepository CurrentUserRepository = new UserRepository();
    /**
     * Icon/label pairs kept in icon-then-label order for animation. It is filled once in onStart
     * and stays non-empty afterwards, which is what stops later onStart calls from rebuilding it
     * and replaying the animation.
     */
    List<View> views = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the root is not attached here and gets no layout params
        // from container; the fragment framework attaches the returned view.
        view = inflater.inflate(R.layout.fragment_fristpage, null);

        // These catalog settings decide which tiles are turned off below; the getters are called
        // with no null check.
        SoftwareMobileCatalogs smc = Statics.getSoftwareMobileCatalogs();

        ((TextView)view.findViewById(R.id.MainMenuProductTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.NotificationTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.AboutUsTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.ContactUsTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.UpdateTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.ShoppingCartTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.SharingTextView)).setTypeface(Statics.CurrentFontOfApp);
        ((TextView)view.findViewById(R.id.SmallPhotoTextView)).setTypeface(Statics.CurrentFontOfApp);


        // A disabled tile gets its off icon, a disabled ImageView and a grey label. The enabled
        // flag is read again in ShowHeaderImageView to decide whether the normal icon is loaded.
        if(!smc.getIsNotification())
        {
            ImageView iv = ((ImageView)view.findViewById(R.id.NotificationImageView));
            iv.setImageResource(R.mipmap.notificationm_off);
            iv.setEnabled(false);
            ((TextView)view.findViewById(R.id.NotificationTextView)).setTextColor(Color.GRAY);
        }

        if(!smc.getIsContactUs())
        {
            ImageView iv = ((ImageView)view.findViewById(R.id.ContactUsImageView));
            iv.setEnabled(false);
            iv.setImageResource(R.mipmap.contactm_off);
            ((TextView)view.findViewById(R.id.ContactUsTextView)).setTextColor(Color.GRAY);
        }

        if(!smc.getIsAboutUs())
        {
            ImageView iv = ((ImageView)view.findViewById(R.id.AboutUsImageView));
            iv.setImageResource(R.mipmap.abutem_off);
            iv.setEnabled(false);
            ((TextView)view.findViewById(R.id.AboutUsTextView)).setTextColor(Color.GRAY);
        }

        if(!smc.getIsOrder())
        {
            ImageView iv = ((ImageView)view.findViewById(R.id.ShoppingCartImageView));
            iv.setImageResource(R.mipmap.cartm_off);
            iv.setEnabled(false);
            ((TextView)view.findViewById(R.id.ShoppingCartTextView)).setTextColor(Color.GRAY);
        }

        // Listeners go on the surrounding layouts rather than on the image views; no listener is
        // set here for the small-photo tile.
        view.findViewById(R.id.AboutUsLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.ContactUsLinearLarLayout).setOnClickListener(this);
        view.findViewById(R.id.SharingLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.ProductLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.NotificationLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.UpdateLinearLayout).setOnClickListener(this);
        view.findViewById(R.id.ShoppingCartLinearLayout).setOnClickListener(this);

        // Must come after the disable checks above, because it decides per tile from isEnabled.
        ShowHeaderImageView();

        return view;
    }

    private void ShowHeaderImageView()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;

        // width / 2 is integer division done before widening to double, so the height is always
        // whole: 1080 px gives 540, and 1081 px also gives 540.
        double height = width / 2;

        // For the small image, width 1080 gives CustomWidth 540 and CustomHeight 1080*2/4 = 540;
        // for 1081, 2162/4 truncates to 540, so the box stays 540 by 540.
        int CustomWidth = width / 2;
        int CustomHeight = width * 2 / 4;

        ImageView HeaderImageView = (ImageView) view.findViewById(R.id.MainMenuHeaderImageView);
        ImageView SmallImageView = (ImageView) view.findViewById(R.id.SmallImageViewMainMenu);

        // override sets the decode size. fitCenter keeps the drawable's aspect ratio inside that
        // box. A tile disabled in onCreateView keeps its greyed icon.
        Glide.with(getContext()).load(R.drawable.bannerimageviewmainmenu).override(width, (int) height).fitCenter().into(HeaderImageView);
        Glide.with(getContext()).load(R.drawable.smallimageviewmainmenu).override(CustomWidth, CustomHeight).fitCenter().into(SmallImageView);


        ImageView ProductImageView = (ImageView)view.findViewById(R.id.MainMenuProductImageView);
        ImageView AboutUsImageView = (ImageView)view.findViewById(R.id.AboutUsImageView);
        ImageView ContactUsImageView = (ImageView)view.findViewById(R.id.ContactUsImageView);
        ImageView NotificationImageView = (ImageView)view.findViewById(R.id.NotificationImageView);
        ImageView SharingImageView = (ImageView)view.findViewById(R.id.SharingImageView);
        ImageView UpdateImageView = (ImageView)view.findViewById(R.id.UpdateImageView);
        ImageView FactorImageView = (ImageView)view.findViewById(R.id.ShoppingCartImageView);

        // Every tile icon is decoded at 512 by 512. Product, sharing and update load without a
        // check because onCreateView never disables them.
        Glide.with(getContext()).load(R.drawable.producticonmainmenu).override(512, 512).fitCenter().into(ProductImageView);
        if (AboutUsImageView.isEnabled())
            Glide.with(getContext()).load(R.drawable.aboutusiconmainmenu).override(512, 512).fitCenter().into(AboutUsImageView);
        if (ContactUsImageView.isEnabled())
            Glide.with(getContext()).load(R.drawable.contactusiconmainmenu).override(512, 512).fitCenter().into(ContactUsImageView);
        if (NotificationImageView.isEnabled())
            Glide.with(getContext()).load(R.drawable.notificationiconmainmenu).override(512, 512).fitCenter().into(NotificationImageView);
        Glide.with(getContext()).load(R.drawable.shareiconmainmenu).override(512, 512).fitCenter().into(SharingImageView);
        Glide.with(getContext()).load(R.drawable.updateiconmainmenu).override(512, 512).fitCenter().into(UpdateImageView);
        if (FactorImageView.isEnabled())
            Glide.with(getContext()).load(R.drawable.shoppingcarticonmainmenu).override(512, 512).fitCenter().into(FactorImageView);
    }

    /**
     * Dispatches on the id of the clicked layout. Only the seven layouts registered in
     * onCreateView reach here; any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ProductLinearLayout:
                // Opens FrameworkFragment through change_activity with 0 as the extra argument.
                change_activity.change(FrameworkFragment.class, 0 , getActivity());
                break;
            case R.id.NotificationLinearLayout:
                change_activity.change(MainMessageFragment.class, getActivity());
                break;
            case R.id.AboutUsLinearLayout:
                change_activity.change(AboutUsFragmentActivity.class, getActivity());
                // After starting the about screen, records a viewer log entry labelled with the
                // AboutUs string and a 0 argument through ViewerLogService; the contact case below
                // does the same with its own string.
                ViewerLogModel Model_AboutUs = ViewerLogModel.SetModel(getActivity(), getActivity().getResources().getString(R.string.AboutUs), 0);
                ViewerLogService Service_AboutUs = new ViewerLogService();
                Service_AboutUs.Set(getActivity(), Model_AboutUs);
                break;
            case R.id.ContactUsLinearLarLayout:
                change_activity.change(ContactUsFragmentActivity.class, getActivity());
                ViewerLogModel Model_ContactUs = ViewerLogModel.SetModel(getActivity(), getActivity().getResources().getString(R.string.ContactUs), 0);
                ViewerLogService Service_ContactUs = new ViewerLogService();
                Service_ContactUs.Set(getActivity(), Model_ContactUs);
                break;
            case R.id.UpdateLinearLayout:
                // Runs only when online, doing the data update first and the software version
                // check second, both with the shared product repository. When offline it only
                // shows a short message.
                if(Snippets.isOnline(getActivity()))
                {
                    Snippets.UpdateData(getActivity(), CurrentProductRepository);
                    Snippets.checkUpdateSoftware(getActivity(),CurrentProductRepository);
                }
                else
                    Utility.ShowMessage(getActivity(), getContext(), getResources().getString(R.string.ConnectToInternetImpossible), Toast.LENGTH_SHORT);

                break;
            case R.id.SharingLinearLayout:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // The shared text is the sharing message, a newline, then the catalog's update
                // link; the chooser lets the user pick the receiving app.
                String LinkText = getResources().getString(R.string.SharingApplicationText) + "\n" + Statics.getSoftwareMobileCatalogs().getUpdateLink();
                i.putExtra(Intent.EXTRA_TEXT, LinkText);
                getActivity().startActivity(Intent.createChooser(i, getActivity().getResources().getString(R.string.SendingApplicationLink)));
                break;
            case R.id.ShoppingCartLinearLayout:
                // The factor list is loaded from the server only for a logged-in user; anyone else
                // gets a short message.
                if (CurrentUserRepository.IsUserLogged())
                    Utility.LoadingFactorListFromServer(getActivity());
                else
                    Utility.ShowMessage(getActivity(), getContext(), getResources().getString(R.string.MessageOfFactor), Toast.LENGTH_SHORT);
                break;
            default:break;
        }
    }

    /**
     * Treats the list as pairs at indexes i and i+1, so it needs an even size. Each pair fades
     * from 0 to 1 and spins 720 degrees about the Y axis together over 400 ms. The start delay is
     * i*100 ms with i stepping by 2, so the seven pairs start at 0, 200, 400 and so on up to 1200
     * ms, giving a staggered cascade.
     */
    private void animation(List<View> views)
    {
        for (int i = 0; i < views.size(); i += 2)
        {
            ValueAnimator iconAlpha = ObjectAnimator.ofFloat(views.get(i), "alpha", 0f, 1f);
            ValueAnimator iconRotation = ObjectAnimator.ofFloat(views.get(i), "rotationY", 0f, 720f);

            ValueAnimator labelRotation = ObjectAnimator.ofFloat(views.get(i + 1), "rotationY", 0f, 720f);
            ValueAnimator labelAlpha = ObjectAnimator.ofFloat(views.get(i + 1), "alpha", 0f, 1f);

            AnimatorSet bouncer = new AnimatorSet();
            bouncer.play(iconAlpha).with(iconRotation).with(labelAlpha).with(labelRotation);

            bouncer.setDuration(400L);

            bouncer.setStartDelay(i * 100);
            bouncer.start();
        }

    }

    /**
     * The annotation covers setAlpha and ObjectAnimator, which need API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart()
    {
        super.onStart();

        // Only the first onStart builds the list and animates; on later starts the tiles are left
        // as they are.
        if (!views.isEmpty())
            return;

        views.add(view.findViewById(R.id.MainMenuProductImageView));
        views.add(view.findViewById(R.id.MainMenuProductTextView));
        views.add(view.findViewById(R.id.NotificationImageView));
        views.add(view.findViewById(R.id.NotificationTextView));
        views.add(view.findViewById(R.id.AboutUsImageView));
        views.add(view.findViewById(R.id.AboutUsTextView));
        views.add(view.findViewById(R.id.ContactUsImageView));
        views.add(view.findViewById(R.id.ContactUsTextView));

        views.add(view.findViewById(R.id.ShoppingCartImageView));
        views.add(view.findViewById(R.id.ShoppingCartTextView));
        views.add(view.findViewById(R.id.SharingImageView));
        views.add(view.findViewById(R.id.SharingTextView));
        views.add(view.findViewById(R.id.UpdateImageView));
        views.add(view.findViewById(R.id.UpdateTextView));


        // Every tile starts fully transparent, so none shows before its pair's fade-in begins.
        for (int i = 0; i < views.size(); i++)
            views.get(i).setAlpha(0f);

        // Posting through a view runs animation on the UI thread 50 ms after this point, once
        // onStart has returned.
        view.findViewById(R.id.UpdateImageView).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                animation(views);
            }
        }, 50);

    }

    /**
     * Requests a garbage collection through Runtime.gc, then calls onLowMemory, which here only
     * delegates to the Fragment base implementation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
}
