package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

/**
 * Message record held entirely as strings, including the IsBroadCast, IsRead and IsActive flags
 * and both date fields. Nothing here parses or checks them.
 */
public class Container_Messages {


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
     * Getter for Id. It returns the raw string exactly as set.
     */
    public String getId_String() {
        return this.Id;
    }



    public String get_Messages() {
        return this.Messages;
    }
    public void set_Messages(String name) {
        this.Messages = name;
    }

    public String get_Subject() {
        return this.Subject;
    }
    public void set_Subject(String name) {
        this.Subject = name;
    }

    public String get_UserId() {
        return this.UserId;
    }
    public void set_UserId(String name) {
        this.UserId = name;
    }

    public String get_Files() {
        return this.Files;
    }
    public void set_Files(String name) {
        this.Files = name;
    }

    public String get_IsBroadCast() {
        return this.IsBroadCast;
    }
    public void set_IsBroadCast(String name) {
        this.IsBroadCast = name;
    }



    public String get_IsRead() {
        return this.IsRead;
    }
    /**
     * Setter for the IsRead field, which is read back through get_IsRead.
     */
    public void set_IsRaed(String name) {
        this.IsRead = name;
    }

    public String get_FromDateTime() {
        return this.FromDateTime;
    }
    public void set_FromDateTime(String name) {
        this.FromDateTime = name;
    }

    public String get_IsActive() {
        return this.IsActive;
    }
    public void set_IsActive(String name) {
        this.IsActive = name;
    }

    public String get_ToDateTime() {
        return this.ToDateTime;
    }
    public void set_ToDateTime(String name) {
        this.ToDateTime = name;
    }


}
