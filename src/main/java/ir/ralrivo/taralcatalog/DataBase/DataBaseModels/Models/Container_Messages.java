/*
 * Plain holder for one message record, with every field kept as a String, including the read,
 * active and broadcast flags and the date range. Each field has an underscore-prefixed getter and
 * setter pair, except the id, whose getter is named getId_String. No field is set on construction,
 * so each stays null until its setter runs.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

public class Container_Messages {


     /**
      * Flags and dates are stored as the given text with no parsing or checks, so any string,
      * including null, is accepted.
      */
     private String  Id;
     private String  UserId;
     private String  Messages;
     private String  Subject;
     private String  Files;
     private String  IsBroadCast;
     private String  IsRead;
     private String  IsActive;
     private String  FromDateTime;
     private String  ToDateTime;

    public void setId(String id) {
        this.Id = id;
    }
    /**
     * Returns the id exactly as set, or null before setId.
     */
    public String getId_String() {
        return this.Id;
    }



    public String get_Messages() {
        return this.Messages;
    }
    public void set_Messages(String messages) {
        this.Messages = messages;
    }

    public String get_Subject() {
        return this.Subject;
    }
    public void set_Subject(String subject) {
        this.Subject = subject;
    }

    public String get_UserId() {
        return this.UserId;
    }
    public void set_UserId(String userId) {
        this.UserId = userId;
    }

    public String get_Files() {
        return this.Files;
    }
    public void set_Files(String files) {
        this.Files = files;
    }

    public String get_IsBroadCast() {
        return this.IsBroadCast;
    }
    public void set_IsBroadCast(String isBroadCast) {
        this.IsBroadCast = isBroadCast;
    }



    public String get_IsRead() {
        return this.IsRead;
    }
    public void set_IsRead(String isRead) {
        this.IsRead = isRead;
    }

    public String get_FromDateTime() {
        return this.FromDateTime;
    }
    public void set_FromDateTime(String fromDateTime) {
        this.FromDateTime = fromDateTime;
    }

    public String get_IsActive() {
        return this.IsActive;
    }
    public void set_IsActive(String isActive) {
        this.IsActive = isActive;
    }

    public String get_ToDateTime() {
        return this.ToDateTime;
    }
    public void set_ToDateTime(String toDateTime) {
        this.ToDateTime = toDateTime;
    }


}
