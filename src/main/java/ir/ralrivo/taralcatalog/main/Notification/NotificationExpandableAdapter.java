/*
 * Binds Notification parents and their NotificationChild details into the expandable list built by
 * ListOfMessages. Binding a parent shows its subject and wires the delete icon. The icon removes
 * that notification from the shared Statics list, saves the remaining list as JSON in shared
 * preferences, and asks the registered ListOfMessages to rebuild. Binding a child renders the
 * message in a WebView and shows either a scaled image or a download button, depending on the
 * attachment. If the notification is not yet at status 2 and a customer id is stored, it also
 * sends a GET that marks it read. A success reply updates and re-saves the shared list the same
 * way.
 */
package ir.ralrivo.taralcatalog.main.Notification;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models.Notification;
import ir.ralrivo.taralcatalog.R;
import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.AppController;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.FeedBack;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class NotificationExpandableAdapter extends ExpandableRecyclerAdapter<NotificationParentViewHolder,
        NotificationChildViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Screen width in pixels from ListOfMessages; image attachments are resized to it.
     */
    int screenWidth;
    List<ParentObject> parentItemList;


    public NotificationExpandableAdapter(Context context, List<ParentObject> parentItemList,int width){
        super(context, parentItemList);
        this.context = context;
        screenWidth = width;
        this.parentItemList = parentItemList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public NotificationParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.notification_parent_item, viewGroup, false);
        return new NotificationParentViewHolder(view);
    }

    @Override
    public NotificationChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.notification_child_item, viewGroup, false);
        return new NotificationChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(final NotificationParentViewHolder notificationParentViewHolder
                                       , final int position, Object parentObject) {

        // The library passes each parent as Object, and the parents built by ListOfMessages are
        // Notification instances.
        final Notification notification = (Notification) parentObject;
        notificationParentViewHolder.mCrimeTitleTextView.setText(notification.getSubject());
        notificationParentViewHolder.mParentDeleteIcon.setTag(position);


        notificationParentViewHolder.mParentDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removal matches by id on the shared list, not by the bound position. Only the
                // first match is removed; when none matches, the unchanged list is still re-saved.
                List<Notification> ListOfNotification = Statics.getNotificationList();
                for (Iterator<Notification> iterator = ListOfNotification.iterator(); iterator.hasNext();) {
                    if (iterator.next().getId() == notification.getId()) {
                        iterator.remove();
                        break;
                    }
                }

                Gson gson = new Gson();
                // Shared preferences keep the whole list as one JSON string, so it is rewritten in
                // full after each delete.
                String ListOfNotificationJson = gson.toJson(ListOfNotification);
                Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS,ListOfNotificationJson);

                Activity CurrentActivity = ((Activity)context);

                // The refresh runs only inside MainMessageFragment; ListOfMessages then sees a
                // smaller size and rebuilds its adapter.
                if(Statics.listOfMessages!=null && CurrentActivity instanceof MainMessageFragment ){
                    Statics.listOfMessages.notiftDataChanged();
                }

            }
        });

    }

    @Override
    public void onBindChildViewHolder(final NotificationChildViewHolder notificationChildViewHolder, int position, Object object) {
        final NotificationChild childObject = (NotificationChild) object;



        Utility.setWebView(childObject.getMessage(),notificationChildViewHolder.mContent,context.getResources().getColor(R.color.white),context.getResources().getColor(R.color.black));



        // The extension test is case-insensitive: photo.PNG is lowercased to photo.png and shown
        // as an image. Any other extension falls through to the download-button branch.
        if (childObject.getAttachURL().toLowerCase().endsWith(".jpg") || childObject.getAttachURL().toLowerCase().endsWith(".png")
                || childObject.getAttachURL().toLowerCase().endsWith(".gif") || childObject.getAttachURL().toLowerCase().endsWith(".bmp")
                || childObject.getAttachURL().toLowerCase().endsWith(".tif")) {
            notificationChildViewHolder.mButton.setVisibility(View.GONE);
            notificationChildViewHolder.mImage.setVisibility(View.VISIBLE);
            notificationChildViewHolder.mButton.setTypeface(Statics.CurrentFontOfApp);
            notificationChildViewHolder.mProgress.setVisibility(View.VISIBLE);
            // Uri.encode leaves the characters listed in Utility.InvalidChar unencoded and
            // percent-encodes other unsafe ones before loading.
            String Url = Uri.encode(childObject.getAttachURL(), Utility.InvalidChar);

            // A target height of 0 lets Picasso keep the aspect ratio: with screenWidth 1080, a
            // 540x270 image loads at 1080x540. Both callbacks hide the progress bar shown above.
            Picasso.with(context).load(Url).resize(screenWidth,0).into(notificationChildViewHolder.mImage, new Callback() {

                @Override
                public void onSuccess() {
                    notificationChildViewHolder.mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // A failed load shows a toast only when the device is offline; other failures
                    // just hide the progress bar.
                    if (Snippets.isOnline(context) == false)
                        Toast.makeText(context, R.string.ConnectToInternetImpossible, Toast.LENGTH_SHORT).show();

                    notificationChildViewHolder.mProgress.setVisibility(View.GONE);
                }
            });


        } else {
            // A null or blank URL hides the button. Any other non-image URL gets a button whose
            // click passes the URL and subject to Snippets.downloadFile.
            if (childObject.getAttachURL() != null && !childObject.getAttachURL().toString().trim().equals(""))
            {
                notificationChildViewHolder.mButton.setVisibility(View.VISIBLE);
                notificationChildViewHolder.mButton.setTypeface(Statics.CurrentFontOfApp);
            }
            else
            {
                notificationChildViewHolder.mButton.setVisibility(View.GONE);
                notificationChildViewHolder.mButton.setTypeface(Statics.CurrentFontOfApp);
            }
            notificationChildViewHolder.mImage.setVisibility(View.GONE);
            notificationChildViewHolder.mProgress.setVisibility(View.GONE);


            notificationChildViewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snippets.downloadFile(childObject.getAttachURL(), childObject.getSubject(),context);
                }


            });
        }


        // The string "false" counts as no stored customer id, and then no status request is sent.
        String customerId = Snippets.getFromPrefs(Constants.CUSTOMER_ID);

        // status 2 marks the notification as read
        if (childObject.getStatus() != 2 && !customerId.equals("false")) {

            // The path is base/notificationId/customerId/2; for id 17 and customer 42 it ends in
            // /17/42/2.
            String notificationURL = Constants.NOTIFICATION_STATUS_URL + "/" + childObject.getId() + "/" +
                    customerId  + "/2";

            StringRequest notificationSetStatusReq = new StringRequest(Request.Method.GET,
                    notificationURL,
                    new Response.Listener<String>() {  //right responding

                        @Override
                        public void onResponse(String response) {

                            Gson gson = new Gson();

                            Type collectionType = new TypeToken<FeedBack<Notification>>() { }.getType();
                            FeedBack<Notification> feedBack = FeedBack.parse(response, collectionType);

                            // Only a parsed reply whose status string is "9" counts as success.
                            // Any other reply, or an error response, leaves the local status
                            // unchanged.
                            if (feedBack != null && feedBack.getStatus().equals("9")) {

                                //update Static and sharedPreference List of Notification

                                List<Notification> notificationList = Statics.getNotificationList();

                                if (notificationList != null) {
                                    for (Iterator<Notification> iterator = notificationList.iterator(); iterator.hasNext();) {
                                        Notification notification = iterator.next();
                                        // Sets status 2 on the first notification with this id,
                                        // then re-saves the whole list so the stored JSON matches.
                                        if (notification.getId() == childObject.getId()) {
                                            notification.setStatus(2);
                                            break;
                                        }
                                    }

                                    Snippets.setSharedPreferences(Constants.SP_NOTIFICATIONS, gson.toJson(notificationList));
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {// wrong responding

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            // The request is queued only when Snippets.isOnline reports a connection; otherwise
            // nothing is sent for this bind.
            if (Snippets.isOnline(context))
                AppController.getInstance().addToRequestQueue(notificationSetStatusReq, "request");
        }
    }
}
