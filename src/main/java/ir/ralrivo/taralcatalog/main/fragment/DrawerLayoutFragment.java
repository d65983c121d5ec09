/*
 * Supplies the content of the navigation drawer: a ListView whose header shows either the
 * logged-in customer or a login prompt, followed by menu rows chosen from the catalog settings in
 * Statics. onCreateView builds all of this once and caches the root in v, so later calls reuse it.
 * Each row is a DrawerItem, and its Id, not its list position, selects the action in the click
 * listener. Most actions go through MainDrawer, which the host must assign before any row is
 * clicked. The adapter inflates each row once and keeps it in Items.
 */
package ir.ralrivo.taralcatalog.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import ir.ralrivo.taralcatalog.Activity.FactorsListActivity;
import ir.ralrivo.taralcatalog.CustomHeaderMenuLayout.MainDrawer;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Customer;
import ir.ralrivo.taralcatalog.FragmentActivity.ContactUs.ContactUsFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.LoginAndProfileFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.ResellerAndEmploymentFragmentActivity;
import ir.ralrivo.taralcatalog.FragmentActivity.Customer.ServiceFragmentActivity;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.ProductRepository;
import ir.ralrivo.taralcatalog.Repository.UserRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.main.FrameworkFragment;
import ir.ralrivo.taralcatalog.main.Notification.MainMessageFragment;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayoutFragment extends Fragment
{
    /**
     * Assigned from outside. onItemClick calls it for every row except sharing and the resume
     * link, so it must be set before the drawer is used.
     */
    public MainDrawer MainDrawer = null;
    public listadapter listadapte;
    View v;
    public ListView listView;

    private ProductRepository CurrentProductRepository = new ProductRepository();
    private UserRepository CurrentUserRepository = new UserRepository();
    /**
     * Row views built by the adapter, stored in the order getView first creates them and returned
     * on later calls.
     */
    private List<View> Items = new ArrayList<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root is built once; any later call returns the same view with its header, rows and
        // listener already in place.
        if (v != null)
            return v;

        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.menu_list_left, null);

        View ListViewHeaderLayout = inflater.inflate(R.layout.drawerlayoutlistviewheader, null);

        listView = (ListView) v.findViewById(R.id.menu_listview_item_left);

        // The header is added before setAdapter, which ListView requires on older Android
        // versions. It takes position 0, which shifts every adapter row down by one.
        listView.addHeaderView(ListViewHeaderLayout);

        listadapte = new listadapter(getActivity());

        listView.setAdapter(listadapte);

        TextView LoginOrSubmitTextView = (TextView) ListViewHeaderLayout.findViewById(R.id.LoginOrSubmitTextView);
        TextView CustomerName = (TextView) ListViewHeaderLayout.findViewById(R.id.drawerlayoutlistviewheadercustomerfullname);
        TextView CustomerPhoneNumber = (TextView) ListViewHeaderLayout.findViewById(R.id.drawerlayoutlistviewheadercustomerusername);


        CustomerName.setTypeface(Utility.CurrentFontOfApp);
        CustomerPhoneNumber.setTypeface(Utility.CurrentFontOfApp);
        LoginOrSubmitTextView.setTypeface(Utility.CurrentFontOfApp);

        //Check customer name, if customer is in logged
        if (CurrentUserRepository.IsUserLogged())
        {
            //Fill Object with json
            Gson gson = new Gson();
            // Customer details come from the JSON stored under Constants.CUSTOMER_INFO. The name
            // plus family and the mobile number then replace the login prompt.
            Customer CurrentCustomer = gson.fromJson(Snippets.getFromPrefs(Constants.CUSTOMER_INFO), Customer.class);

            //Manipulates UI
            CustomerName.setText(CurrentCustomer.getName() + " " + CurrentCustomer.getFamily());
            CustomerPhoneNumber.setText(CurrentCustomer.getMobile());

            //Graphic
            LoginOrSubmitTextView.setVisibility(View.GONE);
            CustomerName.setVisibility(View.VISIBLE);
            CustomerPhoneNumber.setVisibility(View.VISIBLE);
        }
        else
        {
            //Manipulates UI
            CustomerName.setText(R.string.RegistrationAndEntrance);

            //Graphic
            LoginOrSubmitTextView.setVisibility(View.VISIBLE);
            // When logged out, the name field gets the registration text but is hidden, so only
            // the login prompt shows.
            CustomerName.setVisibility(View.GONE);
            CustomerPhoneNumber.setVisibility(View.GONE);
        }

        // The products row is always added, and every other row depends on a catalog flag, so the
        // list can be as short as one row. The first argument is a fixed code matched by the click
        // switch, whatever position the row ends up in.
        listadapte.add(new DrawerItem(3, R.mipmap.gallery, getActivity().getResources().getString(R.string.ProductsAnsServices)));

        if (Statics.getSoftwareMobileCatalogs().getIsNotification())
            listadapte.add(new DrawerItem(4, R.mipmap.notification2, getActivity().getResources().getString(R.string.NotificationManagement)));

        if (Statics.getSoftwareMobileCatalogs().getIsOrder())
            listadapte.add(new DrawerItem(5, R.mipmap.cart22, getActivity().getResources().getString(R.string.FactorsManagement)));

        if (Statics.getSoftwareMobileCatalogs().getIsContactUs())
            listadapte.add(new DrawerItem(6, R.mipmap.contact, getActivity().getResources().getString(R.string.ContactUs)));

        // The resume row needs both the flag and a non-blank link, because its click opens that
        // link directly.
        if (Statics.getSoftwareMobileCatalogs().getIsResume())
            if(Statics.getSoftwareMobileCatalogs().getResumeLink() != null && !Statics.getSoftwareMobileCatalogs().getResumeLink().trim().isEmpty())
                listadapte.add(new DrawerItem(7, R.mipmap.resume, getActivity().getResources().getString(R.string.CompanyResume)));

        if (Statics.getSoftwareMobileCatalogs().getIsShare())
            listadapte.add(new DrawerItem(8, R.mipmap.shar, getActivity().getResources().getString(R.string.ApplicationSharing)));



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 is the header (login / profile)
                int CurrentItemId = 0;
                // For example, with only the products and contact rows, position 1 maps to adapter
                // index 0 (Id 3) and position 2 to index 1 (Id 6). Position 0 keeps Id 0 and opens
                // login/profile.
                if (position > 0)
                    CurrentItemId = ((DrawerItem) listadapte.getItem(position - 1)).Id;

                FragmentActivity CurrentActivity = getActivity();

                switch (CurrentItemId)
                {
                    case 0:
                        MainDrawer.close(LoginAndProfileFragmentActivity.class);
                        break;
                    case 2:
                        MainDrawer.close(ServiceFragmentActivity.class);
                        break;
                    case 1:
                        MainDrawer.close(ResellerAndEmploymentFragmentActivity.class);
                        break;
                    case 3:
                        MainDrawer.close(FrameworkFragment.class, 0);
                        break;
                    case 4:
                        // If the hosting activity's class is already MainMessageFragment, the
                        // drawer only closes instead of opening the same screen again; the factor
                        // case below does the same with FactorsListActivity.
                        if(CurrentActivity != null && CurrentActivity.getClass() == MainMessageFragment.class)
                            MainDrawer.close();
                        else
                            MainDrawer.close(MainMessageFragment.class);
                        break;
                    case 5:
                        if (CurrentActivity != null && CurrentActivity.getClass() == FactorsListActivity.class)
                            MainDrawer.close();
                        else
                        {
                            if (CurrentUserRepository.IsUserLogged())
                                Utility.LoadingFactorListFromServer(getActivity());
                            else
                                Utility.ShowMessage(getActivity(), getContext(), getResources().getString(R.string.MessageOfFactor), Toast.LENGTH_SHORT);

                            // Closes the drawer without a target in both the logged-in and
                            // logged-out branches.
                            MainDrawer.close();
                        }
                        break;
                    case 6:
                        MainDrawer.close(ContactUsFragmentActivity.class);
                        break;
                    // Builds the same share text as the main menu share tile and leaves the drawer
                    // open.
                    case 8:
                        Intent share_App = new Intent(Intent.ACTION_SEND);
                        share_App.setType("text/plain");
                        String LinkText = getResources().getString(R.string.SharingApplicationText) + "\n" + Statics.getSoftwareMobileCatalogs().getUpdateLink();
                        share_App.putExtra(Intent.EXTRA_TEXT, LinkText);
                        getActivity().startActivity(Intent.createChooser(share_App, getActivity().getResources().getString(R.string.SendingApplicationLink)));
                        break;
                    case 7:
                        try {

                            // Reads the ResumeLink field directly and removes every newline
                            // character before the string is parsed into a Uri.
                            String download_link = Statics.getSoftwareMobileCatalogs().ResumeLink;

                            download_link = download_link.replaceAll("\n","");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(download_link));
                            startActivity(Intent.createChooser(i, getResources().getText(R.string.EmailSendToContactUs)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "No application can handle this request. Please install a webbrowser", Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        return v;
    }

    /**
     * One drawer row: Image is a drawable resource id, Id is the action code read in onItemClick,
     * and Name is the label text.
     */
    public class DrawerItem
    {
        final int Image;
        final int Id;
        final String Name;

        public DrawerItem(int Id, int image, String name)
        {
            Image = image;
            this.Id = Id;
            this.Name = name;
        }
    }

    /**
     * ArrayAdapter whose getView ignores convertView and keeps its own row cache in Items.
     */
    private class listadapter extends ArrayAdapter<DrawerItem>
    {
        final LayoutInflater li;

        private listadapter(Context context)
        {
            super(context, R.layout.menue_list_item);
            li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            // For example, when Items holds two views, position 1 returns Items.get(1), while
            // position 2 inflates a new row, sets its font, label and icon from getItem(2), and
            // appends it as index 2.
            if (Items.size() > position)
            {
                v = Items.get(position);
            }
            else
            {
                DrawerItem item = getItem(position);
                v = li.inflate(R.layout.menue_list_item, null);

                ((TextView) v.findViewById(R.id.menu_text_ABOUT)).setTypeface(Statics.CurrentFontOfApp);
                ((TextView) v.findViewById(R.id.menu_text_ABOUT)).setText(item.Name);
                ((ImageView) v.findViewById(R.id.img_ABOUT)).setImageResource(item.Image);
                v.setAlpha(1f);

                Items.add(v);
            }
            return v;
        }
    }

    /**
     * Requests a garbage collection through Runtime.gc, then calls onLowMemory, which only
     * delegates to the Fragment base implementation.
     */
    @Override
    public void onDestroy()
    {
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
