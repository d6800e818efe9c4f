/*
 * Renders a parcel survey plan on an Android view, and lets the user pan, pinch-zoom and tap to
 * trace roads and neighbouring land. fitToBounds turns the latitude and longitude vertex lists
 * into local plane coordinates, extents and side lengths. Each onDraw then recomputes the screen
 * scale and translation in drawSideLengths, and snapping, road-side offsets and labels all map
 * points through that same pair, so a draw must run before points are added or roads are
 * committed. Page decoration follows one of two layouts, chosen by comparing credentials.appName
 * with two fixed strings: the first layout is the one tested first, the second is the other. All
 * helpers share one Paint, so each inherits the colour, style, text size and dash pattern the
 * previous one left, which makes the call order in onDraw matter.
 */
package com.fenrania.pam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DrawingView extends View {
    Context context;
    /**
     * Wall-clock time of the last ACTION_DOWN in milliseconds, compared on ACTION_UP to tell a
     * quick tap from a hold.
     */
    private long downTime;
    /**
     * Written at the start and end of onDraw; the second value is read after zoom and pan are
     * applied, so it reflects the transformed canvas.
     */
    Rect clipBounds;
    /**
     * The single Paint every draw helper mutates; no helper restores the settings it changes.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Parallel lists of vertex latitude and longitude as Double; fitToBounds appends a copy of the
     * first vertex so the ring closes.
     */
    ArrayList latitudes = new ArrayList();
    ArrayList longitudes = new ArrayList();
    /**
     * One entry per consecutive vertex pair, in local plane units, so entry i-1 is the side from
     * vertex i-1 to vertex i.
     */
    ArrayList segmentLengths = new ArrayList();
    /**
     * Local plane coordinates per vertex as Float, filled by fitToBounds; a vertex lands on the
     * page at value * scale + translation.
     */
    ArrayList xCoords = new ArrayList();
    ArrayList yCoords = new ArrayList();
    /**
     * Origin for greatCircleOffsetFloat: mean latitude, mean longitude and 0.
     */
    ArrayList originCoords = new ArrayList();

    /**
     * Two Floats, the x and y page offsets, rebuilt on every draw by drawSideLengths and empty
     * until the first draw.
     */
    ArrayList translation = new ArrayList();
    /**
     * Extents and centre of the local coordinates, set by fitToBounds and used to fit the parcel
     * to the page.
     */
    float extentX = 0;
    float extentY = 0;
    float centerX = 0;
    float centerY = 0;
    /**
     * Page units per local unit, recomputed on every draw; snapping, road sides and scale bars all
     * divide or multiply by it.
     */
    float scale = 1;

    AppSettings credentials = new AppSettings();
    PolygonGeometry calculator = new PolygonGeometry();
    RouteGeometry geometry = new RouteGeometry();

    private Paint.FontMetrics fontMetrics;

    /**
     * Canvas zoom factor, kept within 0.5 to 20 by onTouchEvent and applied with canvas.scale in
     * onDraw.
     */
    private float zoom = 1.f;
    /**
     * Float.MAX_VALUE marks that no ACTION_DOWN has been seen yet; the pinch branch waits until
     * this changes.
     */
    float touchStartX = Float.MAX_VALUE;
    float touchStartY = Float.MAX_VALUE;
    /**
     * Finger spacing from the previous pinch event; starting at MAX_VALUE means the first pinch
     * event always counts as closing in.
     */
    float lastPinchDistance = Float.MAX_VALUE;
    /**
     * Pan offsets in unzoomed units, applied after the zoom scale in onDraw.
     */
    float panX = 0;
    float panY = 0;
    private Matrix matrix = new Matrix();
    /**
     * 0 after a tap, 1 after a hold (drag to pan), 2 once two pointers are seen (pinch zoom).
     */
    int touchMode = 0;
    String tag = "DrawingView";

    /**
     * Set from outside; when both are on, one tap adds the same point to the current road and the
     * current land.
     */
    boolean roadOn = false;
    boolean landOn = false;
    /**
     * The road being traced; addRoad moves it into roads and starts a fresh one.
     */
    SurveyRoadData currentRoad = new SurveyRoadData();
    ArrayList<SurveyRoadData> roads = new ArrayList<>();
    /**
     * Committed neighbouring land polygons as lists of PointF in drawing coordinates; landNames
     * stays index-aligned with it.
     */
    ArrayList landPolygons = new ArrayList();
    ArrayList currentLandPoints = new ArrayList();
    ArrayList landNames = new ArrayList();

    LocalDataType localData = new LocalDataType();
    /**
     * parcelArea is set in drawAddress for the second layout and mapArea in drawSideLengths, and
     * drawScaleBar reads both later in the same draw.
     */
    double parcelArea = 0;
    double mapArea = 0;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Draws the footer block at fixed fractions of the root view size: the first layout shows
     * company, address, surveyor and today's date, and the second shows surveyor, date and a
     * signatory line.
     */
    private void drawHeader(Canvas canvas) {
        int w = getRootView().getWidth();
        int h = getRootView().getHeight();
        if (credentials.appName.compareTo("PaM") == 0) {
            paint.setTextSize(25);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(credentials.companyName.toUpperCase(), 0.35f * w, 0.9f * h, paint);
            paint.setTextSize(20);
            canvas.drawText(credentials.companyAddress.toUpperCase(), 0.35f * w, 0.925f * h, paint);
            canvas.drawText(("SURVEYOR: " + credentials.displayName).toUpperCase(), 0.35f * w, 0.95f * h, paint);
            String date = new SimpleDateFormat("dd/MMM/yyyy").format(new Date());
            canvas.drawText("Date: " + date, 0.35f * w, 0.975f * h, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
            paint.setTextSize(25);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(20);
            String displayName = ("SURVEYOR: " + credentials.displayName).toUpperCase();
            canvas.drawText(displayName, 0.6f * w, 0.95f * h, paint);
            String date = new SimpleDateFormat("dd/MMM/yyyy").format(new Date());
            canvas.drawText("Date: " + date, 0.6f * w, 0.975f * h, paint);
            // The signatory caption depends on localData.address_3: either of the two western
            // names gives the director line, and any other value gives the chief line.
            if (localData.address_3.compareTo("Western Urban") == 0 || localData.address_3.compareTo("Western Rural") == 0) {
                canvas.drawText("DIRECTOR OF SURVEYS AND LANDS ", 0.03f * w, 0.95f * h, paint);
            } else {
                canvas.drawText("PARAMOUNT CHIEF ", 0.03f * w, 0.95f * h, paint);
            }
        }
    }

    /**
     * Turns decimal degrees into a degree, minute, second string, truncating degrees and minutes
     * and printing seconds with two decimals; the sign is dropped and callers add a hemisphere
     * letter. For example, 1.5 gives 1, then 30, then 0.00.
     */
    private String formatAngle(double angle) {
        double absAngle = angle;
        if (!(angle > 0)) {
            absAngle = -angle;
        }
        String angleText = Integer.toString((int) (absAngle)) + "\"";
        // Minutes are the fractional degree times 60, truncated; for 12.345 that is 0.345 * 60 =
        // 20.7, so 20.
        angleText += Integer.toString((int) (absAngle % 1 * 60)) + "'";
        double secondsValue = absAngle % 1 * 60;
        // Multiplying by 60000 and dividing by 1000 is the same as multiplying by 60, so the
        // seconds are the fractional minute times 60; for 12.345 that is 0.7 * 60 = 42.00.
        secondsValue = secondsValue % 1 * 60000 / 1000;
        angleText += new DecimalFormat("0.00").format(secondsValue);
        return angleText;
    }

    /**
     * Snaps a tapped point onto the first parcel vertex within 20 units, measured in the page
     * coordinates the vertices occupy (xCoords * scale + translation). It mutates and returns the
     * same PointF, and it needs translation from a previous draw.
     */
    private PointF snapToVertex(PointF point) {
        double distance=0;
        for (int i =0;i<xCoords.size();i++){
            distance =
                    Math.sqrt( ((Float)xCoords.get(i)*scale+(Float)translation.get(0)-point.x )*
                            ((Float)xCoords.get(i)*scale+(Float)translation.get(0)-point.x )+
                            ((Float)yCoords.get(i)*scale+(Float)translation.get(1)-point.y )*
                                    ((Float)yCoords.get(i)*scale+(Float)translation.get(1)-point.y )
                    );
            if (distance<20){
                float newX = ((Float)xCoords.get(i)*scale+(Float)translation.get(0));
                float newY = ((Float)yCoords.get(i)*scale+(Float)translation.get(1));
                point.set(newX,newY);
                break;
            }
        }
        return point;
    }

    /**
     * Formats a bearing as whole degrees, minutes and rounded seconds, carrying 60 seconds into a
     * minute and 60 minutes into a degree.
     */
    private String formatDms(double angle) {
        double absAngle = angle;
        if (absAngle<0){
            absAngle = absAngle*-1;
        }
        double degrees = Math.floor(absAngle);
        double minutes = Math.floor((absAngle - degrees) * 60);
        // Seconds come from what is left after the whole minutes and are rounded, so they can
        // reach 60. For 10.99999: degrees 10, minutes floor(59.9994) = 59, seconds rint(59.976) =
        // 60, which carries to 0 seconds and 60 minutes, then to 11 degrees and 0 minutes.
        double seconds = Math.rint((absAngle - degrees - minutes / 60) * 3600);
        if (seconds >= 60) {
            seconds -= 60;
            minutes += 1;
        }
        if (minutes >= 60) {
            minutes -= 60;
            degrees += 1;
        }
        NumberFormat formatter  = new DecimalFormat("0");
        String formatted = formatter.format(degrees)+"° "+formatter.format(minutes)+"\""+formatter.format(seconds)+"'";
        return formatted;
    }

    /**
     * Draws a vertical line with a filled triangle at its top and an "N" beside it, near the top
     * left in the first layout and near the bottom left in the second; onDraw calls it only for
     * the first layout.
     */
    private void drawNorthArrow(Canvas canvas) {
        canvas.save();
        if (credentials.appName.compareTo("PaM") == 0) {
            canvas.drawLine(getWidth() * 0.095f, getHeight() * 0.08f, getWidth() * 0.095f, getHeight() * 0.13f, paint);
            Path path = new Path();
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(getWidth() * 0.095f, getHeight() * 0.09f);
            path.lineTo(getWidth() * 0.08f, getHeight() * 0.11f);
            path.lineTo(getWidth() * 0.11f, getHeight() * 0.11f);
            path.lineTo(getWidth() * 0.095f, getHeight() * 0.09f);
            canvas.drawPath(path, paint);
            paint.setTextSize(25);
            canvas.drawText("N", getWidth() * 0.131f, getHeight() * 0.125f, paint);
        } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
            canvas.drawLine(getWidth() * 0.095f, getHeight() * 0.93f, getWidth() * 0.095f, getHeight() * 0.98f, paint);
            Path path = new Path();
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(getWidth() * 0.095f, getHeight() * 0.94f);
            path.lineTo(getWidth() * 0.08f, getHeight() * 0.96f);
            path.lineTo(getWidth() * 0.11f, getHeight() * 0.96f);
            path.lineTo(getWidth() * 0.095f, getHeight() * 0.94f);
            canvas.drawPath(path, paint);
            paint.setTextSize(25);
            canvas.drawText("N", getWidth() * 0.131f, getHeight() * 0.975f, paint);
        }
    }

    /**
     * Draws the outer frame at 1% and 99% of the root view width and height, and for the second
     * layout an inner frame from 10% to 90% across and 11% to 70% down, with a rotated caption on
     * its left edge.
     */
    private void drawBorder(Canvas canvas) {
        canvas.save();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        // A dash of 1 on and 0 off draws a continuous line, which replaces any dash pattern left
        // by an earlier helper.
        paint.setPathEffect(new DashPathEffect(new float[]{1, 0}, 0));

        int h = getRootView().getHeight();
        float x1 = getRootView().getWidth() * 0.01f;
        float y1 = h * 0.01f;
        float x2 = getRootView().getWidth() * 0.01f;
        float y2 = h * 0.99f;
        canvas.drawLine(x1, y1, x2, y2, paint);

        x1 = getRootView().getWidth() * 0.99f;
        x2 = getRootView().getWidth() * 0.01f;
        canvas.drawLine(x1, y2, x2, y2, paint);

        x1 = getRootView().getWidth() * 0.01f;
        x2 = getRootView().getWidth() * 0.99f;
        canvas.drawLine(x1, y1, x2, y1, paint);

        x1 = getRootView().getWidth() * 0.99f;
        x2 = getRootView().getWidth() * 0.99f;
        y1 = h * 0.01f;
        y2 = h * 0.99f;
        canvas.drawLine(x1, y1, x2, y2, paint);

        if (credentials.appName.compareTo("Sierra Leone") == 0) {
            paint.setStrokeWidth(2);
            float x1Bn = getRootView().getWidth() * 0.1f;
            float y1Bn = h * 0.11f;
            float x2Bn = getRootView().getWidth() * 0.1f;
            float y2Bn = h * 0.7f;
            canvas.drawLine(x1Bn, y1Bn, x2Bn, y2Bn, paint);

            float x1Bn1 = getRootView().getWidth() * 0.9f;
            float y1Bn1 = h * 0.7f;
            float x2Bn1 = getRootView().getWidth() * 0.1f;
            float y2Bn1 = h * 0.7f;
            canvas.drawLine(x1Bn1, y1Bn1, x2Bn1, y2Bn1, paint);

            float x1Bn2 = getRootView().getWidth() * 0.1f;
            float y1Bn2 = h * 0.11f;
            float x2Bn2 = getRootView().getWidth() * 0.9f;
            float y2Bn2 = h * 0.11f;
            canvas.drawLine(x1Bn2, y1Bn2, x2Bn2, y2Bn2, paint);

            float x1Bn3 = getRootView().getWidth() * 0.9f;
            float y1Bn3 = h * 0.11f;
            float x2Bn3 = getRootView().getWidth() * 0.9f;
            float y2Bn3 = h * 0.7f;
            canvas.drawLine(x1Bn3, y1Bn3, x2Bn3, y2Bn3, paint);

            paint.setTextAlign(Paint.Align.CENTER);
            // Rotating by -90 about the caption anchor, drawing, then rotating back by +90 sets
            // text vertical without disturbing later drawing.
            canvas.rotate(-90, getRootView().getWidth() * 0.09f, getRootView().getHeight() * 0.405f);
            paint.setTextSize(15);
            canvas.drawText("COLONY", getRootView().getWidth() * 0.09f, getRootView().getHeight() * 0.405f, paint);
            canvas.rotate(90, getRootView().getWidth() * 0.09f, getRootView().getHeight() * 0.405f);
        }

        // Puts the stroke width back to 3 after the thinner inner frame.
        paint.setStrokeWidth(3);
    }

    /**
     * Draws the land polygon being traced and every committed one as dotted polylines (dash 1 on,
     * 2 off), labelling each committed polygon with its name at the mean of its vertices.
     */
    private void drawLands(Canvas canvas) {
        canvas.save();
        float[] intervals2 = new float[]{1, 2};
        paint.setPathEffect(new DashPathEffect(intervals2, 0));
        paint.setStrokeWidth(3);
        // The in-progress polygon is drawn as an open chain of segments; a single point draws
        // nothing.
        if (currentLandPoints.size() > 1) {
            for (int i = 1; i < currentLandPoints.size(); i++) {
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(((PointF) currentLandPoints.get(i - 1)).x, ((PointF) currentLandPoints.get(i - 1)).y);
                path.lineTo(((PointF) currentLandPoints.get(i)).x, ((PointF) currentLandPoints.get(i)).y);
                canvas.drawPath(path, paint);
            }
        }
        // Each committed polygon must hold at least one point, because coords.get(0) is read
        // unconditionally.
        for (int j = 0; j < landPolygons.size(); j++) {
            ArrayList coords = (ArrayList) landPolygons.get(j);
            ArrayList lands = new ArrayList<Float>();
            ArrayList landsY = new ArrayList<Float>();
            lands.add(((PointF) coords.get(0)).x);
            landsY.add(((PointF) coords.get(0)).y);
            for (int i = 1; i < coords.size(); i++) {
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(((PointF) coords.get(i - 1)).x, ((PointF) coords.get(i - 1)).y);
                path.lineTo(((PointF) coords.get(i)).x, ((PointF) coords.get(i)).y);
                canvas.drawPath(path, paint);
                lands.add(((PointF) coords.get(i)).x);
                landsY.add(((PointF) coords.get(i)).y);
            }
            float labelX = geometry.averageFloat(lands);
            float labelY = geometry.averageFloat(landsY);
            paint.setStyle(Paint.Style.FILL);
            // The label angle follows the direction from the last vertex to the first, converted
            // from radians to degrees.
            float deltaY = ((PointF) coords.get(0)).y - (((PointF) coords.get(coords.size() - 1)).y);
            float deltaX = ((PointF) coords.get(0)).x - (((PointF) coords.get(coords.size() - 1)).x);
            // direction of the polygon in degrees
            float angle = (float) ((float) Math.atan2(deltaY, deltaX) * 57.29577951308232);
            // Angles above 90 are turned half a turn, so 135 becomes 315 (the same as -45); angles
            // at 90 or below, including all negative ones, stay as they are.
            if (angle > 90) {
                angle = angle + 180;
            }
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.rotate(angle, labelX, labelY);
            canvas.drawText(((String) landNames.get(j)).toUpperCase(), labelX, labelY, paint);
            // Rotating back about the same point keeps each label's rotation from carrying over to
            // the next polygon.
            canvas.rotate(-1 * angle, labelX, labelY);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        // Pairs with the save at the top of this method.
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Fits the parcel to the page, stores the resulting scale and translation for every other
     * helper, draws the boundary sides with their labels, records the page-space polygon area in
     * mapArea, and then draws the vertex coordinate labels.
     */
    private void drawSideLengths(Canvas canvas, AppSettings credentials) {
        canvas.save();
        if (credentials.appName.compareTo("PaM") == 0) {
            paint.setColor(Color.BLACK);
        } else {
            paint.setColor(Color.RED);
        }
        int w = getRootView().getWidth();
        int h = getRootView().getHeight();
        DecimalFormat df = new DecimalFormat("0.00");
        float screenScale = 20.f;
        // A new translation list is built on each draw; if appName matches neither layout it stays
        // empty, and every later translation.get call throws.
        translation = new ArrayList<Float>();
        if (credentials.appName.compareTo("PaM") == 0) {
            // The fit takes the tighter of width over X extent and 0.8 * height over Y extent.
            // With a 1000 by 1600 root view and extents 200 by 100 that is min(5, 12.8) = 5, and
            // the 0.6 factor below gives 3.
            screenScale = Math.min(getRootView().getWidth() / extentX, getRootView().getHeight() / extentY * 0.8f);

            screenScale = screenScale * 0.6f;
            translation.add((-1 * centerX / extentX + 0.5f) * getRootView().getWidth());
            translation.add((-1 * centerY / extentY + 0.5f) * getRootView().getHeight());
        } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
            screenScale = Math.min(getRootView().getWidth() / extentX * 0.8f, getRootView().getHeight() / extentY * 0.59f * 0.99f);
            screenScale = screenScale * 0.7f;
            translation.add((-1 * centerX / extentX + 0.5f) * getRootView().getWidth());
            translation.add((-1 * centerY / extentY + (0.405f)) * getRootView().getHeight());
        }
        // Published to the scale field so that snapping, road offsets, coordinate labels and the
        // scale bar use the same factor as this draw.
        scale = screenScale;
        ArrayList xTable = new ArrayList();
        ArrayList yTable = new ArrayList();
        float x1, x2, y1, y2;
        for (int i = 1; i < xCoords.size(); i++) {
            if (credentials.appName.compareTo("PaM") == 0) {
                paint.setColor(Color.BLACK);
            } else {
                paint.setColor(Color.RED);
            }
            // The first pass also records vertex 0, so xTable and yTable end up holding every
            // vertex in page coordinates.
            if (i == 1) {
                xTable.add((Float) xCoords.get(i - 1) * screenScale + (Float) translation.get(0));
                yTable.add((Float) yCoords.get(i - 1) * screenScale + (Float) translation.get(1));
            }
            xTable.add((Float) xCoords.get(i) * screenScale + (Float) translation.get(0));
            yTable.add((Float) yCoords.get(i) * screenScale + (Float) translation.get(1));
            x1 = (Float) xCoords.get(i - 1) * screenScale + (Float) translation.get(0);
            y1 = (Float) yCoords.get(i - 1) * screenScale + (Float) translation.get(1);
            x2 = (Float) xCoords.get(i) * screenScale + (Float) translation.get(0);
            y2 = (Float) yCoords.get(i) * screenScale + (Float) translation.get(1);
            canvas.drawLine(x1, y1, x2, y2, paint);
            // The first layout labels every side with "L = " and its length, drawn at the side's
            // midpoint and rotated along it.
            if (credentials.appName.compareTo("PaM") == 0) {
                float deltaY = (Float) yCoords.get(i - 1) - (Float) yCoords.get(i);
                float deltaX = (Float) xCoords.get(i - 1) - (Float) xCoords.get(i);
                float angle = (float) ((float) Math.atan2(deltaY, deltaX) * 57.29577951308232);
                if (angle > 90) {
                    angle = angle + 180;
                }
                paint.setColor(Color.BLACK);
                canvas.rotate(angle, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1));
                canvas.drawText("L = " + df.format(calculator.fromUnit((Double) segmentLengths.get(i - 1), credentials)) + credentials.userCredentialsPreferredLengthUnit, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1), paint);
                canvas.rotate(-1 * angle, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1));
            } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
                // The second layout starts labelling at i = 2, so the side from vertex 0 to vertex
                // 1 gets no text.
                if (i > 1) {
                    float deltaY = (Float) yCoords.get(i - 1) - (Float) yCoords.get(i);
                    float deltaX = (Float) xCoords.get(i - 1) - (Float) xCoords.get(i);
                    float angle = (float) ((float) Math.atan2(deltaY, deltaX) * 57.29577951308232);
                    // Keeps the bearing before the half-turn flip, so the degree text shows the
                    // side's true direction.
                    double angleDegrees = angle;
                    if (angle > 90) {
                        angle = angle + 180;
                    }
                    paint.setColor(Color.BLACK);
                    canvas.rotate(angle, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1));
                    // With feet as the preferred unit, the length is written in feet and inches
                    // and the bearing in degrees, minutes and seconds; any other unit prints two
                    // decimals followed by the unit name.
                    if (credentials.userCredentialsPreferredLengthUnit.compareTo("ft") == 0) {
                        canvas.drawText(formatFeetInches(calculator.fromUnit((Double) segmentLengths.get(i - 1), credentials)), (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1), paint);
                        canvas.drawText(formatDms(angleDegrees), (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0) * 1.03f, (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1) * 1.03f, paint);
                        canvas.rotate(-1 * angle, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1));
                    } else {
                        canvas.drawText(df.format(calculator.fromUnit((Double) segmentLengths.get(i - 1), credentials)) + credentials.userCredentialsPreferredLengthUnit, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1), paint);

                        canvas.rotate(-1 * angle, (((Float) xCoords.get(i - 1) + (Float) xCoords.get(i)) / 2) * screenScale + (Float) translation.get(0), (((Float) yCoords.get(i - 1) + (Float) yCoords.get(i)) / 2) * screenScale + (Float) translation.get(1));
                    }
                }
            }
        }
        paint.setColor(Color.BLACK);
        canvas.restore();
        // Computed from the page-space vertices, so it changes with scale; drawScaleBar divides by
        // it.
        mapArea = geometry.polygonArea(xTable, yTable);
        // Runs after the restore and relies on the scale and translation just stored.
        drawCoordinateLabels(canvas, credentials);
    }

    /**
     * Draws the owner caption and the owner name near the top left.
     */
    private void drawOwner(Canvas canvas) {
        paint.setTextSize(20);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("Owner: ".toUpperCase(), getRootView().getWidth() * 0.35f, getRootView().getHeight() * 0.03f, paint);
        canvas.drawText((localData.owner).toUpperCase(), getRootView().getWidth() * 0.30f, getRootView().getHeight() * 0.045f, paint);
    }

    /**
     * Draws the road being traced and every committed road as dashed lines (10 on, 20 off). A
     * committed road shows both its traced side and its computed second side, with its name drawn
     * between them.
     */
    private void drawRoads(Canvas canvas) {
        canvas.save();
        paint.setTextAlign(Paint.Align.CENTER);
        float[] intervals2 = new float[]{10, 20};
        paint.setPathEffect(new DashPathEffect(intervals2, 0));
        paint.setStrokeWidth(3);
        // The in-progress road is drawn as a plain polyline; its second side is computed only when
        // addRoad commits it.
        if (currentRoad.coordinates.size() > 1) {
            for (int i = 1; i < currentRoad.coordinates.size(); i++) {
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(((PointF) currentRoad.coordinates.get(i - 1)).x, ((PointF) currentRoad.coordinates.get(i - 1)).y);
                path.lineTo(((PointF) currentRoad.coordinates.get(i)).x, ((PointF) currentRoad.coordinates.get(i)).y);
                canvas.drawPath(path, paint);
            }
        }
        // Committed roads need a non-empty coordinates list and a non-empty coordinatesSecond
        // list, because get(0) is read from both.
        for (int j = 0; j < roads.size(); j++) {

            SurveyRoadData road = roads.get(j);
            ArrayList coords = road.coordinates;
            ArrayList lands = new ArrayList<Float>();
            ArrayList landsY = new ArrayList<Float>();
            lands.add(((PointF) coords.get(0)).x);
            landsY.add(((PointF) coords.get(0)).y);
            for (int i = 1; i < coords.size(); i++) {
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(((PointF) coords.get(i - 1)).x, ((PointF) coords.get(i - 1)).y);
                path.lineTo(((PointF) coords.get(i)).x, ((PointF) coords.get(i)).y);
                canvas.drawPath(path, paint);
                lands.add(((PointF) coords.get(i)).x);
                landsY.add(((PointF) coords.get(i)).y);
            }
            float labelX = geometry.averageFloat(lands);
            float labelY = geometry.averageFloat(landsY);
            paint.setStyle(Paint.Style.FILL);

            float deltaY = ((PointF) coords.get(0)).y - (((PointF) coords.get(coords.size() - 1)).y);
            float deltaX = ((PointF) coords.get(0)).x - (((PointF) coords.get(coords.size() - 1)).x);
            float angle = (float) ((float) Math.atan2(deltaY, deltaX) * 57.29577951308232);
            if (angle > 90) {
                angle = angle + 180;
            }
            // The label centre averages the traced points and the second-side points from index 1
            // on, which places the name between the two edges of the road.
            ArrayList coordsSecond = road.coordinatesSecond;
            ArrayList lands2 = new ArrayList<Float>();
            ArrayList landsY2 = new ArrayList<Float>();

            landsY2.addAll(landsY);
            lands2.addAll(lands);
            for (int i = 1; i < coordsSecond.size(); i++) {
                landsY2.add(((PointF) coordsSecond.get(i)).y);
                lands2.add(((PointF) coordsSecond.get(i)).x);
            }


            // In the first layout the label size comes from credentials.markerOpacity; the second
            // layout uses a fixed 15.
            if (credentials.appName.compareTo("PaM") == 0) {
                paint.setTextSize(credentials.markerOpacity);
            } else {

                paint.setTextSize(15);
            }
            // Subtracting half of (descent + ascent) moves the baseline so the text is vertically
            // centred on the averaged point.
            canvas.rotate(angle, geometry.averageFloat(lands2), geometry.averageFloat(landsY2) - (paint.descent() + paint.ascent()) / 2);
            canvas.drawText(road.name.toUpperCase(), geometry.averageFloat(lands2), geometry.averageFloat(landsY2) - (paint.descent() + paint.ascent()) / 2, paint);
            canvas.rotate(-1 * angle, geometry.averageFloat(lands2), geometry.averageFloat(landsY2) - (paint.descent() + paint.ascent()) / 2);

            lands2 = new ArrayList<Float>();
            landsY2 = new ArrayList<Float>();
            lands2.add(((PointF) coordsSecond.get(0)).x);
            landsY2.add(((PointF) coordsSecond.get(0)).y);

            // The second side uses the same dash as the traced side, so a road appears as two
            // parallel dashed lines.
            for (int i = 1; i < coordsSecond.size(); i++) {
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(((PointF) coordsSecond.get(i - 1)).x, ((PointF) coordsSecond.get(i - 1)).y);
                path.lineTo(((PointF) coordsSecond.get(i)).x, ((PointF) coordsSecond.get(i)).y);
                canvas.drawPath(path, paint);
                lands2.add(((PointF) coordsSecond.get(i)).x);
                landsY2.add(((PointF) coordsSecond.get(i)).y);
            }


        }

        // Restores the state saved at the top of this method; the style and alignment are then
        // reset on the shared paint.
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws the scale bar: a short bar with one distance in the first layout, and in the second a
     * ratio caption, a bar with ticks at its quarters, and fixed survey captions.
     */
    private void drawScaleBar(Canvas canvas) {
        canvas.save();
        if (credentials.appName.compareTo("PaM") == 0) {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);
            paint.setTextSize(20);
            paint.setPathEffect(new DashPathEffect(new float[]{1, 0}, 0));

            canvas.drawLine(getWidth() * 0.93f, getRootView().getHeight() * 0.84f, getWidth() * 0.93f, getRootView().getHeight() * 0.86f, paint);
            canvas.drawLine(getWidth() * 0.79f, getRootView().getHeight() * 0.86f, getWidth() * 0.93f, getRootView().getHeight() * 0.86f, paint);
            // The bar runs from 0.79 to 0.93 of the width, which is 0.14 of it, so its real length
            // is that many pixels divided by scale; a 1000-wide view at scale 3 gives about 46.7
            // local units before fromUnit converts them.
            float currentScale =getRootView().getWidth() * 0.13999999f/scale;
            DecimalFormat df = new DecimalFormat("0");
            String scaleText = df.format(calculator.fromUnit(currentScale, credentials)) + credentials.userCredentialsPreferredLengthUnit;
            canvas.drawText(scaleText, getWidth() * 0.90f, getRootView().getHeight() * 0.88f, paint);
        } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
            DecimalFormat df = new DecimalFormat("0");
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);
            paint.setTextSize(15);
            paint.setPathEffect(new DashPathEffect(new float[]{1, 0}, 0));

            // The ratio divides parcelArea by mapArea relative to the view's pixel area, times a
            // fixed constant and scale squared; it depends on drawAddress and drawSideLengths
            // having run earlier in this draw.
            double imageArea = getHeight() * getWidth();
            double relativeSize = mapArea / imageArea;
            double correction = 0.06237;
            double linearFactor = (double) scale * scale;
            double scaleFactor = relativeSize * correction * linearFactor;
            double scaleAreaRatio = parcelArea / scaleFactor;
            String scaleText = "SCALE - 1:" + df.format(scaleAreaRatio);
            Log.i(tag,"drawScale: "+parcelArea +", "+mapArea+", "+scaleFactor  );

            canvas.drawText(scaleText, getWidth() * 0.5f, getRootView().getHeight() * 0.73f, paint);
            // Ticks sit at 0.35, 0.5, 0.65 and 0.8 of the width, on a bar from 0.2 to 0.8, so they
            // mark a quarter, a half, three quarters and the whole of the bar.
            canvas.drawLine(getWidth() * 0.35f, getRootView().getHeight() * 0.77f, getWidth() * 0.35f, getRootView().getHeight() * 0.78f, paint);
            canvas.drawLine(getWidth() * 0.5f, getRootView().getHeight() * 0.77f, getWidth() * 0.5f, getRootView().getHeight() * 0.78f, paint);
            canvas.drawLine(getWidth() * 0.65f, getRootView().getHeight() * 0.77f, getWidth() * 0.65f, getRootView().getHeight() * 0.78f, paint);
            canvas.drawLine(getWidth() * 0.8f, getRootView().getHeight() * 0.77f, getWidth() * 0.8f, getRootView().getHeight() * 0.78f, paint);
            paint.setStrokeWidth(8);
            canvas.drawLine(getWidth() * 0.2f, getRootView().getHeight() * 0.78f, getWidth() * 0.8f, getRootView().getHeight() * 0.78f, paint);
            // The bar spans 0.6 of the width; at width 1000 and scale 3 that is 200 local units,
            // and the ticks read 50, 100 and 150 after conversion.
            float currentScale =getRootView().getWidth() * 0.6f/scale;
            canvas.drawText(df.format(calculator.fromUnit(currentScale, credentials)) + credentials.userCredentialsPreferredLengthUnit, getWidth() * 0.8f, getRootView().getHeight() * 0.76f, paint);
            canvas.drawText(df.format(calculator.fromUnit(currentScale / 4, credentials)), getWidth() * 0.35f, getRootView().getHeight() * 0.76f, paint);
            canvas.drawText(df.format(calculator.fromUnit(currentScale / 2, credentials)), getWidth() * 0.5f, getRootView().getHeight() * 0.76f, paint);
            canvas.drawText(df.format(calculator.fromUnit(currentScale * 3 / 4, credentials)), getWidth() * 0.65f, getRootView().getHeight() * 0.76f, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("GLOBAL POSITIONING SYSTEM (G.P.S) AND THEODOLITE SURVEY", getWidth() * 0.5f, getRootView().getHeight() * 0.81f, paint);
            // The register prefix comes from getLSText, based on the district in address_3.
            canvas.drawText("RE - SURVEY AND AMENDMENT OF " + getLSText() + " 1234/56", getWidth() * 0.5f, getRootView().getHeight() * 0.84f, paint);
            canvas.drawText("CERTIFIED TRUE PHOTOSTAT COPY", getWidth() * 0.78f, getRootView().getHeight() * 0.89f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(3);
    }

    /**
     * Splits a length in feet into whole feet and rounded inches, carrying 12 inches into a foot.
     * For example, 10.96 gives 10 feet and rint(11.52) = 12 inches, which becomes 11 feet and 0
     * inches.
     */
    private String formatFeetInches(double fractionOfFoot) {
        double feet = Math.floor(fractionOfFoot);
        double fractionalFoot = fractionOfFoot - feet;
        double inches = Math.rint(fractionalFoot * 12);
        if (inches >= 12) {
            inches -= 12;
            feet += 1;
        }
        NumberFormat formatter = new DecimalFormat("0");
        return formatter.format(feet)+"'"+formatter.format(inches)+"\"";
    }

    /**
     * Undoes the canvas transform of onDraw (scale by zoom, then translate by pan), so the stored
     * point is in the same unzoomed drawing space as the parcel. For example, a tap at x = 400
     * with zoom 2 and panX 50 stores 150.
     */
    private void addPoint(float x, float y, int pointType) {
        PointF currentPoint = new PointF();
        currentPoint.x = x / zoom - panX;
        currentPoint.y = y / zoom - panY;
        // Type 1 adds to the current road and type 2 to the current land; any other value is
        // ignored.
        if (pointType == 1) {
            currentRoad.coordinates.add(snapToVertex(currentPoint));
        } else  if (pointType == 2) {
            currentLandPoints.add(snapToVertex(currentPoint));
        }
    }

    /**
     * Writes each vertex's coordinates just above and below its page position, as UTM easting and
     * northing or as degree strings, depending on the preferred coordinate setting.
     */
    public void drawCoordinateLabels(Canvas canvas, AppSettings credentials) {
        if (credentials.appName.compareTo("PaM") == 0) {
            paint.setTextSize(credentials.labelOpacity);
        } else {
            paint.setTextSize(10);
        }

        // Only the exact string "UTM" selects grid labels; any other value falls through to
        // latitude and longitude text.
        if (credentials.userCredentialsPrefferedCoordinate.compareTo("UTM") == 0) {
            String labelText = "";
            String zone = "";
            for (int j = 0; j < latitudes.size(); j++) {
                if (credentials.appName.compareTo("PaM") == 0) {
                    UtmCoordinate pointXY = new UtmCoordinate((Double) latitudes.get(j), (Double) longitudes.get(j));
                    // In the first layout the easting line is prefixed by the zone number and band
                    // letter.
                    zone = pointXY.getZone() + String.valueOf(pointXY.getBand());
                    labelText = zone + ", " + pointXY.getEasting() + "E,";
                    // Offsetting by twice the descent above and below the vertex stacks the two
                    // label lines around the point.
                    canvas.drawText(labelText, (Float) xCoords.get(j) * scale + (Float) translation.get(0), (Float) yCoords.get(j) * scale + (Float) translation.get(1) - paint.descent() * 2, paint);
                    labelText = ""+pointXY.getNorthing() + "N";
                    canvas.drawText(labelText, (Float) xCoords.get(j) * scale + (Float) translation.get(0), (Float) yCoords.get(j) * scale + (Float) translation.get(1) + paint.descent() * 2, paint);
                } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
                    // The second layout labels only vertices 0 and 1 and then leaves the method.
                    if (j > 1) {
                        return;
                    }
                    UtmCoordinate pointXY = new UtmCoordinate((Double) latitudes.get(j), (Double) longitudes.get(j));
                    labelText = ""+pointXY.getEasting() + "E,";
                    canvas.drawText(labelText, (Float) xCoords.get(j) * scale + (Float) translation.get(0), (Float) yCoords.get(j) * scale + (Float) translation.get(1) - paint.descent() * 2, paint);
                    labelText = ""+pointXY.getNorthing() + "N";
                    canvas.drawText(labelText, (Float) xCoords.get(j) * scale + (Float) translation.get(0), (Float) yCoords.get(j) * scale + (Float) translation.get(1) + paint.descent() * 2, paint);
                }
            }
        } else {
            String labelText = "";
            for (int j = 0; j < latitudes.size(); j++) {
                // formatAngle drops the sign, so the hemisphere letter is chosen from the sign
                // here: negative latitudes get S and negative longitudes get W.
                labelText = "" + formatAngle((Double) latitudes.get(j));
                labelText = (Double) latitudes.get(j)<0?labelText+"S" : labelText + "N";
                canvas.drawText(labelText + ",\n", (Float) xCoords.get(j) * scale + (Float) translation.get(0), (Float) yCoords.get(j) * scale + (Float) translation.get(1) - paint.descent() * 2, paint);
                labelText = "" + formatAngle((Double) longitudes.get(j));
                labelText = (Double) longitudes.get(j)<0?labelText+"W" : labelText + "E";
                canvas.drawText(labelText, (Float) xCoords.get(j) * scale + (Float) translation.get(0), (Float) yCoords.get(j) * scale + (Float) translation.get(1) + paint.descent() * 2, paint);
            }
        }
    }

    /**
     * Draws the survey address block. In the second layout it also computes parcelArea from the
     * lat/lon lists and prints it in acres, a value drawScaleBar then relies on.
     */
    public void drawAddress(Canvas canvas) {
        int w = getRootView().getWidth();
        int h = getRootView().getHeight();
        paint.setTextSize(20);
        if (credentials.appName.compareTo("PaM") == 0) {
            canvas.drawText("Survey Address:".toUpperCase(), w * 0.79f, h * 0.03f, paint);
            canvas.drawText((localData.address_1).toUpperCase(), w * 0.79f, h * 0.045f, paint);
            canvas.drawText((localData.address_2).toUpperCase(), w * 0.79f, h * 0.06f, paint);
            canvas.drawText((localData.address_3).toUpperCase(), w * 0.79f, h * 0.075f, paint);
            canvas.drawText((localData.address_4).toUpperCase(), w * 0.79f, h * 0.09f, paint);
        } else if (credentials.appName.compareTo("Sierra Leone") == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // This side effect has to happen before drawScaleBar in the same draw; onDraw calls
            // drawAddress first.
            parcelArea = calculator.polygonAreaOfLists(latitudes, longitudes);
            DecimalFormat df = new DecimalFormat("0.00");
            UnitConverter unitConverts = new UnitConverter();

            canvas.drawText(("PROPERTY OF " + localData.owner).toUpperCase(), w * 0.5f, h * 0.03f, paint);
            paint.setTextSize(15);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            canvas.drawText(("SITUATED AT " + localData.address_1.toUpperCase()), w * 0.5f, h * 0.046f, paint);
            paint.setTextSize(20);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            canvas.drawText(localData.address_2, w * 0.5f, h * 0.062f, paint);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paint.setTextSize(15);
            canvas.drawText(("BOUNDARY SHOWN RED"), w * 0.5f, h * 0.077f, paint);
            canvas.drawText(("AREA - " + df.format(unitConverts.squareMetersToAcres((float) parcelArea)) + " ACRE"), w * 0.5f, h * 0.094f, paint);

        }
        // Puts the typeface back to normal, because the second layout can leave it bold.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    /**
     * Draws the perimeter and acreage at the top left, and a legend at the bottom whose sample
     * lines reuse the dash patterns of boundaries (1/0), roads (10/20) and neighbours (1/2).
     */
    public void drawLegend(Canvas canvas) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(20);
        UnitConverter unitConverts = new UnitConverter();
        int w = getRootView().getWidth();
        int h = getRootView().getHeight();
        double lengthDouble = calculator.pathLength(latitudes, longitudes);
        lengthDouble = calculator.fromUnit(lengthDouble, credentials);
        // The int cast truncates, so 123.9 of the preferred unit prints as "123".
        String length = String.valueOf((int) lengthDouble);
        double areaParcel = calculator.polygonAreaOfLists(latitudes, longitudes);
        DecimalFormat df = new DecimalFormat("0.00");

        canvas.drawText("PERIMETER(" + credentials.userCredentialsPreferredLengthUnit + "): " + length, w * 0.03f, h * 0.03f, paint);
        canvas.drawText(("ACREAGE: " + df.format(unitConverts.squareMetersToAcres((float) areaParcel))), w * 0.03f, h * 0.055f, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("LEGEND:", w * 0.02f, h * 0.902f, paint);
        paint.setTextSize(20);
        canvas.drawText("BOUNDARIES:", w * 0.02f, h * 0.925f, paint);
        float[] intervals = new float[]{1, 0};
        paint.setPathEffect(new DashPathEffect(intervals, 0));
        paint.setStrokeWidth(3);
        Path path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        path.moveTo(w * 0.18f, h * 0.925f);
        path.lineTo(w * 0.25f, h * 0.925f);
        canvas.drawPath(path, paint);


        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("ROADS:", w * 0.02f, h * 0.948f, paint);
        float[] intervals1 = new float[]{10, 20};
        paint.setPathEffect(new DashPathEffect(intervals1, 0));
        Path path1 = new Path();
        paint.setStyle(Paint.Style.STROKE);
        path1.moveTo(w * 0.18f, h * 0.948f);
        path1.lineTo(w * 0.25f, h * 0.948f);
        canvas.drawPath(path1, paint);


        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("NEIGHBOURS:", w * 0.02f, h * 0.975f, paint);
        float[] intervals2 = new float[]{1, 2};
        paint.setPathEffect(new DashPathEffect(intervals2, 0));
        Path path2 = new Path();
        paint.setStyle(Paint.Style.STROKE);
        path2.moveTo(w * 0.18f, h * 0.975f);
        path2.lineTo(w * 0.25f, h * 0.975f);
        canvas.drawPath(path2, paint);
    }

    /**
     * Copies the drawing cache of the root view's image_view into a PNG named after the current
     * date and time, in a Surveys folder under external storage, and reports the outcome with a
     * Toast.
     */
    public void saveImage() {
        View vImage = getRootView().findViewById(R.id.image_view);
        vImage.setDrawingCacheEnabled(true);
        Bitmap bitmap = vImage.getDrawingCache();

        // The bitmap is copied before the cache is switched off, so the copy stays usable after
        // the cache is dropped.
        Bitmap mutableBitmapSerialized = Bitmap.createBitmap(bitmap);
        vImage.setDrawingCacheEnabled(false);


        // create a folder to save the image
        context.getFilesDir();
        File appImageDirectory = Environment.getExternalStorageDirectory();

        File dirImages = new File(appImageDirectory + "/PaM/Surveys");

        // Creates the folder tree only when it is absent; the result of mkdirs is not checked.
        if (!dirImages.exists()) {
            dirImages.mkdirs();
        }

        // generate the label of the file as date time
        String currentDateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name has one-second resolution, so two saves within the same second share a file
        // name and the later write replaces the earlier one.
        File compressedImage = new File(dirImages + "/" + currentDateTime + ".png");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(compressedImage);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            mutableBitmapSerialized.compress(Bitmap.CompressFormat.PNG, 90, outStream);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "File could not be saved", Toast.LENGTH_LONG).show();
            return;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String message = "File saved in " + compressedImage;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        return;
    }

    /**
     * Clears the page to white, applies zoom then pan, and calls the helpers in an order that
     * matters: drawAddress sets parcelArea, drawSideLengths sets scale, translation and mapArea,
     * and roads, lands and the scale bar read those values afterwards.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        clipBounds = canvas.getClipBounds();
        // clear the canvas
        canvas.drawColor(Color.WHITE);

        // apply the zoom and pan of the drawing surface
        canvas.scale(zoom, zoom);
        // Scaling before translating means a drawing point p appears at (p + pan) * zoom, which is
        // the mapping addPoint inverts.
        canvas.translate(panX, panY);

        drawBorder(canvas);
        drawHeader(canvas);
        drawAddress(canvas);

        drawSideLengths(canvas, credentials);

        if (credentials.appName.compareTo("PaM") == 0) {
            drawLegend(canvas);
        }

        drawRoads(canvas);
        drawLands(canvas);
        drawScaleBar(canvas);
        if (credentials.appName.compareTo("PaM") == 0) {
            drawNorthArrow(canvas);
            drawOwner(canvas);
        }

        clipBounds = canvas.getClipBounds();


    }

    /**
     * Resolves the width from padding and the suggested minimum, then asks for a height equal to
     * that width, so the view requests a square unless the parent constrains it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int w = resolveSizeAndState(minw, widthMeasureSpec, 1);
        int h = resolveSizeAndState(MeasureSpec.getSize(w), heightMeasureSpec, 0);
        setMeasuredDimension(w, h);
    }

    /**
     * Turns touches into taps that add road or land points, one-finger drags that pan in fixed
     * steps, and two-finger pinches that zoom in 2% steps, then redraws and consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        double distance = 0;
        double scaleFactor = 1;

        // Pinch mode stays on after the fingers lift and changes only when a later ACTION_UP is
        // classed as a tap or a hold.
        if (ev.getPointerCount() == 2) {

            touchMode = 2;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            touchStartX = ev.getX();
            touchStartY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A release within 1.5 times the platform tap timeout counts as a tap; with a 100 ms
            // timeout that is anything under 150 ms.
            if (System.currentTimeMillis() - downTime < 1.5 * ViewConfiguration.getTapTimeout()) {
                touchMode = 0;
                if (roadOn) {
                    addPoint(ev.getX(), ev.getY(), 1);
                }
                if (landOn) {
                    addPoint(ev.getX(), ev.getY(), 2);
                }
            } else {
                // A longer press switches to pan mode, which applies to the events that follow.
                touchMode = 1;
            }
        }
        // Panning moves along the dominant axis by a fixed 10 units divided by zoom, in the
        // direction of movement, whatever the drag distance; at zoom 2 each event moves 5 units,
        // and equal deltas move nothing.
        if (touchMode == 1 && ev.getPointerCount() < 2) {
            double deltaX = ev.getX() - touchStartX;
            double deltaY = ev.getY() - touchStartY;
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                double factor = Math.signum(deltaX);
                double offset = 10 * factor;
                panX = (float) (panX + offset / zoom);
            }
            if (Math.abs(deltaX) < Math.abs(deltaY)) {
                double factor = Math.signum(deltaY);
                double offset = 10 * factor;
                panY = (float) (panY + offset / zoom);
            }
        } else if (touchMode == 2 && touchStartX != Float.MAX_VALUE) {

            if (ev.getPointerCount() == 2) {
                double deltaX = (ev.getX(1) - ev.getX(0));
                double deltaY = (ev.getY(1) - ev.getY(0));
                distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            }
            // Growing spacing zooms in by 2% and shrinking spacing zooms out by 2%. An event with
            // fewer than two pointers leaves distance at 0, which counts as shrinking and resets
            // the stored spacing to 0.
            if (distance > lastPinchDistance) {
                scaleFactor = 1.02;
            } else if (distance < lastPinchDistance) {
                scaleFactor = 0.98;
            }
            lastPinchDistance = (float) distance;
        }
        zoom *= scaleFactor;
        // Clamps the zoom, so repeated 0.98 steps stop at 0.5 and repeated 1.02 steps stop at 20.
        zoom = Math.max(0.5f, Math.min(zoom, 20.0f));



        invalidate();

        // In pan mode the start point follows each event, so the direction is judged from the
        // latest movement rather than from the first touch.
        if (touchMode == 1) {

            touchStartX = ev.getX();
            touchStartY = ev.getY();
        }
        return true;
    }


    /**
     * Commits the traced land points as a polygon under this name and starts an empty trace;
     * landNames and landPolygons grow together so their indexes stay matched.
     */
    public void setLandName(String landName) {
        landNames.add(landName);

        landPolygons.add(currentLandPoints);
        currentLandPoints = new ArrayList();
    }


    public void setLandOn(boolean mode) {
        landOn = mode;
    }

    /**
     * Keeps the caller's list itself, so the closing vertex that fitToBounds appends is also
     * visible to the caller.
     */
    public void setLatitude(ArrayList<Double> latitude) {
        this.latitudes = latitude;
    }

    public void setLocalDataType(LocalDataType localData) {
        this.localData = localData;
    }

    public void setLongitude(ArrayList<Double> longitude) {
        this.longitudes = longitude;
    }


    public void setRoadOn(boolean mode) {
        roadOn = mode;
    }

    public void setUserCredentials(AppSettings credentials) {
        this.credentials = credentials;
    }


    /**
     * Maps a road type name to a width taken from a settings field; any unknown type gets 3. Paved
     * and unpaved variants of the same class share one field.
     */
    float roadWidth(String roadType) {
        float roadWidth = 3;
        if (roadType.compareTo("Paved Lane") == 0) {
            roadWidth = credentials.strokeWidth;
        } else if (roadType.compareTo("River") == 0) {
            roadWidth = credentials.mapZoom;
        } else if (roadType.compareTo("Unpaved Lane") == 0) {
            roadWidth = credentials.strokeWidth;
        } else if (roadType.compareTo("Paved Highway") == 0) {
            roadWidth = credentials.textSize;
        } else if (roadType.compareTo("Unpaved Highway") == 0) {
            roadWidth = credentials.textSize;
        } else if (roadType.compareTo("Paved Multilane") == 0) {
            roadWidth = credentials.iconSize;
        } else if (roadType.compareTo("Unpaved Multilane") == 0) {
            roadWidth = credentials.iconSize;
        } else if (roadType.compareTo("Railroad") == 0) {
            roadWidth = credentials.pointMarkerSize;
        }
        return roadWidth;
    }


    /**
     * Converts the vertex list to local plane coordinates around the mean position and derives
     * side lengths, extents and centre. It needs at least one latitude and longitude, and it
     * appends to its lists rather than clearing them.
     */
    public void fitToBounds() {
        // The origin is averaged before the closing vertex is appended, so the first vertex is not
        // counted twice.
        originCoords.add((float) geometry.averageDouble(latitudes));
        originCoords.add((float) geometry.averageDouble(longitudes));
        originCoords.add(Float.valueOf(0));
        // Repeating the first vertex closes the ring, so the last side (back to the start) gets a
        // length and is drawn.
        latitudes.add((Double) latitudes.get(0));
        longitudes.add((Double) longitudes.get(0));

        // These paint settings stay in place until the first draw overrides them.
        paint.setStrokeWidth(5);
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);

        fontMetrics = paint.getFontMetrics();
        double xMax = 0;

        for (int i = 0; i < latitudes.size(); i++) {

            ArrayList pointLLA = new ArrayList();
            pointLLA.add(Float.valueOf(((Double) latitudes.get(i)).floatValue()));
            pointLLA.add(Float.valueOf(((Double) longitudes.get(i)).floatValue()));
            pointLLA.add(Float.valueOf(0));
            ArrayList xy = calculator.greatCircleOffsetFloat(originCoords, pointLLA);

            // The offset's second component becomes x and its first becomes y, both negated, which
            // sets the page orientation of the plotted parcel.
            xCoords.add(-1 * (Float) xy.get(1));
            yCoords.add(-1 * (Float) xy.get(0));
            // Each side length is the straight-line distance in local units between consecutive
            // vertices, giving one fewer entry than vertices.
            if (i > 0) {
                double length = Math.sqrt(((Float) xCoords.get(i) - (Float) xCoords.get(i - 1)) * ((Float) xCoords.get(i) - (Float) xCoords.get(i - 1)) + ((Float) yCoords.get(i) - (Float) yCoords.get(i - 1)) * ((Float) yCoords.get(i) - (Float) yCoords.get(i - 1)));
                segmentLengths.add(length);
            }
        }


        double xMaxF = geometry.maxFloat(xCoords);
        double xMin = geometry.minFloat(xCoords);
        // extentX and extentY are max minus min; a parcel that is a single point or a vertical or
        // horizontal line leaves one of them at 0.
        xMax = Math.max(xMaxF, Math.abs(xMin));
        extentX = (float) (xMaxF - xMin);
        double yMax = geometry.maxFloat(yCoords);
        double yMin = geometry.minFloat(yCoords);
        double exMaxY = Math.max(yMax, Math.abs(yMin));
        extentY = (float) (yMax - yMin);
        // The centre is the midpoint of the bounding box, not the mean of the vertices.
        centerX = (float) (xMaxF + xMin) / 2;
        centerY = (float) (yMax + yMin) / 2;
        extentY = Math.abs(extentY);
        extentX = Math.abs(extentX);


    }

    /**
     * Names and types the traced road, commits it, builds its offset side, then starts a new
     * trace. updateRoadSides reads the last committed road, so the order of these calls matters,
     * and it needs scale and translation from a previous draw.
     */
    public void addRoad(String label, String roadType) {
        currentRoad.name = label;
        currentRoad.type = roadType;
        roads.add(currentRoad);
        updateRoadSides();
        currentRoad = new SurveyRoadData();


    }

    /**
     * Returns true as soon as any segment of the offset side meets any edge of the parcel polygon
     * within geometry.isNearEnough of both segments; both arguments are lists of [x, y, ...]
     * coordinate lists.
     */
    boolean intersects(ArrayList leftSide, ArrayList landPolygon) {
        ArrayList line = new ArrayList();
        ArrayList line2 = new ArrayList();

        for (int i = 1; i < leftSide.size(); i++) {
            line.add(geometry.lineThroughPoints((ArrayList) leftSide.get(i), (ArrayList) leftSide.get(i - 1)));
        }

        // Each polygon edge is paired in turn with every segment of the offset side.
        for (int j = 1; j < landPolygon.size(); j++) {
            line2 = new ArrayList();
            line = new ArrayList();
            line2.add((ArrayList) landPolygon.get(j - 1));
            line2.add((ArrayList) landPolygon.get(j));
            line.add(geometry.lineThroughPoints((ArrayList) landPolygon.get(j), (ArrayList) landPolygon.get(j - 1)));
            for (int i = 1; i < leftSide.size(); i++) {
                ArrayList line3 = new ArrayList();
                line3.add((ArrayList) leftSide.get(i - 1));
                line3.add((ArrayList) leftSide.get(i));
                ArrayList point = geometry.lineIntersection(line2, line3);
                // The intersection must lie near both segments, so crossings of the extended lines
                // outside either segment do not count.
                if (geometry.isNearEnough(point, (ArrayList) line2.get(0), (ArrayList) line2.get(1)) && geometry.isNearEnough(point, (ArrayList) line3.get(0), (ArrayList) line3.get(1))) {
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * Computes the second edge of the last committed road. It maps the traced points back to local
     * units, offsets them by the road width, keeps the left offset unless it meets the parcel, in
     * which case it uses the right one, and stores the result in page coordinates in
     * coordinatesSecond.
     */
    void updateRoadSides() {
        if (roads.size() < 1) {
            return;
        }

        SurveyRoadData currentRoad = (SurveyRoadData) roads.get(roads.size() - 1);
        ArrayList<PointF> coords = currentRoad.coordinates;
        ArrayList coordList = new ArrayList();
        double x;
        double y;

        for (int i = 0; i < coords.size(); i++) {

            // Inverts the page mapping xCoords * scale + translation, so road points can be
            // compared with parcel vertices in local units.
            x = (coords.get(i).x - (Float) translation.get(0)) / scale;
            y = (coords.get(i).y - (Float) translation.get(1)) / scale;


            ArrayList coord = new ArrayList();
            coord.add(x);
            coord.add(y);
            coord.add(0.0);
            coordList.add(coord);
        }
        float width = roadWidth(currentRoad.type);
        ArrayList left = new ArrayList();
        ArrayList right = new ArrayList();
        LeftRightWaypointsStack streets = geometry.buildOffsetPath(coordList, width, left, right);
        ArrayList xLeft = new ArrayList<Float>();
        ArrayList yLeft = new ArrayList<Float>();
        ArrayList neigh;
        ArrayList neigh_addLeft;
        boolean intersectsLeft = false;
        ArrayList neighbors = new ArrayList();
        // The parcel vertices, including the closing repeat, as [x, y, 0] lists for the polygon
        // tests.
        for (int i = 0; i < xCoords.size(); i++) {
            neigh = new ArrayList();
            neigh.add(Double.valueOf((Float) xCoords.get(i)));
            neigh.add(Double.valueOf((Float) yCoords.get(i)));
            neigh.add(0.0);
            neighbors.add(neigh);
        }

        neigh_addLeft = new ArrayList();
        // The scan stops at the first left-offset point lying on a parcel side; the remaining
        // points are not collected.
        for (int i = 0; i < streets.left.size(); i++) {
            ArrayList tempList = new ArrayList();
            tempList.add((Double) streets.left.get(i).get(0));
            tempList.add((Double) streets.left.get(i).get(1));
            xLeft.add(Float.valueOf(streets.left.get(i).get(0).floatValue()));
            yLeft.add(Float.valueOf(streets.left.get(i).get(1).floatValue()));

            intersectsLeft = geometry.isOnPolygonSide(tempList, neighbors);
            neigh_addLeft.add(tempList);

            if (intersectsLeft) {
                break;
            }
        }
        // the left side is used only if it neither touches nor crosses the parcel
        if (!intersectsLeft) {
            // When no left point touches a side, a segment-crossing test decides, so a left edge
            // that cuts through the parcel is rejected too.
            intersectsLeft = intersects(neigh_addLeft, neighbors);
        }


        // The rejected left side is replaced by the right side, and both branches convert back
        // with the same scale and translation.
        if (intersectsLeft) {
            for (int i = 0; i < streets.right.size(); i++) {
                PointF roadPoint = new PointF();
                float newX = streets.right.get(i).get(0).floatValue() * scale + (Float) translation.get(0);
                float newY = streets.right.get(i).get(1).floatValue() * scale + (Float) translation.get(1);
                roadPoint.set(newX, newY);

                currentRoad.coordinatesSecond.add(roadPoint);
            }
        } else {
            for (int i = 0; i < streets.left.size(); i++) {
                PointF roadPoint = new PointF();
                float newX = streets.left.get(i).get(0).floatValue() * scale + (Float) translation.get(0);
                float newY = streets.left.get(i).get(1).floatValue() * scale + (Float) translation.get(1);
                roadPoint.set(newX, newY);
                currentRoad.coordinatesSecond.add(roadPoint);
            }
        }
        // Writes the same object back into the last slot; it is already the element there.
        roads.set(roads.size() - 1, currentRoad);
    }

    /**
     * Maps the district in address_3 to a register prefix for the scale bar caption; unmatched
     * districts, including the western urban one, yield "LS".
     */
    String getLSText() {
        String lsText = "LS";
        if (localData.address_3.compareTo("Western Urban") == 0) {
            lsText = "LS";
        } else if (localData.address_3.compareTo("Port Loko") == 0 || localData.address_3.compareTo("Kambia") == 0 || localData.address_3.compareTo("Karene") == 0) {
            lsText = "PLS";
        } else if (localData.address_3.compareTo("Bombali") == 0 || localData.address_3.compareTo("Tonkolili") == 0 || localData.address_3.compareTo("Falaba") == 0 || localData.address_3.compareTo("Koinadugu") == 0) {
            lsText = "MLS";
        } else if (localData.address_3.compareTo("Bo") == 0 || localData.address_3.compareTo("Bonthe") == 0 || localData.address_3.compareTo("Moyamba") == 0 || localData.address_3.compareTo("Pujehun") == 0) {
            lsText = "BLS";
        } else if (localData.address_3.compareTo("Kono") == 0 || localData.address_3.compareTo("Kenema") == 0 || localData.address_3.compareTo("Kailahun") == 0) {
            lsText = "KLS";
        }
        return lsText;
    }

    /**
     * Returns scale, translation x and translation y for callers that map between local and page
     * coordinates; translation is filled only by a draw that matched a layout, otherwise get(0)
     * throws.
     */
    public ArrayList<Float> getScreenParameters() {
        ArrayList<Float> screenParams = new ArrayList<Float>();
        screenParams.add(scale);
        screenParams.add((Float) translation.get(0));
        screenParams.add((Float) translation.get(1));
        return screenParams;
    }

    /**
     * Discards the land trace in progress without touching committed polygons.
     */
    public void clearCurrentLand() {
        currentLandPoints = new ArrayList();
        invalidate();
    }

    /**
     * Discards the road trace in progress; committed roads are kept.
     */
    public void clearCurrentRoad() {
        currentRoad = new SurveyRoadData();
        invalidate();
    }

    /**
     * Removes a polygon and its name together so the two lists stay aligned; a negative index only
     * redraws, and an index past the end throws.
     */
    public void removeLand(int index) {
        if (index > -1) {
            landPolygons.remove(index);
            landNames.remove(index);
        }
        invalidate();
    }

    /**
     * A negative index only triggers a redraw; an index past the end throws.
     */
    public void removeRoad(int index) {
        if (index > -1) {
            roads.remove(index);
        }
        invalidate();
    }

}
