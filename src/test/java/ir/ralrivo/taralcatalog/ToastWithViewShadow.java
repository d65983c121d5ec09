package ir.ralrivo.taralcatalog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The app targets SDK 23, where a text toast has a default view (a layout holding the TextView)
 * that Utility.ShowMessage styles. Robolectric's toasts have none, so this one gives it that view.
 */
@Implements(Toast.class)
public class ToastWithViewShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        toast.setView(layout);
        return toast;
    }
}
