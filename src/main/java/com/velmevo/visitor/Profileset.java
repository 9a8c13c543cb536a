/*
 * Collects a profile (company name, person name, department and a camera photo) and posts it to
 * the server together with the employee id from the intent. onCreate fills in the company field,
 * starts FetchDepartmentTask to fill the department spinner, and makes the photo area ask for
 * camera permission before launching a capture intent. onActivityResult scales the returned
 * thumbnail to 413×531 and shows it. On submit the form is validated, the image now in the
 * ImageView is Base64-encoded, and SubmitProfileTask sends everything through Retrofit. Both tasks
 * only enqueue calls; the callbacks then fill the spinner, restore the button and progress bar, or
 * open EmployeeHomepage.
 */
package com.velmevo.visitor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Pojo_Class.Profile_Pojo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Profileset extends AppCompatActivity {
    Spinner departmentlist;
    EditText etCompanyName, etName, etMobileno, etPassword;
    /**
     * This class does not override onRequestPermissionsResult, so after granting permission the
     * user has to tap the photo area again to open the camera.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 100;
    // Bitmap object
    Bitmap bitmap,resizedBitmap;
    Matrix matrix;
    float scaleWidth;
    float scaleHeight;
    /**
     * The photo is scaled to exactly newWidth × newHeight. Each axis is scaled on its own, so a
     * source with a different aspect ratio comes out stretched.
     */
    int newWidth = 413;// target bitmap width in pixels
    int newHeight = 531;
    // image output stream
    ByteArrayOutputStream outputStream;
    ImageView img_society_visitor_pic;
    RelativeLayout relative_img_visitor;
    ArrayAdapter adapter;
    /**
     * Read from the "companyname" and "emp_id" extras; emp_id is sent unchanged with the profile.
     */
    String compant_name, emp_id;
    /**
     * A raw list of department-name strings, shared with the spinner's ArrayAdapter and refilled
     * by FetchDepartmentTask.
     */
    ArrayList department_list;
    Button btnSubmit;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileset);
        getSupportActionBar().setTitle(R.string.profileset);
        departmentlist = (Spinner) findViewById(R.id.spinner_department_name);
        etCompanyName = (EditText) findViewById(R.id.etCompanyName);
        etName = (EditText) findViewById(R.id.etName);
        etMobileno = (EditText) findViewById(R.id.etMobile);
        etPassword = (EditText) findViewById(R.id.etPassword);
        img_society_visitor_pic = (ImageView) findViewById(R.id.img_society_visitor_pic);
        relative_img_visitor = (RelativeLayout) findViewById(R.id.relative_img_visitor);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        compant_name = getIntent().getStringExtra("companyname");
        emp_id = getIntent().getStringExtra("emp_id");
        etCompanyName.setText(compant_name);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        department_list = new ArrayList();

        // Until this load returns, the spinner has no items and getSelectedItem() is null, which
        // the submit check rejects.
        new FetchDepartmentTask(Profileset.this).execute(compant_name);

        relative_img_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap without permission only shows the permission request; the camera
                // is not opened on that tap.
                if (ContextCompat.checkSelfPermission(Profileset.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Profileset.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                } else {
                    cameraIntent();

                }
            }
        });


        //****************Complete text filed Data****************
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyname = etCompanyName.getText().toString();
                String name = etName.getText().toString();
                // String.valueOf turns a null selection into the text "null", so the department
                // check below tests getSelectedItem() directly instead of this string.
                String department = String.valueOf(departmentlist.getSelectedItem());



                // Checks run in order (company, then name, then department), and the first one
                // that fails stops the submit.
                if (companyname.isEmpty()) {
                    etCompanyName.setError("Enter Company Name");
                    etCompanyName.requestFocus();
                } else if (name.isEmpty()) {
                    etName.setError("Enter Name");
                    etName.requestFocus();
                } else if (departmentlist.getSelectedItem() == null) {
                    Toast.makeText(Profileset.this, "Select Department", Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the button blocks a second submit until a callback shows it again.
                    btnSubmit.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // Encodes whatever image the ImageView currently holds. This runs on the UI
                    // thread, before the task starts.
                    String image = imageToString();
                    // The argument order (company, name, emp_id, department, image) must match
                    // params[0] to params[4] in SubmitProfileTask.
                    new SubmitProfileTask(Profileset.this).execute(companyname, name, emp_id, department, image);
                }


            }
        });


    }

    //   *******************camera Intent ********************
    private void cameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens and no message is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(cameraIntent, 1);
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("request code :" + requestCode + " resultCode:" + resultCode + " data:" + data);

        try {

            // A cancelled capture, a null intent or any other request code shows the "haven't
            // picked" toast instead.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                System.out.println("inside the camera if condition");

                // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns a small thumbnail Bitmap in
                // the "data" extra; if the extras are missing, the catch below shows the error.
                bitmap = (Bitmap) data.getExtras().get("data");
                imagequality(bitmap);


            } else {

                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a scale matrix from the target size and the source size, creates the resized bitmap,
     * compresses it into outputStream and shows it with Glide. For example, a 160×120 thumbnail
     * gives scaleWidth 413/160 ≈ 2.58 and scaleHeight 531/120 ≈ 4.43, so it is stretched more
     * vertically to reach 413×531. The rotation of 0 leaves the orientation unchanged.
     */
    public void imagequality(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        System.out.println("image width:" + width + " image Height :" + height);
        // create a matrix for the manipulation
        matrix = new Matrix();
// resize the bitmap
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        //rotate the Bitmap
        matrix.postRotate(0);

// recreate the new Bitmap
        resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);


        // Compress image using JPEG and quality is high that is set to 100.
        outputStream = new ByteArrayOutputStream();

        // The JPEG bytes at quality 100 are kept in the outputStream field.
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        //Showing the captured image on the ImageView
        Glide.with(this).load(resizedBitmap).placeholder(R.drawable.defult_image).into(img_society_visitor_pic);

    }


    //convert image to String
    private String imageToString() {
        // Re-encodes the bitmap behind the ImageView rather than reusing the bytes from
        // imagequality; this requires the drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) img_society_visitor_pic.getDrawable()).getBitmap();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // A null bitmap writes no bytes, so the encoded image is empty.
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        byte[] imagebytes = outputStream.toByteArray();
        System.out.println("base64" + Base64.encodeToString(imagebytes, Base64.DEFAULT));

        // Base64.DEFAULT wraps the output with line breaks every 76 characters, so the string sent
        // contains newlines.
        return Base64.encodeToString(imagebytes, Base64.DEFAULT);
    }


