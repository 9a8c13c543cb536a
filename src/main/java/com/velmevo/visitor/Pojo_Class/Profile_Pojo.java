package com.velmevo.visitor.Pojo_Class;

/**
 * An employee's profile, and the reply of the profile, token and permission calls. Gson fills
 * fields by their exact names, so each must match its JSON key.
 */
public class Profile_Pojo {

    String response;
    String name;
    String department;
    String email;
    String image;

    public String getResponse() {
        return response;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }
}
