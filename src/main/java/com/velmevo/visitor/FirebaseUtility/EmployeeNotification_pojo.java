/*
 * Carries one arrival notification's visitor details from NotificationHelper.displayNotification
 * to the AllowNotAllowVisitor screen as the Serializable extra "owner_notification_obj". Only the
 * fields whose setters are called there get filled: name, mobile, purpose, society_token, v_id and
 * bitmapImage. The rest stay null unless they are set elsewhere.
 */
package com.velmevo.visitor.FirebaseUtility;

import java.io.Serializable;

public class EmployeeNotification_pojo implements Serializable{

    /**
     * These are package-private String fields, each holding the raw string taken from the push
     * payload, with a plain getter and setter.
     */
    String title;
    String name;
    String mobile;
    String purpose;
    String visitor_pic;
    String society_token;
    String v_id;
    String visitorName;
    String flatno;
    String blockno;
    String visitor_token;

    public String getTitle() {
        return title;
    }

    public String getVisitor_pic() {
        return visitor_pic;
    }

    public void setVisitor_pic(String visitor_pic) {
        this.visitor_pic = visitor_pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getSociety_token() {
        return society_token;
    }

    public void setSociety_token(String society_token) {
        this.society_token = society_token;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getFlatno() {
        return flatno;
    }

    public void setFlatno(String flatno) {
        this.flatno = flatno;
    }

    public String getBlockno() {
        return blockno;
    }

    public void setBlockno(String blockno) {
        this.blockno = blockno;
    }

    public String getVisitor_token() {
        return visitor_token;
    }

    public void setVisitor_token(String visitor_token) {
        this.visitor_token = visitor_token;
    }

    /**
     * Holds the PNG bytes of the visitor picture produced by
     * NotificationHelper.convertBitmapToByte. A byte array is kept instead of a Bitmap because the
     * object must be Serializable to travel in an Intent.
     */
    byte[] bitmapImage;

    public byte[] getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(byte[] bitmapImage) {
        this.bitmapImage = bitmapImage;
    }
}
