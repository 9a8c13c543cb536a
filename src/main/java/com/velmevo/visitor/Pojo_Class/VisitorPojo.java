package com.velmevo.visitor.Pojo_Class;

/**
 * One visit of fetchVisiter, and the reply of insertVisitorData and fetchProfile. Gson fills fields
 * by their exact names, so each must match its JSON key.
 */
public class VisitorPojo {

    String name;
    String date_time;
    String visiting_purpose;
    String photo;
    String mobile;
    String intime;
    String outtime;
    String v_id;
    String response;

    /**
     * Builds a row in code; intime, outtime, v_id and response stay null.
     */
    public VisitorPojo(String name, String date_time, String visiting_purpose, String photo, String mobile) {
        this.name = name;
        this.date_time = date_time;
        this.visiting_purpose = visiting_purpose;
        this.photo = photo;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getVisiting_purpose() {
        return visiting_purpose;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getV_id() {
        return v_id;
    }

    public String getResponse() {
        return response;
    }
}
