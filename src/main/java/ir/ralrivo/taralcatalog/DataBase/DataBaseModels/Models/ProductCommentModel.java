/*
 * Carries one product comment: the constructor sets the three fields a new comment needs, Id and
 * CustomerFullName have no setter or constructor argument and so get values only from
 * deserialization, and Comment alone can be changed afterward.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

/**
 * A customer's comment on a product. The server fills Id and CustomerFullName.
 */
public class ProductCommentModel {

    private int Id;
    private int CustomerId;
    private int ProductId;
    private String Comment;
    private String CustomerFullName;

    public ProductCommentModel(int customerId, int productId, String comment) {
        this.CustomerId = customerId;
        this.ProductId = productId;
        this.Comment = comment;
    }

    public int getId() {
        return Id;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public String getCustomerFullName() {
        return CustomerFullName;
    }
}
