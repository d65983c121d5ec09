/*
 * Holds one main-menu list entry whose image is an int and whose title is a string, with plain
 * getters and setters.
 */
package ir.ralrivo.taralcatalog.Model;

public class StaticMainMenuListViewModel {

    private int ProductImageView;
    private String ProductTitle;

    public int getProductImageView() {
        return ProductImageView;
    }

    public String getProductTitle() {
        return ProductTitle;
    }

    public void setProductImageView(int productImageView) {
        ProductImageView = productImageView;
    }

    public void setProductTitle(String productTitle) {
        ProductTitle = productTitle;
    }
}
