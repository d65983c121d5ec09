/*
 * Holds the views of a collapsed notification row. The title TextView gets the app font once, at
 * creation. The expand arrow's id is the one ListOfMessages gives the adapter as the animation
 * view. NotificationExpandableAdapter wires the delete icon to remove the notification.
 */
package ir.ralrivo.taralcatalog.main.Notification;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Statics.Statics;

public class NotificationParentViewHolder extends ParentViewHolder {

    public TextView mCrimeTitleTextView;
    public ImageButton mParentDropDownArrow;
    public ImageView mParentDeleteIcon;

    public NotificationParentViewHolder(View itemView) {
        super(itemView);
        mCrimeTitleTextView = (TextView) itemView.findViewById(R.id.parent_list_item_crime_title_text_view);
        mCrimeTitleTextView.setTypeface(Statics.CurrentFontOfApp);

        mParentDropDownArrow = (ImageButton) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        mParentDeleteIcon = (ImageView) itemView.findViewById(R.id.NotificationDeleteIcon);
    }
}
