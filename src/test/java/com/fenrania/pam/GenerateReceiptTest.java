/*
 * Opens the receipt screen with the extras of a paid tax update and checks both the drawn receipt
 * text and the image saved to PaM/Receipts. printReceipt fills the intent and open builds the
 * activity. click presses a button and idles the main looper so toasts and saves finish, and
 * gpsFix gives the location manager a GPS fix. Saving needs both a non-empty GUID and a last known
 * GPS location; otherwise a toast gives the reason and no image is written.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.media.ExifInterface;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.SurveySettingKeys;

/** GenerateReceipt started as TaxUpdateActivity's Print receipt button starts it. */
@RunWith(RobolectricTestRunner.class)
public class GenerateReceiptTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Receipt images go under PaM in external storage, not the Downloads folder that the KML files
     * use.
     */
    private final File receipts = new File(Environment.getExternalStorageDirectory(), "PaM/Receipts");

    private Intent printReceipt(String guid) {
        SurveySettingKeys keys = new SurveySettingKeys();
        Intent intent = new Intent(app, GenerateReceipt.class);
        intent.putExtra(keys.displayNameKey, "Sam Surveyor");
        intent.putExtra(keys.accountNameKey, "surveyor@mail.example");
        intent.putExtra("PropertyOwner", "A. Kamara");
        intent.putExtra("Address1", "12 Main Street");
        intent.putExtra("Address2", "Koidu");
        intent.putExtra("Address3", "Kono");
        intent.putExtra("Address4", "Sierra Leone");
        intent.putExtra("TaxAmountPaid", 1750.5f);
        intent.putExtra("Currency", "SLL");
        intent.putExtra("GUID", guid);
        return intent;
    }

    private GenerateReceipt open(String guid) {
        return Robolectric.buildActivity(GenerateReceipt.class, printReceipt(guid)).setup().get();
    }

    private static void click(GenerateReceipt a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void gpsFix() {
        // The fine location permission, an enabled GPS provider and a last known location are all
        // set, because the save needs a fix before it writes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A positive latitude is north of the equator, which the EXIF GPS reference later reports
        // as N.
        fix.setLatitude(8.65);
        fix.setLongitude(-10.95);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static File[] saved(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        // listFiles returns null when the folder does not exist yet, so an empty array means no
        // saved receipts.
        return files == null ? new File[0] : files;
    }

    @Test
    public void receiptShowsTheAmountInWords() {
        GenerateReceipt a = open("3f1c2a9e-0000-4000-8000-000000000001");
        DrawReceipt receipt = a.findViewById(R.id.image_view);
        final List<String> lines = new ArrayList<>();
        // The canvas records each string passed to drawText instead of drawing it, so the
        // assertions check the receipt's wording without comparing pixels.
        Canvas page = new Canvas(Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lines.add(text);
            }
        };
        receipt.draw(page);

        assertTrue(lines.contains("PROPERTY RATE RECEIPT ISSUED FOR"));
        assertTrue(lines.contains("12 MAIN STREET"));
        assertTrue(lines.contains("A. KAMARA"));
        // The amount 1750.5 is shown with a thousands separator and its decimal. The words line
        // spells only the whole part, one thousand seven hundred fifty.
        assertTrue(lines.contains("SLL 1,750.5"));
        assertTrue(lines.contains("ONE THOUSAND SEVEN HUNDRED FIFTY"));
        assertTrue(lines.contains("NAME: SAM SURVEYOR"));
    }

    @Test
    public void receiptIsSavedAsAnImage() throws Exception {
        gpsFix();
        GenerateReceipt a = open("3f1c2a9e-0000-4000-8000-000000000001");
        // Counting existing images first keeps the check valid when earlier runs left receipts in
        // the folder.
        int before = saved(receipts).length;
        click(a, R.id.print_screen_button);

        File[] files = saved(receipts);
        assertEquals(before + 1, files.length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File saved in " + receipts));
        Bitmap image = BitmapFactory.decodeFile(files[0].getPath());
        assertNotNull(image);
        assertTrue(image.getWidth() > 0);
        assertEquals("N", new ExifInterface(files[0].getPath()).getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
    }

    @Test
    public void noSaveWithoutGuidOrFix() {
        int before = saved(receipts).length;
        GenerateReceipt a = open("");
        click(a, R.id.print_screen_button);
        // An empty GUID is refused before any GPS check.
        assertEquals("Please update object first.", ShadowToast.getTextOfLatestToast());

        GenerateReceipt b = open("3f1c2a9e-0000-4000-8000-000000000001");
        click(b, R.id.print_screen_button);
        // With a GUID but no gpsFix, the save stops at the location check and the folder count
        // stays unchanged.
        assertEquals("No GPS Signal", ShadowToast.getTextOfLatestToast());
        assertEquals(before, saved(receipts).length);
    }
}
