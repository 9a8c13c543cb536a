/*
 * Builds and posts the app's three visitor notifications. Each public display method first
 * registers the high-importance channel on Android 8 and later. It then copies its arguments into
 * a Serializable object with the picture stored as PNG bytes, and wraps that object in an Intent
 * for its target screen. Finally it posts a high-priority big-picture notification that opens that
 * screen. All three methods share one channel and notification id 1, so each new notification
 * replaces the one shown before.
 */
package com.velmevo.visitor.FirebaseUtility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.velmevo.visitor.AllowNotAllowVisitor;
import com.velmevo.visitor.R;
import com.velmevo.visitor.VisitorGetPermission;

import java.io.ByteArrayOutputStream;

public class NotificationHelper
{
    private static final String CHANNEL_NAME = "Society_Security_System";
    private static final String CHANNEL_DESC = "Society_Security_System Notifications";
    /**
     * The channel id and the user-visible name are the same string. The id must stay fixed,
     * because a changed id creates a separate channel instead of updating this one.
     */
    public static final String CHANNEL_ID = "Society_Security_System";

    /**
     * Arrival notification: it opens AllowNotAllowVisitor with an EmployeeNotification_pojo stored
     * under "owner_notification_obj".
     */
    public static void displayNotification( Context context , String title , String visitorName , String visitorMobile ,
                                            String visitor_Purpose , Bitmap bitmap , String society_token , String v_id )
    {
        // Channels exist only from API 26. Creating a channel that already exists is harmless, so
        // the channel is created on every call.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME , NotificationManager.IMPORTANCE_HIGH);
            chan.setDescription(CHANNEL_DESC);
            NotificationManager service = context.getSystemService(NotificationManager.class);
            service.createNotificationChannel(chan);
        }

        // The bitmap is converted before the Intent is built because Bitmap is not Serializable.
        // The Bitmap itself is still used below for the big-picture style.
        byte[] byteImage = convertBitmapToByte(bitmap);
        EmployeeNotification_pojo obj = new EmployeeNotification_pojo();
        obj.setName(visitorName);
        obj.setMobile(visitorMobile);
        obj.setPurpose(visitor_Purpose);
        obj.setBitmapImage(byteImage);
        obj.setSociety_token(society_token);
        obj.setV_id(v_id);

        Intent intent = new Intent(context, AllowNotAllowVisitor.class);
        // NEW_TASK is needed because the context here is the service's application context, not an
        // Activity. CLEAR_TASK drops any existing task, so the opened screen becomes the root of
        // its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        intent.putExtra("owner_notification_obj", obj);
        // All three methods use request code 0, but each targets a different Activity, so their
        // PendingIntents stay distinct. FLAG_CANCEL_CURRENT replaces any pending one for the same
        // Activity, so the newest extras are the ones delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        System.out.println("Name : " + visitorName + " Mobile : "+visitorMobile + " Purpose : " + visitor_Purpose +
                " Society token : " + society_token);

        NotificationCompat.Builder builder = new  NotificationCompat.Builder( context , CHANNEL_ID)
                                            .setSmallIcon(R.drawable.notification_icon)
                                            .setContentTitle(title)
                                            .setContentText("Visitor name : " + visitorName)
                                            .setContentIntent(pendingIntent).setAutoCancel(true)
                                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                                            .setSound(Uri.parse("android.resource://"+context.getPackageName() + "/" + R.raw.notification))
                                            .setVibrate(new long[]{ 1000 , 1000 , 1000 , 1000 , 1000 })
                                            .setLights(4, 3000, 3000).setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // Because the id is fixed at 1, a later notification from any of the three methods
        // overwrites this one instead of stacking beside it.
        managerCompat.notify(1, builder.build());
    }
    /**
     * Approval notification: it opens VisitorGetPermission with a Notification_pojo stored under
     * "notificationObj". Unlike the other two methods, it sets no sound on the builder.
     */
    public static void displayVisitorNotification( Context context , String title , String visitorName ,
                                                   Bitmap bitmap , String emp_name , String department )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME , NotificationManager.IMPORTANCE_HIGH);
            chan.setDescription(CHANNEL_DESC);
            NotificationManager service = context.getSystemService(NotificationManager.class);
            service.createNotificationChannel(chan);
        }

        Uri alarmSound;

        if( title.equals("Allow") )
        {
            alarmSound = Uri.parse("android.resource://"+context.getPackageName() + "/" + R.raw.allow);
        }

        byte[] byteImage = convertBitmapToByte(bitmap);
        Notification_pojo notificationObj = new Notification_pojo();
        notificationObj.setTitle(title);
        notificationObj.setVisitor_name(visitorName);
        notificationObj.setByteImage(byteImage);
        notificationObj.setEmp_name(emp_name);
        notificationObj.setDepartment(department);

        Intent intent = new Intent(context, VisitorGetPermission.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        intent.putExtra("notificationObj",notificationObj);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new  NotificationCompat.Builder( context , CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText("Visitor name : " + visitorName)
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setVibrate(new long[]{ 1000 , 1000 , 1000 , 1000 , 1000 })
                .setLights(4, 3000, 3000).setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(1, builder.build());
    }
    /**
     * Refusal notification: it opens Not_Allow_Notification with a NotAllow_Pojo stored under
     * "not_notification_obj". It adds the appointment time and reason to the fields the approval
     * notification carries.
     */
    public static void displayNotAllowNotification( Context context , String title , String visitorName ,
                                                   Bitmap bitmap , String emp_name , String department, String time , String reasone )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME , NotificationManager.IMPORTANCE_HIGH);
            chan.setDescription(CHANNEL_DESC);
            NotificationManager service = context.getSystemService(NotificationManager.class);
            service.createNotificationChannel(chan);
        }

        Uri alarmSound;

        if( title.equals("Not Allow") )
        {
            alarmSound = Uri.parse("android.resource://"+context.getPackageName() + "/" + R.raw.allow);
        }


        byte[] byteImage = convertBitmapToByte(bitmap);
        NotAllow_Pojo notAllowObj = new NotAllow_Pojo();
        notAllowObj.setTitle(title);
        notAllowObj.setVisitor_name(visitorName);
        notAllowObj.setEmp_name(emp_name);
        notAllowObj.setDepartment(department);
        notAllowObj.setTime(time);
        notAllowObj.setReasone(reasone);
        // Not_Allow_Notification passes these PNG bytes straight to Glide for display.
        notAllowObj.setBitmapImage(byteImage);

        Intent intent = new Intent(context, Not_Allow_Notification.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        intent.putExtra("not_notification_obj",notAllowObj);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new  NotificationCompat.Builder( context , CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText("Visitor name : " + visitorName)
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setSound(Uri.parse("android.resource://"+context.getPackageName() + "/" + R.raw.notification))
                .setVibrate(new long[]{ 1000 , 1000 , 1000 , 1000 , 1000 })
                .setLights(4, 3000, 3000).setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(1, builder.build());
    }
    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 100 is ignored. The whole
     * image goes into the Intent extra, so a large picture produces a large extra.
     */
    public static byte[] convertBitmapToByte(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100 , baos);
        byte[] imageInByte = baos.toByteArray();
        return imageInByte;
    }
}
