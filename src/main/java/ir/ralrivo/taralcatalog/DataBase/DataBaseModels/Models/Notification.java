/*
 * Holds one notification with subject, message, files, owner id, status and a from-to date range
 * with timestamps. It implements ParentObject so that an expandable recycler view can show it as a
 * parent row whose children come from notificationChildList.
 */
package ir.ralrivo.taralcatalog.DataBase.DataBaseModels.Models;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.List;

public class Notification implements ParentObject {

    /**
     * Starts null and is filled only by setChildObjectList, so a list must be set before the view
     * asks for children if any are to appear.
     */
    private List<Object> notificationChildList;
    private int Id;
    private String Messages;
    private String Subject;
    private int UserId;
    private String Files;
    /**
     * Defaults to 1 rather than 0, so a new notification has status 1 until setStatus changes it.
     */
    private int Status=1;
    private String DateFrom;
    private int LastUpdateTimeStampDateFrom;
    private String DateTo;
    private int LastUpdateTimeStampDateTo;


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String messages) {
        Messages = messages;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getFiles() {
        return Files;
    }

    public void setFiles(String files) {
        Files = files;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public int getLastUpdateTimeStampDateFrom() {
        return LastUpdateTimeStampDateFrom;
    }

    public void setLastUpdateTimeStampDateFrom(int lastUpdateTimeStampDateFrom) {
        LastUpdateTimeStampDateFrom = lastUpdateTimeStampDateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        DateTo = dateTo;
    }

    public int getLastUpdateTimeStampDateTo() {
        return LastUpdateTimeStampDateTo;
    }

    public void setLastUpdateTimeStampDateTo(int lastUpdateTimeStampDateTo) {
        LastUpdateTimeStampDateTo = lastUpdateTimeStampDateTo;
    }

    /**
     * ParentObject callback; returns the stored list itself, or null if none was set.
     */
    @Override
    public List<Object> getChildObjectList() {
        return this.notificationChildList;
    }

    /**
     * Stores the given list by reference, without copying, so later changes to that list show
     * through getChildObjectList.
     */
    @Override
    public void setChildObjectList(List<Object> list) {
        this.notificationChildList = list;
    }
}
