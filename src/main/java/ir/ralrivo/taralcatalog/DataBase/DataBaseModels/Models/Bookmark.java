/*
 * Holds one product's bookmark flag, keyed by product id, as one entry of the list that
 * ProductModel reads and writes through shared preferences.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

public class Bookmark {
    private int productId;
    private boolean isBookmark=false;

    /**
     * Takes the flag first and the product id second.
     */
    public Bookmark(boolean IsBookmark, int ProductId) {
        this.isBookmark = IsBookmark;
        this.productId = ProductId;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(boolean bookmark) {
        this.isBookmark = bookmark;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
