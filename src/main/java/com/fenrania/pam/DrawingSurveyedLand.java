/*
 * Draws a land survey plan from the boundary points, roads and neighbouring plots passed in the
 * launching Intent, then saves a PNG of it. onCreate reads the vertex lists, address and owner
 * strings, settings and a three-value screen transform from the extras. It bundles the road lists
 * into SurveyRoadData objects and hands everything to SampleView. The view converts the vertices
 * to local offsets once, in its constructor; each onDraw then derives a fit-to-view scale and
 * centre that the later drawing steps read through shared fields. The layout branches on appName
 * being "PaM" or "Sierra Leone", and touch drags pan while two-finger moves zoom.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import app.config.SurveySettingKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Activity that draws a surveyed land plan with a {@link SampleView}.
 */
public class DrawingSurveyedLand extends Activity {


    /**
     * Replaced in onCreate by the Intent lists. SampleView receives these same list objects and
     * edits them in place, removing the last entry and re-adding the first.
     */
    ArrayList<Double> lats = new ArrayList<>();
    ArrayList<Double> lons = new ArrayList<>();
    /**
     * Filled from extras in onCreate. Its name, company, unit and coordinate-type fields feed the
     * header, footer and labels of SampleView.
     */
    AppSettings userCredentials = new AppSettings();
    /**
     * Holds the four address lines and the owner. The drawing code calls toUpperCase or compareTo
     * on them, so each one it reads must be non-null.
     */
    LocalDataType units = new LocalDataType();
    /**
     * Three floats read by index in drawRoads and drawLands to map road and land points into view
     * pixels.
     */
    ArrayList<Float> screenData = new ArrayList<>();

    Intent intent;

    SurveySettingKeys surveySettingKeys = new SurveySettingKeys();


    /**
     * The logging tag
     */
    private static final String TAG = "DrawingSurveyedLand";


    /**
     * Reads every extra into fields and local lists, builds the road objects, then creates the
     * view and schedules a single capture of it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // Printed as the "SURVEYOR:" line in both footer layouts.
        userCredentials.displayName = intent.getStringExtra("UserName");
        // The company name and address extras are stored in companyName and companyAddress. addFooteer
        // prints those two fields as the first footer lines.
        userCredentials.companyName = intent.getStringExtra("UserCompanyName");
        userCredentials.companyAddress = intent.getStringExtra("UserCompanyAddress");
        userCredentials.userCredentialsPrefferedCoordinate = intent.getStringExtra("UserCoordinateType");
        // Appended as text after drawn lengths, and passed to fromUnit inside userCredentials for
        // the length conversions.
        userCredentials.userCredentialsPreferredLengthUnit =  intent.getStringExtra(surveySettingKeys.lengthUnitKey);

        userCredentials.appName = intent.getStringExtra(surveySettingKeys.appNameKey);

        // getFloatExtra falls back to the current field value when the extra is absent. In the
        // "PaM" layout, labelOpacity sets the text size of vertex coordinates and markerOpacity
        // sets the text size of road names.
        userCredentials.labelOpacity = intent.getFloatExtra(surveySettingKeys.labelOpacityKey, userCredentials.labelOpacity);
        userCredentials.markerOpacity = intent.getFloatExtra(surveySettingKeys.markerOpacityKey, userCredentials.markerOpacity);



        // getSerializableExtra returns null for a missing key, and the SampleView constructor
        // would then fail on lats.size(). The list must hold at least two entries, with the last
        // repeating the first.
        lats = (ArrayList<Double>) intent.getSerializableExtra("lats");
        lons = (ArrayList<Double>) intent.getSerializableExtra("lons");

        units.address_1 = intent.getStringExtra("AddressLine1");
        units.address_2 = intent.getStringExtra("AddressLine2");
        units.address_3 = intent.getStringExtra("AddressLine3");
        units.address_4 = intent.getStringExtra("AddressLine4");
        units.owner = intent.getStringExtra("Owner");

        // Entry 0 divides and entries 1 and 2 are subtracted from road and land x and y before
        // scaling, so the list needs at least three values.
        screenData =(ArrayList<Float>) intent.getSerializableExtra("ScreenData");

        ArrayList<SurveyRoadData> allRoadsData = new ArrayList<>();
        ArrayList<ArrayList<PointF>> roadsCoords = new ArrayList<>();
        ArrayList<ArrayList<PointF>> roadsCoordsSecond = new ArrayList<>();

        ArrayList<String> roadsName = new ArrayList<>();
        ArrayList<String> roadsType = new ArrayList<>();

        // Raw casts are unchecked; a wrong element type only fails later, when a point is read as
        // a PointF.
        roadsCoords = (ArrayList)intent.getSerializableExtra("AllRoadsData");
        roadsCoordsSecond = (ArrayList)intent.getSerializableExtra("AllRoadsDataSecond");
        roadsName = (ArrayList)intent.getStringArrayListExtra("AllRoadsName");
        roadsType = (ArrayList)intent.getStringArrayListExtra("AllRoadsType");


        ArrayList<ArrayList<PointF>> landsCoords = new ArrayList<>();
        ArrayList<String> landName = new ArrayList<>();

        landsCoords = (ArrayList<ArrayList<PointF>>) intent.getSerializableExtra("AllLandsData");
        landName = (ArrayList<String>) intent.getStringArrayListExtra("AllLandsName");


        // Pairs the four road lists by index. roadsCoordsSecond, roadsName and roadsType must each
        // have at least roadsCoords.size() entries, or get(d) throws IndexOutOfBoundsException.
        for(int d = 0; d <roadsCoords.size(); d++){
            SurveyRoadData tempRoad = new SurveyRoadData();
            // addAll copies the points into the road object's own lists instead of keeping the
            // Intent's list.
            tempRoad.coordinates.addAll(roadsCoords.get(d));
            tempRoad.coordinatesSecond.addAll(roadsCoordsSecond.get(d));
            tempRoad.name = roadsName.get(d);
            tempRoad.type = roadsType.get(d);
            allRoadsData.add(tempRoad);
        }


        // The constructor changes lats and lons in place and converts them to view offsets
        // immediately.
        SampleView unitView = new SampleView(this, lats, lons,userCredentials, units);
        setContentView(unitView);
        // Must run before the first onDraw, because drawRoads and drawLands index
        // originalScreenData and iterate the road and land lists on every frame.
        unitView.passAllData(allRoadsData, landsCoords, landName, screenData);
        // The view is attached and laid out only after onCreate, so the check runs then.
        unitView.post(() -> {
            // isShown is false when the view or an ancestor is not visible or not attached, and in
            // that case no file is written.
            if(unitView.isShown()){
                unitView.captureMapScreen();
            }
        });

    }


    /**
     * This view class contains the drawing methods
     */

    private static class SampleView extends View {



