/*
 * Fragment that shows the shared notification list from Statics as an expandable list, with one
 * collapsible row per notification and a single detail child under it. onCreateView returns one of
 * two layouts. For a non-empty list it builds a RecyclerView with a NotificationExpandableAdapter;
 * for a null or empty list it returns a separate empty-list layout. generateNotifications builds
 * the parent list, and notiftDataChanged runs the same build again when outside code changes the
 * shared list. listSize holds the size from the last build, and a rebuild happens only when the
 * current size differs from it.
 */
package ir.ralrivo.taralcatalog.main.Notification;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Notification;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Statics.Statics;

import java.util.ArrayList;
import java.util.List;

public class ListOfMessages extends Fragment {

    private RecyclerView mNotificationRecycleView;
    View view;
    /**
     * Read once when the fragment is constructed; generateNotifications iterates this field, so
     * notiftDataChanged re-reads it before rebuilding.
     */
    List<Notification> notificationList = Statics.getNotificationList();
    NotificationExpandableAdapter notificationExpandableAdapter;
    static List<ParentObject> generatedList;
    int listSize =0;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        //Creating our RecyclerView
        view = inflater.inflate(R.layout.notif_list, null);

        View returnView;
        if(Statics.getNotificationList()!=null && ! Statics.getNotificationList().isEmpty()){
            // Registered so the adapter's delete handler and the polling service can reach this
            // instance and call notiftDataChanged; the empty text below has no list to refresh.
            Statics.listOfMessages = ListOfMessages.this;

            mNotificationRecycleView = (RecyclerView) view.findViewById(R.id.crime_recycler_view);
            mNotificationRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The screen width in pixels goes to the adapter, which scales image attachments to
            // that width.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            generatedList = generateNotifications();

            notificationExpandableAdapter = new NotificationExpandableAdapter(getActivity(), generatedList,width);
            notificationExpandableAdapter.setCustomParentAnimationViewId(R.id.parent_list_item_expand_arrow); //Set the resource id for the animation view on the parent
            notificationExpandableAdapter.setParentClickableViewAnimationDefaultDuration(); //Use the default animation duration
            notificationExpandableAdapter.setParentAndIconExpandOnClick(true);

            // Baseline for notiftDataChanged: with 5 notifications recorded here, deleting one
            // leaves 4 and triggers a rebuild.
            listSize = Statics.getNotificationList().size();

            mNotificationRecycleView.setAdapter(notificationExpandableAdapter);
            returnView = view;
        }
        else {
            // The empty layout is returned without using view, so mNotificationRecycleView stays
            // null and onSaveInstanceState skips the adapter.
            returnView = inflater.inflate(R.layout.empty_list,null);
           ((TextView)returnView.findViewById(R.id.textView4)).setTypeface(Statics.CurrentFontOfApp);

        }
        return returnView;
    }

    /**
     * Each Notification is itself the parent object. Its child list is replaced by a fresh list
     * holding one NotificationChild copied from its subject, messages, files, status and id, so
     * repeated calls don't stack children. An empty notificationList gives an empty result.
     */
    private List<ParentObject> generateNotifications() {
        List<ParentObject> parentObjects = new ArrayList<>();
        for (Notification notification: notificationList) {
            //Add Child Objects
            List<Object> childObjectList = new ArrayList<>();

            NotificationChild notificationChild = new NotificationChild(notification.getSubject(),notification.getMessages(),notification.getFiles(),notification.getStatus(),notification.getId());
            childObjectList.add(notificationChild);

            notification.setChildObjectList(childObjectList);

            parentObjects.add(notification);
        }

        return parentObjects;
    }



    private void addTitle(LinearLayout layout, String title) {
        TextView view = new TextView(getActivity());
        view.setText(title);
        view.setTag(0);
        view.setTypeface(Statics.CurrentFontOfApp);
        view.setTextSize(getResources().getInteger(R.integer.FontSmal));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.WhiteColor));
        layout.addView(view);
    }

    /**
     * Rebuilds only on a size change, so a change that keeps the count, such as a status update,
     * leaves the current adapter in place. It relies on view and mNotificationRecycleView from the
     * non-empty branch of onCreateView, the same branch that registers this instance.
     */
    public void notiftDataChanged() {

        List<Notification> newNofification = Statics.getNotificationList();

        if (listSize!= newNofification.size()){

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            notificationList = Statics.getNotificationList();
            generatedList = generateNotifications();


            // The list layout has its own empty text, which is made visible by alpha when the last
            // notification is removed. The separate empty layout is only chosen at creation.
            if(generatedList.size()==0)
                view.findViewById(R.id.RecyclerviewEmptyTxtView).setAlpha(1);
            else
                view.findViewById(R.id.RecyclerviewEmptyTxtView).setAlpha(0);

            // A fresh adapter is built over the new parent list and swapped in with setAdapter
            // instead of notifying the old adapter.
            notificationExpandableAdapter = new NotificationExpandableAdapter(getActivity(), generatedList,width);
            notificationExpandableAdapter.setCustomParentAnimationViewId(R.id.parent_list_item_expand_arrow); //Set the resource id for the animation view on the parent
            notificationExpandableAdapter.setParentClickableViewAnimationDefaultDuration(); //Use the default animation duration
            notificationExpandableAdapter.setParentAndIconExpandOnClick(true);

            listSize = Statics.getNotificationList().size();

            mNotificationRecycleView.setAdapter(notificationExpandableAdapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null when the empty layout was shown; otherwise the adapter writes its own state into
        // the bundle.
        if (mNotificationRecycleView != null) {
            NotificationExpandableAdapter adapter = (NotificationExpandableAdapter) mNotificationRecycleView.getAdapter();
            adapter.onSaveInstanceState(outState);
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
