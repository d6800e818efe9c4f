/*
 * Renders a property rate receipt as a custom View that the user can pan and pinch-zoom, and saves
 * a snapshot of it as a JPEG that can then be geotagged. The caller supplies the payment and
 * issuer data through setLocalDataType and setUserCredentials. onDraw clears to white, applies
 * zoom and pan, then draws the frame and the text, taking every position as a fraction of the root
 * view's size. onTouchEvent updates zoom, panX and panY and invalidates, so each touch triggers a
 * redraw. saveReceiptImage writes the image_view snapshot to external storage and returns the
 * file, whose path writeGeotag can then stamp with EXIF location data.
 */
package com.fenrania.pam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.fenrania.pam.utils.EnglishNumberToWords;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawReceipt extends View {
    /**
     * Shared by every drawing step, so each block sets the size, alignment and typeface it needs;
     * settings carry over from the block before.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ArrayList entries = new ArrayList<>();
    float scale = 1.0f;

    AppSettings userCredentials = new AppSettings();

    /**
     * Canvas scale applied in onDraw, kept between 0.5 and 20 by onTouchEvent.
     */
    private float zoom = 1.0f;
    private long lastTouchTime;
    /**
     * Float.MAX_VALUE means no ACTION_DOWN has been seen yet; pinch zooming waits until these are
     * set.
     */
    float touchStartX = Float.MAX_VALUE;
    float touchStartY = Float.MAX_VALUE;
    /**
     * Finger distance at the previous pinch event; starting at Float.MAX_VALUE makes the first
     * measured span compare smaller, so the first pinch event zooms out.
     */
    float previousSpan = Float.MAX_VALUE;
    /**
     * Applied after scaling in onDraw, so the on-screen shift is the pan value times zoom.
     */
    float panX = 0.0f;
    float panY = 0.0f;
    /**
     * 0 means no gesture, 1 means panning and 2 means pinch zoom.
     */
    int touchMode = 0;

    String logTag = "DrawReceipt";

    Context context;

    boolean hasBackground = false;
    boolean isReady = false;

    /**
     * Receipt content read by drawReceiptText and writeGeotag, replaced through setLocalDataType.
     */
    LocalDataType localData = new LocalDataType();

    public DrawReceipt(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    Rect clipBounds;

    /**
     * Draws a rectangle with four lines spanning 1% to 99% of the root view's width and 5% to 82%
     * of its height; on a 1080 by 1920 root that is x 10.8 to 1069.2 and y 96 to 1574.4.
     */
    private void drawFrame(Canvas canvas) {
        canvas.save();

        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[]{1,0}, 0));

        canvas.drawLine(getRootView().getWidth()*.01f, getRootView().getHeight()*0.05f, getRootView().getWidth()*.01f, getRootView().getHeight()*0.82f, paint);
        canvas.drawLine(getRootView().getWidth()*.99f, getRootView().getHeight()*0.82f, getRootView().getWidth()*.01f, getRootView().getHeight()*0.82f, paint);
        canvas.drawLine(getRootView().getWidth()*.01f, getRootView().getHeight()*0.05f, getRootView().getWidth()*.99f, getRootView().getHeight()*0.05f, paint);
        canvas.drawLine(getRootView().getWidth()*.99f, getRootView().getHeight()*0.05f, getRootView().getWidth()*.99f, getRootView().getHeight()*0.82f, paint);

        paint.setStrokeWidth(3);
    }

    public void drawReceiptText(Canvas canvas) {
        // Positions scale with the root view rather than this view, while text sizes stay fixed at
        // 30 or 20 pixels.
        int widthPx = getRootView().getWidth();
        int heightPx = getRootView().getHeight();

        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText("PLANNING AND MAPPING ",(widthPx)*0.5f, heightPx*0.1f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        canvas.drawText("12 EXAMPLE STREET, SAMPLETOWN ",(widthPx)*0.5f, heightPx*0.14f, paint);
        canvas.drawText("WESTERN URBAN",(widthPx)*0.5f, heightPx*0.18f, paint);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText("PROPERTY RATE RECEIPT ISSUED FOR",(widthPx)*0.5f, heightPx*0.27f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        paint.setTextSize(30);
        canvas.drawText("ADDRESS:",(widthPx)*0.05f, heightPx*0.35f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // address_1, address_2 and owner are uppercased, while address_3 is drawn as stored.
        String tempStr = localData.address_1.toUpperCase();
        canvas.drawText(tempStr,(widthPx)*0.2f, heightPx*0.39f, paint);
        tempStr = localData.address_2.toUpperCase();
        canvas.drawText(tempStr,(widthPx)*0.2f, heightPx*0.42f, paint);
        tempStr = localData.address_3;
        canvas.drawText(tempStr,(widthPx)*0.2f, heightPx*0.45f, paint);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(30);
        canvas.drawText("OWNER:",(widthPx)*0.05f, heightPx*0.52f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.LEFT);
        tempStr = localData.owner.toUpperCase();
        canvas.drawText(tempStr,(widthPx)*0.2f, heightPx*0.56f, paint);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(30);
        canvas.drawText("AMOUNT:",(widthPx)*0.05f, heightPx*0.62f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.LEFT);
        // The pattern groups by three and prints up to two decimals without trailing zeros, so
        // 1234567.5 shows as 1,234,567.5 and 1200.0 as 1,200.
        DecimalFormat formatNum = new DecimalFormat("#,###,###.##");
        tempStr = userCredentials.userCurrency + " " + formatNum.format(localData.amountPaid);
        canvas.drawText(tempStr,(widthPx)*0.2f, heightPx*0.66f, paint);

        paint.setTextSize(20);
        paint.setTextAlign(Paint.Align.CENTER);
        // The int cast drops any fraction before the amount is spelled out, so 1234.75 is written
        // in words as 1234.
        String tempStr2 = EnglishNumberToWords.convert((int) localData.amountPaid).toUpperCase();
        canvas.drawText(tempStr2,(widthPx)*0.5f, heightPx*0.69f, paint);
        tempStr2 = "LEONES";
        canvas.drawText(tempStr2,(widthPx)*0.5f, heightPx*0.71f, paint);

        paint.setTextSize(20);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("ISSUED BY:",(widthPx)*0.05f, heightPx*0.75f, paint);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        String str_email = "EMAIL: " + userCredentials.accountName.toUpperCase();
        canvas.drawText(str_email,(widthPx)*0.1f, heightPx*0.77f, paint);
        String str_name = "NAME: " + userCredentials.displayName.toUpperCase();
        canvas.drawText(str_name,(widthPx)*0.1f, heightPx*0.79f, paint);
        // Formatted on every draw, so the shown time advances with each redraw and a saved
        // snapshot shows the time of its last draw.
        String currentDateTime = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss").format(new Date());
        String str_time = "TIME: " + currentDateTime;
        canvas.drawText(str_time,(widthPx)*0.1f, heightPx*0.81f, paint);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    /**
     * Copies the current image of the image_view view into a JPEG named by timestamp under
     * PaM/Receipts on external storage, returning the file or null if writing fails.
     */
    public File saveReceiptImage(Location location){
        View v1 = getRootView().findViewById(R.id.image_view);
        v1.setDrawingCacheEnabled(true);
        // The copy is made before the cache is disabled, because disabling it releases the cached
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);

        context.getFilesDir();
        File storageDir = Environment.getExternalStorageDirectory();
        File myDir = new File(storageDir + "/PaM/Receipts");

        // have the object build the directory structure, if needed.
        if (!myDir.exists()){
            myDir.mkdirs();
        }

        // A timestamp from year down to second, so file names sort in save order.
        String currentDateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File (myDir + "/" + currentDateTime + ".jpg"); // the File to save to
        FileOutputStream fileOutputStream = null;
        boolean saved = false;
        try {

            fileOutputStream = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream); // saving the Bitmap to a file compressed as a JPEG at quality 90

        } catch (Exception e) {   e.printStackTrace();
        } finally {
            // Closing is attempted even when compress threw; a failed close also counts as a
            // failed save.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    saved = false;
                }
            }
        }

        // Failure is reported through the log and a toast and returns null, so callers must check
        // the result before passing its path to writeGeotag.
        if (!saved) {
            Log.e(logTag, "Could not save receipt to " + file);
            Toast.makeText(context, "Could not save file "+file, Toast.LENGTH_LONG).show();
            return null;
        }

        // Shown only after the JPEG was written and the stream closed.
        Toast.makeText(context, "File saved in "+file, Toast.LENGTH_LONG).show();
        return file;
    }

    /**
     * Formats decimal degrees as the EXIF degrees, minutes, seconds rational triple without the
     * sign; 12.75 and -12.75 both give 12/1,45/1,0/1000, and half a minute of remainder would give
     * 30000/1000 seconds.
     */
    String toExifRational(double coordinate) {
        if (!(coordinate > 0)) {
            coordinate = coordinate*-1; // use the absolute value
        }
        String coordinateAsRational = Integer.toString((int) coordinate) + "/1,";

        // The fractional degrees times 60 gives minutes; the int cast truncates and leaves the
        // remainder for seconds in thousandths.
        coordinate = (coordinate % 1) * 60; // get the minutes and save the int part as minutes
        coordinateAsRational += Integer.toString((int) coordinate) + "/1,";

        coordinate = (coordinate % 1) * 60000; // multiply the fraction by 60000 (60 seconds * 1000)
        coordinateAsRational += Integer.toString((int) coordinate) + "/1000"; // save the seconds

        return coordinateAsRational;
    }

    /**
     * Opens an existing JPEG by path and sets its EXIF GPS position, hemisphere, altitude, bearing
     * and the record's guid as description; an IOException is only logged.
     */
    public void writeGeotag(String fileName, Location location){
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        try {
            ExifInterface ei = new ExifInterface(fileName);

            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifRational(latitude));
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifRational(longitude));

            // The hemisphere comes from the sign because toExifRational drops it; a value of
            // exactly zero is tagged S or W.
            if (latitude > 0) {
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
            } else {
                ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
            }

            if (longitude > 0) {
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
            } else {
                ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
            }

            ei.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION,localData.guid);

            double altitude = location.getAltitude();
            // Altitude is stored unsigned in thousandths with a separate reference, 1 meaning
            // below sea level in EXIF; -12.3456 becomes 12346/1000 with reference 1.
            ei.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(Math.abs(altitude) * 1000) + "/1000");
            ei.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, altitude < 0 ? "1" : "0");
            // The bearing is written as float text over 1, for example 90.0/1.
            ei.setAttribute(ExifInterface.TAG_GPS_TRACK,String.valueOf(location.getBearing()) + "/1");

            // The attributes set above are only written into the file by this call.
            ei.saveAttributes();
        } catch (IOException e) {
            Log.e(logTag, e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipBounds = canvas.getClipBounds();

        // Cleared before scaling and translating, so the whole view is wiped whatever the zoom and
        // pan.
        canvas.drawColor(Color.WHITE);

        // Scaling first means panX and panY are in receipt units and shift the picture by their
        // value times zoom in pixels.
        canvas.scale(zoom, zoom);
        canvas.translate(panX, panY);

        drawFrame(canvas);
        drawReceiptText(canvas);

        // Read again after the transforms, so clipBounds ends up as the visible area in receipt
        // coordinates.
        clipBounds = canvas.getClipBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int w = View.resolveSizeAndState(minw, widthMeasureSpec, 1);

        // The resolved width is reused as the desired height, so the view asks to be as tall as it
        // is wide within the parent's limits.
        int minh = MeasureSpec.getSize(w);
        int h = View.resolveSizeAndState(minh, heightMeasureSpec, 0);

        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two pointers switch to pinch mode at once; the mode then stays 2 until an ACTION_UP sets
        // it again.
        if (event.getPointerCount() == 2) {
            touchMode = 2;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            touchStartX = event.getX();
            touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The mode is chosen when the finger lifts: a press shorter than 1.5 times the tap
            // timeout counts as a tap and stops panning, and a longer one turns panning on for
            // this event and later ones.
            if ((System.currentTimeMillis() - lastTouchTime) < ViewConfiguration.getTapTimeout() * 1.5) {
                touchMode = 0;
            } else {
                touchMode = 1;
            }
        }

        double span = 0;
        double scaleFactor = 1;

        if ((touchMode == 1) && (event.getPointerCount() < 2)) {
            double dx = event.getX() - touchStartX;
            double dy = event.getY() - touchStartY;

            // Panning moves a fixed step along the dominant axis, divided by zoom so it stays
            // about 10 pixels on screen; at zoom 2 a move with dx 35 and dy -5 adds 5 to panX, and
            // equal dx and dy move nothing.
            if (Math.abs(dx) > Math.abs(dy)) {
                panX += Math.signum(dx) * 10 / zoom;
            }

            if (Math.abs(dx) < Math.abs(dy)) {
                panY += Math.signum(dy) * 10 / zoom;
            }
        } else if ((touchMode == 2) && (touchStartX != Float.MAX_VALUE)) {
            if (event.getPointerCount() == 2) {
                // Distance between the two pointers; with fewer pointers span stays 0, which
                // counts as shrinking.
                span = Math.sqrt((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0)));
            }

            // Only the direction of change matters: each event scales zoom by 2%, so growing from
            // 1 to the cap of 20 takes 152 events.
            if (span > previousSpan) {
                scaleFactor = 1.02;
            } else if (span < previousSpan) {
                scaleFactor = 0.98;
            } else {
                scaleFactor = 1;
            }

            previousSpan = (float) span;
        }

        zoom *= scaleFactor;
        // Clamped to 0.5 through 20 after every event, including those that left scaleFactor at 1.
        zoom = Math.max(0.5f, Math.min(zoom, 20.0f));

        invalidate();

        // In pan mode the start point follows the finger, so the next dx and dy measure movement
        // since the last event only.
        if (touchMode == 1) {
            touchStartX = event.getX();
            touchStartY = event.getY();
        }

        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Replaces the receipt data without invalidating; the new values appear at the next draw.
     */
    public void setLocalDataType(LocalDataType ld){
        localData = ld;
    }
    /**
     * Supplies the currency and issuer details drawn on the receipt, shown from the next draw.
     */
    public void setUserCredentials(AppSettings userCredentials){this.userCredentials = userCredentials; }
}
