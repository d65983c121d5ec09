/*
 * Shows a dialog that cannot be cancelled and has no title bar, using the checking_update layout.
 * Its text view gets a font loaded from the app's assets. The message given to the two-argument
 * constructor replaces that text view's text when the message is not empty.
 */
package ir.ralrivo.taralcatalog.Dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.R;

public class LoadingDialog extends Dialog {

    private TextView MessageTextView;
    private String Message;

    public LoadingDialog(FragmentActivity context) {
        super(context);
    }

    public LoadingDialog(FragmentActivity context, String MessageString) {
        super(context);
        Message = MessageString;

    }

    protected void onCreate(Bundle savedInstanceState) {
        // Set before the view is built, so neither the back key nor an outside touch can dismiss
        // the dialog.
        setCancelable(false);
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.checking_update);
        Typeface ttf = Typeface.createFromAsset(getContext().getAssets(), "font/B Yekan.TTF");
        MessageTextView = (TextView) findViewById(R.id.checking_update_progres);
        MessageTextView.setTypeface(ttf);
        MessageTextView = (TextView) findViewById(R.id.checking_update_progres);
        // With the one-argument constructor Message stays null, so the layout's own text is kept.
        if (Message != null && !Message.isEmpty()) {
            MessageTextView.setText(Message);
        }
    }
 }
