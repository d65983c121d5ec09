package ir.ralrivo.taralcatalog.utilities;

import android.content.Context;

import ir.ralrivo.taralcatalog.Share.Utility;

/**
 * Keys, server addresses and sizes shared by the whole app. Every key is distinct, and no extra
 * key equals the literal Bundle keys "id", "position" and "pos".
 */
public class Constants {

    // SharedPreferences keys (file "sp_file_base", read and written through Snippets)
    public static final String SP_SETTING = "SP_SETTING";
    public static final String SP_PRODUCT = "SP_PRODUCT";
    public static final String SP_BOOKMARK = "SP_BOOKMARK";
    public static final String SP_NOTIFICATIONS = "SP_NOTIFICATIONS";
    public static final String SP_FACTOR_LIST = "SP_FACTOR_LIST";
    public static final String SHOPPING_CART = "SHOPPING_CART";
    public static final String CUSTOMER_ID = "CUSTOMER_ID";
    public static final String CUSTOMER_INFO = "CUSTOMER_INFO";
    public static final String IS_LOGGED_IN = "IS_LOGGED_IN";
    public static final String IS_APP_BLOCKED = "IS_APP_BLOCKED";
    public static final String APP_BLOCKED_MESSAGE = "APP_BLOCKED_MESSAGE";
    public static final String DATA_FROM_ASSET = "DATA_FROM_ASSET";
    public static final String FIRST_OR_NOT = "FIRST_OR_NOT";

    // Intent extra and Bundle keys
    public static final String INTENT_LIST_TYPE = "INTENT_LIST_TYPE";
    public static final String PREV_INTENT_LIST_TYPE = "PREV_INTENT_LIST_TYPE";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String SEARCH_TEXT = "SEARCH_TEXT";

    // Server addresses. None ends with a slash: callers append "/" + x.
    public static final String BASE_URL = "http://127.0.0.1:8090/api";
    public static final String SETTING_URL = BASE_URL + "/Setting";
    public static final String PRODUCT_URL = BASE_URL + "/Product";
    public static final String LOGIN_URL = BASE_URL + "/Customer/Login";
    public static final String REGISTER_URL = BASE_URL + "/Customer";
    public static final String CHANGE_PASSWORD_URL = BASE_URL + "/Customer/ChangePassword";
    public static final String FACTOR_URL = BASE_URL + "/Factor";
    public static final String NOTIFICATION_URL = BASE_URL + "/Notification";
    public static final String NOTIFICATION_STATUS_URL = BASE_URL + "/Notification/Status";
    public static final String LIKE_URL = BASE_URL + "/Like";
    public static final String COMMENT_URL = BASE_URL + "/Comment";
    public static final String VIEWER_LOG_URL = BASE_URL + "/ViewerLog";

    // Glide override sizes in pixels: product banner and full image, then grid thumbnails.
    public static final int ImageWidth = 1024;
    public static final int ImageHeight = 768;
    public static final int ThumbnailImageWidth = 504;
    public static final int ThumbnailImageHeight = 504;

    /**
     * The app's own version, the manifest's versionCode. A larger UpdateVersion from the server
     * offers an update.
     */
    public static final int VersionOFApplication = 1;

    public static final int MY_PERMISSIONS_REQUEST_Call_CONTACTS = 1;

    public static int dpToPixels(Context CurrentContext, int dp) {
        return (int) Utility.ConvertDpToPixel(dp, CurrentContext);
    }
}
