/*
 * Carries one "Allow" push's title, names, department and picture between components as a
 * Serializable intent extra. It has plain getters and setters with no checks, and every field
 * stays null until set.
 */
package com.velmevo.visitor.FirebaseUtility;

import java.io.Serializable;

/**
 * The "Allow" push as VisitorGetPermission shows it, passed as a Serializable intent extra; the
 * picture rides as encoded bytes.
 */
public class Notification_pojo implements Serializable {

    String title;
    String visitor_name;
    String emp_name;
    String department;
    /**
     * The picture is kept as encoded bytes rather than a Bitmap because Bitmap is not
     * Serializable.
     */
    byte[] byteImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVisitor_name() {
        return visitor_name;
    }

    public void setVisitor_name(String visitor_name) {
        this.visitor_name = visitor_name;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public byte[] getByteImage() {
        return byteImage;
    }

    public void setByteImage(byte[] byteImage) {
        this.byteImage = byteImage;
    }
}
