/*
 * Shows the details of a received notification. It reads a Notification_pojo from the launching
 * intent's serializable "notificationObj" extra, fills in the visitor name, employee name,
 * department and title, and loads the visitor image into a round image view. The OK button opens
 * MainActivity and closes this screen.
 */
package com.velmevo.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmevo.visitor.FirebaseUtility.Notification_pojo;

import de.hdodenhof.circleimageview.CircleImageView;

public class VisitorGetPermission extends AppCompatActivity {
    TextView tvName,tvEmployeeName,tvDepartment,tvPermission;
    CircleImageView cvVisitorImage;
    Button btnOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_get_permission);
        tvName = findViewById(R.id.tvName);
        tvEmployeeName = findViewById(R.id.tvEmployeeName);
        tvDepartment=findViewById(R.id.tvDepartment);
        cvVisitorImage=findViewById(R.id.profile_image);
        tvPermission=findViewById(R.id.tvPermission);
        btnOk=findViewById(R.id.btnOk);


        // Every view below is filled from this object, so the screen must be started with this
        // extra set.
        Notification_pojo notification_pojo=(Notification_pojo) getIntent().getSerializableExtra("notificationObj");
        System.out.println("Owner name : "+notification_pojo);
        tvName.setText(notification_pojo.getVisitor_name());
        tvEmployeeName.setText(notification_pojo.getEmp_name());
        tvDepartment.setText(notification_pojo.getDepartment());
        tvPermission.setText(notification_pojo.getTitle());
        // Glide loads the image from whatever getByteImage returns, showing the default image
        // while it loads.
        Glide.with(this).load(notification_pojo.getByteImage()).placeholder(R.drawable.defult_image).into(cvVisitorImage);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(VisitorGetPermission.this,MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from MainActivity does not return to it.
                finish();
            }
        });
    }

}
