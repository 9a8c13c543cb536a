/*
 * Shows a refused visitor's details after the user taps a "Not Allow" notification, then saves
 * them as a text file. onCreate reads the NotAllow_Pojo extra and fills in the name, time and
 * reason. It loads the picture bytes with Glide and, on Android 6 and later, asks for permission
 * to write to external storage. Pressing OK writes the displayed text to external storage through
 * SavetextAsFile and returns to MainActivity. Refusing the permission closes the screen.
 */
package com.velmevo.visitor.FirebaseUtility;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velmevo.visitor.MainActivity;
import com.velmevo.visitor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Not_Allow_Notification extends AppCompatActivity {

    TextView tvName,tvDate,tvResone ,tvDepartment,tvEmployeeName;
    ImageView cvVisitorImage;
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not__allow__notification);

        tvName = findViewById(R.id.tvName);
        cvVisitorImage =  findViewById(R.id.profile_image);
        tvDate = findViewById(R.id.tvDate);
        tvResone =  findViewById(R.id.tvResone);
        btnOk = findViewById(R.id.btnOk);


        Intent intent = getIntent();
        // This key must match the one NotificationHelper.displayNotAllowNotification puts into the
        // Intent.
        NotAllow_Pojo notAllowObj = (NotAllow_Pojo) intent.getSerializableExtra("not_notification_obj");

        tvName.setText(notAllowObj.getVisitor_name());
        tvDate.setText(notAllowObj.getTime());
        tvResone.setText(notAllowObj.getReasone());

        // Glide decodes the PNG byte array itself, and the placeholder is shown until decoding
        // finishes.
        Glide.with(this).load(notAllowObj.getBitmapImage()).placeholder(R.drawable.defult_image).into(cvVisitorImage);

        // Runtime permission checks exist only from API 23; older versions grant the permission at
        // install time. Request code 1000 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permission = {WRITE_EXTERNAL_STORAGE};
                requestPermissions(permission,1000);
            }
        }



        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are read back from the TextViews, so the file holds exactly what was
                // shown on screen.
                String name = tvName.getText().toString();
                String day = tvDate.getText().toString();
                String resone = tvResone.getText().toString();


                // For time "10:30" and reason "Busy", the file has three lines: the greeting,
                // "Next Appointment Date :10:30" and "Reason :Busy".
                String SaveMessage = "!! Well Come !! "+"\n"+"Next Appointment Date :"+day+"\n"+"Reason :" + resone;
                SavetextAsFile(name , SaveMessage);

                Intent intent = new Intent(Not_Allow_Notification.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Writes saveMessage to "<name>.txt" in the root of external storage, overwriting any existing
     * file with that name. The canonical-path check rejects names such as "../x" that resolve to
     * somewhere else. The separator is appended first so that a sibling path such as
     * "/sdcard2/x.txt" cannot pass a prefix test against "/sdcard".
     */
    private void SavetextAsFile(String name, String saveMessage)
    {
        String name_Ext = name+".txt";
        File baseDir = Environment.getExternalStorageDirectory();
        File file = new File(baseDir.getAbsolutePath(),name_Ext);

        try
        {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("File name points outside the storage directory: " + name_Ext);
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // getBytes encodes the text with the platform default charset.
                outputStream.write(saveMessage.getBytes());
            }
            Toast.makeText(this, "Save text in Internal Storage!!", Toast.LENGTH_SHORT).show();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "File is Not Found !!", Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error to Saving file !!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1000:
                // An interrupted request delivers an empty result array
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Not_Allow_Notification.this, "Permission Granted !!", Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(Not_Allow_Notification.this, "Permission Not Granted !!", Toast.LENGTH_SHORT).show();
                    // Denial closes the screen, so the OK button can never be reached without the
                    // permission.
                    finish();
                }
                break;
        }
    }
}
