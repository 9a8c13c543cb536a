package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A letter typed in a search box before any row has arrived leaves the screen up and empty. */
@RunWith(RobolectricTestRunner.class)
public class SearchWhileEmptyTest extends AppTest {

    /** Waits for the screen's failed list reply, then types in its search box. */
    private static void searchWhileEmpty(Activity screen, int list) {
        waitForToast("Internal Server error, Please try After some time");
        type(screen, R.id.etSearch, "a");
        assertFalse(screen.isFinishing());
        assertEquals(0, ((RecyclerView) screen.findViewById(list)).getChildCount());
        ShadowToast.reset();
    }

    @Test
    public void searchBoxesOfEmptyListsKeepTheirScreenUp() {
        failNext("view_visitor_list_api.php", 500);
        searchWhileEmpty(EmployeeTest.logIn(company()), R.id.recyclerview);

        DepartmentHomepage home = CompanyTest.logIn(signedUp());
        failNext("view_emp_list_api.php", 500);
        CompanyTest.drawer(home, R.id.nav_employee_list);
        searchWhileEmpty(next(home, EmployeeList.class), R.id.recycleview);
        failNext("view_visitor_details_api.php", 500);
        CompanyTest.cell(home, 1);
        searchWhileEmpty(next(home, VisitorRecord.class), R.id.recyclerview);
        // a company with no visits gets the empty placeholder row
        CompanyTest.cell(home, 1);
        rows(next(home, VisitorRecord.class), R.id.recyclerview, 1);

        failNext("view_all_visitor_entry_api.php", 500);
        MainActivity kiosk = start(MainActivity.class);
        click(kiosk, R.id.btnCheckout);
        searchWhileEmpty(next(kiosk, Checkout.class), R.id.recycleview);
    }
}
