package ir.ralrivo.taralcatalog.main.Notification;

/**
 * The expanded part of a notification row: its body, attachment and read status. Used only on
 * screen, never stored.
 */
public class NotificationChild {

    private String Subject;
    private String Message;
    private String AttachURL;
    private int Status;
    private int Id;

    public NotificationChild(String subject, String message, String attachURL, int status, int id) {
        this.Subject = subject;
        this.Message = message;
        this.AttachURL = attachURL;
        this.Status = status;
        this.Id = id;
    }

    public String getSubject() {
        return Subject;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * "" when the notification has no attachment, never null.
     */
    public String getAttachURL() {
        return AttachURL == null ? "" : AttachURL;
    }

    /**
     * 2 means read.
     */
    public int getStatus() {
        return Status;
    }

    public int getId() {
        return Id;
    }
}
