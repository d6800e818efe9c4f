/*
 * Lets the user attach a geotagged photo to a mapped object passed in by intent. A photo is
 * captured with the camera or opened from storage, then shown in a zoomable view. It can be saved
 * as a JPEG under the public Downloads folder, and uploaded to an S3 bucket under a key built from
 * the object's country, district, type and GUID. onCreate reads the object data and wires the
 * buttons. onActivityResult receives the camera or picker result, fills currentBitmap, imageUri,
 * photoLat/photoLon and the distance from the object's centre, and sets the flags that the Save
 * and Upload handlers check.
 */
package com.fenrania.pam;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import credentials.CredentialParts;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class PictureCapability extends Activity {

    String tag = "PictureCapability";

    // Request codes for the camera and the document picker

    int captureRequestCode = 2001;
    int openRequestCode = 42;  // For picking image from gallery of Device

    /**
     * True once a capture or open has been accepted; while false, tapping the image view starts
     * the camera, and a cancelled capture clears imageUri.
     */
    boolean imageSelected = false;
    /**
     * Reset to true at the start of every result; set false only when an opened image's EXIF
     * ImageDescription is a valid UUID different from guid, which blocks upload.
     */
    boolean belongsToObject = true;

    Button capture_image;
    /**
     * The rotate buttons only turn imageView, so this bitmap is always written unrotated.
     */
    Bitmap currentBitmap;
    Button loadButton;
    Button saveButton;
    Button cancelButton;
    Button uploadButton;
    Button rotateLeftButton;
    Button rotateRightButton;
    LinearLayout progressLayout;

    SubsamplingScaleImageView imageView;

    /**
     * Starts as the MediaStore row made by takePhoto; after a result it holds a plain file path
     * (from the DATA column or UriPathResolver), which Upload turns into a File. Null means there
     * is nothing to save or upload.
     */
    Uri imageUri;

    Location location;
    GPStracker gpsTracker;
    /**
     * Set from the UserGPSAccuracy extra in onCreate, with 5 as the default.
     */
    int gpsAccuracy = -1;
    /**
     * Display rotation in degrees, kept to 0, 90, 180 or 270 by the rotate buttons and reset to 0
     * for each new image.
     */
    int rotation = 0;

    String imagePath = "";
    /**
     * GUID of the current object: written into ImageDescription, compared with opened images, and
     * used as the last folder of the upload key. An empty GUID disables upload.
     */
    String guid = "";

    /**
     * Average of the object's vertex coordinates, used as the reference point for the distance
     * shown after each capture or open.
     */
    double centerLat = Double.NaN;
    double centerLon = Double.NaN;
    /**
     * Position of the shown image; NaN means it has no usable geotag, and Upload refuses it.
     */
    double photoLat = Double.NaN;
    double photoLon = Double.NaN;

    /**
     * Vertex latitudes and longitudes of the object, replaced by the intent extras in onCreate.
     */
    ArrayList lats = new ArrayList();
    ArrayList lons = new ArrayList();

    String countryName = "";
    String districtName = "";
    String objectType = "";

    /**
     * Guard against saving or uploading the same image twice; both are cleared when a new image is
     * accepted.
     */
    boolean saved = false;
    boolean uploaded = false;

    /**
     * Renders a drawable resource at its intrinsic size onto a new ARGB_8888 bitmap. createBitmap
     * throws if either intrinsic dimension is not positive, as with drawables that have no
     * intrinsic size.
     */
    public static Bitmap drawableToBitmap(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Inserts an empty MediaStore image row first, so the camera app has an output URI to write
     * the full-size photo to. The result comes back to onActivityResult under captureRequestCode.
     */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "PaM Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // create new Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, captureRequestCode);
    }

    /**
     * Formats a coordinate as the EXIF rational string degrees/1,minutes/1,seconds/1000, dropping
     * the sign, which the reference letter carries. Seconds are kept in thousandths: 0.5125 gives
     * minutes 30.75, then 0.75 × 60000 = 45000, so the result is 0/1,30/1,45000/1000.
     */
    String toDmsString(double decimal) {
        boolean positive = decimal > 0;
        if (!positive) decimal *= -1.0;
        double deg = decimal;
        double min = (deg - ((int) deg)) * 60.0;
        double sec = (min - ((int) min)) * 60000.0;
        return Integer.toString((int) deg) + "/1," + Integer.toString((int) min) + "/1," + Integer.toString((int) sec) + "/1000";
    }

    /**
     * Inverse of toDmsString: splits the three rationals and sums degrees + minutes/60 +
     * seconds/3600, so 51/1,30/1,45000/1000 gives 51 + 0.5 + 0.0125 = 51.5125. An empty string
     * yields 0. The result is unsigned, so callers apply the N/S or E/W reference.
     */
    double fromExifCoordinate(String val) {
        if (val.isEmpty())
            return 0;
        String[] coords = val.split(",");
        String[] deg = coords[0].split("/");
        double deg_dbl = Double.valueOf(deg[0]) / Double.valueOf(deg[1]);
        String[] min = coords[1].split("/");
        double min_dbl = Double.valueOf(min[0]) / Double.valueOf(min[1]);
        String[] sec = coords[2].split("/");
        double sec_dbl = Double.valueOf(sec[0]) / Double.valueOf(sec[1]);
        return deg_dbl + min_dbl / 60.0 + sec_dbl / 60.0 / 60.0;
    }

    /**
     * Writes GPS position, altitude, bearing and the object GUID into the JPEG at filename.
     * Altitude and bearing are read from the location field, so callers fetch a non-null fix
     * first. A latitude or longitude of exactly 0 is tagged S or W. Read or write failures are
     * logged and not rethrown.
     */
    public void writeExifLocation(String filename, double lat, double lon) {
        // Asks the media scanner to index the file; the completion callback does nothing.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filename},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                    }
                });
        try {
            ExifInterface exifInterface = new ExifInterface(filename);
            exifInterface.setAttribute("GPSLatitude", toDmsString(lat));
            exifInterface.setAttribute("GPSLongitude", toDmsString(lon));
            if (lat > 0) {
                exifInterface.setAttribute("GPSLatitudeRef", "N");
            } else {
                exifInterface.setAttribute("GPSLatitudeRef", "S");
            }
            if (lon > 0) {
                exifInterface.setAttribute("GPSLongitudeRef", "E");
            } else {
                exifInterface.setAttribute("GPSLongitudeRef", "W");
            }
            // The bearing heading is converted to string and written as the GPSTrack attribute
            exifInterface.setAttribute("ImageDescription", guid);
            double altitude = location.getAltitude();
            // Altitude is stored as an unsigned rational in thousandths with the sign in
            // GPSAltitudeRef: -12.3456 m becomes 12346/1000 with ref 1.
            exifInterface.setAttribute("GPSAltitude", Math.round(Math.abs(altitude) * 1000) + "/1000");
            exifInterface.setAttribute("GPSAltitudeRef", altitude < 0 ? "1" : "0");
            String direction = String.valueOf(location.getBearing());
            exifInterface.setAttribute("GPSTrack", direction + "/1");

            // Tags set above stay in memory until saveAttributes writes them into the file.
            exifInterface.saveAttributes();
        } catch (IOException e) {
            Log.e("PictureActivity", e.getLocalizedMessage());
        }
    }

    /**
     * Joins the six access-key parts from CredentialParts in order; getSecretKey does the same for
     * the secret key, and both feed the S3 client in the upload handler.
     */
    String getAccessKey() {
        return CredentialParts.accessKeyPart1 + CredentialParts.accessKeyPart2 + CredentialParts.accessKeyPart3
                + CredentialParts.accessKeyPart4 + CredentialParts.accessKeyPart5 + CredentialParts.accessKeyPart6;
    }

    /**
     * Returns the file path (DATA column) of the last row of a MediaStore image query with no sort
     * order; this is used after a capture to find the photo the camera wrote. managedQuery ties
     * the cursor to the activity's lifecycle. With no rows, moveToLast leaves the cursor
     * unpositioned and getString throws.
     */
    public String getLastImagePath() {
        String[] imageColumns = {MediaStore.Images.Media.DATA};
        String imageOrderBy = null;
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToLast();
        return cursor.getString(column_index_data);
    }

    String getSecretKey() {
        return CredentialParts.secretKeyPart1 + CredentialParts.secretKeyPart2 + CredentialParts.secretKeyPart3
                + CredentialParts.secretKeyPart4 + CredentialParts.secretKeyPart5 + CredentialParts.secretKeyPart6;
    }

    /**
     * Handles both the camera result and the document picker result. Each branch resets rotation,
     * loads the bitmap, and derives the photo position and the distance from the object centre.
     * Only at the end does it mark the image selected and clear saved and uploaded, and the early
     * returns (no fix, no geotag, missing permission) skip that marking.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        belongsToObject = true;
        // Check which request we're responding to
        if ((requestCode == captureRequestCode) && (resultCode != RESULT_OK)) {
            if (imageSelected == false)
                imageUri = null;
        }

        // Any non-OK result, including a cancelled picker, stops here and leaves the previous
        // image's state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == captureRequestCode) {
            rotation = 0;
            imageView.setRotation(rotation);
            // The view is loaded from the URI the camera wrote to. imageUri is then replaced by
            // the file path of the newest MediaStore entry, so it can be decoded and EXIF-tagged
            // as a file.
            imageView.setImage(ImageSource.uri(imageUri));
            imageUri = Uri.parse(getLastImagePath());
            currentBitmap = BitmapFactory.decodeFile(imageUri.toString());
            // The photo's position is the device's fix at the moment the result arrives, not a
            // position read from the photo.
            location = gpsTracker.getLocation();
            photoLat = Double.NaN;
            photoLon = Double.NaN;
            // Without a fix the image stays displayed, but photoLat/photoLon stay NaN and it is
            // not marked selected, so Upload will refuse it.
            if (location == null) {
                Toast.makeText(getApplicationContext(), "No GPS Signal", Toast.LENGTH_LONG).show();
                return;
            }
            TextView latTextView = (TextView) findViewById(R.id.latitude);
            latTextView.setText(String.valueOf(location.getLatitude()));
            TextView lonTextView = (TextView) findViewById(R.id.longitude);
            lonTextView.setText(String.valueOf(location.getLongitude()));

            if (gpsAccuracy != 0)
                gpsAccuracy = (int) location.getAccuracy() / gpsAccuracy;

            double lat = location.getLatitude();
            double lon = location.getLongitude();

            // Geotags the captured file with the current fix and the object GUID before the
            // distance is computed.
            writeExifLocation(imageUri.toString(), lat, lon);

            photoLat = lat;
            photoLon = lon;

            PolygonGeometry pg = new PolygonGeometry();
            double[] p2 = new double[]{lat, lon, 0.0};
            double[] p1 = new double[]{centerLat, centerLon, 0.0};
            // greatCircleOffset gives an offset from the object centre to the photo; its fourth
            // element is used as the distance in metres.
            double[] vec = pg.greatCircleOffset(p1, p2);
            double dist = vec[3];

            // For Lands and Paths objects, a photo inside the outline counts as distance 0.
            if ((objectType.compareTo("Lands") == 0) || (objectType.compareTo("Paths") == 0)) {

                // Appending the first vertex to the shared lists closes the ring for
                // containsPoint; this runs on every Paths capture, so each one adds another copy.
                if (objectType.compareTo("Paths") == 0) {
                    // Close polygon
                    lats.add((Double) lats.get(0));
                    lons.add((Double) lons.get(0));
                }

                if (pg.containsPoint(photoLat, photoLon, lats, lons) == true) {
                    dist = 0.0;
                }
            }


            TextView distText = (TextView) findViewById(R.id.dist);
            // The distance is truncated to whole metres, so 12.9 shows as 12.
            distText.setText(String.valueOf("Distance (m): " + String.valueOf((int) dist)));

            uploaded = false;
            saved = false;
            imageSelected = true;
        } else if (requestCode == openRequestCode) {
            photoLat = Double.NaN;
            photoLon = Double.NaN;
            if (data != null) {
                // Get the Uri of the selected file
                Uri uri = Uri.parse(data.getData().getPath());

                Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
                newIntent.setDataAndType(uri, "image");
                String path = Uri.parse(data.getData().getPath()).getEncodedPath();
                UriPathResolver uriPathResolver = new UriPathResolver();
                // UriPathResolver turns the picked content URI into a file-system path, which
                // becomes imageUri so that Upload and EXIF reading can work on a File.
                String abspath = uriPathResolver.getPath(this, data.getData());

                imagePath = abspath;
                imageUri = Uri.parse(imagePath);

                rotation = 0;
                imageView.setRotation(rotation);

                try {
                    // The bitmap is read through the content resolver from the original content
                    // URI, not from the resolved path.
                    Uri uri2 = data.getData();
                    // currentBitmap is assigned here and after a capture, and it is the bitmap Save
                    // compresses.
                    currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri2);

                    imageView.setImage(ImageSource.bitmap(currentBitmap));

                } catch (IOException e) {
                    // On failure currentBitmap becomes null, so a later Save fails and deletes its
                    // partial file.
                    currentBitmap = null;
                    Log.e("Picture", e.getLocalizedMessage());
                }

                TextView latTextView = (TextView) findViewById(R.id.latitude);
                TextView lonTextView = (TextView) findViewById(R.id.longitude);

                try {
                    ExifInterface exifInterface = new ExifInterface(abspath);
                    // An image counts as geotagged only when all four GPS position tags are
                    // present. Otherwise the coordinates show NaN and the method returns without
                    // marking the image selected.
                    if ((exifInterface.getAttribute("GPSLatitude") != null) &&
                            (exifInterface.getAttribute("GPSLongitude") != null) &&
                            (exifInterface.getAttribute("GPSLatitudeRef") != null) &&
                            (exifInterface.getAttribute("GPSLongitudeRef") != null)) {

                        // Only an ImageDescription that parses as a UUID and differs from guid
                        // marks the image as belonging to another object; a missing or non-UUID
                        // description leaves belongsToObject true.
                        boolean uid = true;
                        String imgGUID = exifInterface.getAttribute("ImageDescription");
                        if (imgGUID == null) {
                            uid = false;
                        } else {
                            try {
                                UUID u = UUID.fromString(imgGUID);
                            } catch (IllegalArgumentException e) {
                                uid = false;
                            }
                        }
                        if (uid == true) {
                            if (guid.compareTo(imgGUID) != 0) {
                                belongsToObject = false;
                            }
                        }

                        // The reference tag restores the sign: a latitude stored as
                        // 1/1,15/1,0/1000 with ref S becomes -1.25.
                        double lat = fromExifCoordinate(exifInterface.getAttribute("GPSLatitude"));
                        if (exifInterface.getAttribute("GPSLatitudeRef").compareTo("S") == 0)
                            lat *= -1.0;
                        double lon = fromExifCoordinate(exifInterface.getAttribute("GPSLongitude"));
                        if (exifInterface.getAttribute("GPSLongitudeRef").compareTo("W") == 0)
                            lon *= -1.0;

                        latTextView.setText(String.valueOf(lat));
                        lonTextView.setText(String.valueOf(lon));

                        photoLat = lat;
                        photoLon = lon;

                        // Unlike a capture, no polygon containment check is made here, so the raw
                        // centre distance is shown.
                        PolygonGeometry pg = new PolygonGeometry();
                        double[] p2 = new double[]{lat, lon, 0.0};
                        double[] p1 = new double[]{centerLat, centerLon, 0.0};
                        double[] vec = pg.greatCircleOffset(p1, p2);
                        double dist = vec[3];

                        TextView distText = (TextView) findViewById(R.id.dist);
                        distText.setText(String.valueOf("Distance (m): " + String.valueOf((int) dist)));

                    } else {
                        latTextView.setText("NaN");
                        lonTextView.setText("NaN");
                        return;
                    }
                } catch (IOException ex) {
                    Log.e(tag, ex.getLocalizedMessage());
                }

                // Without READ_EXTERNAL_STORAGE the permission is requested and the image is not
                // marked selected; the user must load it again after granting.
                boolean flag = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!flag) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return;
                }
            }

            // These lines also run when the picker returns OK with no data.
            saved = false;
            uploaded = false;
            imageSelected = true;
        }
    }


    /**
     * Reads the object's GUID, location names, type and vertex lists from the launching intent,
     * computes the centre, takes an initial GPS fix and shows a placeholder image. It then
     * attaches a handler to each button. The GUID extra must be present, since isEmpty is called
     * on it directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.picture_updater);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, applied below so the button row spans the full display.
        int width = displayMetrics.widthPixels;

        Intent intent = getIntent();
        gpsAccuracy = intent.getIntExtra("UserGPSAccuracy", 5);

        guid = intent.getStringExtra("GUID");
        countryName = intent.getStringExtra("CountryName");
        districtName = intent.getStringExtra("DistrictName");
        objectType = intent.getStringExtra("ObjectType");

        lats = (ArrayList) intent.getSerializableExtra("lats");
        lons = (ArrayList) intent.getSerializableExtra("lons");

        // averageDouble of each vertex list gives the centre used for photo distances.
        RouteGeometry averager = new RouteGeometry();
        centerLat = averager.averageDouble(lats);
        centerLon = averager.averageDouble(lons);

        // The fix taken here is replaced by a new one before each capture and save.
        gpsTracker = new GPStracker(getApplicationContext(), false);
        location = gpsTracker.getLocation();

        rotateLeftButton = (Button) findViewById(R.id.rotate_image_left);
        rotateRightButton = (Button) findViewById(R.id.rotate_image_right);

        capture_image = (Button) findViewById(R.id.capture_image_btn);
        imageView = (SubsamplingScaleImageView) findViewById(R.id.image_view);
        Bitmap defaultPicture = drawableToBitmap(getApplicationContext(), R.drawable.ic_image_black_24dp);
        imageView.setImage(ImageSource.bitmap(defaultPicture));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the view starts the camera only while no image has been accepted, and
                // only with a GPS fix.
                if (imageSelected == false) {
                    location = gpsTracker.getLocation();
                    if (location == null) {
                        Toast.makeText(getApplicationContext(), "No GPS Signal", Toast.LENGTH_LONG).show();
                        return;
                    }
                    takePhoto();
                }
            }
        });

        LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();
        params.width = width;
        buttonsLayout.setLayoutParams(params);

        loadButton = (Button) findViewById(R.id.image_load);
        saveButton = (Button) findViewById(R.id.picture_save_button);
        cancelButton = (Button) findViewById(R.id.picture_save_cancel_button);
        uploadButton = (Button) findViewById(R.id.upload_button);
        progressLayout = (LinearLayout) findViewById(R.id.progressbar_view);

        // Objects without a GUID cannot be uploaded, so the button is disabled and blanked.
        if (guid.isEmpty() == true) {
            uploadButton.setEnabled(false);
            uploadButton.setText("");
            uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        //cancel activity
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureCapability.this.finish();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a file exists, it has not been uploaded, it has a geotag,
                // and it belongs to this object. The first failing check shows a message and
                // stops.
                if (imageUri == null) {
                    Toast.makeText(getApplicationContext(), "No file to upload.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (uploaded == true) {
                    Toast.makeText(getApplicationContext(), "File already uploaded.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (Double.isNaN(photoLat) || Double.isNaN(photoLon)) {
                    Toast.makeText(getApplicationContext(), "Only geotagged images can be uploaded. Save image then try again.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (belongsToObject == false) {
                    Toast.makeText(getApplicationContext(), "Image does not belog to the current object.", Toast.LENGTH_LONG).show();
                    return;
                }

                progressLayout.setVisibility(View.VISIBLE);
                TransferNetworkLossHandler.getInstance(getApplicationContext());

                AppSettings settings = new AppSettings();
                // The keys are carried in the AppSettings fields userAvatarUrl and userRegion and
                // passed straight to the S3 client; the region is fixed to EU_WEST_2.
                settings.userAvatarUrl = getAccessKey();
                settings.userRegion = getSecretKey();
                AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(settings.userAvatarUrl, settings.userRegion));
                TransferUtility transferUtility = new TransferUtility(s3Client, getApplicationContext());
                s3Client.setRegion(Region.getRegion(Regions.EU_WEST_2));

                // The uploaded file is the one at imageUri, the captured or opened image, not the
                // copy written by Save.
                File photoFile = new File(imageUri.toString());
                // Key prefix is country/district/type/guid/ with spaces made hyphens and all lower
                // case, then the file's name. For example, North Region, Lake District, Lands
                // gives north-region/lake-district/lands/ plus the GUID.
                String buffer = countryName + "/" + districtName + "/" + objectType + "/" + guid + "/";
                buffer = buffer.replace(" ", "-");
                buffer = buffer.toLowerCase();

                // The bucket name is taken from settings.firebaseTopic, and the object is stored
                // with a private ACL.
                TransferObserver uploadObserver =
                        transferUtility.upload(settings.firebaseTopic, buffer + photoFile.getName().trim(), photoFile, CannedAccessControlList.Private);

                uploadObserver.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only COMPLETED ends a successful upload and sets uploaded; IN_PROGRESS
                        // and other states change nothing.
                        if (state.name().compareTo("IN_PROGRESS") == 0) {
                        } else if (state.name().compareTo("COMPLETED") == 0) {
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "File upload was successful.", Toast.LENGTH_LONG).show();
                            uploaded = true;
                            return;
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long current, long total) {
                    }

                    // On error the progress view is hidden and uploaded stays false, so the user
                    // can try again.
                    @Override
                    public void onError(int id, Exception ex) {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "File upload was not successful.", Toast.LENGTH_LONG).show();
                    }

                });
            }
        });

        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left turns go 0 → 270 → 180 → 90 → 0; 0 is first mapped to 360 so the value
                // never goes negative.
                if (rotation == 0)
                    rotation = 360;
                rotation = rotation - 90;
                imageView.setRotation(rotation);
            }
        });

        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right turns go 0 → 90 → 180 → 270, and 360 wraps back to 0.
                rotation = rotation + 90;
                if (rotation == 360)
                    rotation = 0;
                imageView.setRotation(rotation);

            }
        });

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system document picker for JPEG images; the result comes back under
                // openRequestCode.
                Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                intent2.setType("image/jpeg");
                startActivityForResult(intent2, openRequestCode);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (saved == true) {
                    Toast.makeText(getApplicationContext(), "File already saved.", Toast.LENGTH_LONG).show();
                    return;
                }

                ContentValues values = new ContentValues();
                OutputStream out;

                values.put(MediaStore.Images.Media.TITLE, "jec");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "helna");
                values.put(MediaStore.Images.Media.DESCRIPTION, guid);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                final ContentResolver contentResolver = getContentResolver();

                try {
                    // A MediaStore row is inserted and then removed right away; the image itself
                    // is written directly to the Downloads folder below.
                    Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    final String fullPath = uri.toString();
                    String[] tmp = fullPath.split(":");

                    if (fullPath.length() > 17 && tmp.length > 1 && tmp[0].length() == 17) {
                        final String id = fullPath.substring(18, fullPath.length());
                    }
                    contentResolver.delete(uri, null, null);

                    // The saved file is tagged with a fresh GPS fix, not with photoLat/photoLon,
                    // so Save needs a fix even for an opened image.
                    location = gpsTracker.getLocation();
                    if (location == null) {
                        Toast.makeText(getApplicationContext(), "No GPS Signal.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (imageUri == null) {
                        Toast.makeText(getApplicationContext(), "No file to save.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Files go to Downloads/PaM/Pictures and are named by local time to the
                    // second, as yyyyMMdd_HHmmss.jpg, so two saves in the same second use the same
                    // name.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS);
                    File dir = new File(path + "/PaM" + "/Pictures");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String fileName = dir + "/" + timeStamp + ".jpg";
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{fileName}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                }
                            });
                    out = new BufferedOutputStream(new FileOutputStream(fileName));
                    // JPEG at quality 100. If compress throws, including for a null currentBitmap,
                    // the stream is closed and the partial file deleted, and the exception reaches
                    // the outer catch that reports failure.
                    try {
                        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (RuntimeException e) {
                        out.close();
                        new File(fileName).delete();
                        throw e;
                    }
                    out.close();

                    // EXIF is written only after the stream is closed, because ExifInterface
                    // rewrites the finished file.
                    writeExifLocation(fileName, location.getLatitude(), location.getLongitude());

                    Toast.makeText(getApplicationContext(), "File successfully saved.", Toast.LENGTH_SHORT).show();

                    // saved is set only after every step succeeded; any exception leaves it false.
                    saved = true;

                } catch (Exception e) {
                    Log.i("FileName", "onClick: " + e.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), "File could not be saved.", Toast.LENGTH_LONG).show();
                }
            }
        });
        capture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The capture button also needs a GPS fix, but unlike tapping the view it works
                // even when an image is already selected.
                location = gpsTracker.getLocation();
                if (location == null) {
                    Toast.makeText(getApplicationContext(), "No GPS Signal", Toast.LENGTH_LONG).show();
                    return;
                }
                takePhoto();
            }
        });


    }

}
