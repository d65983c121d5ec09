/*
 * A LinearLayout that inflates a header row into itself and sets that row's text view to the
 * products-and-services string resource. Both constructors run the same setup, so the view works
 * when built in code and when inflated from XML.
 */
package ir.ralrivo.taralcatalog.FragmentActivity.Main.ListViewCustomViewsInMainMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.R;

public class CustomViewProductHeader extends LinearLayout
{
    public CustomViewProductHeader(Context context)
    {
        super(context);
        InitializingCustomView(context);
    }

    public CustomViewProductHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        InitializingCustomView(context);
    }

    private void InitializingCustomView(Context context)
    {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated row to this layout, which lets findViewById on this
        // view reach the header text view on the next line.
        inflater.inflate(R.layout.customviewproductheadermainmenu, this, true);
        TextView TitleTextView = (TextView) findViewById(R.id.CustomHeaderTextViewMainMenu);
        TitleTextView.setText(getResources().getText(R.string.ProductsAnsServices));
    }
}
