package com.velmevo.visitor.Pojo_Class;

/**
 * One row of a company's visitor record. Gson fills fields by their exact names, so each must
 * match its JSON key.
 */
public class VisitorRecord_pojo {

    String name;
    String empname;
    String photo;
    String intime;
    String outtime;
    String purpose;
    String postponedate;
    String response;

    /**
     * Builds a row in code; postponedate and response stay null.
     */
    public VisitorRecord_pojo(String name, String empname, String photo, String intime, String outtime, String purpose) {
        this.name = name;
        this.empname = empname;
        this.photo = photo;
        this.intime = intime;
        this.outtime = outtime;
        this.purpose = purpose;
    }

    public String getName() {
        return name;
    }

    public String getEmpname() {
        return empname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIntime() {
        return intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getPostponedate() {
        return postponedate;
    }

    public String getResponse() {
        return response;
    }
}
