package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

/**
 * One line of a cart or an order: a product, how many, and its unit price.
 */
public class FactorItemModel {

    private int ProductId;
    private String ProductName;
    private int Count;
    private int Price;
    private int Pos;

    public FactorItemModel(int productId, String productName, int count, int price) {
        this.ProductId = productId;
        this.ProductName = productName;
        this.Count = count;
        this.Price = price;
    }

    public int getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public int getPrice() {
        return Price;
    }

    public int getPos() {
        return Pos;
    }

    /**
     * Adds one for true, takes one away for false, and returns the new count.
     */
    public int incOrDecCount(boolean inc) {
        Count += inc ? 1 : -1;
        return Count;
    }
}