        /**
         * One Paint is shared by every draw step. Each step sets the size, style, colour,
         * alignment or dash effect it needs, and whatever it leaves behind carries into the next
         * step and the next frame. Reordering steps or removing a setter can therefore change how
         * other steps look.
         */
        private Paint   mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Matrix  mMatrix = new Matrix();
        ArrayList<Double> lats = new ArrayList<>();
        ArrayList<Double> lons = new ArrayList<>();
        /**
         * Length of each edge between consecutive XY vertices. The list has one entry fewer than
         * xCoords, and entry i-1 belongs to the edge that ends at vertex i.
         */
        ArrayList<Double> coordLengths = new ArrayList<>();
        /**
         * Vertex offsets from homeLatLon, negated from greatCircleOffsetFloat's result: x comes
         * from its second value and y from its first.
         */
        ArrayList<Float> xCoords = new ArrayList();
        ArrayList<Float> yCoords = new ArrayList();
        /**
         * Three values: the mean latitude, the mean longitude and 0. Built once in the constructor
         * as the origin for every offset.
         */
        ArrayList<Float> homeLatLon = new ArrayList<>();
        /**
         * Rebuilt on every drawLatLons call as [x shift, y shift] in pixels, and read by
         * addCoordinates, drawRoads and drawLands. It stays empty unless appName matches one of
         * the two layouts.
         */
        ArrayList<Float> centrePixels = new ArrayList<>();
        /**
         * Width of the vertex bounds (max minus min). drawLatLons divides by it, so a plot with no
         * x spread makes the scale infinite.
         */
        float maxX = 0;
        float maxY = 0;
        /**
         * Pixels per offset unit. drawLatLons reassigns it each frame before any step that reads
         * it.
         */
        float scale = 1;
        /**
         * Midpoint of the x and y bounds of the vertex offsets.
         */
        float centerX = 0;
        float centerY = 0;
        AppSettings userCredentials = new AppSettings();
        PolygonGeometry geometricCalculations = new PolygonGeometry();
        RouteGeometry mathFunctions = new RouteGeometry();
        Context contextGlobal;

        private long startClickTime;
        /**
         * Canvas zoom applied at the start of onDraw and kept between 0.5 and 20 by onTouchEvent.
         */
        private float mScaleFactor = 1.f;
        Rect clipBounds;
        /**
         * Float.MAX_VALUE marks that no touch has been recorded yet; the pinch branch waits until
         * oldX has been set.
         */
        float oldX = Float.MAX_VALUE;
        float oldY = Float.MAX_VALUE;
        float oldDistance = Float.MAX_VALUE;
        /**
         * Pan offsets applied after the zoom. They grow by 10 / mScaleFactor per event, so a pan
         * step always covers about 10 screen pixels.
         */
        float traslateX = 0;
        float translateY = 0;
        /**
         * Touch mode: 0 after a short tap, 1 for panning after a long touch ends, 2 once two
         * pointers are seen.
         */
        int onTouchState = 0;
        /**
         * Captured at construction with text size 25 and never refreshed.
         */
        private FontMetrics mFontMetrics;

        LocalDataType localDataType = new LocalDataType();
        ArrayList<Float> originalScreenData = new ArrayList<>();

        ArrayList<SurveyRoadData> currentRoadAllStruct = new ArrayList<>();

        ArrayList<ArrayList<PointF>> allLandsData = new ArrayList<>();

        ArrayList<String> allLandsName = new ArrayList<>();
        /**
         * Written by addHeader in the "Sierra Leone" layout and read by drawScale later in the
         * same frame, which is why addHeader must run first.
         */
        double areaInM = 0;
        /**
         * Polygon area of the vertex offsets times scale squared, set in drawLatLons for
         * drawScale's ratio.
         */
        double areaInPixel = 0;




        /**
         * The order of steps matters: the closing duplicate is removed before averaging, the ring
         * is closed again, and only then are offsets computed from the fresh origin.
         */
        public SampleView(Context context, ArrayList<Double> latsInput, ArrayList<Double> lonsInput, AppSettings userCredentialsInput, LocalDataType localDataInput) {
            super(context);
            contextGlobal = context;
            lats = latsInput;
            lons = lonsInput;
            userCredentials = userCredentialsInput;
            localDataType = localDataInput;


            // Drops the closing point, which repeats the first vertex. If the lists are empty,
            // remove(-1) throws, and a single entry leaves nothing for the get(0) that follows.
            lats.remove(lats.size() - 1);
            lons.remove(lons.size() - 1);

            // Averages only distinct vertices. With the duplicate left in, a square's four corners
            // plus the repeated first corner would pull the origin toward that corner by a fifth
            // of the distance.
            homeLatLon.add((float)mathFunctions.averageDouble(lats));
            homeLatLon.add((float)mathFunctions.averageDouble(lons));
            homeLatLon.add(0f);
            // Re-closes the ring so that the edge loops in drawLatLons and latLonToXY include the
            // last-to-first side.
            lats.add(lats.get(0));
            lons.add(lons.get(0));
            // Needs homeLatLon to be set already, since every offset is measured from it.
            latLonToXY();


            mPaint.setStrokeWidth(4f);
            mPaint.setTextSize(25);
            mPaint.setTextAlign(Align.CENTER);
            // mFontMetrics reflects text size 25 only; later size changes do not update it.
            mFontMetrics = mPaint.getFontMetrics();


        }

        /**
         * Draws the bottom text block at fractions of the root view's size, so positions scale
         * with the screen. The offsets are zero. For "PaM" it prints four left-aligned lines at
         * 35% width, between 90% and 97.5% of the height. For "Sierra Leone" it prints the
         * surveyor and date at 60% width, plus a signature caption at 3% width.
         */
        private void addFooteer(Canvas canvas){
            int offSetY = 0;
            int offsetX = 0;
            int screenWidth = getRootView().getWidth();
            int screenHeight = getRootView().getHeight();

            // compareTo equal to 0 means an exact, case-sensitive match. A null appName would
            // throw here.
            if(userCredentials.appName.compareTo("PaM") == 0){
                mPaint.setTextSize(25);
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(userCredentials.companyName.toUpperCase(), (float)screenWidth*.35f  + (float) offsetX, (float)screenHeight*0.9f + (float) offSetY , mPaint);
                mPaint.setTextSize(20);
                canvas.drawText(userCredentials.companyAddress.toUpperCase(), (float)screenWidth*.35f  + (float) offsetX, (float)screenHeight*0.925f + (float) offSetY , mPaint);
                canvas.drawText("SURVEYOR: " + userCredentials.displayName.toUpperCase(), (float)screenWidth*.35f  + (float) offsetX, (float)screenHeight*0.95f + (float) offSetY , mPaint);


                // The pattern gives day, abbreviated month and four-digit year. Month text uses
                // the default locale, and the date is read at each draw.
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MMM/yyyy");
                Date now = new Date();
                String strDate = sdfDate.format(now);


                canvas.drawText("Date: " + strDate, (float)screenWidth*.35f  + (float) offsetX, (float)screenHeight*0.975f + (float) offSetY , mPaint);
                // Restores centre alignment, so the "PaM" header that follows is centred on its x
                // position.
                mPaint.setTextAlign(Paint.Align.CENTER);
            }
            else if(userCredentials.appName.compareTo("Sierra Leone") == 0){
                // The size 25 set here is replaced by 20 before any text is drawn, and the left
                // alignment stays in effect until addHeader sets centre.
                mPaint.setTextSize(25);
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.setTextSize(20);
                String surveyorName = "SURVEYOR: " + userCredentials.displayName.toUpperCase();
                canvas.drawText(surveyorName, (float)screenWidth*.6f  + (float) offsetX, (float)screenHeight*0.95f + (float) offSetY, mPaint);
                SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MMM/yyyy");
                Date now = new Date();
                String strDate = sdfDate.format(now);
                canvas.drawText("Date: " + strDate, (float)screenWidth*.6f  + (float) offsetX, (float)screenHeight*0.975f + (float) offSetY , mPaint);
                // Picks the signature caption from address_3: either of the two listed values
                // gives the first caption, and any other value gives the second.
                if(localDataType.address_3.compareTo("Western Urban") == 0 || localDataType.address_3.compareTo("Western Rural") == 0){
                    canvas.drawText("DIRECTOR OF SURVEYS AND LANDS ", (float)screenWidth*.03f  + (float) offsetX, (float)screenHeight*0.95f + (float) offSetY, mPaint);

                }
                else{
                    canvas.drawText("PARAMOUNT CHIEF ", (float)screenWidth*.03f  + (float) offsetX, (float)screenHeight*0.95f + (float) offSetY, mPaint);

                }

            }

        }

