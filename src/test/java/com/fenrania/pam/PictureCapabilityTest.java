/*
 * These Robolectric tests open the picture screen with the extras a land's online save passes,
 * then act for the camera app, the document picker and the user by clicking buttons and feeding
 * activity results back. A photo from the camera must carry the last GPS fix and the object's GUID
 * in its EXIF data. That tagged photo can be saved under Downloads/PaM/Pictures and uploaded into
 * the object's folder in an S3 bucket. A loaded JPEG shows its own EXIF position and its distance.
 * Without a fix, a photo or a GUID, capture, save and upload are refused or disabled.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The picture screen, started as MapsActivity starts it after an online save and from its "picture" menu. */
@RunWith(RobolectricTestRunner.class)
public class PictureCapabilityTest {

    /**
     * Robolectric supplies this application to each test; permissions, the location manager, the
     * package manager and the content resolver are all set through its shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh GUID for each test instance keeps every test's S3 folder separate, so the emptiness
     * check on the folder cannot see another test's upload.
     */
    private final String guid = UUID.randomUUID().toString();
    /**
     * The S3 prefix that the upload test expects: country and district lower-cased with hyphens
     * for spaces, then the object type lower-cased, then the GUID.
     */
    private final String folder = "sierra-leone/western-urban/lands/" + guid + "/";

    @Before
    public void userAcceptsAndDeviceHasAFix() {
        // Grants every permission the screen checks, so capture, save and load are not stopped by
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The screen reads this last known GPS fix as the photo's position; tests that need no fix
        // or a sharper one replace it after this setup has run.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(8.4836, -13.2335));
    }

    /**
     * Builds a GPS fix at the given point; its accuracy of 5 m matches the UserGPSAccuracy of 5
     * that openAfterSave passes.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(12);
        location.setBearing(90);
        location.setAccuracy(5);
        return location;
    }

    // MapsActivity's result handler after an online save of a land: its vertices, the settings' accuracy, district and country
    private PictureCapability openAfterSave() {
        Intent intent = new Intent(app, PictureCapability.class);
        // The land is a rectangle from 8.4832 to 8.4840 in latitude and -13.2340 to -13.2330 in
        // longitude, so its centre is 8.4836, -13.2335, the same point as the default fix.
        intent.putExtra("lats", new ArrayList<>(Arrays.asList(8.4840, 8.4840, 8.4832, 8.4832)));
        intent.putExtra("lons", new ArrayList<>(Arrays.asList(-13.2340, -13.2330, -13.2330, -13.2340)));
        intent.putExtra("UserGPSAccuracy", 5);
        intent.putExtra("GUID", guid);
        intent.putExtra("DistrictName", "Western Urban");
        intent.putExtra("CountryName", "Sierra Leone");
        intent.putExtra("ObjectType", "Lands");
        // setup() runs the screen through create, start and resume, so its buttons and listeners
        // exist before the helper returns.
        return Robolectric.buildActivity(PictureCapability.class, intent).setup().get();
    }

    private static File jpeg(File file) throws Exception {
        // The parent directories are created first because the camera row's path and the Download
        // folder may not exist in the test's fresh storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real JPEG is written because ExifInterface can only read and write tags in a valid
            // image file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // the camera app: writes the photo to the MediaStore row it was handed, then returns RESULT_OK
    private void takePhoto(PictureCapability screen) throws Exception {
        screen.findViewById(R.id.capture_image_btn).performClick();
        // The screen must have launched the capture intent for a result; that intent's
        // EXTRA_OUTPUT is the MediaStore row the photo goes to.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The DATA column of that row gives the file path, and the fake photo is written there
        // just as the camera would.
        try (Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            jpeg(new File(row.getString(0)));
        }
        // The result carries no data intent, so the screen has to find the photo through the
        // output URI it created itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void photoFromTheCameraIsGeotagged() throws Exception {
        PictureCapability screen = openAfterSave();
        takePhoto(screen);
        assertEquals("8.4836", text(screen, R.id.latitude));
        assertEquals("-13.2335", text(screen, R.id.longitude));
        assertEquals("Distance (m): 0", text(screen, R.id.dist));
        // imageUri is read directly, so the test expects the captured file to have been tagged in
        // place.
        ExifInterface exif = new ExifInterface(screen.imageUri.getPath());
        assertEquals(guid, exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        float[] latLon = new float[2];
        assertTrue(exif.getLatLong(latLon));
        assertEquals(8.4836, latLon[0], 1e-4);
        assertEquals(-13.2335, latLon[1], 1e-4);
    }

    // a fix sharper than the setting's accuracy leaves the next capture dividing by zero
    @Test
    public void aSecondPhotoAfterASharpFixIsGeotaggedToo() throws Exception {
        Location sharp = fix(8.4836, -13.2335);
        sharp.setAccuracy(3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, sharp);
        PictureCapability screen = openAfterSave();
        takePhoto(screen);
        // A second capture after the sharp fix must still finish and keep the fix's latitude.
        takePhoto(screen);
        assertEquals("8.4836", text(screen, R.id.latitude));
    }

    @Test
    public void saveWritesAGeotaggedCopyUnderDownloadsPaMPictures() throws Exception {
        PictureCapability screen = openAfterSave();
        takePhoto(screen);
        screen.findViewById(R.id.picture_save_button).performClick();
        assertEquals("File successfully saved.", ShadowToast.getTextOfLatestToast());
        // After one save the Downloads/PaM/Pictures folder must hold exactly one file, with a
        // timestamp name of the form yyyyMMdd_HHmmss.jpg.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PaM/Pictures").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        ExifInterface exif = new ExifInterface(saved[0].getPath());
        assertEquals(guid, exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        assertTrue(exif.getLatLong(new float[2]));
        // A second save of the same photo is refused with a different toast.
        screen.findViewById(R.id.picture_save_button).performClick();
        assertEquals("File already saved.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the EXIF degrees/minutes/seconds string from rounded milliseconds of arc; for 8.4850
     * that is 30546000 ms, giving "8/1,29/1,6000/1000", meaning 8°29'6".
     */
    private static String rational(double degrees) {
        long milliSeconds = Math.round(degrees * 3600000);
        return milliSeconds / 3600000 + "/1," + milliSeconds / 60000 % 60 + "/1," + milliSeconds % 60000 + "/1000";
    }

