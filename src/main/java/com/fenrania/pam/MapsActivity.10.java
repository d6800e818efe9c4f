package com.fenrania.pam;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapsActivity extends AppCompatActivity
        implements OnMapReadyCallback {

    // polylines
    public ArrayList<Double> latitudes = new ArrayList<Double>();
    public ArrayList<Double> longitudes = new ArrayList<Double>();
    /**
     * Type 1 is also handled below, through the marker path and toKmlStylesNoSchema.
     */
    private int objectType = 0; // 2 - paved street, 3 - residential

    private UiSettings uiSettings;

    String googleCode = "";

    private boolean createMode;

    // for handling tmp.kml file
    FileHandler fileHandler = new FileHandler();

    LocalDataType localData; // local data provided by user

    public boolean shareObject() {

        // if list of latitudes is empty then select "newly into memory saved" polyline
        if (latitudes.size() == 0 && localData.latitude.size() > 0) {
            // These are copies, so later edits here, such as closing the polygon, do not change
            // the saved record's own lists.
            latitudes = new ArrayList(localData.latitude);
            longitudes = new ArrayList(localData.longitude);
            objectType = localData.type;
        }

        // close the polygon by repeating its first point
        if (objectType == 3) {
            // A polygon is closed by appending its first point again. Each call appends one more
            // copy, and the appended point is also sent in the intent.
            latitudes.add(latitudes.get(0));
            longitudes.add(longitudes.get(0));
        }

        if (latitudes != null && latitudes.size() != 0) {

            // A marker or a point object (type 1) takes this branch. Lines and polygons are
            // written only from the else branch, when in create mode or when the type is above 1.
            if (hasMarker || objectType == 1) {

                // This local shadows the field. this.localData always means the field in this
                // method.
                LocalDataType localData = new LocalDataType();

                // use GoogleCode checkbox

                if (settings.useGoogleCode) {
                    // In the marker branch the stored googleCode is used as the address. It is not
                    // looked up again.
                    localData.address_1 = googleCode;
                } else {
                    try {
                        List<Address> foundAddresses = geocoder.getFromLocation(latitudes.get(0), longitudes.get(0), 1);
                        if (!foundAddresses.isEmpty()) {
                            localData.address_1 = foundAddresses.get(0).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                StringBuilder fileData = new StringBuilder();

                final File path = Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOWNLOADS);

                final File dir = new File(path + "/PaM/KML");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The same Downloads/PaM/KML/tmp.kml path is reused every time, so an older export
                // is removed before writing.
                File file = new File(dir + "/tmp.kml");
                if (file.exists()) {
                    file.delete();
                }

                // fill the rest
                // latitude, longitude, place, type, objectType

                // the place is determined automatically (see above)
                // this might not be very precise

                if (this.localData.latitude.size() == 0) {
                    // The field holds no points, so a new record is built from the current lists.
                    // Otherwise the saved record is used whole and its type replaces objectType.
                    localData.type = objectType;
                    localData.addressActual = addresses;
                    localData.longitude.addAll(longitudes);
                    localData.latitude.addAll(latitudes);
                    localData.createdBy = settings.accountName;
                    // The timestamp has 15 characters, date then time, for example
                    // "yyyyMMdd_HHmmss" filled in as 8 digits, an underscore and 6 digits.
                    localData.createdOn = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                    // On this path the label is always "Residential", whatever objectType is.
                    localData.objectType = "Residential";

                    localData.address_4 = settings.userCountry;
                    localData.address_3 = settings.userDistrict;
                } else {
                    localData = this.localData;
                    this.objectType = localData.type;
                }

                // For a type outside 1 to 3, fileData stays empty and an empty file is written.
                if (objectType == 1) {
                    fileData = fileHandler.toKmlStylesNoSchema(localData);
                } else if (objectType == 2) {
                    fileData = fileHandler.toKmlLineStringOnly(localData);
                } else if (objectType == 3) {
                    fileData = fileHandler.toKmlFolderPolygon(localData);
                }


                // A failed write is only printed, and sharing still goes ahead.
                try {
                    // write the kml file
                    BufferedWriter out = new BufferedWriter(new FileWriter(file));
                    out.write(fileData.toString());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (createMode || objectType > 1) {

                    LocalDataType localData = new LocalDataType();

                    // use GoogleCode checkbox

                    if (settings.useGoogleCode) {
                        // Here the code is fetched on the calling thread from the first point.
                        GetGoogleCodeNoThread ggc = new GetGoogleCodeNoThread(latitudes.get(0), longitudes.get(0));
                        localData.address_1 = ggc.readJson;
                    } else {
                        try {
                            List<Address> foundAddresses = geocoder.getFromLocation(latitudes.get(0), longitudes.get(0), 1);
                            if (!foundAddresses.isEmpty()) {
                                localData.address_1 = foundAddresses.get(0).getAddressLine(0);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    StringBuilder fileData = new StringBuilder();

                    final File path = Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_DOWNLOADS);

                    final File dir = new File(path + "/PaM/KML");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(dir + "/tmp.kml");
                    if (file.exists()) {
                        file.delete();
                    }

                    // fill the rest
                    // latitude, longitude, place, type, objectType

                    // the place is determined automatically (see above)
                    // this might not be very precise

                    if (this.localData.latitude.size() == 0) {
                        localData.type = objectType;
                        localData.addressActual = addresses;
                        localData.longitude.addAll(longitudes);
                        localData.latitude.addAll(latitudes);
                        localData.createdBy = settings.accountName;
                        localData.createdOn = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        localData.lastModifiedBy = settings.accountName;
                        // A new record starts with lastModified equal to createdOn.
                        localData.lastModified = localData.createdOn;

                        // Other types leave objectType unset on the record.
                        if (objectType == 3)
                            localData.objectType = "Residential"; //  Residential Building
                        else if (objectType == 2)
                            localData.objectType = "Paved Street"; //  Paved Street

                        localData.address_4 = settings.userCountry;
                        localData.address_3 = settings.userDistrict;
                    } else {
                        localData = this.localData;
                        this.objectType = localData.type;
                    }

                    if (objectType == 1) {
                        fileData = fileHandler.toKmlStylesNoSchema(localData);
                    } else if (objectType == 2) {
                        fileData = fileHandler.toKmlLineStringOnly(localData);
                    } else if (objectType == 3) {
                        fileData = fileHandler.toKmlFolderPolygon(localData);
                    }

                    try {
                        // write the kml file
                        BufferedWriter out = new BufferedWriter(new FileWriter(file));
                        out.write(fileData.toString());
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            List<PointReducer> reducerPoints = new ArrayList<PointReducer>();
            for (int i = 0; i < latitudes.size(); i++) {
                PointReducer pr = new PointReducer(latitudes.get(i), longitudes.get(i));
                reducerPoints.add(pr);
            }

            double tolerance = 0.001;
            SeriesReducer.reduce(reducerPoints, tolerance);

            Intent intent = new Intent(MapsActivity.this, ShareMethod.class);
            // These are the lists after any polygon closing. For a record reused from the field,
            // they are still the caller's points.
            intent.putExtra("lats", latitudes);
            intent.putExtra("lons", longitudes);
            intent.putExtra("ObjectType", objectType);

            intent.putExtra("UserEmail", settings.accountName);
            intent.putExtra("UseGoogle", settings.useGoogleCode);
            intent.putExtra("GoogleCodeString", googleCode);
            intent.putExtra("UserCountry", settings.userCountry);
            intent.putExtra("UserDistrict", settings.userDistrict);
            intent.putExtra("UserFromPhoneNumber", settings.sessionId);
            intent.putExtra("UserFromName", settings.displayName);

            // The result returns to this activity under request code 1298.
            startActivityForResult(intent, 1298);//wants an intent and a result

        } else {
            Toast.makeText(MapsActivity.this, "No object to share.", Toast.LENGTH_LONG).show();
        }
        // Always false, whether or not anything was shared.
        return false;
    }


    @SuppressLint("MissingPermission")
    public void setCompassEnabled(View view) {
        // Without fine location permission, or before the map is ready, the checkbox change is
        // ignored silently.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (!isMapReady()) {
            return;
        }

        // uiSettings may still be null even after the map reports ready, so it is checked here as
        // well.
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(((CheckBox) view).isChecked());
        }
    }


    View contentView;
    private boolean hasMarker;
    List<Address> addresses;
    private Geocoder geocoder;
    MenuItem menuItem;
    Marker searchMarker = null;

    AppSettings settings = new AppSettings();
}
