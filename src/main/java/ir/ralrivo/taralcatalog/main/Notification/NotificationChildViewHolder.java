/*
 * Holds the views of an expanded notification row: a WebView for the message text, an ImageView
 * with a ProgressBar for image attachments, and a Button for other attachments.
 * NotificationExpandableAdapter decides which of these are visible on each bind.
 */
package ir.ralrivo.taralcatalog.main.Notification;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;

import ir.ralrivo.taralcatalog.R;

public class NotificationChildViewHolder extends ChildViewHolder {

    public WebView mContent;
    public ImageView mImage;
    public Button mButton;
    public ProgressBar mProgress;


    public NotificationChildViewHolder(View itemView) {
        super(itemView);
        mContent = (WebView) itemView.findViewById(R.id.child_list_item_crime_date_text_view);

        mImage = (ImageView) itemView.findViewById(R.id.image);
        mButton = (Button) itemView.findViewById(R.id.attach_btn);
        mProgress = (ProgressBar) itemView.findViewById(R.id.progressBar);

    }
}
