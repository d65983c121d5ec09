/*
 * Shows product comments in a list view, one row per comment with its text and the customer's full
 * name. Rows come from the activity's layout inflater only when no recycled row is passed in. The
 * comment list is read by reference, so changes the caller makes to it appear once the view is
 * redrawn.
 */
package ir.ralrivo.taralcatalog.Adapters;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.ProductCommentModel;
import ir.ralrivo.taralcatalog.R;

import java.util.List;

public class CommentsListAdapter extends BaseAdapter {

    /**
     * Held by reference and never replaced here; a null list makes getCount report zero rows.
     */
    private List<ProductCommentModel> ListOfProductComments = null;
    private LayoutInflater CurrentLayoutInflater = null;
    private FragmentActivity CurrentContext = null;

    public CommentsListAdapter(FragmentActivity CurrentContext, List<ProductCommentModel> ListOfProductComments) {
        this.ListOfProductComments = ListOfProductComments;
        this.CurrentContext = CurrentContext;
    }

    public int getCount() {
        return ListOfProductComments != null ? ListOfProductComments.size() : 0;
    }

    public Object getItem(int position) {
        return ListOfProductComments != null ? ListOfProductComments.get(position) : null;
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted before a row.
        return position;
    }




    public View getView(int position, View rowView, ViewGroup parent) {
        if(rowView==null)
        {
            // The inflater is fetched again on each inflation and kept in the field only until the
            // next one.
            CurrentLayoutInflater = CurrentContext.getLayoutInflater();
            rowView = CurrentLayoutInflater.inflate(R.layout.adapter_item_comment, parent, false);
        }
        // Bind the row every time, so recycled rows show the current item
        ProductCommentModel CurrentProductComment = ListOfProductComments.get(position);

        TextView ContentOfComment = (TextView) rowView.findViewById(R.id.item_list_comment_coment);
        TextView CustomerNameOfComment = (TextView) rowView.findViewById(R.id.item_list_comment_name);

        ContentOfComment.setText(CurrentProductComment.getComment());
        CustomerNameOfComment.setText(CurrentProductComment.getCustomerFullName());

        return rowView;
    }



}
