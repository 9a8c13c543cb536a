package com.velmevo.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmevo.visitor.FirebaseUtility.MyFirebaseMessagingService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import visitorstub.ApiServer;

/**
 * Starts the API stand-in once per JVM on 127.0.0.1 and points the app at it, as the README's run
 * does; helpers to follow the app from screen to screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    static final String API;
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() % 100000000L * 10);

    static {
        String url = System.getProperty("visitor.api.url");
        if (url == null) {
            try {
                String base = "http://127.0.0.1:" + ApiServer.start(0) + "/";
                System.setProperty("visitor.sms.url", base);
                url = base + "company/api/";
                System.setProperty("visitor.api.url", url);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        API = url;
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** A form POST straight to the stand-in, for what no screen does (a company signs up). */
    static String post(String call, String... fields) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(API + call).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes the stand-in's next answer to this call the given status with no body, as a failing server does. */
    static void failNext(String call, int status) {
        post("fail", "call", call, "status", String.valueOf(status));
    }

    /** A GET of the stand-in's keeps: "pushes?token=..." or "sms". */
    static List<Map<String, String>> kept(String what) {
        try (InputStream in = new URL(API.replace("company/api/", "") + what).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, String>>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, String> json(String reply) {
        return new Gson().fromJson(reply, new TypeToken<Map<String, String>>() { }.getType());
    }

    static String unique() {
        return String.valueOf(IDS.incrementAndGet());
    }

    /** The app's stored logins. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    static String deviceToken() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    /** A company that signed up, with one department and one employee who set a profile. */
    static class Company {
        final String id = unique();
        final String name = "Company " + id;
        final String mobile = "9" + id;
        final String dept = "Sales " + id;
        final String empName = "Asha " + id;
        final String empMobile = "8" + id;
        String empId;
    }

    /** A company that signed up and has nothing else yet. */
    static Company signedUp() {
        Company c = new Company();
        post("main_registration_api.php", "company_name", c.name, "email", "office@example.com", "mobile", c.mobile,
                "password", "secret", "address", "1 Main Road");
        return c;
    }

    static Company company() {
        Company c = signedUp();
        post("insert_department_api.php", "reg_mob", c.mobile, "dept_name", c.dept);
        post("employee_registration_api.php", "company_name", c.name, "email", "asha@example.com", "mobile", c.empMobile,
                "secondary_no", "", "password", "pass", "address", "2 Lane");
        c.empId = json(post("employee_login_api.php", "mobile", c.empMobile, "password", "pass")).get("emp_id");
        post("insert_emp_details_api.php", "company_name", c.name, "name", c.empName, "department", c.dept,
                "eid", c.empId, "image", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        post("insert_emp_token_api.php", "company_name", c.name, "empMobile", c.empMobile, "token", deviceToken());
        return c;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the stand-in. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static void waitForToast(String text) {
        waitFor("the toast \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    /** Waits for the screen that 'from' starts next, checks its class and brings it up. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The newest kept push of this title for this device whose visitor is 'who'. */
    static Map<String, String> push(String title, String who) {
        Map<String, String> found = null;
        for (Map<String, String> p : kept("pushes?token=" + deviceToken())) {
            if (title.equals(p.get("title")) && (who.equals(p.get("name")) || who.equals(p.get("visitor_name")))) {
                found = p;
            }
        }
        assertNotNull(title + " push for " + who, found);
        return found;
    }

    /** Hands a push to the app's messaging service as the device would, and returns what its notification opens. */
    static Intent deliver(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(data.get("title"), notification.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** A visitor who registered at the kiosk, made through the stand-in. */
    static void arrive(Company c, String visitor, String mobile) {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        post("insert_visitor_detail_api.php", "photo", Base64.getEncoder().encodeToString(photo.toByteArray()), "name", visitor,
                "mobile", mobile, "address", "3 Hill", "company_name", c.name, "token", deviceToken());
    }

    /** A visitor who registered and asked for the company's employee; returns the push the employee got. */
    static Map<String, String> visit(Company c, String visitor) {
        String mobile = "7" + unique();
        arrive(c, visitor, mobile);
        post("insert_visitor_final_api.php", "vname", visitor, "vmobile", mobile, "purpose", "Delivery",
                "emp_name", c.empName, "department", c.dept);
        return push("New visitor arrived", visitor);
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Selects the spinner entry with this text once the list has arrived. */
    static void choose(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        waitFor(entry + " in the list", () -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (entry.equals(spinner.getAdapter().getItem(i))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
    }

    /** Waits for the list to show rows, then returns it. */
    static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /** Taps a row as a finger would: down and up on it. */
    static void tap(RecyclerView list, int position) {
        SystemClock.sleep(1000); // apart from an earlier tap, which would make this one a double tap
        View row = list.getChildAt(position);
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
