package com.velmevo.visitor.Pojo_Class;

/**
 * Company, department and employee rows of the company API. Gson fills fields by their exact
 * names, so each must match its JSON key.
 */
public class Company_pojo {

    String response;
    String company_name;
    String dept_name;
    String name;
    String mobile;
    String emp_mobile;

    /**
     * Builds a fallback row in code. The first text is shown as the department name in department
     * lists and as the employee name in employee lists.
     */
    public Company_pojo(String name, String mobile) {
        this.name = name;
        this.dept_name = name;
        this.mobile = mobile;
    }

    public String getResponse() {
        return response;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmp_mobile() {
        return emp_mobile;
    }
}
