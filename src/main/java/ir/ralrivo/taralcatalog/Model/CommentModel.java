/*
 * Holds one customer comment as three strings (customer name, content and date), which are set
 * through the constructor and read or replaced through the getters and setters.
 */
package ir.ralrivo.taralcatalog.Model;

public class CommentModel {
    public CommentModel(String customerName, String commentContent, String commentDate) {
        CustomerName = customerName;
        CommentContent = commentContent;
        CommentDate = commentDate;
    }

    private String CustomerName;
    private String CommentContent;
    /**
     * The date is kept as the text it was given, and nothing here parses or checks its format.
     */
    private String CommentDate;

    public String GetCustomerName() {
        return CustomerName;
    }

    public void SetCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String GetCommentContent() {
        return CommentContent;
    }

    public void SetCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public String GetCommentDate() {
        return CommentDate;
    }

    public void SetCommentDate(String commentDate) {
        CommentDate = commentDate;
    }
}
