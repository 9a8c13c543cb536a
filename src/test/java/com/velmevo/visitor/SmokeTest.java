package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends AppTest {
    @Test
    public void companyLogin() throws Exception {
        post("main_registration_api.php", "company_name", "Acme", "email", "a@b", "mobile", "900", "password", "pw", "address", "x");
        StartScreen s = start(StartScreen.class);
        click(s, R.id.tvLogin);
        OrganisationLogin o = next(s, OrganisationLogin.class);
        click(o, R.id.btnOrganisationLogin);
        CompanyLogin c = next(o, CompanyLogin.class);
        type(c, R.id.etMobileno, "900");
        type(c, R.id.etPassword, "pw");
        click(c, R.id.btnLogin);
        DepartmentHomepage d = next(c, DepartmentHomepage.class);
        assertEquals("Acme", text(d, R.id.txt_nav_society_name));
    }
}
