package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each form names the first empty field and sends nothing until all are filled. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest extends AppTest {

    /** Clicks the button with every field before 'empty' filled, and expects 'error' on 'empty'. */
    private static void expect(Activity form, int button, int empty, String error) {
        click(form, button);
        assertEquals(error, ((EditText) form.findViewById(empty)).getError());
        assertNull(shadowOf(form).getNextStartedActivity());
        type(form, empty, "1");
    }

    @Test
    public void loginsAskForMobileThenPassword() {
        for (Class<? extends Activity> screen : new Class[]{EmployeeLogin.class, CompanyLogin.class}) {
            Activity login = start(screen);
            expect(login, R.id.btnLogin, R.id.etMobileno, "Enter Mobile no");
            expect(login, R.id.btnLogin, R.id.etPassword, "Enter password");
        }
    }

    @Test
    public void employeeRegisterAsksForMobileEmailPasswordAndAddress() {
        Company c = company();
        EmployeeRegister register = start(EmployeeRegister.class);
        choose(register, R.id.spinner_department_name, c.name);
        expect(register, R.id.btnRegister, R.id.etMobile, "Enter Mobile Number");
        expect(register, R.id.btnRegister, R.id.etEmail, "Enter Your Email");
        expect(register, R.id.btnRegister, R.id.etPassword, "Enter Your Password");
        expect(register, R.id.btnRegister, R.id.etAddress, "Enter Address");
    }

    @Test
    public void profileSetAsksForCompanyNameThenName() {
        Company c = company();
        Profileset profile = Robolectric.buildActivity(Profileset.class,
                new Intent().putExtra("companyname", c.name).putExtra("emp_id", c.empId)).setup().get();
        choose(profile, R.id.spinner_department_name, c.dept);
        type(profile, R.id.etCompanyName, "");
        expect(profile, R.id.btnSubmit, R.id.etCompanyName, "Enter Company Name");
        expect(profile, R.id.btnSubmit, R.id.etName, "Enter Name");
    }

    @Test
    public void forgottenPasswordAsksForTheMobile() {
        Forgetpassword forgot = Robolectric.buildActivity(Forgetpassword.class,
                new Intent().putExtra("user", "Employee")).setup().get();
        expect(forgot, R.id.btn_send, R.id.ed__mobile, "Enter mobile");
    }
}
