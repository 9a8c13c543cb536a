package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A letter typed in a search box before any row has arrived leaves the screen up and empty. */
@RunWith(RobolectricTestRunner.class)
public class SearchWhileEmptyTest extends AppTest {

    /** Waits for the screen's "No Data Found" reply, then types in its search box. */
    private static void searchWhileEmpty(Activity screen, int list) {
        waitFor("the empty reply", () -> ShadowToast.showedToast("No Data Found"));
        type(screen, R.id.etSearch, "a");
        assertFalse(screen.isFinishing());
        assertEquals(0, ((RecyclerView) screen.findViewById(list)).getChildCount());
        ShadowToast.reset();
    }

    @Test
    public void searchBoxesOfEmptyListsKeepTheirScreenUp() {
        searchWhileEmpty(EmployeeTest.logIn(company()), R.id.recyclerview);

        DepartmentHomepage home = CompanyTest.logIn(signedUp());
        CompanyTest.drawer(home, R.id.nav_employee_list);
        searchWhileEmpty(next(home, EmployeeList.class), R.id.recycleview);
        CompanyTest.cell(home, 1);
        searchWhileEmpty(next(home, VisitorRecord.class), R.id.recyclerview);

        for (Map<?, ?> inside : new Gson().fromJson(post("view_all_visitor_entry_api.php"), Map[].class)) {
            if (inside.get("v_id") != null) {
                post("out_time_api.php", "v_id", (String) inside.get("v_id"));
            }
        }
        MainActivity kiosk = start(MainActivity.class);
        click(kiosk, R.id.btnCheckout);
        searchWhileEmpty(next(kiosk, Checkout.class), R.id.recycleview);
    }
}
