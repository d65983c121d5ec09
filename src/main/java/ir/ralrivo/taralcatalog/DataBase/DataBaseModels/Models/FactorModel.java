/*
 * Holds one invoice record: its ids, creation and payment dates with their timestamps, payment
 * flag and type, prices, fees and line items. All state sits in fields behind getters and setters,
 * with no checks on values. getFactorStatus is the one derived value, turning the numeric Status
 * into a display label.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

import java.util.ArrayList;
import java.util.List;

public class FactorModel {
    /**
     * Defaults give an unsaved invoice id 0, empty strings for dates and description, and zero
     * amounts. CustomerId, PaymentType, Toll, Taxes and Fullname have no initializer, so they
     * start at 0 or null.
     */
    private int Id = 0;
    private String CreateDate = "";
    private int LastTimeStampCreateDate = 0;
    private boolean IsPay = false;
    private int CustomerId;
    private int UserId = 0;
    private int Status = 0;
    private String Description = "";
    /**
     * Prices are float, so large amounts or fractions may round; TransactionNo is long so it can
     * hold numbers past the int range.
     */
    private float PriceFinal = 0;
    private long TransactionNo = 0;
    private String PayDate = "";
    private int LastTimeStampPayDate = 0;
    private int SendCost = 0;
    private int PaymentType;
    private int Toll;
    private int Taxes;
    private String Fullname;
    /**
     * Starts as an empty list so callers can iterate before any items are set. setFactorItems
     * replaces the list object itself, and passing null leaves this field null.
     */
    private List<FactorItemModel> FactorItems = new ArrayList<>();
    private float TollTaxFinal = 0;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public int getLastTimeStampCreateDate() {
        return LastTimeStampCreateDate;
    }

    public void setLastTimeStampCreateDate(int lastTimeStampCreateDate) {
        this.LastTimeStampCreateDate = lastTimeStampCreateDate;
    }

    public boolean isPay() {
        return IsPay;
    }

    public void setPay(boolean pay) {
        this.IsPay = pay;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        this.CustomerId = customerId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public float getPriceFinal() {
        return PriceFinal;
    }

    public void setPriceFinal(float priceFinal) {
        this.PriceFinal = priceFinal;
    }

    public long getTransactionNo() {
        return TransactionNo;
    }

    public void setTransactionNo(long transactionNo) {
        this.TransactionNo = transactionNo;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        this.PayDate = payDate;
    }

    public int getLastTimeStampPayDate() {
        return LastTimeStampPayDate;
    }

    public void setLastTimeStampPayDate(int lastTimeStampPayDate) {
        this.LastTimeStampPayDate = lastTimeStampPayDate;
    }

    public int getSendCost() {
        return SendCost;
    }

    public void setSendCost(int sendCost) {
        this.SendCost = sendCost;
    }

    public int getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(int paymentType) {
        this.PaymentType = paymentType;
    }

    public int getToll() {
        return Toll;
    }

    public void setToll(int toll) {
        this.Toll = toll;
    }

    public int getTaxes() {
        return Taxes;
    }

    public void setTaxes(int taxes) {
        this.Taxes = taxes;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        this.Fullname = fullname;
    }

    /**
     * Returns the field's own list, so adding to it changes this invoice's items directly.
     */
    public List<FactorItemModel> getFactorItems() {
        return FactorItems;
    }

    public void setFactorItems(List<FactorItemModel> factorItems) {
        this.FactorItems = factorItems;
    }

    public float getTollTaxFinal() {
        return TollTaxFinal;
    }

    public void setTollTaxFinal(float tollTaxFinal) {
        TollTaxFinal = tollTaxFinal;
    }

    /**
     * Maps Status 0 to 6 to a fixed Persian label through the switch; any other value, such as 7
     * or -1, matches no case and returns the empty string. For example, Status 5 skips cases 0 to
     * 4 and returns the label set under case 5.
     */
    public String getFactorStatus() {
        String status = "";
        // Each case ends in break, so exactly one label is assigned for a matched status.
        switch (getStatus()) {
            case 0:
                status = "در انتظار تائید";
                break;
            case 1:
                status = "در انتظار پرداخت";
                break;
            case 2:
                status = "در انتظار تایید شماره فیش";
                break;
            case 3:
                status = "پرداخت شده و در صف ارسال قرار گرفته است";
                break;
            case 4:
                status = "در صف ارسال";
                break;
            case 5:
                status = "کالا ارسال شد";
                break;
            case 6:
                status = "سفارش با موفقیت انجام پذیرفت";
                break;
        }
        return status;
    }
}
