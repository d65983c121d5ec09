/*
 * A LinearLayout that inflates a static menu row into itself. When its list of static menu models
 * holds an entry, it copies the first entry's image resource and title into that row. Both
 * constructors share the same setup.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Main.ListViewCustomViewsInMainMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Model.StaticMainMenuListViewModel;
import ir.ralrivo.taralcatalog.R;

import java.util.ArrayList;
import java.util.List;

public class StaticMenusCustomView extends LinearLayout
{

    public StaticMenusCustomView(Context context)
    {
        super(context);
        InitializingCustomView(context);
    }

    public StaticMenusCustomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        InitializingCustomView(context);
    }

    /**
     * Field initializers run right after super() returns, so this list already exists, still
     * empty, when the constructors call InitializingCustomView; nothing in this class adds to it.
     */
    List<StaticMainMenuListViewModel> ListOfStaticMenus = new ArrayList<StaticMainMenuListViewModel>();

    /**
     * Only the first entry's icon and title are shown; with no entry the inflated row stays empty.
     * The views are looked up after inflating because they exist only then.
     */
    private void InitializingCustomView(Context context)
    {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.staticcustomviewmainmenu, this, true);
        if (ListOfStaticMenus.isEmpty())
            return;
        ImageView TopImageView = (ImageView) findViewById(R.id.CustomImageView);
        TopImageView.setImageResource(ListOfStaticMenus.get(0).getProductImageView());
        TextView TitleTextView = (TextView) findViewById(R.id.CustomTitleTextView);
        TitleTextView.setText(ListOfStaticMenus.get(0).getProductTitle());
    }
}