        /**
         * Draws the top block. For "PaM" it prints five survey address lines centred at 79% width.
         * For "Sierra Leone" it prints the owner, location and area lines centred at 50% width,
         * using bold and normal typefaces.
         */
        private void addHeader(Canvas canvas){
            int offSetY = 0;
            int offsetX = 0;
            int screenWidth = getRootView().getWidth();
            int screenHeight = getRootView().getHeight();
            Log.i(TAG, "addHeader: " + userCredentials.appName);
            mPaint.setTextSize(20);


            //Header Text
            if(userCredentials.appName.compareTo("PaM") == 0){

                canvas.drawText("Survey Address:".toUpperCase(), (float)screenWidth*.79f  + (float) offsetX, (float)screenHeight*0.03f + (float) offSetY , mPaint);
                canvas.drawText(localDataType.address_1.toUpperCase(), (float)screenWidth*.79f  + (float) offsetX, (float)screenHeight*0.045f + (float) offSetY , mPaint);
                canvas.drawText(localDataType.address_2.toUpperCase(), (float)screenWidth*.79f  + (float) offsetX, (float)screenHeight*0.06f + (float) offSetY , mPaint);
                canvas.drawText(localDataType.address_3.toUpperCase(), (float)screenWidth*.79f  + (float) offsetX, (float)screenHeight*0.075f + (float) offSetY , mPaint);
                canvas.drawText(localDataType.address_4.toUpperCase(), (float)screenWidth*.79f  + (float) offsetX, (float)screenHeight*0.09f + (float) offSetY , mPaint);
            }
            else if (userCredentials.appName.compareTo("Sierra Leone") == 0) {
                mPaint.setTextAlign(Align.CENTER);
                mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                // The area is recomputed every frame and kept in areaInM for drawScale.
                areaInM = geometricCalculations.polygonAreaOfLists(lats, lons);
                NumberFormat formatter = new DecimalFormat("0.00");
                UnitConverter convert = new UnitConverter();

                // The owner and address values must be non-null here because of toUpperCase.
                canvas.drawText("PROPERTY OF " + localDataType.owner.toUpperCase(), (float)screenWidth*.5f  + (float) offsetX, (float)screenHeight*0.03f + (float) offSetY , mPaint);

                mPaint.setTextSize(15);
                mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));


                canvas.drawText("SITUATED AT " + localDataType.address_1.toUpperCase(), (float)screenWidth*.5f  + (float) offsetX, (float)screenHeight*0.046f + (float) offSetY , mPaint);
                mPaint.setTextSize(20);
                mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                canvas.drawText(localDataType.address_2 , (float)screenWidth*.5f  + (float) offsetX, (float)screenHeight*0.062f + (float) offSetY , mPaint);
                mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                mPaint.setTextSize(15);
                canvas.drawText("BOUNDARY SHOWN RED" , (float)screenWidth*.5f  + (float) offsetX, (float)screenHeight*0.077f + (float) offSetY , mPaint);
                // Converts areaInM through squareMetersToAcres and shows two decimals, for example
                // 0.4567 is shown as 0.46.
                canvas.drawText("AREA - " + formatter.format(convert.squareMetersToAcres((float) areaInM)) + " ACRE" , (float)screenWidth*.5f  + (float) offsetX, (float)screenHeight*0.094f + (float) offSetY, mPaint);
            }


