/*
 * Builds a fixed placeholder screen from the empty_list layout and sets its one text view to the
 * font held in Statics.CurrentFontOfApp; it reads no arguments and keeps no state.
 */
package ir.ralrivo.taralcatalog.Fragment.Main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Statics.Statics;

/**
 * Shown in place of the catalog when there are no products.
 */
public class EmptyProductList extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.empty_list, container, false);
        ((TextView) view.findViewById(R.id.textView4)).setTypeface(Statics.CurrentFontOfApp);
        return view;
    }
}
