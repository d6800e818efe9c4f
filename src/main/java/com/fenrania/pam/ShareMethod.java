/*
 * Lets a user send a mapped address, route or land area by phone number, by email or through
 * another installed app. onCreate reads the sender details and point lists from the launching
 * intent, sets the KML path under the public Downloads folder, and wires up the spinner and
 * buttons. The spinner sets shareMethod, which the share button uses to choose between a push
 * request to the server and the system share sheet. A contact picker, started for a result, fills
 * in the phone fields. Both share paths use the KML file at filePath, except a server push with
 * more than 55 points, which rebuilds KML from a thinned point list.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareMethod extends Activity{

    /**
     * Selected spinner row: 0 is phone number, 1 is email and 2 is installed apps. The share
     * button and the request parameters branch on it.
     */
    int shareMethod = 0;
    TextView emailTextView;
    View emailNameView;
    TextView phoneNumberView;
    TextView sendToNameView;
    TextInputLayout textLayout;
    Button loadPhoneButton;
    LinearLayout progressBarView;

    String	userEmail = "";
    private String	fromName = "";
    private String	fromPhoneNumber = "";

    /**
     * 1 is address, 2 is route and 3 is land. It picks objectLabel and the KML builder for thinned
     * files, and stays -1 when the intent has no ObjectType.
     */
    int objectType = -1;
    int contactRequestCode = 10;
    String contactNumber = "";
    String contactName = "";
    Intent intent;
    boolean useGoogle = false;
    String googleCode = "";
    String district = "";
    String country = "";
    /**
     * Parallel lists that the lats and lons extras replace; index j of both forms one point, and
     * elements are cast to double when read.
     */
    ArrayList latitudes = new ArrayList();
    ArrayList longitudes = new ArrayList();
    String filePath = "";
    String objectLabel = "";
    /**
     * accountName is set to the sender email. showCompass decides whether an email is required and
     * whether it is trimmed.
     */
    AppSettings userCredentials = new AppSettings();
    /**
     * Stays true while there are at most 55 points, so the server request sends tmp.kml as stored;
     * false switches to a rebuilt, thinned KML.
     */
    boolean useFullFile = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        fromName			= intent.getStringExtra("UserFromName");
        userEmail			= intent.getStringExtra("UserEmail");
        fromPhoneNumber		= intent.getStringExtra("UserFromPhoneNumber");
        // A missing int or boolean extra keeps the field default, -1 or false; a missing string
        // extra returns null.
        objectType 		    = intent.getIntExtra("ObjectType",objectType);
        useGoogle           = intent.getBooleanExtra("UseGoogle", useGoogle);
        googleCode          = intent.getStringExtra("GoogleCodeString");
        district            = intent.getStringExtra("UserDistrict");
        country             = intent.getStringExtra("UserCountry");

        // The lats extra must be present, because the point-count check below calls size on this
        // list.
        latitudes = (ArrayList) intent.getSerializableExtra("lats");
        longitudes = (ArrayList)intent.getSerializableExtra("lons");
        userCredentials.accountName = userEmail;

        DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.share_choice_page);
        // Only the PaM/KML folder is created here. The tmp.kml file inside it is read later by
        // sendRequest or shareFile.
        File fileFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(fileFolder+"/PaM/KML");
        if(!file.exists())
            file.mkdirs();

        filePath = file.getAbsolutePath()+"/tmp.kml";

        // For example, 56 points set useFullFile to false, so sendRequest thins the points instead
        // of reading tmp.kml; 55 or fewer send the file unchanged.
        if(latitudes.size() > 55){
            useFullFile = false;
        }
        if(objectType == 1){
            objectLabel = "Address";
        }else if(objectType == 2){
            objectLabel = "Route";
        }else if(objectType == 3){
            objectLabel = "Land";
        }

        progressBarView = (LinearLayout)findViewById(R.id.progressbar_view);
        emailTextView = (TextView)findViewById(R.id.email_txt);
        emailNameView = findViewById(R.id.email_txt_name);
        phoneNumberView = (TextView)findViewById(R.id.phone_number_txt);
        sendToNameView = (TextView)findViewById(R.id.send_to_name_txt);
        textLayout = (TextInputLayout)findViewById(R.id.textLayout);


        Spinner spinner = (Spinner) findViewById(R.id.spinner_share_method);
        // Row order must match the shareMethod codes 0, 1 and 2, because the selection listener
        // uses the row id as the code.
        String[] spinnerArray = new String[3];
        spinnerArray[0] = "Phone number";
        spinnerArray[1] = "email";
        spinnerArray[2] = "Installed Apps";


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,spinnerArray);
        spinner.setAdapter(adapter);

        View thisResultsView = getWindow().getDecorView().getRootView();
        View img = findViewById(R.id.backImageView);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        loadPhoneButton = (Button)thisResultsView.findViewById(R.id.load_phone_button);
        loadPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar stays visible until onActivityResult handles the picker's
                // result.
                progressBarView.setVisibility(View.VISIBLE);
                Intent intent = new Intent(ShareMethod.this, PhoneContactsDisplay.class);
                startActivityForResult(intent, contactRequestCode);
            }
        });

        Button shareButton = (Button)thisResultsView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and email both go through the server request; installed apps opens the
                // local share sheet without validation.
                if(shareMethod == 0 || shareMethod == 1){
                    if(shareMethod == 0) {
                        if(phoneNumberView.getText().toString().isEmpty()){
                            Toast.makeText(ShareMethod.this,"No valid phone number",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else if(shareMethod == 1){
                        if(!isValidEmail(emailTextView.getText().toString())){
                            Toast.makeText(ShareMethod.this,"Invalid email address.",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    progressBarView.setVisibility(View.VISIBLE);
                    // userCredentials.accountName holds the sender's email from the intent. It is
                    // required only when showCompass is set.
                    if(userCredentials.accountName.isEmpty() && userCredentials.showCompass) {
                        Toast.makeText(getApplicationContext(), "You need a valid email address.", Toast.LENGTH_SHORT).show();
                        progressBarView.setVisibility(View.GONE);
                        return;
                    }
                    sendRequest();
                }else if(shareMethod == 2){
                    shareFile();
                }
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String spinnerStr = adapterView.getItemAtPosition(i).toString();
                // ArrayAdapter's item id equals the row position, so l here is 0, 1 or 2.
                shareMethod = (int)l;
                // Each branch shows only its own inputs and clears the hidden ones, so text typed
                // for one method does not carry over after switching.
                if(l == 0){
                    emailTextView.setVisibility(View.GONE);
                    emailNameView.setVisibility(View.GONE);
                    emailTextView.setText("");
                    loadPhoneButton.setVisibility(View.VISIBLE);
                    phoneNumberView.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                }else if(l == 1){
                    emailTextView.setVisibility(View.VISIBLE);
                    emailNameView.setVisibility(View.VISIBLE);
                    loadPhoneButton.setVisibility(View.GONE);
                    phoneNumberView.setVisibility(View.GONE);
                    phoneNumberView.setText("");
                    sendToNameView.setText("");
                    textLayout.setVisibility(View.GONE);
                }else if(l == 2){
                    emailTextView.setVisibility(View.GONE);
                    emailNameView.setVisibility(View.GONE);
                    emailTextView.setText("");
                    loadPhoneButton.setVisibility(View.GONE);
                    phoneNumberView.setVisibility(View.GONE);
                    phoneNumberView.setText("");
                    sendToNameView.setText("");
                    textLayout.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Posts the share to sendPushPaM.php under fcmUrl through the shared Volley queue; both
     * success and error show a toast and hide the progress bar. The body is built in getParams,
     * which Volley calls when it sends the request.
     */
    private void sendRequest() {
        AppSettings appSettings = new AppSettings();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, appSettings.fcmUrl + "sendPushPaM.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("EmailResponse---",response);

                        Toast.makeText(ShareMethod.this,objectLabel+" successfully shared",Toast.LENGTH_LONG).show();
                        progressBarView.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress bar is hidden on error as well as on success.
                        Toast.makeText(ShareMethod.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
                        progressBarView.setVisibility(View.GONE);
                    }
                })
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();

                StringBuilder sb = new StringBuilder();
                sb.append("");
                // Set File from here
                if(useFullFile) {
                    File file = new File(filePath);
                    BufferedReader br;
                    try {

                        br = new BufferedReader(new FileReader(file));

                        String line = br.readLine();

                        while (line != null) {
                            sb.append(line);
                            sb.append('\n');
                            line = br.readLine();
                        }
                        br.close();
                    }catch (IOException e){
                        Log.e("ShareMethod"," getParams: "+e.getMessage());
                        throw new RuntimeException(e);
                    }

                }else {
                    // Otherwise each lat/lon pair becomes a PointReducer, and SeriesReducer.reduce
                    // thins the list with tolerance 0.0002 before KML is rebuilt for the object
                    // type.
                    List<PointReducer> pointReducerList = new ArrayList<>();
                    for (int j = 0; j < latitudes.size(); j++) {
                        PointReducer pointReducer = new PointReducer((double) latitudes.get(j), (double) longitudes.get(j));
                        pointReducerList.add(pointReducer);
                    }

                    List<PointReducer> points = SeriesReducer.reduce(pointReducerList,
                            0.0002);

                    LocalDataType localData = new LocalDataType();
                    for (int j = 0; j < points.size(); j++) {
                        // getX is taken as latitude and getY as longitude, matching the order the
                        // points were built in.
                        localData.latitude.add(points.get(j).getX());
                        localData.longitude.add(points.get(j).getY());
                    }
                    FileHandler fileHandler = new FileHandler();

                    // For an objectType other than 1, 2 or 3, sb stays empty and the file
                    // parameter is an empty string.
                    if (objectType == 1) {
                        sb = fileHandler.toKmlStylesNoSchema(localData);
                    } else if (objectType == 2) {
                        sb = fileHandler.toKmlLineStringOnly(localData);
                    } else if (objectType == 3) {
                        sb = fileHandler.toKmlFolderPolygon(localData);
                    }
                }
                params.put("file",sb.toString());

                params.put("message",objectLabel);
                // For a phone share, the number goes under the email key with type number; when
                // fromName is empty, the title uses the sender's phone number followed by shared.
                if(shareMethod == 0) {
                String title = fromName+" shared";
                if(fromName.isEmpty())
                    title = fromPhoneNumber+" shared";

                params.put("title",title);

                    params.put("email",phoneNumberView.getText().toString().trim());
                    params.put("type","number");
                }else if(shareMethod == 1){
                    String title = fromName+" shared";
                    if(fromName.isEmpty())
                        title = userEmail+" shared";

                    params.put("title",title);
                    String emailStr = emailTextView.getText().toString();
                    if(appSettings.showCompass){
                        emailStr = emailStr.trim();
                    }
                    params.put("type","email");
                    params.put("email",emailStr);
                }
                return params;
            }
        };
        // MyVolley.getInstance supplies the queue, and the request runs asynchronously, so this
        // method returns at once.
        MyVolley.getInstance(ShareMethod.this).addToRequestQueue(stringRequest);

    }
    /**
     * Offers tmp.kml to other apps through a chooser, as a content URI from the FileProvider
     * registered under the package name plus .fileprovider, and grants the receiver read
     * permission. For addresses, a readable address is added as the share text.
     */
    private void shareFile(){
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/vnd.google-earth.kml+xml");
        LocalDataType ld1 = new LocalDataType();

        if(objectType == 1) {
            String message = "";
            Geocoder gcd = new Geocoder(getApplicationContext());
            // With useGoogle set, the text is googleCode, district and country joined by commas;
            // otherwise the first point is reverse geocoded, asking for at most one result.
            if(useGoogle){
                ld1.address_1 = googleCode;
                message = googleCode + ", " + district + ", " + country;
            }else {
                try {
                    // Needs at least one point. A geocoder IOException is printed and leaves
                    // message empty, so no text extra is added.
                    List<Address> addresses = gcd.getFromLocation((double) latitudes.get(0), (double) longitudes.get(0), 1);
                    if (!addresses.isEmpty()) {
                        message = addresses.get(0).getAddressLine(0);
                        ld1.address_1 = message;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(!message.isEmpty())
                share.putExtra(Intent.EXTRA_TEXT, message);
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Using"));
    }

    public boolean isValidEmail(String target) {
        if(userCredentials.showCompass) {
            target = target.trim();
        }else if(!userCredentials.showCompass && target.isEmpty()){
            return true;
        }
        target = target.trim();
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX .matcher(target);
        return matcher.matches();
    }

    /**
     * The progress bar is hidden even when the picker is cancelled; the phone and name fields are
     * filled from the ContactNumber and ContactName extras only on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if returning from the contact activity
        if (requestCode == contactRequestCode) {
            progressBarView.setVisibility(View.GONE);
            if (resultCode == Activity.RESULT_OK){
                contactNumber = data.getExtras().getString("ContactNumber");
                contactName = data.getExtras().getString("ContactName");
                phoneNumberView.setText(contactNumber);
                sendToNameView.setText(contactName);
            }
        }
    }
}
