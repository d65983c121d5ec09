/*
 * Holds one main-menu list entry made only of strings: an image reference, a title and a title
 * description, each with a plain getter and setter.
 */
package ir.ralrivo.taralcatalog.Model;

public class DynamicMainMenuListViewModel {

    /**
     * Unlike StaticMainMenuListViewModel, the image here is a String, so callers supply it as text
     * rather than as an int.
     */
    private String ProductImageView;
    private String ProductTitle;
    private String ProductTitleDescription;

    public String getProductImageView() {
        return ProductImageView;
    }

    public String getProductTitle() {
        return ProductTitle;
    }

    public String getProductTitleDescription() {
        return ProductTitleDescription;
    }

    public void setProductImageView(String productImageView) {
        ProductImageView = productImageView;
    }

    public void setProductTitle(String productTitle) {
        ProductTitle = productTitle;
    }

    public void setProductTitleDescription(String productTitleDescription) {
        ProductTitleDescription = productTitleDescription;
    }
}
