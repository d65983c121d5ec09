/*
 * Shows the details of one saved factor. It decodes the JSON factor list from preferences and
 * picks the entry whose id matches the "id" string argument. It then fills the Persian date and
 * time, the total and final prices, the shipment cost, toll, status and description, plus a
 * ListView of the factor's items. The total comes from FactorRepository.GetTotalPrice, while each
 * item's line total is worked out in Listadapter as count times unit price.
 */
package ir.ralrivo.taralcatalog.Fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ghasemkiani.util.icu.PersianCalendar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorItemModel;
import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Repository.FactorRepository;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ShowingSingleRegisteredFactor extends Fragment {
    /**
     * View references found once in onCreateView; each gets a font and then its text.
     */
    TextView FViewstatosmain, FViewStatus, FViewprice, TotalPriceTextView, FView_Date, FView_Time, FViewtoll, FView_finalprice, FViewSendPrice, FViewDescription, FactuoePricefinal, TotalPriceTitle;
    int id = 0;
    List<FactorModel> factors;
    /**
     * Used only to work out the total price of the chosen factor.
     */
    private FactorRepository CurrentFactorRepository = new FactorRepository();
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_factor, null);

        // The id arrives as a String and is parsed here; a non-numeric value makes parseInt throw
        // NumberFormatException.
        id = Integer.parseInt(getArguments().getString("id"));
        final Gson gson = new Gson();
        Type listType = new TypeToken<List<FactorModel>>() {
        }.getType();
        // The stored value is decoded directly, so it must hold a JSON array of FactorModel.
        factors = gson.fromJson(Snippets.getFromPrefs(Constants.SP_FACTOR_LIST), listType);
        FactorModel factor = null;
        // The loop does not stop at the first match, so if ids repeat, the last matching entry is
        // shown. A match must exist, because its fields are read below.
        for (FactorModel factorModel : factors) {
            if (factorModel.getId() == id) {
                factor = factorModel;
            }
        }
        Listadapter lsitadapter = new Listadapter();

        TotalPriceTitle = (TextView) view.findViewById(R.id.TotalPriceTitle);
        // These two views take Utility's font, while the other views use the one from Statics.
        TotalPriceTitle.setTypeface(Utility.CurrentFontOfApp);

        TotalPriceTextView = (TextView) view.findViewById(R.id.TotalPriceTextview);
        TotalPriceTextView.setTypeface(Utility.CurrentFontOfApp);

        FView_Date = (TextView) view.findViewById(R.id.FView_Date);
        FView_Date.setTypeface(Statics.CurrentFontOfApp);

        FView_Time = (TextView) view.findViewById(R.id.FView_Time);
        FView_Time.setTypeface(Statics.CurrentFontOfApp);

        FViewtoll = (TextView) view.findViewById(R.id.FViewtoll);
        FViewtoll.setTypeface(Statics.CurrentFontOfApp);

        FView_finalprice = (TextView) view.findViewById(R.id.FView_finalprice);
        FView_finalprice.setTypeface(Statics.CurrentFontOfApp);

        FactuoePricefinal = (TextView) view.findViewById(R.id.FactuoePricefinal);
        FactuoePricefinal.setTypeface(Statics.CurrentFontOfApp);

        FViewprice = (TextView) view.findViewById(R.id.FViewprice);
        FViewprice.setTypeface(Statics.CurrentFontOfApp);

        FViewstatosmain = (TextView) view.findViewById(R.id.FViewstatosmain);
        FViewstatosmain.setTypeface(Statics.CurrentFontOfApp);

        FViewStatus = (TextView) view.findViewById(R.id.FViewStatus);
        FViewStatus.setTypeface(Statics.CurrentFontOfApp);

        FViewDescription = (TextView) view.findViewById(R.id.FViewDescription);
        FViewDescription.setTypeface(Statics.CurrentFontOfApp);

        FViewSendPrice = (TextView) view.findViewById(R.id.FViewShipmentPrice);
        FViewSendPrice.setTypeface(Statics.CurrentFontOfApp);

        ((TextView) view.findViewById(R.id.facture_view_price)).setTypeface(Statics.CurrentFontOfApp);

        ((TextView) view.findViewById(R.id.facture_view_Price_unit)).setTypeface(Statics.CurrentFontOfApp);

        ((TextView) view.findViewById(R.id.facture_view_count)).setTypeface(Statics.CurrentFontOfApp);

        ((TextView) view.findViewById(R.id.facture_view_description)).setTypeface(Statics.CurrentFontOfApp);

        ((TextView) view.findViewById(R.id.Factuoeshipment)).setTypeface(Statics.CurrentFontOfApp);

        ((TextView) view.findViewById(R.id.facture_view_row)).setTypeface(Statics.CurrentFontOfApp);

        // The same normalisation as the list rows: 'T' becomes a space and then the fraction is
        // cut.
        String dtStart = factor.getCreateDate();
        dtStart = dtStart.replace("T", " ");
        // The fraction is cut at the '.': " 10:20:30.500" becomes " 10:20:30", and a value
        // with no '.' stays whole.
        dtStart = dtStart.split("\\.")[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // If parsing fails, the exception is only printed and date stays null.
        Date date = null;
        try {
            date = format.parse(dtStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        GregorianCalendar gc = new GregorianCalendar();

        gc.setTime(date);

        // One Persian calendar, built from the parsed instant, supplies both the date and the time
        // text.
        PersianCalendar persianCalendar = new PersianCalendar(date);

        // A Persian label comes first, then year/month/day; MONTH counts from zero, so 1 is added.
        FView_Date.setText("تاریخ :" + persianCalendar.get(Calendar.YEAR) + "/" + (persianCalendar.get(Calendar.MONTH) + 1) + "/" + persianCalendar.get(Calendar.DAY_OF_MONTH));

        // Hour, minute and second are joined without padding, so 09:05:03 shows as 9:5:3.
        FView_Time.setText("ساعت :" + persianCalendar.get(Calendar.HOUR_OF_DAY) + ":" + persianCalendar.get(Calendar.MINUTE) + ":" + persianCalendar.get(Calendar.SECOND));

        // The total comes from the repository, while the final price, shipment cost and toll are
        // read straight from the model.
        TotalPriceTextView.setText(String.valueOf(CurrentFactorRepository.GetTotalPrice(factor)));
        FView_finalprice.setText(String.valueOf(factor.getPriceFinal()));
        FViewstatosmain.setText(factor.getFactorStatus());
        FViewSendPrice.setText(String.valueOf(factor.getSendCost()));
        FViewtoll.setText(String.valueOf(factor.getTollTaxFinal()));
        // An empty description hides its view with GONE, so it takes no space; getDescription must
        // return a non-null string.
        if (factor.getDescription().isEmpty()) {

            FViewDescription.setVisibility(View.GONE);
        } else {

            FViewDescription.setText(factor.getDescription());
        }
        // The items are added before the adapter is attached to the ListView.
        lsitadapter.addAll(factor.getFactorItems());


        ListView list = (ListView) view.findViewById(R.id.FactuoeListItemsFView);
        list.setAdapter(lsitadapter);
        // Adds a fixed Persian title above the item table.
        addTitle((LinearLayout) view.findViewById(R.id.view_table_linearLayout), "فاکتور");

        return view;
    }

    /**
     * Loads the font from the asset file on each call instead of using the shared app font, and
     * shows the centred title in white.
     */
    private void addTitle(LinearLayout layout, String title) {
        Typeface ttf = Typeface.createFromAsset(getActivity().getAssets(), "font/B Yekan.TTF");
        TextView textView = new TextView(getActivity());
        textView.setText(title);
        textView.setTag(0);
        textView.setTypeface(ttf);

        textView.setTextSize(getResources().getInteger(R.integer.FontSmal));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.WhiteColor));

        layout.addView(textView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown, then calls onLowMemory, which only
        // forwards to the superclass.
        java.lang.Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Renders each FactorItemModel into an adaptr_item_factour row and caches its text views in a
     * ViewHolder on the row's tag. Recycled rows therefore skip the lookups and font setup.
     */
    class Listadapter extends ArrayAdapter<FactorItemModel> {
        final LayoutInflater layoutInflater;

        public Listadapter() {
            super(getActivity(), R.layout.adaptr_item_factour);
            // The inflater comes from the host activity, so the adapter must be built while the
            // fragment is attached.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            FactorItemModel factorItems = getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.adaptr_item_factour, parent, false);
                viewHolder.row = (TextView) convertView.findViewById(R.id.facture_view_row);
                viewHolder.name = (TextView) convertView.findViewById(R.id.facture_view_description);
                viewHolder.count = (TextView) convertView.findViewById(R.id.facture_view_count);
                viewHolder.finalprice = (TextView) convertView.findViewById(R.id.facture_view_price);
                viewHolder.price = (TextView) convertView.findViewById(R.id.facture_view_Price_unit);
                viewHolder.price.setTypeface(Statics.CurrentFontOfApp);
                viewHolder.row.setTypeface(Statics.CurrentFontOfApp);
                viewHolder.name.setTypeface(Statics.CurrentFontOfApp);
                viewHolder.count.setTypeface(Statics.CurrentFontOfApp);
                viewHolder.finalprice.setTypeface(Statics.CurrentFontOfApp);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row numbers start at one: position 0 shows 1.
            viewHolder.row.setText(String.valueOf(position + 1));
            viewHolder.name.setText(factorItems.getProductName());
            viewHolder.price.setText(String.valueOf(factorItems.getPrice()));
            viewHolder.count.setText(String.valueOf(factorItems.getCount()));
            // The line total is worked out on each bind as count times unit price; for example 3
            // and 2500 show 7500.
            viewHolder.finalprice.setText(String.valueOf(factorItems.getCount() * factorItems.getPrice()));
            return convertView;
        }

        /**
         * Text views for one item row, found once when the row is inflated.
         */
        class ViewHolder {
            TextView count;
            TextView finalprice;
            TextView name;
            TextView price;
            TextView row;


        }
    }


}
