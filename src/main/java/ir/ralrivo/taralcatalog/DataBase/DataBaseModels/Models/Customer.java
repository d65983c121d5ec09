package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

/**
 * A shop customer, as sent to and received from the server and stored under CUSTOMER_INFO.
 */
public class Customer {

    private int Id;
    private String Name;
    private String Family;
    private String Mobile;
    private String Password;
    private String Email;
    private String Address;

    /**
     * For a profile edit: the id is known and the password is left out.
     */
    public Customer(int id, String name, String family, String mobile, String email, String address) {
        this.Id = id;
        this.Name = name;
        this.Family = family;
        this.Mobile = mobile;
        this.Email = email;
        this.Address = address;
    }

    /**
     * For a sign-up: Id stays 0.
     */
    public Customer(String name, String family, String mobile, String password, String email, String address) {
        this.Name = name;
        this.Family = family;
        this.Mobile = mobile;
        this.Password = password;
        this.Email = email;
        this.Address = address;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getFamily() {
        return Family;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public String getEmail() {
        return Email;
    }

    public String getAddress() {
        return Address;
    }
}
