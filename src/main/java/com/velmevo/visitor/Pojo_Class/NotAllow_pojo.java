/*
 * Holds one entry of the not-allowed visitor list that fetchNotAllowlist returns. Gson fills the
 * fields by matching JSON keys to field names, so keys such as visiting_purpose, date_time and
 * reasone must keep these exact spellings.
 */
package com.velmevo.visitor.Pojo_Class;

public class NotAllow_pojo {

    String name;
    String visiting_purpose;
    String photo;
    String postponedate;
    String date_time;
    String response;
    String reasone;

    /**
     * Sets only four fields; date_time, response and reasone stay null until a setter runs.
     * Because there is no no-arg constructor, Gson does not call this one when it builds an
     * instance, and any field whose key is absent stays null.
     */
    public NotAllow_pojo(String name, String visiting_purpose, String photo, String postponedate) {
        this.name = name;
        this.visiting_purpose = visiting_purpose;
        this.photo = photo;
        this.postponedate = postponedate;
    }

    public String getReasone() {
        return reasone;
    }

    public void setReasone(String reasone) {
        this.reasone = reasone;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getPostponedate() {
        return postponedate;
    }

    public void setPostponedate(String postponedate) {
        this.postponedate = postponedate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisiting_purpose() {
        return visiting_purpose;
    }

    public void setVisiting_purpose(String visiting_purpose) {
        this.visiting_purpose = visiting_purpose;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }


}
