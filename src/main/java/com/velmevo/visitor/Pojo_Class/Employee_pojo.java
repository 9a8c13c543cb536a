package com.velmevo.visitor.Pojo_Class;

/**
 * One row of fetchEmployeelist and deleteEmployee. Gson fills fields by their exact names, so each
 * must match its JSON key.
 */
public class Employee_pojo {

    String name;
    String department;
    String image;
    String response;

    /**
     * Builds a row in code; response stays null.
     */
    public Employee_pojo(String name, String department, String image) {
        this.name = name;
        this.department = department;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getImage() {
        return image;
    }

    public String getResponse() {
        return response;
    }
}
