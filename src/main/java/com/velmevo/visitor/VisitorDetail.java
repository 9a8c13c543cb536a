/*
 * Collects a visitor's name, address, mobile number, company and camera photo, registers the visit
 * with the server, then moves on to ChoiceDepartment. On start, CompanyNamelist loads the company
 * names into the spinner. Tapping the photo area asks for camera permission if needed and starts
 * the camera; imagequality scales the returned thumbnail and shows it in the image view. Register
 * validates the fields, fetches a Firebase instance ID token, and hands the Base64 photo, the
 * fields and the token to InsertVisitorDetails. Its reply either opens the next screen or shows
 * Register again.
 */
package com.velmevo.visitor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velmevo.visitor.Interface.Api;
import com.velmevo.visitor.Pojo_Class.Company_pojo;
import com.velmevo.visitor.Pojo_Class.VisitorPojo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VisitorDetail extends AppCompatActivity {
    EditText etName, etAddress, etMobileno;
    Button btnRegister;
    Matrix matrix;
    float scaleWidth, scaleHeight;
    RelativeLayout relative_img_visitor;
    ImageView img_society_visitor_pic;
    /**
     * Ties the camera permission request to its answer in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA =100;
    Spinner spinner_department_name;
    /**
     * Raw list of company name strings. It backs the spinner's adapter and is refilled on each
     * successful company load.
     */
    ArrayList companyName_list;
    ArrayAdapter adapter;
    String itemName;
    Bitmap bitmap;
    Bitmap resizedBitmap;
    ProgressBar progressBar;
    /**
     * Target photo size in pixels: imagequality stretches every captured image to 413 by 531,
     * whatever its shape.
     */
    int newWidth = 413;
    int newHeight = 531;
    /**
     * Firebase instance ID token, set just before the visit is sent. It travels with the visit
     * data as the sixth parameter.
     */
    String token;
    ByteArrayOutputStream outputStream;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_detail);

        getSupportActionBar().setTitle(R.string.visitordetail);

        etName = findViewById(R.id.etFirstName);
        etAddress = findViewById(R.id.etAddress);
        etMobileno = findViewById(R.id.etMobileno);
        btnRegister = findViewById(R.id.btnRegister);
        relative_img_visitor = findViewById(R.id.relative_img_visitor);
        img_society_visitor_pic = findViewById(R.id.img_society_visitor_pic);
        progressBar=findViewById(R.id.progressBar);


        spinner_department_name = findViewById(R.id.spinner_department_name);
        companyName_list=new ArrayList();
        // Starts the company load at once. Until its reply arrives the spinner is empty, and
        // Register stops at the Select Company check.
        new CompanyNamelist(this).execute();



        relative_img_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission the request is made here, and the camera opens from
                // onRequestPermissionsResult once the user grants it.
                if (ContextCompat.checkSelfPermission(VisitorDetail.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VisitorDetail.this, new String[]{Manifest.permission.CAMERA},REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                } else {
                    cameraIntent();
                }
            }
        });

        spinner_department_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemName = spinner_department_name.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns a missing selection into the text null, but the null check
                // below keeps that value from being sent.
                final String CompanyName = String.valueOf(spinner_department_name.getSelectedItem());
                final String visitorName = etName.getText().toString();
                final String Address = etAddress.getText().toString();
                final String Mobileno = etMobileno.getText().toString();


                // Checks run in the order name, address, mobile, company. Only the first empty
                // field gets an error and focus, so fixing it reveals the next one.
                if (visitorName.isEmpty()) {
                    etName.setError("Enter Visitor name");
                    etName.requestFocus();
                } else if (Address.isEmpty()) {
                    etAddress.setError("Enter Address");
                    etAddress.requestFocus();
                } else if (Mobileno.isEmpty()) {
                    etMobileno.setError("Enter mobile");
                    etMobileno.requestFocus();
                } else if (spinner_department_name.getSelectedItem() == null) {
                    Toast.makeText(VisitorDetail.this, "Select Company", Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding Register while the progress bar shows keeps it from being tapped
                    // again during the token fetch and the upload. The token failure branch and
                    // the reply and failure callbacks show it again.
                    btnRegister.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The photo is encoded now, on the main thread, from whatever the image view
                    // shows at this moment.
                    final String visitor_image = imageToString();
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // The upload needs the token, so it starts only inside this callback.
                            // The argument order here must match the params indices read in
                            // InsertVisitorDetails.doInBackground.
                            if (task.isSuccessful()) {
                                token = task.getResult().getToken();
                                new InsertVisitorDetails(VisitorDetail.this).execute(visitor_image, visitorName, Mobileno, Address, CompanyName, token);

                            } else {
                                progressBar.setVisibility(View.GONE);
                                btnRegister.setVisibility(View.VISIBLE);
                                Toast.makeText(VisitorDetail.this, "something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    }


                }
            });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA:
                System.out.println("Inside REQUEST_CODE_ASK_PERMISSIONS_CAMERA");
                // grantResults can be empty when the request was interrupted, hence the length
                // check before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    cameraIntent();
                }
                else
                {
                    Toast.makeText(this,"Required permission is disable.",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private  void cameraIntent()
    {
        // Request code 1 is what onActivityResult checks for. If no app can handle the capture
        // intent, nothing happens and no message is shown.
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(this.getPackageManager())!=null)
        {
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("request code :"+requestCode+" resultCode:"+resultCode+" data:"+data);
        try
        {
            // A cancelled capture, a missing result or any other request code all end in the
            // not-picked message.
            if(requestCode == 1 && resultCode==RESULT_OK && data != null)
            {
               System.out.println("inside the camera if condition");
               // Without an output location, the capture app returns only a small thumbnail bitmap
               // under the data extra, and that thumbnail is what gets scaled. Missing extras
               // throw here and end in the catch below with a message.
               bitmap = (Bitmap)data.getExtras().get("data");
               imagequality(bitmap);
            }
            else
            {
                Toast.makeText(this,"You haven't picked Image",Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e) {
            Toast.makeText(this, "Something went wrong:"+ e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void imagequality(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        System.out.println("image width:"+width+" image Height :"+height);
        matrix = new Matrix();
        //calculate the scale
        scaleWidth = (float) newWidth / width;
        scaleHeight = (float) newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        matrix.postRotate(0);
        // The last argument turns on filtering, so upscaled pixels are smoothed rather than
        // blocky.
        resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,width, height, matrix, true);
        outputStream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // The image view now holds the scaled photo, and imageToString reads the bitmap back from
        // it at registration time.
        Glide.with(this).load(resizedBitmap).placeholder(R.drawable.defult_image).into(img_society_visitor_pic);
    }


    private String imageToString() {
        // Reads the photo back from the image view, so the upload sends the displayed image. The
        // cast needs the view's drawable to be a BitmapDrawable.
        Bitmap imgBitmap = ((BitmapDrawable) img_society_visitor_pic.getDrawable()).getBitmap();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if(imgBitmap != null) {
            imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        byte[] imgBytes = outputStream.toByteArray();
        System.out.println("base64" + Base64.encodeToString(imgBytes, Base64.DEFAULT));
        // Base64.DEFAULT inserts line breaks into the output. The string is sent to the server as
        // the first parameter of the visit.
        String base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);
        return base64;
    }




    /**
     * Loads company names into the spinner. doInBackground only builds the Retrofit client and
     * enqueues the call. Retrofit runs the request on its own thread and delivers the callbacks on
     * the main thread, which is why they can touch views directly.
     */
    class CompanyNamelist extends AsyncTask<String, Void, String> {
        Context mctx;
        public CompanyNamelist(Context mctx) {
            this.mctx = mctx;
        }
        @Override
        protected String doInBackground(String... strings) {
            // Lenient parsing lets Gson accept slightly malformed JSON in the reply.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            final Api api = retrofit.create(Api.class);

            Call<ArrayList<Company_pojo>> call = api.fetchCompanyName();

            call.enqueue(new Callback<ArrayList<Company_pojo>>() {
                @Override
                public void onResponse(Call<ArrayList<Company_pojo>> call, Response<ArrayList<Company_pojo>> response) {
                    System.out.println("server response////////" + response.body());
                    ArrayList<Company_pojo> list = response.body();
                    // Status 500 and 404 are checked before the body. Any other reply with a list
                    // body fills the spinner, and one without a body shows the no-company message.
                    if(response.code() == 500)
                    {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx,"Internal Server error, Please try After some time",Toast.LENGTH_LONG).show();
                    }
                    else if(response.code() == 404)
                    {
                        Toast.makeText(mctx,"404 Resource not found",Toast.LENGTH_LONG).show();
                    }
                    else if(list != null)
                    {
                        // Clearing first means a repeated load replaces the names instead of
                        // appending duplicates.
                        companyName_list.clear();
                        for (Company_pojo company_pojo : list) {
                            if (company_pojo.getCompany_name() == null) {
                                continue; // the "No Data Found" row names no company
                            }
                            companyName_list.add(company_pojo.getCompany_name());
                            System.out.println("Department Name : "+companyName_list);
                        }
                        // Setting a fresh adapter makes the spinner select its first entry, so
                        // getSelectedItem is non-null whenever at least one name was added.
                        adapter = new ArrayAdapter(mctx, R.layout.support_simple_spinner_dropdown_item, companyName_list);
                        spinner_department_name.setAdapter(adapter);
                    }
                    else {
                        Toast.makeText(mctx, "No company found!", Toast.LENGTH_LONG).show();
                    }
                }


                // Network or parsing failures leave the spinner as it was and show a short
                // message.
                @Override
                public void onFailure(Call<ArrayList<Company_pojo>> call, Throwable t) {
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

            return null;
        }
    }



    /**
     * Sends one visit to the server and reacts to the reply. The params are, in order, the Base64
     * photo, name, mobile, address, company name and token. Like CompanyNamelist it only enqueues
     * the call, and every outcome is handled in the main-thread callbacks.
     */
    public class InsertVisitorDetails extends AsyncTask<String,Void,String>
       {
        String name, mobile, address, photo, company_name,token,res;
        Context mctx;
        ProgressDialog pd;
        public InsertVisitorDetails(Context mctx) {
            this.mctx = mctx;
        }

        @Override
        protected void onPreExecute() {

            }

        @Override
        protected String doInBackground(String... params) {
            photo=params[0];
            name = params[1];
            mobile = params[2];
            address =params[3];
            company_name = params[4];
            token = params[5];

            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL1)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            Api api = retrofit.create(Api.class);
            Call<VisitorPojo> call = api.insertVisitorData(photo, name, mobile, address, company_name,token);
            call.enqueue(new Callback<VisitorPojo>() {
                @Override
                public void onResponse(Call<VisitorPojo> call, Response<VisitorPojo> response) {
                    System.out.println("server response////////" + response.body());
                    // pojo is null when the body is missing or cannot be parsed, so each use of it
                    // below is guarded.
                    VisitorPojo pojo = response.body();
                    // The visitor can register again unless the reply opens the next screen
                    progressBar.setVisibility(View.GONE);
                    btnRegister.setVisibility(View.VISIBLE);
                    if (pojo != null) {
                        System.out.println("Response//"+pojo.getResponse());
                        // The server's reply text is shown as it is, whatever it says.
                        Toast.makeText(mctx,""+pojo.getResponse(),Toast.LENGTH_LONG).show();
                    }

                    // Only these two status codes get their own message; other codes go on to the
                    // reply text.
                    if(response.code() == 500)
                    {
                        System.out.println("Internal server Error");
                        Toast.makeText(mctx,"Internal Server error, Please try After some time",Toast.LENGTH_LONG).show();
                    }
                    else if(response.code() == 404)
                    {
                        Toast.makeText(mctx,"404 Resource not found",Toast.LENGTH_LONG).show();
                    }
                    else if (pojo != null)
                    {
                        res = pojo.getResponse();
                        // The exact reply text decides the outcome. Only this string opens
                        // ChoiceDepartment; any other text leaves the visitor on this screen with
                        // Register shown.
                        if ("Data Added successfully".equals(res)) {
                            // The displayed photo is re-encoded as lossless PNG bytes and passed
                            // with the form fields as intent extras.
                            Bitmap bitmap = ((BitmapDrawable) img_society_visitor_pic.getDrawable()).getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] image = stream.toByteArray();

                            Intent intent = new Intent(getApplicationContext(), ChoiceDepartment.class);
                            intent.putExtra("companyname", company_name);
                            intent.putExtra("mobileno", mobile);
                            intent.putExtra("name", name);
                            intent.putExtra("address", address);
                            intent.putExtra("image", image);
                            // Finishing first removes the filled form, so Back from
                            // ChoiceDepartment does not return to it.
                            finish();
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "Record Save Successfully",Toast.LENGTH_SHORT).show();
                        } else if ("Sorry Data Not Added".equals(res)) {
                            progressBar.setVisibility(View.GONE);
                            btnRegister.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<VisitorPojo> call, Throwable t) {
                    // Shows Register again so the visitor can retry after a network or parsing
                    // failure.
                    progressBar.setVisibility(View.GONE);
                    btnRegister.setVisibility(View.VISIBLE);
                    System.out.println("Error :" + t.getMessage());
                    Toast.makeText(mctx, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }
}
