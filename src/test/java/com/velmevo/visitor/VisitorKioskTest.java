/*
 * End-to-end runs of the visitor kiosk against the API server that AppTest starts. Each test seeds
 * a company through direct posts, drives screens by clicking and typing, follows every started
 * activity with next, and checks toasts, list rows, texts and the pushes the server kept. A kept
 * push is handed to MyFirebaseMessagingService by deliver, and the intent its notification opens
 * builds the answering screen, so the employee's side and the visitor's side meet in one test.
 * failNext makes a single call fail to reach each screen's fallback path.
 */
package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.velmevo.visitor.FirebaseUtility.MyFirebaseMessagingService;
import com.velmevo.visitor.FirebaseUtility.Not_Allow_Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VisitorKioskTest extends AppTest {

    @Test
    public void startScreenWarnsOnlyWithoutNetwork() {
        start(StartScreen.class);
        assertNull(ShadowDialog.getLatestDialog());

        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the second start see no connection; the first start,
        // on the default network, must show no dialog at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(StartScreen.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Internet Not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorRegistersWithPhotoChoosesDepartmentAndEmployeeAndIsAnnounced() {
        Company c = company();
        StartScreen s = start(StartScreen.class);
        click(s, R.id.btnVisitor);
        MainActivity home = next(s, MainActivity.class);
        click(home, R.id.btnNewVisitor);
        VisitorDetail detail = next(home, VisitorDetail.class);

        // Grants the camera and registers an activity that answers ACTION_IMAGE_CAPTURE with the
        // default category, so the capture intent resolves and the app can start it.
        shadowOf(detail).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(detail, R.id.relative_img_visitor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(detail).getNextStartedActivity().getAction());
        // Feeds back what a camera returns, a 40x30 bitmap under "data"; the view must then show
        // it in a 7:9 shape, such as 413x531, since 413*9 = 531*7 = 3717.
        detail.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ImageView photo = detail.findViewById(R.id.img_society_visitor_pic);
        waitFor("the photo resized to 413x531, 7:9", () -> wide(photo, 7, 9));

        // Selects the company's entry by name once the spinner's list has arrived from the server.
        choose(detail, R.id.spinner_department_name, c.name);
        type(detail, R.id.etFirstName, "Ravi " + c.id);
        type(detail, R.id.etAddress, "4 Park");
        type(detail, R.id.etMobileno, "7" + c.id);
        click(detail, R.id.btnRegister);

        // Each list has exactly one row because company() made one department and one employee, so
        // tapping row 0 picks them.
        ChoiceDepartment choice = next(detail, ChoiceDepartment.class);
        RecyclerView departments = rows(choice, R.id.recyclerview, 1);
        assertEquals(c.dept, rowText(departments, 0, R.id.tvDeptName));
        tap(departments, 0);
        EmplyeeeList employees = next(choice, EmplyeeeList.class);
        RecyclerView people = rows(employees, R.id.recyclerview, 1);
        assertEquals(c.empName, rowText(people, 0, R.id.tvEmployeeName));
        tap(people, 0);
        Department visit = next(employees, Department.class);
        assertEquals(c.empName, text(visit, R.id.tvEmployeeName));
        type(visit, R.id.etPurpose, "Interview");
        click(visit, R.id.btnSubmit);

        Thankyou thanks = next(visit, Thankyou.class);
        assertEquals("Wel Come,Ravi " + c.id, text(thanks, R.id.welcomname));
        assertEquals("We've let " + c.empName + " know you're here", text(thanks, R.id.name2));
        // Advances the main looper clock by 11 seconds so the delayed work Thankyou posted runs
        // and starts MainActivity; without it next would time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        next(thanks, MainActivity.class);
        assertTrue(thanks.isFinishing());

        // The push kept for this device must carry the purpose typed here, the mobile typed on
        // VisitorDetail and this device's token.
        Map<String, String> push = push("New visitor arrived", "Ravi " + c.id);
        assertEquals("Interview", push.get("purpose"));
        assertEquals("7" + c.id, push.get("mobile"));
        assertEquals(deviceToken(), push.get("society_token"));
    }

    /** Whether the view shows a picture of this shape (Glide scales it to the view), not the square placeholder. */
    private static boolean wide(ImageView view, int width, int height) {
        // Compares cross products instead of dividing, with a tolerance of width*height for
        // rounding; for 7:9, 413x531 gives 3717 - 3717 = 0 and passes, while a 100x100 square
        // gives 900 - 700 = 200 > 63 and fails.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return Math.abs(shown.getWidth() * height - shown.getHeight() * width) <= width * height;
    }

    @Test
    public void visitorDetailAsksForEachEmptyFieldInTurn() {
        Company c = company();
        VisitorDetail detail = start(VisitorDetail.class);
        choose(detail, R.id.spinner_department_name, c.name);
        // With the company chosen and every field empty, each click flags only the first empty
        // field, in the order name, address, mobile, and no screen starts.
        click(detail, R.id.btnRegister);
        assertEquals("Enter Visitor name", ((EditText) detail.findViewById(R.id.etFirstName)).getError());
        type(detail, R.id.etFirstName, "Ravi");
        click(detail, R.id.btnRegister);
        assertEquals("Enter Address", ((EditText) detail.findViewById(R.id.etAddress)).getError());
        type(detail, R.id.etAddress, "4 Park");
        click(detail, R.id.btnRegister);
        assertEquals("Enter mobile", ((EditText) detail.findViewById(R.id.etMobileno)).getError());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void allowPushOpensThePermissionScreen() {
        Company c = company();
        // visit posts the arrival and the chosen employee and returns the "New visitor arrived"
        // push; deliver turns it into the intent its notification opens, which builds
        // AllowNotAllowVisitor with the visitor's data.
        Map<String, String> arrived = visit(c, "Meera " + c.id);
        AllowNotAllowVisitor answer = Robolectric.buildActivity(AllowNotAllowVisitor.class, deliver(arrived)).setup().get();
        assertEquals("Meera " + c.id, text(answer, R.id.tvName));
        assertEquals(arrived.get("mobile"), text(answer, R.id.tvMobile));
        assertEquals("Delivery", text(answer, R.id.tvPurpose));
        // Allowing returns the employee to EmployeeHomepage and leads to an "Allow" push for the
        // visitor, which push finds by the visitor's name.
        click(answer, R.id.btn_allow);
        next(answer, EmployeeHomepage.class);

        VisitorGetPermission permission = Robolectric.buildActivity(VisitorGetPermission.class,
                deliver(push("Allow", "Meera " + c.id))).setup().get();
        assertEquals("Allow", text(permission, R.id.tvPermission));
        assertEquals("Meera " + c.id, text(permission, R.id.tvName));
        assertEquals(c.empName, text(permission, R.id.tvEmployeeName));
        assertEquals(c.dept, text(permission, R.id.tvDepartment));
        click(permission, R.id.btnOk);
        next(permission, MainActivity.class);
    }

    @Test
    public void notAllowPushShowsDateAndReasonAndSavesThemAsText() throws Exception {
        Company c = company();
        String visitor = "Kiran " + c.id;
        AllowNotAllowVisitor answer = Robolectric.buildActivity(AllowNotAllowVisitor.class,
                deliver(visit(c, visitor))).setup().get();
        click(answer, R.id.btn_not_allow);
        NotAllow refuse = next(answer, NotAllow.class);
        // Clicking the field opens a DatePickerDialog; updateDate takes a zero-based month, so 11
        // shows as 12 in the field's day-month-year text.
        click(refuse, R.id.etDateofBirth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the picked date", () -> text(refuse, R.id.etDateofBirth).equals("20-12-2026"));
        type(refuse, R.id.etReson, "In a meeting");
        click(refuse, R.id.btnSubmit);
        next(refuse, EmployeeHomepage.class);

        // Granted before the screen starts, because its OK button writes a text file to external
        // storage, read back below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Not_Allow_Notification screen = Robolectric.buildActivity(Not_Allow_Notification.class,
                deliver(push("Not Allow", visitor))).setup().get();
        assertEquals(visitor, text(screen, R.id.tvName));
        assertEquals("20-12-2026", text(screen, R.id.tvDate));
        assertEquals("In a meeting", text(screen, R.id.tvResone));
        ImageView picture = screen.findViewById(R.id.profile_image);
        // The photo arrive sent is 20x10, so a 2:1 picture means the registration photo reached
        // this screen rather than a square placeholder.
        waitFor("the visitor's 2:1 picture", () -> wide(picture, 2, 1));
        click(screen, R.id.btnOk);
        next(screen, MainActivity.class);
        // The file is named after the visitor in the external storage root and holds a greeting,
        // the date and the reason on three lines.
        String saved = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), visitor + ".txt").toPath()));
        assertEquals("!! Well Come !! \nNext Appointment Date :20-12-2026\nReason :In a meeting", saved);
    }

    @Test
    public void pushWithAnotherTitleShowsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A title other than those the app handles, such as "Allowed", must post no notification.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Allowed")));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void checkoutFindsTheVisitorBySearchAndSignsThemOut() {
        Company c = company();
        String visitor = "Tara " + c.id;
        visit(c, visitor);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.btnCheckout);
        Checkout checkout = next(home, Checkout.class);
        RecyclerView list = checkout.findViewById(R.id.recycleview);
        waitFor("the visitor list", () -> list.getAdapter() != null);
        // Typing the name in capitals still leaves exactly this row, so the search ignores case.
        type(checkout, R.id.etSearch, visitor.toUpperCase());
        rows(checkout, R.id.recycleview, 1);
        assertEquals(visitor, rowText(list, 0, R.id.tvVisitorName));
        // failNext affects only the next answer: the first sign-out gets a 400, shows the failure
        // toast and keeps the row, while the second click succeeds and removes it.
        failNext("out_time_api.php", 400);
        list.getChildAt(0).findViewById(R.id.signout).performClick();
        waitForToast("Sign out failed, try again");
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.signout).performClick();
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 0);
        waitFor("the sign-out reply", () -> "Sign Out Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Asks the server directly, so the check does not rest on the screen's own list.
        assertFalse(post("view_all_visitor_entry_api.php").contains(visitor));
    }

    @Test
    public void havebeanOpensFromTheVisitorHome() {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.btnHavebean);
        Havebean search = next(home, Havebean.class);
        // Only checks that the screen opens with its action bar titled Search.
        assertEquals("Search", search.getSupportActionBar().getTitle());
    }

    @Test
    public void kioskScreensShowTheirFallbackWhenTheServerFails() {
        Company c = company();
        // A 400 on the list of visitors inside gives Checkout one placeholder row instead of an
        // empty list.
        failNext("view_all_visitor_entry_api.php", 400);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.btnCheckout);
        RecyclerView inside = rows(next(home, Checkout.class), R.id.recycleview, 1);
        assertEquals("No visitor data available", rowText(inside, 0, R.id.tvVisitorName));

        VisitorDetail detail = start(VisitorDetail.class);
        choose(detail, R.id.spinner_department_name, c.name);
        type(detail, R.id.etFirstName, "Ravi " + c.id);
        type(detail, R.id.etAddress, "4 Park");
        type(detail, R.id.etMobileno, "7" + c.id);
        // A 500 on registration shows the server-error toast and leaves the register button
        // visible, so the visitor can try again.
        failNext("insert_visitor_detail_api.php", 500);
        click(detail, R.id.btnRegister);
        waitForToast("Internal Server error, Please try After some time");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRegister).getVisibility());

        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        // Builds the list screens directly with the company, department and a 4x4 PNG in the
        // intent, so no earlier screen is needed; each failing list call then yields a single
        // fallback row.
        Intent visitor = new Intent().putExtra("companyname", c.name).putExtra("departmentname", c.dept)
                .putExtra("image", photo.toByteArray());
        failNext("department_list_api.php", 400);
        rows(Robolectric.buildActivity(ChoiceDepartment.class, visitor).setup().get(), R.id.recyclerview, 1);
        failNext("view_dept_empl_api.php", 400);
        RecyclerView people = rows(Robolectric.buildActivity(EmplyeeeList.class, visitor).setup().get(),
                R.id.recyclerview, 1);
        assertEquals("No Employee data available", rowText(people, 0, R.id.tvEmployeeName));
    }
}
