/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification.
 * The payload's "title" value picks one of three branches: a new arrival, an "Allow" reply or a
 * "Not Allow" reply. Each branch reads its own keys, downloads the visitor picture with
 * getBitmapfromUrl and hands the text and bitmap to the matching NotificationHelper method. A
 * message whose title matches none of the three is ignored.
 */
package com.velmevo.visitor.FirebaseUtility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        // Checking payload size
        if( remoteMessage.getData().size() > 0)
        {
            String not_title = remoteMessage.getData().get("title");
            // Titles are compared exactly and case-sensitively. The three checks are separate ifs,
            // but because the titles differ, at most one of them runs for a given message.
            if( not_title.equals("New visitor arrived") )
            {
                System.out.println("Inside Employee notification");
                String title = remoteMessage.getData().get("title");
                String name = remoteMessage.getData().get("name");
                String mobile = remoteMessage.getData().get("mobile");
                String purpose = remoteMessage.getData().get("purpose");
                String visitor_pic = remoteMessage.getData().get("visitor_pic");
                String society_token = remoteMessage.getData().get("society_token");
                String v_id = remoteMessage.getData().get("v_id");

                // java.net.URL does not escape spaces, so a picture path such as "my pic.jpg" is
                // sent as "my%20pic.jpg". Other characters that are unsafe in a URL pass through
                // unchanged.
                visitor_pic = visitor_pic.replaceAll(" " , "%20");
                // The download blocks until it finishes. This is allowed here because
                // onMessageReceived runs on a background thread.
                Bitmap b = getBitmapfromUrl(visitor_pic);
                NotificationHelper.displayNotification( getApplicationContext() , title , name , mobile , purpose , b ,
                        society_token , v_id );
            }
            if( not_title.equals("Allow") )
            {
                System.out.println("Inside Employee notification");
                String title = remoteMessage.getData().get("title");

                // Reply messages use different keys from the arrival message: "visitor_name" and
                // "visitor_picture" instead of "name" and "visitor_pic".
                String name = remoteMessage.getData().get("visitor_name");
                String visitor_picture = remoteMessage.getData().get("visitor_picture");
                String emp_name = remoteMessage.getData().get("emp_name");
                String department = remoteMessage.getData().get("department");

                visitor_picture = visitor_picture.replaceAll(" " , "%20");
                Bitmap b = getBitmapfromUrl(visitor_picture);
                NotificationHelper.displayVisitorNotification( getApplicationContext() , title , name , b ,
                        emp_name , department );
            }
            if( not_title.equals("Not Allow") )
            {
                System.out.println("Inside Employee notification");
                String title = remoteMessage.getData().get("title");

                String name = remoteMessage.getData().get("visitor_name");
                String visitor_picture = remoteMessage.getData().get("visitor_picture");
                String emp_name = remoteMessage.getData().get("emp_name");
                String department = remoteMessage.getData().get("department");
                // Only the refusal message carries "time" and "reasone". They become the next
                // appointment time and the reason that Not_Allow_Notification shows.
                String time = remoteMessage.getData().get("time");
                String reasone = remoteMessage.getData().get("reasone");

                visitor_picture = visitor_picture.replaceAll(" " , "%20");
                Bitmap b = getBitmapfromUrl(visitor_picture);
                NotificationHelper.displayNotAllowNotification( getApplicationContext() , title , name , b ,
                        emp_name , department , time , reasone );
            }
        }
    }
    /**
     * Fetches an image over HTTP(S) and decodes it. It returns null on any exception, and
     * BitmapFactory also yields null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl)
    {
        try
        {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            } finally {
                // try-with-resources closes the stream first, and then this finally releases the
                // connection, whether the download succeeded or failed.
                connection.disconnect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
