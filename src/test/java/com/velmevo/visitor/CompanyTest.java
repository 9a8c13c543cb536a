/*
 * Drives the company admin's screens under Robolectric against the server that the AppTest helpers
 * reach. Each test makes a company with company() and usually enters through logIn, which walks
 * the start screen, the organisation chooser and the company login. Tests then move through the
 * drawer menu, the home grid's cells or list rows. They check screen text, stored preferences and
 * the server's own replies fetched with post. Preferences persist across screens within a test, so
 * a login early in a test changes where later buttons lead, and failNext arranges a failing reply
 * for a named endpoint before the action that calls it.
 */
package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest extends AppTest {

    /** Logs the company admin in through the organisation chooser and the company login. */
    static DepartmentHomepage logIn(Company c) {
        StartScreen s = start(StartScreen.class);
        click(s, R.id.tvLogin);
        OrganisationLogin chooser = next(s, OrganisationLogin.class);
        click(chooser, R.id.btnOrganisationLogin);
        CompanyLogin login = next(chooser, CompanyLogin.class);
        type(login, R.id.etMobileno, c.mobile);
        // The password "secret" is the one the company() account is expected to have; the
        // forgotten-password test in EmployeeTest reads the same value back from the texted
        // message.
        type(login, R.id.etPassword, "secret");
        click(login, R.id.btnLogin);
        return next(login, DepartmentHomepage.class);
    }

    /**
     * Fires a drawer item by id straight on the NavigationView's menu, so the drawer never has to
     * be opened; the id must be one of the home screen's drawer items.
     */
    static void drawer(DepartmentHomepage home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Clicks the grid item at position as a tap would, passing position as both the position and
     * the id; getChildAt only returns laid-out children, so the cell must be on screen. Here 0
     * opens Adddepartment and 1 opens VisitorRecord.
     */
    static void cell(DepartmentHomepage home, int position) {
        GridView grid = home.findViewById(R.id.grid);
        View cell = grid.getChildAt(position);
        grid.performItemClick(cell, position, position);
    }

    @Test
    public void chooserLeadsToEachLoginOrToTheStoredCompanyHome() {
        // Before any login, each chooser button must open its own login screen.
        OrganisationLogin chooser = start(OrganisationLogin.class);
        click(chooser, R.id.btnEmployeeLogin);
        next(chooser, EmployeeLogin.class);
        click(chooser, R.id.btnOrganisationLogin);
        next(chooser, CompanyLogin.class);

        // After a company login, the stored account makes the same organisation button skip
        // CompanyLogin, and the start screen's company button also goes straight to the home.
        logIn(company());
        click(chooser, R.id.btnOrganisationLogin);
        next(chooser, DepartmentHomepage.class);
        StartScreen s = start(StartScreen.class);
        click(s, R.id.btnCompany);
        next(s, DepartmentHomepage.class);
    }

    @Test
    public void companyLoginRefusesAWrongPasswordAndStoresTheAccountOfTheRightOne() {
        Company c = company();
        CompanyLogin login = start(CompanyLogin.class);
        type(login, R.id.etMobileno, c.mobile);
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        // Waits until the login button is shown again, which marks the end of the request; only
        // then are the refusal toast and the still-empty preferences checked.
        waitFor("the refusal", () -> login.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertEquals("Invalid mobile or password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("mobile"));

        DepartmentHomepage home = logIn(c);
        assertEquals(c.mobile, prefs().getString("mobile", null));
        assertEquals("secret", prefs().getString("password", null));
        assertEquals(c.name, prefs().getString("companyname", null));
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(c.name, ((TextView) header.findViewById(R.id.txt_nav_society_name)).getText().toString());
        // The home grid must hold exactly two cells, the ones cell(0) and cell(1) open in the
        // other tests.
        assertEquals(2, ((GridView) home.findViewById(R.id.grid)).getCount());
    }

    @Test
    public void addDepartmentFromTheGridSavesIt() {
        Company c = company();
        DepartmentHomepage home = logIn(c);
        cell(home, 0);
        Adddepartment add = next(home, Adddepartment.class);
        type(add, R.id.etDeptName, "Stores");
        click(add, R.id.btnAdd);
        next(add, DepartmentHomepage.class);
        // The saved department is checked on the server by searching the raw JSON of the
        // department list for the exact key and value text, so the reply's quoting and spacing
        // matter.
        assertTrue(post("department_list_api.php", "company_name", c.name).contains("\"dept_name\":\"Stores\""));
    }

    @Test
    public void departmentListLeadsToTheDepartmentsEmployees() {
        Company c = company();
        DepartmentHomepage home = logIn(c);
        drawer(home, R.id.nav_department_list);
        Departmentlist departments = next(home, Departmentlist.class);
        // A fresh company is expected to have one department, c.dept, with one employee whose name
        // and mobile appear in that department's list.
        RecyclerView list = rows(departments, R.id.recyclerview, 1);
        assertEquals(c.dept, rowText(list, 0, R.id.tvDeptName));
        tap(list, 0);
        DepartmentWiseEmployeeList employees = next(departments, DepartmentWiseEmployeeList.class);
        RecyclerView people = rows(employees, R.id.recyclerview, 1);
        assertEquals(c.empName, rowText(people, 0, R.id.tvEmployeeName));
        assertEquals(c.empMobile, rowText(people, 0, R.id.tvEmployeeMobile));
    }

    @Test
    public void employeeListSearchesDeletesAndOpensDetail() {
        Company c = company();
        // A second employee, Bala, is registered, logged in to learn the emp_id, and given details
        // in the same department, so the employee list starts with two rows.
        post("employee_registration_api.php", "company_name", c.name, "email", "b@example.com", "mobile", "4" + c.id,
                "secondary_no", "", "password", "p", "address", "6 Row");
        String second = json(post("employee_login_api.php", "mobile", "4" + c.id, "password", "p")).get("emp_id");
        post("insert_emp_details_api.php", "company_name", c.name, "name", "Bala " + c.id, "department", c.dept,
                "eid", second, "image", "");
        DepartmentHomepage home = logIn(c);
        drawer(home, R.id.nav_employee_list);
        EmployeeList employees = next(home, EmployeeList.class);
        RecyclerView list = rows(employees, R.id.recycleview, 2);
        // The upper-case search still matches "Bala", so the filter is expected to ignore case.
        type(employees, R.id.etSearch, "BALA");
        rows(employees, R.id.recycleview, 1);
        assertEquals("Bala " + c.id, rowText(list, 0, R.id.tvVisitorName));
        tap(list, 0);
        EmployeeDetail bala = next(employees, EmployeeDetail.class);
        waitFor("Bala's detail", () -> !text(bala, R.id.tvMobileno).isEmpty());
        assertEquals("4" + c.id, text(bala, R.id.tvMobileno));
        // The first delete is made to fail: the toast must appear and the row must stay. The
        // second delete gets a normal reply, removing the row and, as the polled list shows, the
        // server record.
        failNext("delete_employee_api.php", 400);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        waitForToast("Delete failed, try again");
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        rows(employees, R.id.recycleview, 0);
        waitFor("the deletion", () -> !post("view_emp_list_api.php", "mobile_no", c.mobile).contains("Bala"));

        // Clearing the search leaves only the company's first employee, whose detail fields are
        // loaded from the server and polled for.
        type(employees, R.id.etSearch, "");
        rows(employees, R.id.recycleview, 1);
        tap(list, 0);
        EmployeeDetail detail = next(employees, EmployeeDetail.class);
        waitFor("the detail", () -> text(detail, R.id.tvMobileno).equals(c.empMobile));
        assertEquals(c.empName, text(detail, R.id.tvName));
        assertEquals("asha@example.com", text(detail, R.id.tvEmail));
        assertEquals(c.dept, text(detail, R.id.tvDepartment));
    }

    @Test
    public void visitorRecordListsTheCompanysVisitsWithSearch() {
        Company c = company();
        // The visit is expected to show under the company's employee with the purpose Delivery.
        visit(c, "Ria " + c.id);
        DepartmentHomepage home = logIn(c);
        cell(home, 1);
        VisitorRecord record = next(home, VisitorRecord.class);
        RecyclerView list = rows(record, R.id.recyclerview, 1);
        assertEquals("Ria " + c.id, rowText(list, 0, R.id.tvName));
        assertEquals(c.empName, rowText(list, 0, R.id.tvEmpname));
        assertEquals("Delivery", rowText(list, 0, R.id.tvPurpose));
        // A search that matches nothing must empty the list rather than show a placeholder row.
        type(record, R.id.etSearch, "nobody");
        rows(record, R.id.recyclerview, 0);
    }

    @Test
    public void bothLogoutsClearTheCompanyKeys() {
        Company c = company();
        DepartmentHomepage home = logIn(c);
        // The drawer logout returns straight to CompanyLogin. The options-menu logout first asks
        // through a dialog, whose positive button is pressed.
        drawer(home, R.id.nav_logout);
        next(home, CompanyLogin.class);
        assertLoggedOut();

        DepartmentHomepage again = logIn(c);
        again.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(again, CompanyLogin.class);
        assertLoggedOut();
    }

    /**
     * Checks that the three keys logIn stores are gone; each key is the assertion message, so a
     * failure names the key left behind.
     */
    private static void assertLoggedOut() {
        for (String key : new String[]{"mobile", "password", "companyname"}) {
            assertFalse(key, prefs().contains(key));
        }
    }

    @Test
    public void companyScreensShowTheirFallbackWhenTheServerFails() {
        Company c = company();
        DepartmentHomepage home = logIn(c);
        cell(home, 0);
        Adddepartment add = next(home, Adddepartment.class);
        type(add, R.id.etDeptName, "Stores");
        // A failed department insert must toast and keep the form open.
        failNext("insert_department_api.php", 400);
        click(add, R.id.btnAdd);
        waitForToast("Some Error Occure try after some time");
        assertFalse(add.isFinishing());

        // A failed department list still shows one row along with the null-data toast. The drawer
        // is then used again to get a working list, and a department is opened whose employee
        // request fails.
        failNext("view_depart_list_api.php", 400);
        drawer(home, R.id.nav_department_list);
        rows(next(home, Departmentlist.class), R.id.recyclerview, 1);
        waitForToast("We Found Data Null");
        drawer(home, R.id.nav_department_list);
        Departmentlist departments = next(home, Departmentlist.class);
        failNext("view_dept_empl_api.php", 400);
        tap(rows(departments, R.id.recyclerview, 1), 0);
        RecyclerView people = rows(next(departments, DepartmentWiseEmployeeList.class), R.id.recyclerview, 1);
        // A failed employee request shows a single placeholder row, with the message in the name
        // field, rather than an empty list.
        assertEquals("No Employee data available", rowText(people, 0, R.id.tvEmployeeName));

        drawer(home, R.id.nav_employee_list);
        EmployeeList employees = next(home, EmployeeList.class);
        // The detail request fails after a row is tapped and only toasts; the employee list itself
        // then fails and shows its own placeholder row.
        failNext("view_emp_full_detail.php", 400);
        tap(rows(employees, R.id.recycleview, 1), 0);
        next(employees, EmployeeDetail.class);
        waitForToast("Something went wrong");
        failNext("view_emp_list_api.php", 400);
        drawer(home, R.id.nav_employee_list);
        RecyclerView failed = rows(next(home, EmployeeList.class), R.id.recycleview, 1);
        assertEquals("No Employee data available", rowText(failed, 0, R.id.tvVisitorName));

        // The visitor record falls back in the same way, with its message in the visitor name
        // field.
        failNext("view_visitor_details_api.php", 400);
        cell(home, 1);
        RecyclerView visits = rows(next(home, VisitorRecord.class), R.id.recyclerview, 1);
        assertEquals("No visitor data available", rowText(visits, 0, R.id.tvName));
    }
}