            // Resets the typeface so that no later step inherits the bold face.
            mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }

        /**
         * Returns the absolute value as whole degrees, then whole minutes, then seconds with two
         * decimals, and drops the sign. Example: 12.5 gives 12"30'0.00. The caller appends the
         * hemisphere letter from the sign.
         */
        private String dec2DMS(double dec) {
            // Zero is negated as well, giving -0.0, and (int) of that still prints 0.
            if (!(dec>0))
                dec=-dec;

            String dms = Integer.toString((int) dec) + "\""; // degree

            double d2 = dec%1;  // clear number before decimal point
            d2 = d2 * 60;  // min
            dms = dms + Integer.toString((int) d2) + "'"; // add minutes to string

            // (d2 % 1) * 60000 / 1000 equals the fraction of a minute times 60, which is the
            // seconds.
            double d3 = d2%1;
            d3 = d3 * 60000;
            d3 = d3/1000;  // seconds
            NumberFormat formatter = new DecimalFormat("0.00");
            dms = dms + formatter.format(d3);
            return dms;
        }

        /**
         * Whole degrees, whole minutes and rounded seconds of the absolute value; (fraction / 60 *
         * 3600) equals fraction * 60. Example: 45.5 gives 45° 30"0'. Seconds that round to 60
         * carry into the minutes.
         */
        private String doubleToDMS(double coord) {

            double absCoord = coord;

            if(coord < 0){

                absCoord *= -1;

            }

            double degrees = Math.floor(absCoord);

            double minutesDecimal = (absCoord - degrees) * 60;

            double minutes = Math.floor(minutesDecimal);

            double seconds = Math.rint((minutesDecimal - minutes) / 60 * 3600);
            if (seconds >= 60) {
                seconds -= 60;
                minutes += 1;
            }
            if (minutes >= 60) {
                minutes -= 60;
                degrees += 1;
            }
            NumberFormat formatter = new DecimalFormat("0");
            return formatter.format(degrees) + "° " + formatter.format(minutes) + '"' + formatter.format(seconds) + "'";
        }

        /**
         * Draws a north marker: a vertical line, a filled triangle on it and an "N" to its right.
         * Sizes are fractions of this view's width and height. "PaM" places it near the top-left,
         * between 8% and 13% of the height; "Sierra Leone" places it near the bottom, between 83%
         * and 88%.
         */
        private void drawArrow(Canvas canvas){
            canvas.save();
            if(userCredentials.appName.compareTo("PaM") == 0){
                canvas.drawLine((float)getWidth()*.095f, (float)getHeight()*.08f, (float)getWidth()*.095f, (float)getHeight()*.13f , mPaint);
                Path path = new Path();
                mPaint.setStyle( Paint.Style.FILL);
                // The triangle spans 8% to 11% of the width, with its apex at the line's x and its
                // base 2% of the height below the apex.
                path.moveTo((float)getWidth()*.095f, (float)getHeight()*.09f); // Top vertex
                path.lineTo((float)getWidth()*.080f, (float)getHeight()*.11f); // Bottom left vertex
                path.lineTo((float)getWidth()*.11f, (float)getHeight()*.11f); // Bottom right vertex
                path.lineTo((float)getWidth()*.095f, (float)getHeight()*.09f); // Top vertex
                canvas.drawPath(path, mPaint);

                // Leaves the paint with FILL_AND_STROKE style and text size 25 for later steps.
                mPaint.setStyle( Paint.Style.FILL_AND_STROKE);
                mPaint.setTextSize(25);
                canvas.drawText("N", (float)getWidth()*.131f, (float)getHeight()*.125f , mPaint);
            }
            else if(userCredentials.appName.compareTo("Sierra Leone") == 0){
                canvas.drawLine((float)getWidth()*.095f, (float)getHeight()*.83f, (float)getWidth()*.095f, (float)getHeight()*.88f , mPaint);
                Path path = new Path();
                mPaint.setStyle( Paint.Style.FILL);
                path.moveTo((float)getWidth()*.095f, (float)getHeight()*.84f); // Top vertex
                path.lineTo((float)getWidth()*.080f, (float)getHeight()*.86f); // Bottom left vertex
                path.lineTo((float)getWidth()*.11f, (float)getHeight()*.86f); // Bottom right vertex
                path.lineTo((float)getWidth()*.095f, (float)getHeight()*.84f); // Top vertex
                canvas.drawPath(path, mPaint);

                mPaint.setStyle( Paint.Style.FILL_AND_STROKE);
                mPaint.setTextSize(25);
                canvas.drawText("N", (float)getWidth()*.131f, (float)getHeight()*.875f , mPaint);
            }

        }

        /**
         * Draws a black frame inset 1% from each edge of the root view. The "Sierra Leone" layout
         * adds an inner frame from 10% to 90% of the width and 11% to 70% of the height, with a
         * vertical label beside its left side.
         */
        private void drawBoundaries(Canvas canvas){
            canvas.save();
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle( Paint.Style.FILL);
            mPaint.setStrokeWidth(3f);
            int screenHeight = getRootView().getHeight();

            //left
            canvas.drawLine((float)getRootView().getWidth()*.01f, (float)screenHeight*.01f, (float)getRootView().getWidth()*.01f, (float)screenHeight*.99f  , mPaint);
            //bottom
            canvas.drawLine((float)getRootView().getWidth()*.99f, (float)screenHeight*.99f, (float)getRootView().getWidth()*.01f, (float)screenHeight*.99f  , mPaint);
            //top
            canvas.drawLine((float)getRootView().getWidth()*.01f, (float)screenHeight*.01f, (float)getRootView().getWidth()*.99f, (float)screenHeight*.01f  , mPaint);
            //right
            canvas.drawLine((float)getRootView().getWidth()*.99f, (float)screenHeight*.01f, (float)getRootView().getWidth()*.99f, (float)screenHeight*.99f  , mPaint);

            if(userCredentials.appName.compareTo("Sierra Leone") == 0){
                mPaint.setStrokeWidth(2f);
                //left
                canvas.drawLine((float)getRootView().getWidth()*.1f, (float)screenHeight*.11f, (float)getRootView().getWidth()*.1f, (float)screenHeight*.7f  , mPaint);
                //bottom
                canvas.drawLine((float)getRootView().getWidth()*.9f, (float)screenHeight*.7f, (float)getRootView().getWidth()*.1f, (float)screenHeight*.7f  , mPaint);
                //top
                canvas.drawLine((float)getRootView().getWidth()*.1f, (float)screenHeight*.11f, (float)getRootView().getWidth()*.9f, (float)screenHeight*.11f  , mPaint);
                //right
                canvas.drawLine((float)getRootView().getWidth()*.9f, (float)screenHeight*.11f, (float)getRootView().getWidth()*.9f, (float)screenHeight*.7f  , mPaint);
                mPaint.setTextAlign(Align.CENTER);
                // Rotates -90 degrees about the label point, draws, then rotates back by +90, so
                // later steps draw unrotated.
                canvas.rotate(-90f,  (float) getRootView().getWidth()*.09f,  (float) getRootView().getHeight()*.405f);
                mPaint.setTextSize(15);
                canvas.drawText("COLONY", (float) getRootView().getWidth()*.09f,  (float) getRootView().getHeight()*.405f , mPaint);
                canvas.rotate(90f,  (float) getRootView().getWidth()*.09f,  (float) getRootView().getHeight()*.405f);

            }
            mPaint.setStrokeWidth(3f);

        }

        /**
         * Draws each neighbouring land as a dotted polyline and its name along it. Each point maps
         * to pixels as (x - screenData[1]) * scale / screenData[0] + centrePixels[0], and the same
         * with entry 2 for y. Example: x 150, entry 1 100, entry 0 2, scale 10 and shift 300 give
         * 550. drawLatLons must have set scale and centrePixels first.
         */
        private void drawLands(Canvas canvas){
            canvas.save();

            mPaint.setPathEffect(new DashPathEffect(new float[] { 1, 2 }, 0));
            mPaint.setStrokeWidth(3f);
            int screenWidth = getRootView().getWidth();
            int screenHeight = getRootView().getHeight();

            for(int pt =0; pt < allLandsData.size(); pt ++){
                //set all points
                ArrayList<PointF> structList = new ArrayList<>();
                structList = allLandsData.get(pt);
                ArrayList<Float> xPixel = new ArrayList<>();
                ArrayList<Float> yPixel = new ArrayList<>();

                // Each land list must have at least one point, and allLandsName needs an entry for
                // every land.
                xPixel.add(((structList.get(0).x-originalScreenData.get(1))*scale)/originalScreenData.get(0) + centrePixels.get(0));
                yPixel.add(((structList.get(0).y-originalScreenData.get(2))*scale)/originalScreenData.get(0) + centrePixels.get(1));

                // Each segment is its own Path, so the dash pattern restarts at every vertex.
                for(int m = 1; m < structList.size(); m++){
                    //pre draw path

                    Path path = new Path();
                    mPaint.setStyle( Paint.Style.STROKE);
                    path.moveTo(((structList.get(m-1).x-originalScreenData.get(1))*scale)/originalScreenData.get(0)  +   centrePixels.get(0), ((structList.get(m-1).y-originalScreenData.get(2))*scale)/originalScreenData.get(0)  +   centrePixels.get(1));
                    path.lineTo(((structList.get(m).x-originalScreenData.get(1))*scale)/originalScreenData.get(0)  +   centrePixels.get(0), ((structList.get(m).y-originalScreenData.get(2))*scale)/originalScreenData.get(0)  +   centrePixels.get(1));
                    canvas.drawPath(path, mPaint);
                    xPixel.add(((structList.get(m).x-originalScreenData.get(1))*scale)/originalScreenData.get(0) + centrePixels.get(0));
                    yPixel.add(((structList.get(m).y-originalScreenData.get(2))*scale)/originalScreenData.get(0) + centrePixels.get(1));

                }

                // The name is drawn at the mean pixel position of the land's points.
                float averageX = mathFunctions.averageFloat(xPixel);
                float averageY = mathFunctions.averageFloat(yPixel);

                mPaint.setStyle(Paint.Style.FILL);
                // Angle in degrees of the direction from the last point to the first, from -180 to
                // 180. Angles above 90 get 180 added: 135 becomes 315, which is -45, so that text
                // is not upside down. Angles below -90 are left as they are.
                float angle = (float) (Math.atan2(structList.get(0).y - (structList.get(structList.size()-1).y), structList.get(0).x - (structList.get(structList.size()-1).x) )* 180 / Math.PI  );
                if(angle > 90){
                    angle += 180f;
                }
                mPaint.setTextAlign(Align.CENTER);
                canvas.rotate(angle, averageX, averageY);
                canvas.drawText(allLandsName.get(pt).toUpperCase(), averageX, averageY, mPaint);
                canvas.rotate(-angle, averageX, averageY);

            }
            // Restore pops the save at the start of this method. Left alignment and the dotted
            // path effect persist after it.
            mPaint.setTextAlign(Align.LEFT);
            canvas.restore();

            mPaint.setStyle(Paint.Style.FILL);

        }

        /**
         * Sets the frame's scale, centrePixels and areaInPixel, draws each boundary edge with its
         * label, then draws the vertex coordinates. Every later step in onDraw that maps points
         * depends on the values set here.
         */
        private void drawLatLons(Canvas canvas, AppSettings userCredentialsInput) {
            canvas.save();

            mPaint.setColor(Color.BLACK);
            int screenWidth = getRootView().getWidth();
            int screenHeight = getRootView().getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            NumberFormat formatter = new DecimalFormat("0.00");
            // These are the values used when appName matches neither layout; centrePixels then
            // stays empty.
            scale = 20;
            centrePixels = new ArrayList<>();

            if (userCredentialsInput.appName.compareTo("PaM") == 0) {
                // Fits the plot into 60% of the smaller of the width ratio and 80% of the height
                // ratio. Example: a 1000x1600 view with extents 200 by 100 gives min(5, 12.8) *
                // 0.6 = 3 pixels per unit.
                scale = (float) Math.min((float) (viewWidth) / maxX, (float) (viewHeight) / maxY * .8f) * .6f;

                // Example: centerX 10, maxX 200 and width 1000 give (-0.05 + 0.5) * 1000 = 450.
                centrePixels.add((-(centerX / maxX) + .5f) * viewWidth);
                centrePixels.add((-(centerY / maxY) + .5f) * viewHeight);

            } else if (userCredentialsInput.appName.compareTo("Sierra Leone") == 0) {
                scale = (float) Math.min((float) (viewWidth) / maxX * .8f, (float) (viewHeight) / maxY * .59f * .99f) * .7f;

                centrePixels.add((-(centerX / maxX) + .5f) * viewWidth);
                // The 0.405 factor in place of 0.5 places the plot's vertical centre relative to
                // 40.5% of the view height, the same y used for the "COLONY" label.
                centrePixels.add((-(centerY / maxY) + .405f) * viewHeight);

            }
            // Copies are passed so that polygonArea works on lists separate from the fields. The
            // result is scaled into pixels squared.
            areaInPixel = mathFunctions.polygonArea(new ArrayList<>(xCoords), new ArrayList<>(yCoords)) * scale * scale;

                // Walks consecutive vertex pairs. Because the ring was re-closed, the last pair is
                // the closing edge.
                for (int i = 1; i < xCoords.size(); i++) {
                    if( userCredentialsInput.appName.compareTo("PaM") == 0){

                        mPaint.setColor(Color.BLACK);
                    }
                    else{

                        // Edges are drawn black for "PaM" and red otherwise, matching the
                        // "BOUNDARY SHOWN RED" header line.
                        mPaint.setColor(Color.RED);
                    }
                    canvas.drawLine(xCoords.get(i - 1) * scale + centrePixels.get(0), yCoords.get(i - 1) * scale + centrePixels.get(1), xCoords.get(i) * scale + centrePixels.get(0), yCoords.get(i) * scale + centrePixels.get(1), mPaint);

                    if (userCredentialsInput.appName.compareTo("PaM") == 0) {
                        // Uses the same flip rule as drawLands, with the label rotated about the
                        // edge's pixel midpoint.
                        float angle = (float) (Math.atan2(yCoords.get(i - 1) - (yCoords.get(i)), xCoords.get(i - 1) - (xCoords.get(i))) * 180 / Math.PI);
                        if (angle > 90) {
                            angle += 180f;
                        }

                        mPaint.setColor(Color.BLACK);
                        canvas.rotate(angle, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)));
                        canvas.drawText("L = " + formatter.format(geometricCalculations.fromUnit(coordLengths.get(i - 1), userCredentialsInput)) + userCredentialsInput.userCredentialsPreferredLengthUnit, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)), mPaint);
                        canvas.rotate(-angle, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)));
                    }
                    else if (userCredentialsInput.appName.compareTo("Sierra Leone") == 0) {
                        // The first edge gets no label in this layout.
                        if (i > 1) {
                            float angle = (float) (Math.atan2(yCoords.get(i - 1) - (yCoords.get(i)), xCoords.get(i - 1) - (xCoords.get(i))) * 180 / Math.PI);
                            // Keeps the angle before the flip for the bearing text, so the printed
                            // bearing follows the edge direction, not the text rotation.
                            double angleExt = angle;
                            if (angle > 90) {
                                angle += 180f;
                            }

                            mPaint.setColor(Color.BLACK);
                            canvas.rotate(angle, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)));
                            if (userCredentialsInput.userCredentialsPreferredLengthUnit.compareTo("ft") == 0) {
                                canvas.drawText(ftFloatToString(geometricCalculations.fromUnit(coordLengths.get(i - 1), userCredentialsInput)), ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)), mPaint);
                                // Multiplying the centre shifts by 1.03 moves the bearing away
                                // from the length text; a shift of 400 becomes 412.
                                canvas.drawText(doubleToDMS(angleExt), ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0) * 1.03f), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1) * 1.03f), mPaint);
                                canvas.rotate(-angle, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)));
                            } else {
                                canvas.drawText(formatter.format(geometricCalculations.fromUnit(coordLengths.get(i - 1), userCredentialsInput)) + userCredentialsInput.userCredentialsPreferredLengthUnit, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)), mPaint);
                                canvas.rotate(-angle, ((xCoords.get(i - 1) + xCoords.get(i)) / 2 * scale + centrePixels.get(0)), ((yCoords.get(i - 1) + yCoords.get(i)) / 2 * scale + centrePixels.get(1)));
                            }

                        }
                    }
                }


            //sets the color so that if it is not set it does note get set as red
            mPaint.setColor(Color.BLACK);
            canvas.restore();


            // Runs after restore, using the scale and centrePixels set above.
            addCoordinates(canvas, userCredentialsInput);

        }

        /**
         * Used only in the "PaM" layout. It draws a label and the owner name near the top, using
         * whatever alignment earlier steps left on the paint.
         */
        private void drawOwner(Canvas canvas){
            mPaint.setTextSize(20);
            mPaint.setStyle(Paint.Style.FILL);

            canvas.drawText("Owner: ".toUpperCase(), (float)getRootView().getWidth() * .35f, (float)getRootView().getHeight() * 0.03f, mPaint);
            canvas.drawText(localDataType.owner.toUpperCase(), (float)getRootView().getWidth() * .30f, (float)getRootView().getHeight() * 0.045f, mPaint);
        }

        /**
         * Draws each road's main polyline and its second polyline dashed 10 on, 20 off. The name
         * is placed at the mean pixel position of both lines and rotated by the main line's
         * end-to-start angle. Mapping is the same as in drawLands, and each road's main and second
         * lists need at least one point.
         */
        private void drawRoads(Canvas canvas){
            canvas.save();

            mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
            mPaint.setStrokeWidth(3f);
            int screenWidth = getWidth();
            int screenHeight = getHeight();


            for(int pt =0; pt < currentRoadAllStruct.size(); pt ++){
                //set all points
                SurveyRoadData structList = new SurveyRoadData();
                structList = currentRoadAllStruct.get(pt);
                ArrayList<Float> xPixel = new ArrayList<>();
                ArrayList<Float> yPixel = new ArrayList<>();

                xPixel.add(((structList.coordinates.get(0).x-originalScreenData.get(1))*scale)/originalScreenData.get(0) + centrePixels.get(0));
                yPixel.add(((structList.coordinates.get(0).y-originalScreenData.get(2))*scale)/originalScreenData.get(0) + centrePixels.get(1));

                for(int m = 1; m < structList.coordinates.size(); m++){
                    //pre draw path

                    Path path = new Path();
                    mPaint.setStyle( Paint.Style.STROKE);
                    path.moveTo(((structList.coordinates.get(m-1).x-originalScreenData.get(1))*scale)/originalScreenData.get(0)  +   centrePixels.get(0), ((structList.coordinates.get(m-1).y-originalScreenData.get(2))*scale)/originalScreenData.get(0)  +   centrePixels.get(1));
                    path.lineTo(((structList.coordinates.get(m).x-originalScreenData.get(1))*scale)/originalScreenData.get(0)  +   centrePixels.get(0), ((structList.coordinates.get(m).y-originalScreenData.get(2))*scale)/originalScreenData.get(0)  +   centrePixels.get(1));
                    canvas.drawPath(path, mPaint);
                    xPixel.add(((structList.coordinates.get(m).x-originalScreenData.get(1))*scale)/originalScreenData.get(0) + centrePixels.get(0));
                    yPixel.add(((structList.coordinates.get(m).y-originalScreenData.get(2))*scale)/originalScreenData.get(0) + centrePixels.get(1));

                }

                float averageX = mathFunctions.averageFloat(xPixel);
                float averageY = mathFunctions.averageFloat(yPixel);

                mPaint.setStyle(Paint.Style.FILL);
                float angle = (float) (Math.atan2(structList.coordinates.get(0).y - (structList.coordinates.get(structList.coordinates.size()-1).y), structList.coordinates.get(0).x - (structList.coordinates.get(structList.coordinates.size()-1).x) )* 180 / Math.PI  );
                if(angle > 90){
                    angle += 180f;
                }
                ArrayList<PointF> fakePoint = structList.coordinatesSecond;

                ArrayList<Float> yList = new ArrayList<>();
                ArrayList<Float> xList = new ArrayList<>();
                yList.addAll(yPixel);
                xList.addAll(xPixel);

                // Starts at index 1, so the first point of the second line is left out of the
                // label position.
                for(int u = 1; u<fakePoint.size(); u++){
                    xList.add(((fakePoint.get(u).x-originalScreenData.get(1))*scale)/originalScreenData.get(0) + centrePixels.get(0));
                    yList.add(((fakePoint.get(u).y-originalScreenData.get(2))*scale)/originalScreenData.get(0) + centrePixels.get(1));
                }



                if(userCredentials.appName.compareTo("PaM") == 0){
                    // Under "PaM" the road name size comes from markerOpacity; for example, 20
                    // gives 20-unit text.
                    mPaint.setTextSize(userCredentials.markerOpacity);
                }
                else{
                    mPaint.setTextSize(15);

                }
                canvas.rotate(angle, mathFunctions.averageFloat(xList), mathFunctions.averageFloat(yList));
                canvas.drawText(structList.name.toUpperCase(), mathFunctions.averageFloat(xList), mathFunctions.averageFloat(yList), mPaint);
                canvas.rotate(-angle, mathFunctions.averageFloat(xList), mathFunctions.averageFloat(yList));


                ArrayList<Float> xPixelList = new ArrayList<>();
                ArrayList<Float> yPixelList = new ArrayList<>();

                xPixelList.add(fakePoint.get(0).x);
                yPixelList.add(fakePoint.get(0).y);

                for(int m = 1; m < fakePoint.size(); m++){
                    //pre draw path

                    Path path = new Path();
                    mPaint.setStyle( Paint.Style.STROKE);
                    path.moveTo(((fakePoint.get(m-1).x-originalScreenData.get(1))*scale)/originalScreenData.get(0)  +   centrePixels.get(0), ((fakePoint.get(m-1).y-originalScreenData.get(2))*scale)/originalScreenData.get(0)  +   centrePixels.get(1));
                    path.lineTo(((fakePoint.get(m).x-originalScreenData.get(1))*scale)/originalScreenData.get(0)  +   centrePixels.get(0), ((fakePoint.get(m).y-originalScreenData.get(2))*scale)/originalScreenData.get(0)  +   centrePixels.get(1));
                    canvas.drawPath(path, mPaint);
                    xPixelList.add(fakePoint.get(m).x);
                    yPixelList.add(fakePoint.get(m).y);

                }



            }

            canvas.restore();

            mPaint.setStyle(Paint.Style.FILL);

        }

        /**
         * Draws a scale marker. For "PaM" the bar runs from 79% to 93% of the view width, and its
         * label is the ground length matching about 14% of the root width, found by dividing that
         * pixel length by scale. For "Sierra Leone" it prints a 1:N ratio, a bar with quarter
         * labels and fixed survey captions.
         */
        private void drawScale(Canvas canvas){
            int screenWidth = getWidth();
            if(userCredentials.appName.compareTo("PaM") == 0){
                canvas.drawLine((float)screenWidth*.93f, (float)getRootView().getHeight()*.84f, (float)screenWidth*.93f, (float)getRootView().getHeight()*.86f, mPaint);
                canvas.drawLine(.79f*screenWidth, (float)getRootView().getHeight()*.86f, (float)screenWidth*.93f, (float)getRootView().getHeight()*.86f, mPaint);
                // Example: root width 1000 and scale 3 give 140 / 3, about 46.7 units before
                // fromUnit, printed without decimals.
                float scaleLength = (float)getRootView().getWidth()*.13999999f/scale;
                DecimalFormat formatter = new DecimalFormat("0");
                canvas.drawText(formatter.format(geometricCalculations.fromUnit(scaleLength,userCredentials)) + userCredentials.userCredentialsPreferredLengthUnit, (float)screenWidth*.9f, (float)getRootView().getHeight()*.88f, mPaint);

            }
            else if(userCredentials.appName.compareTo("Sierra Leone") == 0){

                NumberFormat formatter = new DecimalFormat("0");
                mPaint.setColor(Color.BLACK);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeWidth(3);
                mPaint.setTextSize(15);
                // One unit on and none off draws a continuous line, replacing the dotted effect
                // left by drawLands.
                mPaint.setPathEffect(new DashPathEffect(new float[] { 1, 0 }, 0));
                double aspectRatio1 =  (getHeight()*getWidth());
                double aspectRatio2 =  areaInPixel/aspectRatio1;
                double refScaleToPixel = aspectRatio2*0.062369999999999995*scale*scale;
                // The ratio divides the area from addHeader by a pixel-area term built from
                // areaInPixel, the view area and scale squared. It relies on addHeader having run
                // earlier in the same frame.
                double scaleRatio = areaInM/refScaleToPixel;
                Log.i(TAG, "drawScale: " + areaInM + ", " + areaInPixel + ", " +refScaleToPixel);
                canvas.drawText("SCALE - 1:" + formatter.format(scaleRatio), (float)getWidth()*.5f, (float)getRootView().getHeight()*.73f, mPaint);

                canvas.drawLine((float)getWidth()*.35f, (float)getRootView().getHeight()*.77f, (float)getWidth()*.35f, (float)getRootView().getHeight()*.78f , mPaint);
                canvas.drawLine((float)getWidth()*.5f, (float)getRootView().getHeight()*.77f, (float)getWidth()*.5f, (float)getRootView().getHeight()*.78f , mPaint);
                canvas.drawLine((float)getWidth()*.65f, (float)getRootView().getHeight()*.77f, (float)getWidth()*.65f, (float)getRootView().getHeight()*.78f , mPaint);
                canvas.drawLine((float)getWidth()*.8f, (float)getRootView().getHeight()*.77f, (float)getWidth()*.8f, (float)getRootView().getHeight()*.78f , mPaint);
                mPaint.setStrokeWidth(8);
                canvas.drawLine(.2f*getWidth(), (float)getRootView().getHeight()*.78f,(float)getWidth()*.8f, (float)getRootView().getHeight()*.78f, mPaint);
                // The bar spans 60% of the width, so scaleLength is that width in plot units. The
                // tick labels at 35%, 50% and 65% show a quarter, half and three quarters of it.
                float scaleLength = (float)getRootView().getWidth()*.6f/scale;
                canvas.drawText(formatter.format(geometricCalculations.fromUnit(scaleLength,userCredentials)) + userCredentials.userCredentialsPreferredLengthUnit, (float) getWidth()*.8f , (float) getRootView().getHeight()*.76f , mPaint );
                canvas.drawText(formatter.format(geometricCalculations.fromUnit(scaleLength/4,userCredentials)) , (float) getWidth()*.35f , (float) getRootView().getHeight()*.76f , mPaint);
                canvas.drawText(formatter.format(geometricCalculations.fromUnit(scaleLength/2,userCredentials)) , (float) getWidth()*.5f , (float) getRootView().getHeight()*.76f , mPaint);
                canvas.drawText(formatter.format(geometricCalculations.fromUnit(scaleLength*3/4,userCredentials)) , (float) getWidth()*.65f , (float) getRootView().getHeight()*.76f , mPaint);

                mPaint.setTextAlign(Align.CENTER);
                canvas.drawText("GLOBAL POSITIONING SYSTEM (G.P.S) AND THEODOLITE SURVEY",(float)getWidth()*.5f, (float) getRootView().getHeight()*.81f , mPaint);
                // Inserts the prefix that getLSText picks from address_3.
                canvas.drawText("RE - SURVEY AND AMENDMENT OF " + getLSText() + " 1234/56" ,(float)getWidth()*.5f, (float) getRootView().getHeight()*.84f , mPaint);
                canvas.drawText("CERTIFIED TRUE PHOTOSTAT COPY" ,(float)getWidth()*.78f, (float) getRootView().getHeight()*.89f , mPaint);

            }

            // Returns the paint to left alignment and a stroke of 3 for the next frame.
            mPaint.setTextAlign(Align.LEFT);
            mPaint.setStrokeWidth(3f);

        }

        /**
         * Whole feet, then rounded inches. Example: 10.5 gives 10'6", and 10.99 gives 11'0".
         */
        private String ftFloatToString(double num){

            double feet = Math.floor(num);

            double inches = Math.rint((num - feet)*12);
            if (inches >= 12) {
                inches -= 12;
                feet += 1;
            }

            NumberFormat formatter = new DecimalFormat("0");
            return formatter.format(feet) +"'" + formatter.format(inches) +'"';
        }

        /**
         * Labels each vertex with two text lines, placed 2 descents above and below its pixel
         * position. Text size is labelOpacity for "PaM" and 10 otherwise. Because the ring is
         * closed, the first vertex is labelled twice at the same spot.
         */
        public void addCoordinates(Canvas canvas, AppSettings userCredentialsInput){

            if(userCredentialsInput.appName.compareTo("PaM") == 0){
                mPaint.setTextSize(userCredentialsInput.labelOpacity);
            }
            else{
                mPaint.setTextSize(10);
            }


            // The exact string "UTM" selects easting and northing; any other value prints degrees,
            // minutes and seconds.
            if(userCredentialsInput.userCredentialsPrefferedCoordinate.compareTo("UTM") == 0) {

                for (int h = 0; h < lats.size(); h++) {

                    if(userCredentialsInput.appName.compareTo("PaM") == 0){
                        UtmCoordinate utm = new UtmCoordinate(lats.get(h), lons.get(h));
                        canvas.drawText(utm.getZone() + String.valueOf(utm.getBand()) + ", " + utm.getEasting() + "E,",  xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) - mPaint.descent() * 2, mPaint);
                        canvas.drawText(utm.getNorthing() + "N", xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) + mPaint.descent() * 2, mPaint);
                    }
                    else if(userCredentialsInput.appName.compareTo("Sierra Leone") == 0){
                        // Only vertices 0 and 1 are labelled in this layout. The return ends the
                        // whole method, which is safe only because nothing follows the loop.
                        if(h > 1){
                            return;
                        }
                        UtmCoordinate utm = new UtmCoordinate(lats.get(h), lons.get(h));
                        canvas.drawText(utm.getEasting() + "E,",  xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) - mPaint.descent() * 2, mPaint);
                        canvas.drawText(utm.getNorthing() + "N", xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) + mPaint.descent() * 2, mPaint);

                    }

                }
            }

            else{

                for (int h = 0; h < lats.size(); h++) {
                    String latReading = dec2DMS(lats.get(h));
                    // dec2DMS drops the sign, so the hemisphere letter comes from the sign here:
                    // negative latitude gives S, and negative longitude gives W.
                    if(lats.get(h)<0){
                        canvas.drawText(latReading + "S" + ",\n",  xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) - mPaint.descent() * 2, mPaint);
                    }
                    else{
                        canvas.drawText(latReading + "N" + ",\n",  xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) - mPaint.descent() * 2, mPaint);

                    } latReading = "";

                    latReading += dec2DMS(lons.get(h));
                    if(lons.get(h)<0){
                        canvas.drawText(latReading + "W",  xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) + mPaint.descent() * 2, mPaint);
                    }
                    else{

                        canvas.drawText(latReading + "E",  xCoords.get(h) * scale + centrePixels.get(0), yCoords.get(h) * scale + centrePixels.get(1) + mPaint.descent() * 2, mPaint);
                    }
                }

            }

        }

        /**
         * Used only in the "PaM" layout. It prints the perimeter and acreage at top left, then a
         * legend whose sample lines use the same dash patterns as boundaries (solid), roads (10
         * and 20) and neighbours (1 and 2).
         */
        public void addHeaderLeft(Canvas canvas){
            mPaint.setTextAlign(Align.LEFT);
            mPaint.setTextSize(20);
            UnitConverter convert = new UnitConverter();
            int screenWidth = getRootView().getWidth();
            int screenHeight = getRootView().getHeight();

            //Perimeter
            String perimeter = String.valueOf((int)geometricCalculations.fromUnit(geometricCalculations.pathLengthOfLists(lats, lons), userCredentials));
            double area = geometricCalculations.polygonAreaOfLists(lats,lons);

            NumberFormat formatter = new DecimalFormat("0.00");
            canvas.drawText("PERIMETER("+userCredentials.userCredentialsPreferredLengthUnit+"): " + perimeter, (float)screenWidth*.03f , (float)screenHeight*0.03f , mPaint);
            canvas.drawText("ACREAGE: " + formatter.format(convert.squareMetersToAcres((float) area)) , (float)screenWidth*.03f , (float)screenHeight*0.055f , mPaint);

            mPaint.setTextAlign(Align.LEFT);
            canvas.drawText("LEGEND:", (float)screenWidth*.02f , (float)screenHeight*0.902f , mPaint);
            mPaint.setTextSize(20);
            canvas.drawText("BOUNDARIES:", (float)screenWidth*.02f , (float)screenHeight*0.925f , mPaint);
            mPaint.setPathEffect(new DashPathEffect(new float[] { 1, 0 }, 0));
            mPaint.setStrokeWidth(3f);
            Path path = new Path();
            mPaint.setStyle( Paint.Style.STROKE);
            path.moveTo((float)screenWidth*.18f, (float)screenHeight*0.925f);
            path.lineTo((float)screenWidth*.25f, (float)screenHeight*0.925f);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);

            canvas.drawText("ROADS:", (float)screenWidth*.02f , (float)screenHeight*0.948f, mPaint);
            mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
            Path path1 = new Path();
            mPaint.setStyle( Paint.Style.STROKE);
            path1.moveTo((float)screenWidth*.18f, (float)screenHeight*0.948f);
            path1.lineTo((float)screenWidth*.25f, (float)screenHeight*0.948f);
            canvas.drawPath(path1, mPaint);
            mPaint.setStyle(Paint.Style.FILL);

            canvas.drawText("NEIGHBOURS:", (float)screenWidth*.02f , (float)screenHeight*0.975f, mPaint);
            mPaint.setPathEffect(new DashPathEffect(new float[] { 1, 2 }, 0));
            Path path2 = new Path();
            mPaint.setStyle( Paint.Style.STROKE);
            path2.moveTo((float)screenWidth*.18f, (float)screenHeight*0.975f);
            path2.lineTo((float)screenWidth*.25f, (float)screenHeight*0.975f);
            // Leaves the dotted effect and stroke style on the paint; drawRoads sets its own
            // effect and style next.
            canvas.drawPath(path2, mPaint);


        }

        /**
         * Renders the root view into a bitmap of the same size and writes it as a PNG to a
         * Screenshots folder under external storage. The file is named from the time in seconds,
         * so two captures within one second overwrite each other. Errors are printed and
         * swallowed, and the stream is closed in finally.
         */
        public void captureMapScreen() {
            Bitmap bitmap = Bitmap.createBitmap(getRootView().getWidth(),
                    getRootView().getHeight(), Bitmap.Config.ARGB_8888);
            getRootView().draw(new Canvas(bitmap));

            File file =contextGlobal.getFilesDir();
            file = Environment.getExternalStorageDirectory();
             String fileLoc = file + "/PaM/Screenshots";
            File directory = new File(fileLoc);
            if(!directory.exists()){

                directory.mkdirs();
            }
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date now = new Date();
            String strDate = sdfDate.format(now);


            file = new File(fileLoc +"/"+strDate+".png");
            FileOutputStream ostream = null;
            try {
                ostream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 does not affect the output.
                bitmap.compress(CompressFormat.PNG, 90, ostream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ostream != null) {
                    try {
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        /**
         * Maps the exact, case-sensitive district text in address_3 to a short prefix for the
         * amendment line. Any unlisted value, including an empty one, gives an empty string.
         */
        String getLSText(){

            if(localDataType.address_3.compareTo("Western Urban") == 0){
                return "LS";
            }
            else if(localDataType.address_3.compareTo("Port Loko") == 0 || localDataType.address_3.compareTo("Kambia") ==0 || localDataType.address_3.compareTo("Karene") == 0){
                return "PLS";
            }
            else if(localDataType.address_3.compareTo("Bombali") ==0 || localDataType.address_3.compareTo("Tonkolili") == 0 || localDataType.address_3.compareTo("Falaba") == 0 || localDataType.address_3.compareTo("Koinadugu") == 0 ){
                return "MLS";
            }
            else if(localDataType.address_3.compareTo("Bo") == 0 || localDataType.address_3.compareTo("Bonthe") == 0 || localDataType.address_3.compareTo("Moyamba") ==0 || localDataType.address_3.compareTo("Pujehun") == 0){
                return "BLS";
            }
            else if(localDataType.address_3.compareTo("Kono") == 0 || localDataType.address_3.compareTo("Kenema") == 0 || localDataType.address_3.compareTo("Kailahun") == 0){
                return "KLS";
            }
            else{
                return "";
            }
        }

        /**
         * Converts every vertex, including the closing one, to an offset from homeLatLon, records
         * the length of each edge, then stores the bounds extents and midpoints. It appends
         * without clearing, so it must run only once per view. Example: x values -10 and 30 give
         * maxX 40 and centerX 10.
         */
        public void latLonToXY(){
            for(int i = 0; i < lats.size(); i++) {
                ArrayList<Float> oldLatLOn = new ArrayList<>();
                oldLatLOn.add((float)lats.get(i).floatValue());
                oldLatLOn.add((float)lons.get(i).floatValue());
                oldLatLOn.add(0f);

                ArrayList<Float> deltaXY = geometricCalculations.greatCircleOffsetFloat(homeLatLon, oldLatLOn);

                xCoords.add(-deltaXY.get(1));
                yCoords.add(-deltaXY.get(0));

                if(i > 0){
                    // Euclidean distance in the offset plane; (0,0) to (3,4) gives 5.
                    double pathLengthTemp = Math.sqrt((xCoords.get(i) - xCoords.get(i-1))*(xCoords.get(i) - xCoords.get(i-1)) + (yCoords.get(i) - yCoords.get(i-1))*(yCoords.get(i) - yCoords.get(i-1)));
                    coordLengths.add(pathLengthTemp);
                }

            }

            double maxX1 = mathFunctions.maxFloat(xCoords);
            double minX1 = mathFunctions.minFloat(xCoords);
            double maxXAbs = Math.max(maxX1, Math.abs(minX1));
            maxX = (float)(maxX1 - minX1);

            double maxY1 = mathFunctions.maxFloat(yCoords);
            double minY1 = mathFunctions.minFloat(yCoords);
            double maxYAbs = Math.max(maxY1, Math.abs(minY1));
            maxY = (float)(maxY1 - minY1);

            centerX = (float)(maxX1 + minX1) /2f;
            centerY = (float)(maxY1 + minY1) /2f;
            maxY = Math.abs(maxY);
            maxX = Math.abs(maxX);
        }

        /**
         * Order matters here. addHeader sets areaInM and drawLatLons sets scale, centrePixels and
         * areaInPixel, before the roads, lands and scale steps read them. Zoom is applied before
         * pan, so the pan is measured in zoomed units.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // get the current clip bounds
            clipBounds = canvas.getClipBounds();


            canvas.drawColor(Color.WHITE);
            // Scales about the canvas origin, its top-left corner, not about the touch point.
            canvas.scale(mScaleFactor, mScaleFactor);
            canvas.translate(traslateX, translateY);


            // draw header and boundaries
            drawBoundaries(canvas);
            addFooteer(canvas);
            addHeader(canvas);

            // draw main section
            drawLatLons(canvas, userCredentials);
            if(userCredentials.appName.compareTo("PaM") == 0){
                addHeaderLeft(canvas);
            }


            drawRoads(canvas);
            drawLands(canvas);


            drawScale(canvas);
            if(userCredentials.appName.compareTo("PaM") == 0){
                drawOwner(canvas);
                drawArrow(canvas);
            }


            clipBounds = canvas.getClipBounds();

        }

        /**
         * With EXACTLY specs both sides take the spec size. Otherwise the width comes from padding
         * plus the minimum width, and the height is resolved from that width's size.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width from the padding and the suggested minimum width
            int desiredWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
            int viewWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1);
            // Height resolved from the measured width
            int viewHeight = resolveSizeAndState(MeasureSpec.getSize(viewWidth), heightMeasureSpec, 0);
            setMeasuredDimension(viewWidth, viewHeight);
        }

        /**
         * Runs a small touch state machine. A two-pointer event sets mode 2. A touch shorter than
         * the tap timeout resets the mode to 0 when it lifts, and a longer one sets mode 1, so
         * panning applies to the moves that follow. Every event redraws the view and is consumed.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            //check if there are two pointers
            if (event.getPointerCount() == 2) {
                onTouchState = 2;
            }

            //start time for tap verses translate
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startClickTime = System.currentTimeMillis();
                oldX = event.getX();
                oldY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                long duration = System.currentTimeMillis() - startClickTime;
                if (duration < ViewConfiguration.getTapTimeout()) {
                    onTouchState = 0;
                } else {
                    //is translate
                    onTouchState = 1;
                }

            }
            double dist = 0;
            double delta = 1;

            if (onTouchState == 1 && event.getPointerCount() < 2) {
                double dx = event.getX() - oldX;
                double dy = event.getY() - oldY;
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Moves only along the dominant axis, by a fixed step in the direction of the
                    // finger. At zoom 2 the step is 5 units, which is 10 screen pixels after
                    // scaling.
                    traslateX += Math.signum(dx) * 10 / mScaleFactor;
                }
                if (Math.abs(dx) < Math.abs(dy)) {
                    translateY += Math.signum(dy) * 10 / mScaleFactor;
                }


            } else//means that it is CONTINUING to be in onTouchState '2'
                if (onTouchState == 2 && oldX != Float.MAX_VALUE) {
                    if (event.getPointerCount() == 2)  {
                        double x = (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0));
                        double y = (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0));
                        dist = Math.sqrt(x + y);
                    }
                    delta = 1;
                    if (dist > oldDistance) {
                        delta = 1.02;
                    }
                    if (dist < oldDistance) {
                        delta = .98;
                    }
                    oldDistance = (float) dist;
                }

            //compute the scale factor from the change in distance
            mScaleFactor *= delta;

            //constrain the scale factor
            mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 20.0f));

            invalidate();

            //make old points for calculating in the case that
            //we want to translate further
            if (onTouchState == 1) {
                oldX = event.getX();
                oldY = event.getY();
            }


            return true;
        }


        /**
         * Stores the given lists by reference; later changes made by the caller show up in the
         * next draw.
         */
        public void passAllData(ArrayList<SurveyRoadData> allRoadAllData, ArrayList<ArrayList<PointF>> landsStuff, ArrayList<String> landsName, ArrayList<Float> screenInfo){
            currentRoadAllStruct = allRoadAllData;
            allLandsData = landsStuff;
            allLandsName = landsName;
            originalScreenData = screenInfo;
        }

        private class ScaleListener
                extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return true;
            }
        }
    }
}
