/*
 * Backs a list view of customer comments: each row is inflated from the comment layout only when
 * no recycled row is given, then filled with the customer name, comment text and date, all in one
 * shared typeface. The comment list may start null and is then created by the first add call,
 * which also tells the attached view to redraw.
 */
package ir.ralrivo.taralcatalog.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.Model.CommentModel;
import ir.ralrivo.taralcatalog.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    Context currentContext;
    List<CommentModel> listOfComment;
    Typeface CustomTypeFace;


    /**
     * Keeps the caller's list reference, so later add calls append to that same list when it is
     * not null.
     */
    public CommentAdapter(Context context, List<CommentModel> listOfComment, Typeface CustomTypeFace) {
        this.listOfComment = listOfComment;
        this.CustomTypeFace = CustomTypeFace;
        this.currentContext = context;

    }

    public int getCount() {
        // A null list counts as empty, so an attached list view shows no rows.
        return listOfComment != null ? listOfComment.size() : 0;
    }

    public Object getItem(int position) {
        return listOfComment != null ? listOfComment.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Inflates against the parent without attaching, so the list view adds the row itself.
            vi = inflater.inflate(R.layout.commentcustomlayout, parent, false);
        }
        // Bind the row every time, so recycled rows show the current item
        TextView CustomerName = ((TextView) vi.findViewById(R.id.CustomerNameTextView));
        TextView ContentOfComment = ((TextView) vi.findViewById(R.id.CustomerCommentTextView));
        TextView CommentDate = ((TextView) vi.findViewById(R.id.CommentDateTextView));
        CustomerName.setText(listOfComment.get(position).GetCustomerName());
        ContentOfComment.setText(listOfComment.get(position).GetCommentContent());
        CommentDate.setText(listOfComment.get(position).GetCommentDate());
        CustomerName.setTypeface(CustomTypeFace);
        ContentOfComment.setTypeface(CustomTypeFace);
        CommentDate.setTypeface(CustomTypeFace);
        return vi;
    }

    public void add(CommentModel NewItem) {
        if (listOfComment == null)
            listOfComment = new ArrayList<>();
        listOfComment.add(NewItem);
        // Without this notification the list view would not ask for the new row.
        notifyDataSetChanged();
    }

}
