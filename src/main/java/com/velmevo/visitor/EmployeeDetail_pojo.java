package com.velmevo.visitor;

/**
 * Reply of fetchEmployeeData. Gson fills fields by their exact names, so each must match its JSON
 * key.
 */
public class EmployeeDetail_pojo {

    String response;
    String email;
    String mobile;
    String department;

    public String getResponse() {
        return response;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDepartment() {
        return department;
    }
}
