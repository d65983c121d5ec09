/*
 * Reads the saved factor list, stored as JSON in preferences, and shows either an empty-list
 * screen or a table with one row per factor. onCreateView decodes the list with Gson, fills the
 * Adapter, sets the header fonts and adds a click listener that opens the detail screen for the
 * tapped factor. The Adapter's contents are what the click handler reads back by position. In each
 * row, the Adapter turns the factor's create date into a Persian calendar date.
 */
package ir.ralrivo.taralcatalog.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ghasemkiani.util.icu.PersianCalendar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.FactorModel;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;
import ir.ralrivo.taralcatalog.utilities.change_fragment;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.MissingResourceException;

public class ShowingAllRegisteredFactors extends Fragment {
    /**
     * Created again in each onCreateView call; the item click listener reads the tapped factor
     * back through it.
     */
    Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        adapter = new Adapter(inflater);
        View view = null;
        List<FactorModel> factors = new ArrayList<>();
        final Gson gson = new Gson();
        Type listType = new TypeToken<List<FactorModel>>() {
        }.getType();
        String factorJson = Snippets.getFromPrefs(Constants.SP_FACTOR_LIST);
        // The string "false" from getFromPrefs marks that no list is saved; any other value is
        // decoded as a JSON array of FactorModel.
        if (!factorJson.equals("false")) {
            factors = gson.fromJson(factorJson, listType);
        }

        // Covers both cases: no saved list, or a saved empty array such as "[]".
        if (factors.isEmpty()) {
            view = inflater.inflate(R.layout.empty_list, null);
            ((TextView) view.findViewById(R.id.textView4)).setTypeface(Statics.CurrentFontOfApp);

        } else {

            // Items are added before the ListView receives the adapter, so the first layout pass
            // already has every row.
            adapter.addAll(factors);

            view = inflater.inflate(R.layout.listfactore, null);


            // Each table header cell gets the app font; the same textView variable is reused for
            // all of them.
            TextView textView = (TextView) view.findViewById(R.id.date);
            textView.setTypeface(Statics.CurrentFontOfApp);

            textView = (TextView) view.findViewById(R.id.price);
            textView.setTypeface(Statics.CurrentFontOfApp);

            textView = (TextView) view.findViewById(R.id.number);
            textView.setTypeface(Statics.CurrentFontOfApp);
            textView = (TextView) view.findViewById(R.id.status);
            textView.setTypeface(Statics.CurrentFontOfApp);

            ListView myList = (ListView) view.findViewById(R.id.listfactore_listview);
            myList.setAdapter(adapter);

            myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Bundle arguments = new Bundle();
                    // The id is stored as a String under "id". ShowingSingleRegisteredFactor reads
                    // it back with Integer.parseInt, so the key and the type must match on both
                    // sides.
                    arguments.putString("id", String.valueOf(adapter.getItem(position).getId()));
                    // Opens the single-factor screen in the A_galery_Framelayout container.
                    change_fragment.Change_fragment(getFragmentManager(), new ShowingSingleRegisteredFactor(), arguments, R.id.A_galery_Framelayout, true, true);


                }
            });
            // The title text comes from string resources and is added as the last child of the
            // table's title layout.
            addTitle((LinearLayout) view.findViewById(R.id.view_table_linearLayout), getResources().getString(R.string.RegisteredFactors));

        }
        return view;
    }

    /**
     * Builds a centred TextView tagged 0, in the shared app font, with the text size from the
     * FontSmal integer resource and the factor-list text colour, then appends it to layout.
     */
    private void addTitle(LinearLayout layout, String title) {
        TextView textView = new TextView(getActivity());
        textView.setText(title);
        textView.setTag(0);

        textView.setTypeface(Statics.CurrentFontOfApp);
        textView.setTextSize(getResources().getInteger(R.integer.FontSmal));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.ShowingRegisteredFactorTextColor));

        layout.addView(textView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection once the fragment is destroyed, then calls onLowMemory,
        // which here only forwards to the superclass.
        java.lang.Runtime.getRuntime().gc();
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Binds each FactorModel into an adapter_list_factor row and caches that row's views in a
     * Holder kept as the view's tag.
     */
    class Adapter extends ArrayAdapter<FactorModel> {

        LayoutInflater inflater;

        public Adapter(LayoutInflater inflater) {
            super(getActivity(), R.layout.adapter_list_factor);
            this.inflater = inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FactorModel Factor = getItem(position);

            Holder holder;
            // A null convertView means there is no recycled row to reuse. Lookups and font setup
            // then run once, on the new view.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.adapter_list_factor, parent, false);

                holder.date = ((TextView) convertView.findViewById(R.id.Adapter_list_factor_date));
                holder.factornumber = (TextView) convertView.findViewById(R.id.Adapter_list_factor_number);
                holder.price = (TextView) convertView.findViewById(R.id.Adapter_list_factor_price);
                holder.status = (TextView) convertView.findViewById(R.id.Adapter_list_factor_status);
                holder.ttf = Statics.CurrentFontOfApp;
                holder.date.setTypeface(holder.ttf);
                holder.price.setTypeface(holder.ttf);
                holder.status.setTypeface(holder.ttf);
                holder.view = convertView.findViewById(R.id.Adapter_list_factor_l);
                holder.factornumber.setTypeface(holder.ttf);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The background is set on every bind, for new and recycled rows alike.
            holder.view.setBackground(getResources().getDrawable(R.drawable.back_cli_itemfactor));
            String dtStart = Factor.getCreateDate();

            // The 'T' between date and time becomes a space to match the pattern below; for
            // example "T10:20:30" becomes " 10:20:30".
            dtStart = dtStart.replace("T", " ");
            // The fraction is cut at the '.': "T10:20:30.500" becomes " 10:20:30", and a
            // CreateDate with no '.' stays whole.
            dtStart = dtStart.split("\\.")[0];

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {

                // The parsed instant is converted to the Persian calendar. MONTH counts from zero,
                // hence the +1, so the first Persian month prints as 1.
                PersianCalendar persianCalendar = new PersianCalendar(format.parse(dtStart));
                holder.date.setText(persianCalendar.get(Calendar.YEAR) + "/" + (persianCalendar.get(Calendar.MONTH) + 1) + "/" + persianCalendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException | MissingResourceException e) {
                e.printStackTrace();
                holder.date.setText(" ");
            }
            // Price, id and status are each converted with String.valueOf before display.
            holder.price.setText(String.valueOf(Factor.getPriceFinal()));
            holder.factornumber.setText(String.valueOf(Factor.getId()));
            holder.status.setText(String.valueOf(Factor.getFactorStatus()));

            return convertView;
        }

        /**
         * Views looked up once per inflated row, plus the font applied to them and the row
         * container whose background is set on each bind.
         */
        public class Holder {
            TextView date;
            TextView factornumber;
            TextView price;
            TextView status;
            Typeface ttf;
            View view;
        }
    }

}
