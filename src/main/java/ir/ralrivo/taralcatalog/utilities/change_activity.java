package ir.ralrivo.taralcatalog.utilities;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities. The extras are the ones FrameworkFragment reads.
 */
public class change_activity {

    public static void change(Class<?> cls, Activity CurrentActivity) {
        start(new Intent(), cls, CurrentActivity, false);
    }

    public static void change(Class<?> cls, int listType, Activity CurrentActivity) {
        Intent intent = new Intent();
        intent.putExtra(Constants.INTENT_LIST_TYPE, listType);
        start(intent, cls, CurrentActivity, false);
    }

    /**
     * Opens the product pager: listType 3 with the list to rebuild (prevListType) and the page
     * position in it. Started for result 1, as the lists do, so FrameworkFragment hears of a
     * deleted product.
     */
    public static void change(Class<?> cls, int listType, int prevListType, int productId, String searchText, int position, Activity CurrentActivity) {
        Intent intent = new Intent();
        intent.putExtra(Constants.INTENT_LIST_TYPE, listType);
        intent.putExtra(Constants.PREV_INTENT_LIST_TYPE, prevListType);
        intent.putExtra(Constants.PRODUCT_ID, productId);
        intent.putExtra(Constants.SEARCH_TEXT, searchText);
        intent.putExtra("position", position);
        start(intent, cls, CurrentActivity, true);
    }

    /**
     * An Activity that was never attached (getBaseContext() is null) cannot start anything, so
     * the application context starts the activity in a new task instead.
     */
    private static void start(Intent intent, Class<?> cls, Activity CurrentActivity, boolean forResult) {
        if (CurrentActivity.getBaseContext() == null) {
            intent.setClass(AppController.getInstance(), cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.getInstance().startActivity(intent);
        } else {
            intent.setClass(CurrentActivity, cls);
            if (forResult)
                CurrentActivity.startActivityForResult(intent, 1);
            else
                CurrentActivity.startActivity(intent);
        }
    }
}
