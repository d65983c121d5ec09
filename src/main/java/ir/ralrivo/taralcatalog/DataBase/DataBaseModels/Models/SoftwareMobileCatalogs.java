/*
 * Holds a flat set of catalog values as public fields with matching getters and setters: company
 * contact details, postage and tax figures, SMS and email account settings, feature flags and
 * update links. The static Container method opens a fresh database handler and returns the
 * instance that the handler's getAppSettings call yields, so callers never deal with the handler
 * themselves. Getters for the email, fax, mobile, postal code, post box, web site, work address
 * and four work phone fields turn null, an empty string or the literal text "null" into null, so
 * one null check covers every blank case. All other getters return the field exactly as stored,
 * and all setters store their input unchanged.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

import ir.ralrivo.taralcatalog.DataBase.DataBaseModels.HandlingDataBaseTables.db_handler_SoftwareMobileCatalogs;

public class SoftwareMobileCatalogs {

    /**
     * Every field is public, so code can read or write it directly; a direct read skips the blank
     * and "null" filtering that some of the getters below apply.
     */
    public int Id;
    public String Title;
    public String Company;
    /**
     * The int fields Taxes, Toll, PostCost, PostType and ProductId read as 0 when never set, so 0
     * cannot be told apart from a missing value.
     */
    public int Taxes;
    public int Toll;
    public int PostCost;
    public int PostType;
    public int ProductId;
    /**
     * ReferUrl, ResumeLink and the other plain string fields without a filtering getter come back
     * exactly as stored, including null, "" or the text "null".
     */
    public String ReferUrl;
    public String ResumeLink;
    /**
     * FaxNumber through WorkAddress, together with WebSite, Email, Mobile1 and Mobile2, are the
     * fields whose getters hide blank and "null" values.
     */
    public String FaxNumber;
    public String PostalCode;
    public String PostBox;
    public String WorkPhone1;
    public String WorkPhone2;
    public String WorkPhone3;
    public String WorkPhone4;
    public String WorkAddress;
    public String AboutUs;
    public String AboutUsImageLink;
    public String ContactUsImageLink;
    public String TicketNumber;
    public String WebSite;
    public String Email;
    public String EmailName;
    public int MaxProductCount;
    public String Mobile1;
    public String Mobile2;
    public String SmsCenterTellNumber;
    public String SmsDomain;
    public String SmsPassWord;
    public String SmsUserName;
    public String EmailPassWord;
    public String EmailSmtpClientName;
    /**
     * EmailSmtpServerPort is a primitive int, so an unset port reads as 0 rather than null.
     */
    public int EmailSmtpServerPort;
    /**
     * EmailSSL and every Is... flag below are boxed Boolean, so each may be null; unboxing a null
     * one, as in if (smc.IsSms), throws NullPointerException, while comparing with Boolean.TRUE
     * treats null as false.
     */
    public Boolean EmailSSL;
    public String EmailUserName;
    public Boolean IsAboutUs;
    public Boolean IsBlock;
    public Boolean IsComment;
    public Boolean IsContactUs;
    public Boolean IsEmail;
    public Boolean IsFavorite;
    public Boolean IsLike;
    public Boolean IsNewerList;
    public Boolean IsNotification;
    public Boolean IsOnlinePaymentPay;
    public Boolean IsOrder;
    public Boolean IsPayment;
    public Boolean IsPaymentByBankReceiptPay;
    public Boolean IsPaymentByPostPay;
    public Boolean IsPlayClip;
    public Boolean IsPlaySound;
    public Boolean IsPrice;
    public Boolean IsProductDetails;
    public Boolean IsResume;
    public Boolean IsShare;
    public Boolean IsSms;
    public Boolean IsSurvey;
    public String MacUpdateLink;
    public String MacUpdateVersion;
    public String UpdateLink;
    public String UpdateVersion;
    public int UserId;
    public String WindowsUpdateLink;
    public String WindowsUpdateVersion;
    /**
     * ListExtraField has no getter or setter in this class and is reached only through the public
     * field.
     */
    public String ListExtraField;

    /**
     * Each call builds a new handler and does a new read, so no instance is cached here. open() is
     * called before getAppSettings so the read runs on an opened handler. The result is returned
     * as is, so callers should not assume anything beyond what getAppSettings returns.
     */
    public static SoftwareMobileCatalogs Container(){
        db_handler_SoftwareMobileCatalogs DataBase = new db_handler_SoftwareMobileCatalogs();
        DataBase.open();
        SoftwareMobileCatalogs smc = DataBase.getAppSettings();
        return smc;
    }

    public String getAboutUs() {
        return AboutUs;
    }

    public void setAboutUs(String aboutUs) {
        AboutUs = aboutUs;
    }

    public String getAboutUsImageLink() {
        return AboutUsImageLink;
    }

    public void setAboutUsImageLink(String aboutUsImageLink) {
        AboutUsImageLink = aboutUsImageLink;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getContactUsImageLink() {
        return ContactUsImageLink;
    }

    public void setContactUsImageLink(String contactUsImageLink) {
        ContactUsImageLink = contactUsImageLink;
    }

    /**
     * Returns Email only when it is non-null, not "" and not the literal text "null". The null
     * test comes first, so equals is never called on null. For example, a stored "null" yields
     * null, and any other text is returned unchanged.
     */
    public String getEmail() {
        if(Email != null && !Email.equals("") && !Email.equals("null"))
            return Email;
        return null;
    }

    /**
     * Stores the value unchanged, so "" or "null" stays in the field and is hidden only when read
     * through getEmail.
     */
    public void setEmail(String email) {
        Email = email;
    }

    public String getEmailName() {
        return EmailName;
    }

    public void setEmailName(String emailName) {
        EmailName = emailName;
    }

    public String getEmailPassWord() {
        return EmailPassWord;
    }

    public void setEmailPassWord(String emailPassWord) {
        EmailPassWord = emailPassWord;
    }

    public String getEmailSmtpClientName() {
        return EmailSmtpClientName;
    }

    public void setEmailSmtpClientName(String emailSmtpClientName) {
        EmailSmtpClientName = emailSmtpClientName;
    }

    /**
     * Returns 0 when no port was set, because the field is a primitive int.
     */
    public int getEmailSmtpServerPort() {
        return EmailSmtpServerPort;
    }

    public void setEmailSmtpServerPort(int emailSmtpServerPort) {
        EmailSmtpServerPort = emailSmtpServerPort;
    }

    /**
     * May return null; the unboxing note on the boxed flag fields applies here too.
     */
    public Boolean getEmailSSL() {
        return EmailSSL;
    }

    public void setEmailSSL(Boolean emailSSL) {
        EmailSSL = emailSSL;
    }

    public String getEmailUserName() {
        return EmailUserName;
    }

    public void setEmailUserName(String emailUserName) {
        EmailUserName = emailUserName;
    }

    /**
     * Applies the same filter as getEmail. The comparison is exact and case-sensitive, so "NULL"
     * or a single space is returned as it is, while null, "" and "null" all come back as null.
     */
    public String getFaxNumber() {
        if(FaxNumber != null && !FaxNumber.equals("") && !FaxNumber.equals("null"))
            return FaxNumber;
        return null;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Returns the boxed flag as stored, null included, with no default applied; the other getIs...
     * getters below behave the same way.
     */
    public Boolean getIsAboutUs() {
        return IsAboutUs;
    }

    public void setIsAboutUs(Boolean isAboutUs) {
        IsAboutUs = isAboutUs;
    }

    public Boolean getIsBlock() {
        return IsBlock;
    }

    public void setIsBlock(Boolean isBlock) {
        IsBlock = isBlock;
    }

    public Boolean getIsComment() {
        return IsComment;
    }

    public void setIsComment(Boolean isComment) {
        IsComment = isComment;
    }

    public Boolean getIsContactUs() {
        return IsContactUs;
    }

    public void setIsContactUs(Boolean isContactUs) {
        IsContactUs = isContactUs;
    }

    public Boolean getIsEmail() {
        return IsEmail;
    }

    public void setIsEmail(Boolean isEmail) {
        IsEmail = isEmail;
    }

    public Boolean getIsFavorite() {
        return IsFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        IsFavorite = isFavorite;
    }

    public Boolean getIsLike() {
        return IsLike;
    }

    public void setIsLike(Boolean isLike) {
        IsLike = isLike;
    }

    public Boolean getIsNewerList() {
        return IsNewerList;
    }

    public void setIsNewerList(Boolean isNewerList) {
        IsNewerList = isNewerList;
    }

    public Boolean getIsNotification() {
        return IsNotification;
    }

    public void setIsNotification(Boolean isNotification) {
        IsNotification = isNotification;
    }

    public Boolean getIsOnlinePaymentPay() {
        return IsOnlinePaymentPay;
    }

    public void setIsOnlinePaymentPay(Boolean isOnlinePaymentPay) {
        IsOnlinePaymentPay = isOnlinePaymentPay;
    }

    public Boolean getIsOrder() {
        return IsOrder;
    }

    public void setIsOrder(Boolean isOrder) {
        IsOrder = isOrder;
    }

    public Boolean getIsPayment() {
        return IsPayment;
    }

    public void setIsPayment(Boolean isPayment) {
        IsPayment = isPayment;
    }

    public Boolean getIsPaymentByBankReceiptPay() {
        return IsPaymentByBankReceiptPay;
    }

    public void setIsPaymentByBankReceiptPay(Boolean isPaymentByBankReceiptPay) {
        IsPaymentByBankReceiptPay = isPaymentByBankReceiptPay;
    }

    public Boolean getIsPaymentByPostPay() {
        return IsPaymentByPostPay;
    }

    public void setIsPaymentByPostPay(Boolean isPaymentByPostPay) {
        IsPaymentByPostPay = isPaymentByPostPay;
    }

    public Boolean getIsPlayClip() {
        return IsPlayClip;
    }

    public void setIsPlayClip(Boolean isPlayClip) {
        IsPlayClip = isPlayClip;
    }

    public Boolean getIsPlaySound() {
        return IsPlaySound;
    }

    public void setIsPlaySound(Boolean isPlaySound) {
        IsPlaySound = isPlaySound;
    }

    public Boolean getIsPrice() {
        return IsPrice;
    }

    public void setIsPrice(Boolean isPrice) {
        IsPrice = isPrice;
    }

    public Boolean getIsProductDetails() {
        return IsProductDetails;
    }

    public void setIsProductDetails(Boolean isProductDetails) {
        IsProductDetails = isProductDetails;
    }

    public Boolean getIsResume() {
        return IsResume;
    }

    public void setIsResume(Boolean isResume) {
        IsResume = isResume;
    }

    public Boolean getIsShare() {
        return IsShare;
    }

    public void setIsShare(Boolean isShare) {
        IsShare = isShare;
    }

    public Boolean getIsSms() {
        return IsSms;
    }

    public void setIsSms(Boolean isSms) {
        IsSms = isSms;
    }

    public Boolean getIsSurvey() {
        return IsSurvey;
    }

    public void setIsSurvey(Boolean isSurvey) {
        IsSurvey = isSurvey;
    }

    public String getMacUpdateLink() {
        return MacUpdateLink;
    }

    public void setMacUpdateLink(String macUpdateLink) {
        MacUpdateLink = macUpdateLink;
    }

    public String getMacUpdateVersion() {
        return MacUpdateVersion;
    }

    public void setMacUpdateVersion(String macUpdateVersion) {
        MacUpdateVersion = macUpdateVersion;
    }

    /**
     * Returns the int as stored, or 0 if it was never set; this class applies no bound or check to
     * it.
     */
    public int getMaxProductCount() {
        return MaxProductCount;
    }

    public void setMaxProductCount(int maxProductCount) {
        MaxProductCount = maxProductCount;
    }

    /**
     * Uses the same blank filter, so a stored "null" becomes null here while any real number text
     * passes through untouched.
     */
    public String getMobile1() {
        if(Mobile1 != null && !Mobile1.equals("") && !Mobile1.equals("null"))
            return Mobile1;
        return null;
    }

    public void setMobile1(String mobile1) {
        Mobile1 = mobile1;
    }

    /**
     * Filtered like getMobile1, so the two mobile getters treat blank values the same way.
     */
    public String getMobile2() {
        if(Mobile2 != null && !Mobile2.equals("") && !Mobile2.equals("null"))
            return Mobile2;
        return null;
    }

    public void setMobile2(String mobile2) {
        Mobile2 = mobile2;
    }

    /**
     * Filtered; an empty postal code returns null rather than "".
     */
    public String getPostalCode() {
        if(PostalCode != null && !PostalCode.equals("") && !PostalCode.equals("null"))
            return PostalCode;
        return null;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    /**
     * Filtered; "null" and "" both become null.
     */
    public String getPostBox() {
        if(PostBox != null && !PostBox.equals("") && !PostBox.equals("null"))
            return PostBox;
        return null;
    }

    public void setPostBox(String postBox) {
        PostBox = postBox;
    }

    public int getPostCost() {
        return PostCost;
    }

    public void setPostCost(int postCost) {
        PostCost = postCost;
    }

    public int getPostType() {
        return PostType;
    }

    public void setPostType(int postType) {
        PostType = postType;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    /**
     * Unlike the contact getters, this returns ReferUrl unfiltered, so callers must handle "" and
     * "null" themselves.
     */
    public String getReferUrl() {
        return ReferUrl;
    }

    public void setReferUrl(String referUrl) {
        ReferUrl = referUrl;
    }

    public String getResumeLink() {
        return ResumeLink;
    }

    public void setResumeLink(String resumeLink) {
        ResumeLink = resumeLink;
    }

    public String getSmsCenterTellNumber() {
        return SmsCenterTellNumber;
    }

    public void setSmsCenterTellNumber(String smsCenterTellNumber) {
        SmsCenterTellNumber = smsCenterTellNumber;
    }

    public String getSmsDomain() {
        return SmsDomain;
    }

    public void setSmsDomain(String smsDomain) {
        SmsDomain = smsDomain;
    }

    public String getSmsPassWord() {
        return SmsPassWord;
    }

    public void setSmsPassWord(String smsPassWord) {
        SmsPassWord = smsPassWord;
    }

    public String getSmsUserName() {
        return SmsUserName;
    }

    public void setSmsUserName(String smsUserName) {
        SmsUserName = smsUserName;
    }

    /**
     * Returns Taxes as a plain int with no scaling or range check in this class.
     */
    public int getTaxes() {
        return Taxes;
    }

    public void setTaxes(int taxes) {
        Taxes = taxes;
    }

    /**
     * Returns TicketNumber unfiltered: "" or "null" comes back unchanged, unlike the contact
     * fields above.
     */
    public String getTicketNumber() {
        return TicketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        TicketNumber = ticketNumber;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getToll() {
        return Toll;
    }

    public void setToll(int toll) {
        Toll = toll;
    }

    /**
     * Returns UpdateLink as stored, without the blank filter used by the contact getters.
     */
    public String getUpdateLink() {
        return UpdateLink;
    }

    public void setUpdateLink(String updateLink) {
        UpdateLink = updateLink;
    }

    public String getUpdateVersion() {
        return UpdateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        UpdateVersion = updateVersion;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    /**
     * Filtered; only text other than "" and "null" is returned.
     */
    public String getWebSite() {
        if(WebSite != null && !WebSite.equals("") && !WebSite.equals("null"))
            return WebSite;
        return null;
    }

    public void setWebSite(String webSite) {
        WebSite = webSite;
    }

    public String getWindowsUpdateLink() {
        return WindowsUpdateLink;
    }

    public void setWindowsUpdateLink(String windowsUpdateLink) {
        WindowsUpdateLink = windowsUpdateLink;
    }

    public String getWindowsUpdateVersion() {
        return WindowsUpdateVersion;
    }

    public void setWindowsUpdateVersion(String windowsUpdateVersion) {
        WindowsUpdateVersion = windowsUpdateVersion;
    }

    /**
     * Filtered; a blank address returns null, so callers can hide the address line with a single
     * null test.
     */
    public String getWorkAddress() {
        if(WorkAddress != null && !WorkAddress.equals("") && !WorkAddress.equals("null"))
            return WorkAddress;
        return null;
    }

    public void setWorkAddress(String workAddress) {
        WorkAddress = workAddress;
    }

    /**
     * The four work phone getters each apply the same blank filter on their own field,
     * independently of one another.
     */
    public String getWorkPhone1() {
        if(WorkPhone1 != null && !WorkPhone1.equals("") && !WorkPhone1.equals("null"))
            return WorkPhone1;
        return null;
    }

    public void setWorkPhone1(String workPhone1) {
        WorkPhone1 = workPhone1;
    }

    public String getWorkPhone2() {
        if(WorkPhone2 != null && !WorkPhone2.equals("") && !WorkPhone2.equals("null"))
            return WorkPhone2;
        return null;
    }

    public void setWorkPhone2(String workPhone2) {
        WorkPhone2 = workPhone2;
    }

    public String getWorkPhone3() {
        if(WorkPhone3 != null && !WorkPhone3.equals("") && !WorkPhone3.equals("null"))
            return WorkPhone3;
        return null;
    }

    public void setWorkPhone3(String workPhone3) {
        WorkPhone3 = workPhone3;
    }

    public String getWorkPhone4() {
        if(WorkPhone4 != null && !WorkPhone4.equals("") && !WorkPhone4.equals("null"))
            return WorkPhone4;
        return null;
    }

    public void setWorkPhone4(String workPhone4) {
        WorkPhone4 = workPhone4;
    }
}
