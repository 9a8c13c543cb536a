package com.velmevo.visitor.Pojo_Class;

/**
 * Reply of SubmitData, the visit with its purpose and employee.
 */
public class Final_VisitorPojo {

    String response;

    public String getResponse() {
        return response;
    }
}