    // a JPEG somewhere in Downloads, geotagged by the phone that took it
    private static File geotaggedJpeg(String name, double lat, double lon, String description) throws Exception {
        // The file sits under external storage's Download folder, matching the "primary:Download/"
        // document id that pick builds.
        File file = jpeg(new File(Environment.getExternalStorageDirectory(), "Download/" + name));
        ExifInterface exif = new ExifInterface(file.getPath());
        // Passing NaN as the latitude leaves out every GPS tag, which produces an untagged photo.
        if (!Double.isNaN(lat)) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, rational(Math.abs(lat)));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, rational(Math.abs(lon)));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon < 0 ? "W" : "E");
        }
        if (description != null) exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, description);
        exif.saveAttributes();
        return file;
    }

    // the system's document picker: its provider is installed and it hands back the chosen document
    private void pick(PictureCapability screen, File file) throws Exception {
        // Registers a provider for the external storage documents authority so the picker's
        // document URI can resolve in Robolectric.
        String authority = "com.android.externalstorage.documents";
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = authority;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        screen.findViewById(R.id.image_load).performClick();
        // The screen must ask for an ACTION_OPEN_DOCUMENT of type image/jpeg.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/jpeg", picker.getType());
        Uri document = DocumentsContract.buildDocumentUri(authority, "primary:Download/" + file.getName());
        // The stream is registered fresh for each pick because a FileInputStream can only be read
        // once.
        shadowOf(app.getContentResolver()).registerInputStream(document, new FileInputStream(file));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
    }

    @Test
    public void loadedJpegShowsWhereItWasTaken() throws Exception {
        PictureCapability screen = openAfterSave();
        // 8.4850 is 0.0014° of latitude north of both the fix and the land's centre; at about
        // 111195 m per degree that is 155.7 m, and the test expects the screen to show 155.
        pick(screen, geotaggedJpeg("plot.jpg", 8.4850, -13.2335, null));
        assertEquals(8.4850, Double.parseDouble(text(screen, R.id.latitude)), 1e-4);
        assertEquals(-13.2335, Double.parseDouble(text(screen, R.id.longitude)), 1e-4);
        assertEquals("Distance (m): 155", text(screen, R.id.dist));
    }

    @Test
    public void rotateTurnsThePreviewInQuarterTurns() {
        PictureCapability screen = openAfterSave();
        screen.findViewById(R.id.rotate_image_right).performClick();
        // One right turn gives 90°, and two left turns then give -90°, which the screen must
        // report as 270°, so the angle stays in the range 0 to 359.
        assertEquals(90f, screen.imageView.getRotation(), 0);
        screen.findViewById(R.id.rotate_image_left).performClick();
        screen.findViewById(R.id.rotate_image_left).performClick();
        assertEquals(270f, screen.imageView.getRotation(), 0);
    }

    private static AmazonS3Client s3() {
        // The client lists and deletes keys in the real bucket, so this upload test needs network
        // access to S3.
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("test-access", "test-secret"));
        s3.setRegion(Region.getRegion(Regions.EU_WEST_2));
        return s3;
    }

    /**
     * Returns the keys under a prefix in the pamgis-dev bucket; listObjects returns only its first
     * page of results.
     */
    private static List<String> keys(String prefix) {
        List<String> keys = new ArrayList<>();
        for (S3ObjectSummary summary : s3().listObjects("pamgis-dev", prefix).getObjectSummaries()) keys.add(summary.getKey());
        return keys;
    }

    @Test
    public void uploadPutsThePhotoInTheObjectsFolder() throws Exception {
        PictureCapability screen = openAfterSave();
        takePhoto(screen);
        screen.findViewById(R.id.upload_button).performClick();
        // The upload runs off the main thread, so the test polls screen.uploaded for up to 300 ×
        // 100 ms = 30 s, idling the main looper each time so the completion toast can post.
        for (int i = 0; i < 300 && !screen.uploaded; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("File upload was successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(folder + new File(screen.imageUri.getPath()).getName()), keys(folder));
        // The uploaded object is deleted so the test leaves no object behind in the bucket.
        s3().deleteObject("pamgis-dev", keys(folder).get(0));
    }

    @Test
    public void withoutAFixOrAPhotoNothingIsTakenSavedOrUploaded() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With no last known fix, capture must stop before any camera intent is started.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        PictureCapability screen = openAfterSave();
        screen.findViewById(R.id.capture_image_btn).performClick();
        assertEquals("No GPS Signal", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The fix is restored so that the save and upload refusals that follow come only from the
        // missing photo.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(8.4836, -13.2335));
        screen.findViewById(R.id.picture_save_button).performClick();
        assertEquals("No file to save.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.upload_button).performClick();
        assertEquals("No file to upload.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadRefusesUntaggedOrForeignPhotos() throws Exception {
        PictureCapability screen = openAfterSave();
        pick(screen, geotaggedJpeg("untagged.jpg", Double.NaN, 0, null));
        // An untagged JPEG shows its latitude as "NaN", and the screen refuses to upload it.
        assertEquals("NaN", text(screen, R.id.latitude));
        screen.findViewById(R.id.upload_button).performClick();
        assertEquals("Only geotagged images can be uploaded. Save image then try again.", ShadowToast.getTextOfLatestToast());
        // This photo is geotagged but its description holds a different GUID, so the upload is
        // refused as belonging to another object.
        pick(screen, geotaggedJpeg("other.jpg", 8.4836, -13.2335, UUID.randomUUID().toString()));
        screen.findViewById(R.id.upload_button).performClick();
        assertEquals("Image does not belog to the current object.", ShadowToast.getTextOfLatestToast());
        // Neither refused upload may have put anything into this object's folder.
        assertTrue(keys(folder).isEmpty());
    }

    @Test
    public void fromThePictureMenuThereIsNoObjectToUploadTo() {
        // MapsActivity's menu "picture": the points being drawn and no GUID
        Intent intent = new Intent(app, PictureCapability.class);
        // A single point and an empty GUID mean no saved object exists, so the upload button must
        // be disabled and left without text.
        intent.putExtra("lats", new ArrayList<>(Arrays.asList(8.4836)));
        intent.putExtra("lons", new ArrayList<>(Arrays.asList(-13.2335)));
        intent.putExtra("UserGPSAccuracy", 5);
        intent.putExtra("GUID", "");
        intent.putExtra("DistrictName", "Western Urban");
        intent.putExtra("CountryName", "Sierra Leone");
        intent.putExtra("ObjectType", "Pins");
        PictureCapability screen = Robolectric.buildActivity(PictureCapability.class, intent).setup().get();
        assertFalse(screen.findViewById(R.id.upload_button).isEnabled());
        assertEquals("", text(screen, R.id.upload_button));
    }
}
