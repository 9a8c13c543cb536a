/*
 * Checks form validation under Robolectric. A click while a field is empty must set that field's
 * error message and start no other screen. A spinner whose choices could not load must block the
 * submit with a toast. expect fills the flagged field after each check, so calling it in field
 * order walks a form from empty to full, one field at a time.
 */
package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each form names the first empty field and sends nothing until all are filled. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest extends AppTest {

    /** Clicks the button with every field before 'empty' filled, and expects 'error' on 'empty'. */
    private static void expect(Activity form, int button, int empty, String error) {
        click(form, button);
        assertEquals(error, ((EditText) form.findViewById(empty)).getError());
        // A form that passed its checks would start another screen, so no started activity shows
        // that the click was refused.
        assertNull(shadowOf(form).getNextStartedActivity());
        // Any text passes these checks, so "1" is enough to move the next call on to the following
        // field.
        type(form, empty, "1");
    }

    @Test
    public void loginsAskForMobileThenPassword() {
        // Both login screens use the same ids and messages, so one loop checks them both.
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
        // The company is chosen first, so only the text fields are left to be flagged.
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
        // The company name is cleared first so that it becomes the first empty field.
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

    /** Clicks the filled form's button once its list of choices failed to load. */
    private static void expectChoice(Activity form, int button, String message) {
        // Waits for the load-failure toast before clicking, so the latest toast read afterwards is
        // the form's own refusal; the reset stops the next form from seeing it.
        waitForToast("No company found!");
        click(form, button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        ShadowToast.reset();
    }

    @Test
    public void formsWhoseChoicesFailedToLoadAskForOne() {
        // The company list fails for both the register form and the visitor form, and the
        // department list fails for Profileset. Every text field is filled, so only the choice is
        // missing.
        failNext("all_compnay_name_api.php", 400);
        EmployeeRegister register = start(EmployeeRegister.class);
        for (int field : new int[]{R.id.etMobile, R.id.etEmail, R.id.etPassword, R.id.etAddress}) {
            type(register, field, "1");
        }
        expectChoice(register, R.id.btnRegister, "Select Company");

        failNext("all_compnay_name_api.php", 400);
        VisitorDetail detail = start(VisitorDetail.class);
        for (int field : new int[]{R.id.etFirstName, R.id.etAddress, R.id.etMobileno}) {
            type(detail, field, "1");
        }
        expectChoice(detail, R.id.btnRegister, "Select Company");

        failNext("department_list_api.php", 400);
        Profileset profile = Robolectric.buildActivity(Profileset.class,
                new Intent().putExtra("companyname", "Acme").putExtra("emp_id", "1")).setup().get();
        type(profile, R.id.etName, "Asha");
        expectChoice(profile, R.id.btnSubmit, "Select Department");

        // A company from signedUp is expected to have no departments. Waiting for a non-null
        // adapter means the load has finished, and the empty choice must be refused as if loading
        // had failed.
        Profileset none = Robolectric.buildActivity(Profileset.class,
                new Intent().putExtra("companyname", signedUp().name).putExtra("emp_id", "1")).setup().get();
        Spinner departments = none.findViewById(R.id.spinner_department_name);
        waitFor("the company's empty department list", () -> departments.getAdapter() != null);
        type(none, R.id.etName, "Asha");
        click(none, R.id.btnSubmit);
        assertEquals("Select Department", ShadowToast.getTextOfLatestToast());
    }
}