//    *******************   Data save on server   *******************

    class SubmitProfileTask extends AsyncTask<String, Void, String> {
        /**
         * Apart from res, these fields only hold the parameters for the duration of the call.
         */
        String res;
        Context mctx;
        String empMobile, empPassword, company_name, emp_id, department, name, image;


        public SubmitProfileTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {

            company_name = params[0];
            name = params[1];
            emp_id = params[2];
            department = params[3];
            image = params[4];

            //Creating a lenient gson parser
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            //Creating retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            //creating the retrofit api service
            Api apiService = retrofit.create(Api.class);

            // The service takes name and department before emp_id, an order different from params.
            Call<Profile_Pojo> userCall = apiService.Profilereg(company_name, name, department, emp_id, image);
            userCall.enqueue(new Callback<Profile_Pojo>() {
                @Override
                public void onResponse(Call<Profile_Pojo> call, Response<Profile_Pojo> response) {
                    System.out.println("server response////////" + response.body());
                    Profile_Pojo pojo = response.body();
                    // The user can submit again unless the reply opens the home page
                    progressBar.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    // Whatever response text the server returns is shown before the status is
                    // checked.
                    if (pojo != null) {
                        System.out.println("Response//" + pojo.getResponse());
                        Toast.makeText(mctx, "" + pojo.getResponse(), Toast.LENGTH_LONG).show();
                    }

                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();


                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else if (pojo != null) {

                        res = pojo.getResponse();
                        // The constant is compared first so that a null response text does not
                        // throw. "Added Successfully" opens EmployeeHomepage; any other text
                        // leaves the form visible with the button restored.
                        if ("Added Successfully".equals(res)) {
                            Intent i = new Intent(getApplicationContext(), EmployeeHomepage.class);
                            startActivity(i);
                            // Finishing this activity means Back from the home page does not
                            // return to the filled-in form.
                            finish();
                            Toast.makeText(getApplicationContext(), "Data Save Successfully!!", Toast.LENGTH_SHORT).show();

                        } else if ("Not Added".equals(res)) {
                            progressBar.setVisibility(View.GONE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "Not Added Successfully!!", Toast.LENGTH_SHORT).show();

                        }

                    }


                }


                @Override
                public void onFailure(Call<Profile_Pojo> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    // Covers network errors and bodies that cannot be parsed; the button comes
                    // back so the user can retry.
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);

                }
            });

            return null;
        }
    }

//    *******************   fetch department name   *******************
    class FetchDepartmentTask extends AsyncTask<String, Void, String> {

        Context mctx;
        String company_name;

        public FetchDepartmentTask(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected String doInBackground(String... params) {
            company_name = params[0];

            //Creating a lenient gson parser
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            //Creating retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            //creating the retrofit api service
            Api apiService = retrofit.create(Api.class);

            Call<ArrayList<Company_pojo>> userCall = apiService.fetchDepartmenttName(company_name);

            userCall.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {
                    System.out.println("server response////////" + response.body());
                    ArrayList<Company_pojo> list = response.body();

                    if (response.code() == 500) {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx, "Internal Server error, Please try After some time", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 404) {
                        Toast.makeText(mctx, "404 Resource not found", Toast.LENGTH_LONG).show();
                    } else {
                        if (list != null) {
                            // Clearing first means a repeated load does not duplicate names.
                            department_list.clear();

                            for (Company_pojo deptItemsPojo : list) {
                                if (deptItemsPojo.getDept_name() == null) {
                                    continue; // the "No Data Found" row names no department
                                }
                                department_list.add(deptItemsPojo.getDept_name());
                                System.out.println("Department Name : " + department_list);
                            }
                            // Each reply installs a new adapter. If every row has a null name, the
                            // list is empty, no item can be selected, and submit stops with
                            // "Select Department".
                            adapter = new ArrayAdapter(mctx, R.layout.support_simple_spinner_dropdown_item, department_list);
                            departmentlist.setAdapter(adapter);

                        } else {
                            // Retrofit gives a null body for non-2xx codes, so a status such as
                            // 403 ends up in this branch.
                            Toast.makeText(mctx, "No company found!", Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    // On failure the spinner stays empty, so submit cannot pass the department
                    // check.
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }


}
