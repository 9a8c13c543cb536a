/*
 * Drives the employee side of the app under Robolectric: registering, logging in, the home with
 * its profile and visitor list, both logouts, forgotten passwords, profile editing, the
 * not-allowed list and the answers to a visitor. Most tests make a company with company(), log its
 * employee in with logIn, and then check screen text, stored preferences and server state read
 * back through post and json. failNext makes the next call to one endpoint fail with a given
 * status, so tests can check that each form keeps its state and lets the user retry. Some screens
 * are built directly with Robolectric.buildActivity and the extras they read, skipping the
 * navigation that opens them.
 */
package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest extends AppTest {

    /** Logs the company's employee in through the login screen. */
    static EmployeeHomepage logIn(Company c) {
        EmployeeLogin login = start(EmployeeLogin.class);
        type(login, R.id.etMobileno, c.empMobile);
        // The password "pass" matches the one the forgotten-password text reveals for c.empMobile
        // later in this class.
        type(login, R.id.etPassword, "pass");
        click(login, R.id.btnLogin);
        return next(login, EmployeeHomepage.class);
    }

    /** Pulls to refresh, as a swipe down does. */
    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, read here by
        // reflection. Calling onRefresh runs the screen's refresh code without a simulated
        // gesture, and a renamed field in the support library would make this throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Reads a text view in the first header of the nav_view1 drawer; the id must belong to that
     * header layout.
     */
    static String header(EmployeeHomepage home, int id) {
        View header = ((NavigationView) home.findViewById(R.id.nav_view1)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    @Test
    public void registeringReturnsToLoginWithTheNewMobile() {
        Company c = company();
        StartScreen s = start(StartScreen.class);
        click(s, R.id.btnEmployee);
        EmployeeLogin login = next(s, EmployeeLogin.class);
        click(login, R.id.tvlink);
        EmployeeRegister register = next(login, EmployeeRegister.class);
        // The spinner is set to the company name, so the new employee is registered under c's
        // company, which the login reply later confirms.
        choose(register, R.id.spinner_department_name, c.name);
        // Prefixing c.id with a digit gives a mobile that is unique per company, as with the other
        // prefixes used in these tests.
        String mobile = "6" + c.id;
        type(register, R.id.etMobile, mobile);
        type(register, R.id.etEmail, "dev@example.com");
        type(register, R.id.etPassword, "pw2");
        type(register, R.id.etAddress, "5 Bay");
        click(register, R.id.btnRegister);
        EmployeeLogin back = next(register, EmployeeLogin.class);
        // Registration must return to a new login screen with the new mobile already filled in.
        assertEquals(mobile, text(back, R.id.etMobileno));
        Map<String, String> account = json(post("employee_login_api.php", "mobile", mobile, "password", "pw2"));
        assertEquals("Login Successfully", account.get("response"));
        assertEquals(c.name, account.get("company_name"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndKeepsTheAccountOfTheRightOne() {
        Company c = company();
        EmployeeLogin login = start(EmployeeLogin.class);
        type(login, R.id.etMobileno, c.empMobile);
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        // Waits for the button to be shown again, marking the end of the request, before checking
        // that no screen was started and nothing was stored.
        waitFor("the refusal", () -> login.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertEquals("Invalid mobile or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("employee_mobile", null));

        // A 400 reply must toast; the main looper is then idled two seconds so that any delayed
        // work runs before the button and screen are checked.
        failNext("employee_login_api.php", 400);
        click(login, R.id.btnLogin);
        waitForToast("Something went wrong");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
        assertFalse(login.isFinishing());

        // A successful login stores the mobile, the company name and the emp_id, after which the
        // start screen's employee button skips the login.
        logIn(c);
        assertEquals(c.empMobile, prefs().getString("employee_mobile", null));
        assertEquals(c.name, prefs().getString("companyname", null));
        assertEquals(c.empId, prefs().getString("emp_id", null));
        StartScreen s = start(StartScreen.class);
        click(s, R.id.btnEmployee);
        next(s, EmployeeHomepage.class);
    }

    @Test
    public void homeShowsProfileAndHeaderSavesTheTokenAndListsSearchesAndRefreshesVisitors() throws Exception {
        Company c = company();
        // The token is reset to empty first, so a push to deviceToken() can only come from the
        // token the home screen saves after login.
        post("insert_emp_token_api.php", "company_name", c.name, "empMobile", c.empMobile, "token", "");
        EmployeeHomepage home = logIn(c);
        waitFor("the profile", () -> text(home, R.id.tvName).equals(c.empName));
        assertEquals(c.dept, text(home, R.id.tvDepartmentname));
        assertEquals("asha@example.com", text(home, R.id.tvEmail));
        assertEquals(c.empMobile, header(home, R.id.tvMobileno));
        assertEquals(c.name, header(home, R.id.tvCompanyName));

        String visitor = "Om " + c.id;
        arrive(c, visitor, "5" + c.id);
        // The visit is posted again on every poll, since the token may be saved only after an
        // earlier attempt. The wait ends once a kept push for this device's token names the
        // visitor.
        waitFor("the push to the saved token", () -> {
            post("insert_visitor_final_api.php", "vname", visitor, "vmobile", "5" + c.id, "purpose", "Audit",
                    "emp_name", c.empName, "department", c.dept);
            return kept("pushes?token=" + deviceToken()).toString().contains(visitor);
        });
        // The refresh must toast and reload the list, which then holds just the new visitor.
        refresh(home.findViewById(R.id.swipeRefreshLayout));
        assertEquals("Page refresh..", ShadowToast.getTextOfLatestToast());
        RecyclerView visitors = home.findViewById(R.id.recyclerview);
        waitFor("the visitor's row", () -> visitors.getChildCount() == 1
                && visitor.equals(rowText(visitors, 0, R.id.txt_visitor_name)));
        type(home, R.id.etSearch, "nobody");
        rows(home, R.id.recyclerview, 0);
        // The upper-case "OM" still finds "Om ...", so the search ignores case.
        type(home, R.id.etSearch, "OM");
        rows(home, R.id.recyclerview, 1);
    }

    @Test
    public void bothLogoutsClearTheLoginKeysAndReturnToLogin() {
        Company c = company();
        EmployeeHomepage home = logIn(c);
        ((NavigationView) home.findViewById(R.id.nav_view1)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        next(home, EmployeeLogin.class);
        assertLoggedOut();

        EmployeeHomepage again = logIn(c);
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(again, EmployeeLogin.class);
        assertLoggedOut();
    }

    /**
     * Logout must drop the five login keys yet keep emp_id, so that key outlives a logout.
     */
    private static void assertLoggedOut() {
        for (String key : new String[]{"employee_mobile", "employee_password", "companyname", "mobileno", "email"}) {
            assertFalse(key, prefs().contains(key));
        }
        assertTrue(prefs().contains("emp_id"));
    }

    @Test
    public void forgottenPasswordIsTextedToEmployeesAndCompanies() {
        Company c = company();
        EmployeeLogin login = start(EmployeeLogin.class);
        click(login, R.id.tvForgetpassword);
        Forgetpassword forgot = next(login, Forgetpassword.class);
        // A mobile with the prefix 1 is expected to match no account, so the not-found message
        // shows in txt_response and the screen stays open.
        type(forgot, R.id.ed__mobile, "1" + c.id);
        click(forgot, R.id.btn_send);
        waitFor("the refusal", () -> "Mobile number not found".equals(text(forgot, R.id.txt_response)));
        type(forgot, R.id.ed__mobile, c.empMobile);
        click(forgot, R.id.btn_send);
        // A known mobile returns to the employee login, and the password message is then polled
        // for among the texts the server keeps under sms.
        next(forgot, EmployeeLogin.class);
        waitFor("the employee's text", () -> kept("sms").toString().contains(
                "Mobile=" + c.empMobile + ", Message=Your Employee login Password is: pass."));

        // The same screen, opened from CompanyLogin, must send the company's password and return
        // there, so it tells the two kinds of user apart.
        CompanyLogin companyLogin = start(CompanyLogin.class);
        click(companyLogin, R.id.tvForgetpassword);
        Forgetpassword companyForgot = next(companyLogin, Forgetpassword.class);
        type(companyForgot, R.id.ed__mobile, c.mobile);
        click(companyForgot, R.id.btn_send);
        next(companyForgot, CompanyLogin.class);
        waitFor("the company's text", () -> kept("sms").toString().contains(
                "Mobile=" + c.mobile + ", Message=Your Company login Password is: secret."));
    }

    @Test
    public void profileSetSendsNameDepartmentAndPhoto() {
        Company c = company();
        EmployeeHomepage home = logIn(c);
        click(home, R.id.tvEdit);
        Profileset profile = next(home, Profileset.class);
        // The company name field is prefilled with the logged-in employee's company.
        assertEquals(c.name, text(profile, R.id.etCompanyName));
        choose(profile, R.id.spinner_department_name, c.dept);
        type(profile, R.id.etName, "Asha Rao");
        click(profile, R.id.btnSubmit);
        next(profile, EmployeeHomepage.class);
        Map<String, String> saved = json(post("view_employee_details_api.php", "empMobile", c.empMobile));
        assertEquals("Asha Rao", saved.get("name"));
        assertEquals(c.dept, saved.get("department"));
        // The saved record's image must be a path under /photos/, so the submission has to carry
        // an image.
        assertTrue(saved.get("image").contains("/photos/"));
    }

    @Test
    public void notAllowedListShowsRefusalsAndSearchesAndRefreshes() throws Exception {
        Company c = company();
        Map<String, String> first = visit(c, "Lila " + c.id);
        // A refusal is posted straight to the server for the first visit, with the date and reason
        // the list should show.
        post("notallow_permission_api.php", "status", "Not Allow", "visitor_token", deviceToken(),
                "visitor_name", "Lila " + c.id, "v_id", first.get("v_id"), "date", "21-12-2026", "reasone", "Away");
        EmployeeHomepage home = logIn(c);
        ((NavigationView) home.findViewById(R.id.nav_view1)).getMenu().performIdentifierAction(R.id.nav_not_allow_list, 0);
        Not_Allow_List list = next(home, Not_Allow_List.class);
        rows(list, R.id.recycleview, 1);
        assertEquals("Lila " + c.id, rowText(list.findViewById(R.id.recycleview), 0, R.id.tvVisitorName));
        assertEquals("Away", rowText(list.findViewById(R.id.recycleview), 0, R.id.tvResone));
        // A search on part of the date keeps the row, so the filter matches dates as well as
        // names.
        type(list, R.id.etSearch, "21-12");
        rows(list, R.id.recycleview, 1);
        type(list, R.id.etSearch, "nobody");
        rows(list, R.id.recycleview, 0);

        // A second refusal is added while the list is open. With the search cleared, the manual
        // refresh must bring the count to two.
        Map<String, String> second = visit(c, "Noor " + c.id);
        post("notallow_permission_api.php", "status", "Not Allow", "visitor_token", deviceToken(),
                "visitor_name", "Noor " + c.id, "v_id", second.get("v_id"), "date", "22-12-2026", "reasone", "Leave");
        type(list, R.id.etSearch, "");
        refresh(list.findViewById(R.id.swipeRefreshLayout));
        rows(list, R.id.recycleview, 2);
    }

    @Test
    public void homeShowsAFailedVisitorListAndOutlivesAFailedProfileAndItsOwnClosing() {
        Company c = company();
        // Both endpoints are set to fail before login, so the home's first visitor-list and
        // profile requests fail; the visitor list falls back to one placeholder row.
        failNext("view_visitor_list_api.php", 400);
        failNext("view_employee_details_api.php", 400);
        EmployeeHomepage home = logIn(c);
        RecyclerView list = rows(home, R.id.recyclerview, 1);
        assertEquals("No visitor data available", rowText(list, 0, R.id.txt_visitor_name));

        // Toasts are reset so that the awaited "No Data Found" can only come from the second
        // screen's captured calls.
        ShadowToast.reset();
        List<Runnable> calls = new ArrayList<>();
        // The executor is swapped so that a second home screen's tasks are collected instead of
        // run. The screen is then created and destroyed and the executor restored.
        ShadowPausedAsyncTask.overrideExecutor(calls::add);
        Robolectric.buildActivity(EmployeeHomepage.class).setup().destroy();
        ShadowPausedAsyncTask.overrideExecutor(null);
        calls.forEach(Runnable::run); // the screen's calls go out only once it is closed
        waitForToast("No Data Found");
        // Waits half a second so the profile reply can reach the closed screen while the test is
        // still running.
        long late = System.currentTimeMillis() + 500;
        waitFor("the profile reply to the closed screen", () -> System.currentTimeMillis() > late);
    }

    @Test
    public void registerProfileAndPasswordFormsLetTheUserTryAgainAfterAFailedReply() {
        Company c = company();
        EmployeeRegister register = start(EmployeeRegister.class);
        choose(register, R.id.spinner_department_name, c.name);
        type(register, R.id.etMobile, "3" + c.id);
        type(register, R.id.etEmail, "e@example.com");
        type(register, R.id.etPassword, "pw");
        type(register, R.id.etAddress, "7 Lane");
        // Both a client error and a server error must bring the register button back, hide the
        // progress bar and leave the form open for another try.
        for (int status : new int[]{400, 500}) {
            failNext("employee_registration_api.php", status);
            click(register, R.id.btnRegister);
            waitFor("the button back after " + status,
                    () -> register.findViewById(R.id.btnRegister).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, register.findViewById(R.id.progressBar).getVisibility());
        }
        assertFalse(register.isFinishing());

        // Profileset is built directly with the companyname and emp_id extras instead of being
        // opened from the home.
        Profileset profile = Robolectric.buildActivity(Profileset.class,
                new Intent().putExtra("companyname", c.name).putExtra("emp_id", c.empId)).setup().get();
        choose(profile, R.id.spinner_department_name, c.dept);
        type(profile, R.id.etName, "Asha Rao");
        failNext("insert_emp_details_api.php", 500);
        // Toasts are reset so that the awaited message must come from this submission.
        ShadowToast.reset();
        click(profile, R.id.btnSubmit);
        waitForToast("Internal Server error, Please try After some time");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnSubmit).getVisibility());

        // The user extra set to "Employee" picks the employee path without going through a login
        // screen.
        Forgetpassword forgot = Robolectric.buildActivity(Forgetpassword.class,
                new Intent().putExtra("user", "Employee")).setup().get();
        type(forgot, R.id.ed__mobile, c.empMobile);
        failNext("forget_password_api.php", 400);
        click(forgot, R.id.btn_send);
        waitForToast("Something went wrong");
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void answersToAVisitorStayOnScreenWhenTheirReplyFails() {
        Company c = company();
        // The answer screen is opened with the intent that deliver builds from a fresh visit.
        AllowNotAllowVisitor answer = Robolectric.buildActivity(AllowNotAllowVisitor.class,
                deliver(visit(c, "Zoya " + c.id))).setup().get();
        // A failed allow reply toasts and leaves the screen open, so "Not Allow" can still be
        // pressed.
        failNext("send_permission_api.php", 400);
        click(answer, R.id.btn_allow);
        waitForToast("something went wrong");
        assertFalse(answer.isFinishing());

        click(answer, R.id.btn_not_allow);
        NotAllow refuse = next(answer, NotAllow.class);
        type(refuse, R.id.etReson, "Busy");
        ShadowToast.reset();
        // The refusal with its reason fails too, and the reason screen must likewise stay open.
        failNext("notallow_permission_api.php", 400);
        click(refuse, R.id.btnSubmit);
        waitForToast("something went wrong");
        assertFalse(refuse.isFinishing());
    }
}
