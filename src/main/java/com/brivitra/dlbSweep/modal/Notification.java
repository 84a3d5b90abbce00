package com.brivitra.dlbSweep.modal;

/**
 * A push message kept in table notification. type is the payload's "1".."7", text its body, status
 * "0" unread or "1" read; notificationType is the category the push service derives from type.
 */
public class Notification {

    public enum NotificationTypes {
        TICKET,
        MOBILE_CASH,
        PROMOTION,
        FUND_REQUEST
    }

    private String title;
    private String type;
    private String text;
    private String timeStamp;
    private String status;
    private NotificationTypes notificationType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNotificationType(NotificationTypes notificationType) {
        this.notificationType = notificationType;
    }
}
