/*
 * Builds view-log records. The static SetModel fills a new instance with the given title and
 * product id, device and OS values from Utility, and a customer id read from stored preferences.
 * Browser, browser version, date and IP address are set to empty strings and AppId to 0. Only Id,
 * Title and ProductId have getters; the rest of the fields can be written but are never read back
 * in this class.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

import android.content.Context;

import ir.ralrivo.taralcatalog.Share.Utility;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

public class ViewerLogModel {

    /**
     * SetModel never sets Id, so a model built there keeps the default 0 until setId is called.
     */
    private int Id ;
    private String Title ;
    private String Browser ;
    private String BrowserVersion ;
    private int DeviceType ;
    private int OSType ;
    private String OSVersion ;
    private String CurrentDate ;
    private String IPAddress;
    private int CustomerId ;
    private int ProductId ;
    private int AppId ;

    public void setId(int id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setBrowser(String browser) {
        Browser = browser;
    }

    public void setBrowserVersion(String browserVersion) {
        BrowserVersion = browserVersion;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public void setOSType(int OSType) {
        this.OSType = OSType;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public int getProductId() {
        return ProductId;
    }

    public static ViewerLogModel SetModel(Context CurrentContext,String CurrentTitle ,int CurrentProductId){
        // Stays 0, meaning no customer, when the stored preference holds the text "false".
        int CurrentCustomerId = 0 ;
        // Reads the preference twice. A stored "42" gives CustomerId 42, "false" leaves 0, and any
        // other non-numeric text makes Integer.parseInt throw NumberFormatException.
        if(!Snippets.getFromPrefs(Constants.CUSTOMER_ID).equals("false"))
            CurrentCustomerId = Integer.parseInt(Snippets.getFromPrefs(Constants.CUSTOMER_ID));
        ViewerLogModel Model = new ViewerLogModel();
        Model.setTitle(CurrentTitle);
        // Empty strings rather than null, so these four fields are never null in a model built
        // here.
        Model.setBrowser("");
        Model.setBrowserVersion("");
        Model.setDeviceType(Utility.GetDeviceType(CurrentContext));
        Model.setOSType(Utility.GetOS());
        Model.setOSVersion(Utility.GetOsVersion());
        Model.setCurrentDate("");
        Model.setIPAddress("");
        Model.setProductId(CurrentProductId);
        Model.setCustomerId(CurrentCustomerId);
        // AppId is fixed at 0 for every model built by this method.
        Model.setAppId(0);
        return Model ;
    }
}
