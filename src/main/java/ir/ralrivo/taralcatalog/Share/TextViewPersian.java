/*
 * A TextView that applies the app-wide font from Utility.CurrentFontOfApp in every constructor and
 * passes all non-null text through PersianReshape.reshape before it is displayed. Null text goes
 * to TextView unchanged. The font is read only at construction, so Utility.CurrentFontOfApp must
 * be assigned before any instance is built.
 */
package ir.ralrivo.taralcatalog.Share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewPersian extends TextView {
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null) {
            super.setText(PersianReshape.reshape(text.toString()), type);
        } else {
            super.setText(text, type);
        }
    }

    public TextViewPersian(Context context) {
        super(context);
        setTypeface(Utility.CurrentFontOfApp);
    }

    public TextViewPersian(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Utility.CurrentFontOfApp);
    }

    public TextViewPersian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Utility.CurrentFontOfApp);
    }


}
