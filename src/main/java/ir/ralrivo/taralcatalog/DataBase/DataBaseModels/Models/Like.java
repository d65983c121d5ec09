/*
 * Holds one customer's rating of one product, with the customer's name, the registration date and
 * its timestamp, plus a count of all likes for that product.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

public class Like {

    private int Id;
    private int CustomerId;
    private String CustomerFullName;
    private int ProductId;
    private int Point;
    /**
     * A per-product total carried on each single like; it is filled only through
     * setAllLikesOfCurrentProduct and is never derived from the other fields here.
     */
    private int AllLikesOfCurrentProduct;
    private String RegisterDate;
    private int LastUpdateStampRegisterDate;



    /**
     * Sets only customer, product and point, in that parameter order. Id, CustomerFullName,
     * RegisterDate, LastUpdateStampRegisterDate and AllLikesOfCurrentProduct stay at 0 or null
     * until their setters run.
     */
    public Like(int customerId, int productId, int point) {
        this.CustomerId = customerId;
        this.Point = point;
        this.ProductId = productId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        this.CustomerId = customerId;
    }

    public String getCustomerFullName() {
        return CustomerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        this.CustomerFullName = customerFullName;
    }

    public int getProductId() {
        return ProductId;
    }

    public int getAllLikesOfCurrentProduct() {
        return AllLikesOfCurrentProduct;
    }

    public void setAllLikesOfCurrentProduct(int Count) {
        this.AllLikesOfCurrentProduct = Count;
    }

    public void setProductId(int productId) {
        this.ProductId = productId;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        this.Point = point;
    }

    public String getRegisterDate() {
        return RegisterDate;
    }

    public void setRegisterDate(String registerDate) {
        this.RegisterDate = registerDate;
    }

    public int getLastUpdateStampRegisterDate() {
        return LastUpdateStampRegisterDate;
    }

    public void setLastUpdateStampRegisterDate(int lastUpdateStampRegisterDate) {
        this.LastUpdateStampRegisterDate = lastUpdateStampRegisterDate;
    }
}
