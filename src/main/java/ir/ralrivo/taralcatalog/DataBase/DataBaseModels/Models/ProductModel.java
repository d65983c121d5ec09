/*
 * Holds one catalog product's fields and adds bookmark state that is kept outside the product.
 * setBookmark and getBookmark both start from the shared list returned by Statics.getBookmarkList
 * and match entries by this product's id. setBookmark then writes the whole list as JSON into
 * shared preferences under Constants.SP_BOOKMARK. The remaining members are getters and setters, a
 * few of which substitute defaults for empty values.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

import com.google.gson.Gson;

import ir.ralrivo.taralcatalog.Statics.Statics;
import ir.ralrivo.taralcatalog.utilities.Constants;
import ir.ralrivo.taralcatalog.utilities.Snippets;

import java.util.ArrayList;
import java.util.List;

public class ProductModel {

    private int Id;
    private int ProductGroup;
    private int UserId;
    private String Title;
    private String Description;
    private String AbstractOfDescription;

    private String LinkUrl;
    private String ImageUrl;
    private String SoundUrl;
    private String VideoUrl;
    private int ProductType;



    private long IrCode = 0;

    private float Discount = 0;
    private int LastUpdateStamp;
    private String LastUpdate;

    private List<ProductCommentModel> Comments;

    private String SmallImageUrl;


    private int OrderNo;
    private float Value = 0;
    private int CustomerLikeProducts = 0;
    private float Price = 0;
    private long Barcode = 0;

    public void setId(int Id){
        this.Id=Id;
    }

    /**
     * The int id is widened to long before conversion, so the text is the plain decimal id; for
     * example, 42 gives "42".
     */
    public String getIdString(){
        return Long.toString(Id);
    }


    /**
     * The id must be set first, because entries are matched and created with getId.
     */
    public void setBookmark(boolean Bookmark){
        List<Bookmark>mBookmark=Statics.getBookmarkList();


        final Gson gson = new Gson();

          boolean find=false;

          // With no list yet, a new one holding a single entry is made only when bookmarking;
          // clearing a bookmark when there is no list adds nothing.
          if(mBookmark==null) {

              if(Bookmark) {
                  mBookmark = new ArrayList<>();
                  mBookmark.add(new Bookmark(Bookmark, this.getId()));
              }
          }

          else
          {
              // The loop has no break, so if the list holds several entries for this id, every one
              // of them gets the new flag.
              for (Bookmark item : mBookmark) {
                  if (item.getProductId() == this.getId()) {
                      find=true;
                      item.setIsBookmark(Bookmark);
                  }
              }

              // An entry is added only when none matched and the flag is true, so un-bookmarking a
              // product with no entry leaves the list unchanged.
              if(!find&&Bookmark) {
                  mBookmark.add(new Bookmark(Bookmark, this.getId()));
              }
          }

          // Runs in every case, writing the list whether it was changed, newly created or left as
          // it was.
          Snippets.setSharedPreferences(Constants.SP_BOOKMARK,gson.toJson(mBookmark));



    }



    /**
     * Returns the flag of the first entry whose product id matches, or false when the list is
     * null, empty or has no match.
     */
    public boolean getBookmark(){

        boolean result=false;

        List<Bookmark>mBookmark=Statics.getBookmarkList();
            if(mBookmark!=null&&!mBookmark.isEmpty())
                for (Bookmark item : mBookmark) {
                    if (item.getProductId() == this.getId()) {
                        result= item.isBookmark();
                        break;
                    }
                }


        return result;
    }

    public String getSearchText() {

        // Joins the three texts with single spaces; string concatenation turns a null field into
        // the text "null".
        return this.getAbstractOfDescription()+" "+this.getTitle()+" "+this.getDescription();
    }


    public long getBarcode() {
        return Barcode;
    }

    public void setBarcode(long Barcode) {
        this.Barcode = Barcode;
    }

    public int getCustomerLikeProducts() {
        return CustomerLikeProducts;
    }

    public void setCustomerLikeProducts(int CustomerLikeProducts) {
        this.CustomerLikeProducts = CustomerLikeProducts;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public float getDiscount() {
        return Discount;
    }

    public void setDiscount(float Discount) {
        this.Discount = Discount;
    }

    public int getId() {
        return Id;
    }


    /**
     * Returns the stored URL unchanged and untrimmed when it has any non-blank character; null, ""
     * and "   " all give "".
     */
    public String getImageUrl() {
        String data = "";
        if (ImageUrl != null && !ImageUrl.trim().isEmpty()) {
            data = ImageUrl;
        }
        return data;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public long getIrCode() {
        return IrCode;
    }

    public void setIrCode(long IrCode) {
        this.IrCode = IrCode;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float Price) {
        this.Price = Price;
    }

    /**
     * A stored group of 0 reads as group 1, and any other value, including a negative one, is
     * returned as it is; for example, 0 gives 1 and 4 gives 4.
     */
    public int getProductGroup() {
        int res=1;

        if(ProductGroup==0)
            res= 1;
        else
            res=ProductGroup;

        return res;
    }

    public void setProductGroup(int ProductGroup) {
        this.ProductGroup = ProductGroup;
    }

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int ProductType) {
        this.ProductType = ProductType;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String SoundUrl) {
        this.SoundUrl = SoundUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public float getValue() {
        return Value;
    }


    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }

    public String getAbstractOfDescription() {
        return AbstractOfDescription;
    }

    public void setAbstractOfDescription(String AbstractOfDescription) {
        this.AbstractOfDescription = AbstractOfDescription;
    }

    public List<ProductCommentModel> getComments() {
        return Comments;
    }

    public void setComments(List<ProductCommentModel> Comments) {
        this.Comments = Comments;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    public int getLastUpdateStamp() {
        return LastUpdateStamp;
    }

    public void setLastUpdateStamp(int LastUpdateStamp) {
        this.LastUpdateStamp = LastUpdateStamp;
    }


    /**
     * Follows the same rule as getImageUrl: null or blank gives "", otherwise the stored value is
     * returned.
     */
    public String getSmallImageUrl() {
        String data = "";
        if (SmallImageUrl != null && !SmallImageUrl.trim().isEmpty()) {
            data = SmallImageUrl;
        }
        return data;

    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.SmallImageUrl = smallImageUrl;
    }


    public void setValue(float value) {
        this.Value = value;
    }

}
