package com.velmevo.visitor.Pojo_Class;

/**
 * Reply of the employee registration, login and forgotten-password calls. Gson fills fields by
 * their exact names, so each must match its JSON key.
 */
public class Department_pojo {

    String response;
    String company_name;
    String emp_id;
    String mobile;
    String email;
    String password;

    public String getResponse() {
        return response;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
