package com.velmevo.visitor.FirebaseUtility;

import java.io.Serializable;

/**
 * The "Not Allow" push as Not_Allow_Notification shows it, passed as a Serializable intent extra;
 * the picture rides as encoded bytes. Also the reply of sendNotAllowPermission, whose JSON fills
 * response.
 */
public class NotAllow_Pojo implements Serializable {

    String title;
    String visitor_name;
    String emp_name;
    String department;
    String time;
    String reasone;
    String response;
    byte[] bitmapImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVisitor_name() {
        return visitor_name;
    }

    public void setVisitor_name(String visitor_name) {
        this.visitor_name = visitor_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReasone() {
        return reasone;
    }

    public void setReasone(String reasone) {
        this.reasone = reasone;
    }

    public String getResponse() {
        return response;
    }

    public byte[] getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(byte[] bitmapImage) {
        this.bitmapImage = bitmapImage;
    }
}
