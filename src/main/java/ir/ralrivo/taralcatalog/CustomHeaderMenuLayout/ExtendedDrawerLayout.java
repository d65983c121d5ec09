/*
 * A DrawerLayout built from XML that sets its scrim to transparent, so an open drawer leaves the
 * content behind it undimmed.
 */
package ir.ralrivo.taralcatalog.CustomHeaderMenuLayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class ExtendedDrawerLayout extends DrawerLayout {
    public ExtendedDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrimColor(Color.TRANSPARENT);
    }
}
