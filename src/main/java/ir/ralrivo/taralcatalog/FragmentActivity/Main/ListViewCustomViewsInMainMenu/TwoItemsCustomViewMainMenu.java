/*
 * A LinearLayout whose plain constructor and XML constructor both only pass their arguments to the
 * superclass, so it adds no child views of its own.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Main.ListViewCustomViewsInMainMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class TwoItemsCustomViewMainMenu extends LinearLayout
{

    public TwoItemsCustomViewMainMenu(Context context)
    {
        super(context);

    }

    public TwoItemsCustomViewMainMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    private void InitializingCustomView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
