package com.velmevo.visitor.Pojo_Class;

/**
 * One visitor still inside, as fetchAllVisitor and deleteVisitor return it. Gson fills fields by
 * their exact names, so each must match its JSON key.
 */
public class SignOut_Pojo {

    String name;
    String photo;
    String v_id;
    String response;

    /**
     * Builds a row in code; v_id and response stay null.
     */
    public SignOut_Pojo(String name, String photo) {
        this.name = name;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getV_id() {
        return v_id;
    }

    public String getResponse() {
        return response;
    }
}
