/*
 * Edits a surveyed plot on a DrawingView by adding and removing named roads and lands, then passes
 * everything to a generation screen. onCreate reads user settings, address lines and the
 * latitude/longitude lists from the launching intent, gives them to the drawing view and wires the
 * buttons. The add buttons switch a drawing mode on and off. Switching a mode off opens a naming
 * dialog, and onActivityResult later either commits or discards the drawn shape. While either mode
 * is on, the remove and generate buttons refuse to act. Generate copies the view's roads and lands
 * into parallel lists and starts DrawingSurveyedLand.
 */
package com.fenrania.pam;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrania.pam.activities.AddSurveyedObjectName;

import java.util.ArrayList;

public class SurveyLandEditor extends Activity {

    Intent currentIntent;
    Button addRoadButton, deleteRoadButton, addLandButton, deleteLandButton;
    DrawingView drawingView;
    /**
     * Start empty but are replaced in onCreate by the lists from the intent. Those same references
     * go to the drawing view and, unchanged, into the generate intent.
     */
    ArrayList<Double> latitudes = new ArrayList<>();
    ArrayList<Double> longitudes = new ArrayList<>();

    /**
     * Its default float values act as fallbacks: each getFloatExtra in onCreate passes the current
     * field as the default, so a missing key leaves that default in place.
     */
    AppSettings userCredentials = new AppSettings();

    /**
     * At most one mode can be true. Turning road mode on is refused while land mode is on, and
     * turning land mode on is refused while road mode is on.
     */
    boolean roadModeActive = false, landModeActive = false;
    /**
     * Distinct request codes let onActivityResult tell the four dialogs apart. Each must match the
     * code passed to startActivityForResult in its button handler.
     */
    int requestAddRoad = 2, requestRemoveRoad = 3, requestAddLand = 4, requestRemoveLand = 5;
    LocalDataType addressData = new LocalDataType();
    /**
     * Holds the LayoutParams height as a float. That is a pixel size, or a negative constant when
     * the layout uses match_parent or wrap_content.
     */
    float addButtonHeight = 0;
    app.config.SurveySettingKeys intentKeys = new app.config.SurveySettingKeys();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // A named road is committed only on RESULT_OK. Any other result, including backing out of
        // the dialog, calls clearCurrentRoad and drops the points drawn in road mode.
        if (requestCode == requestAddRoad) {
            if (resultCode == Activity.RESULT_OK) {
                drawingView.addRoad(returnedIntent.getExtras().getString("ObjectName"), returnedIntent.getExtras().getString("ObjectType"));
            }
            else {
                drawingView.clearCurrentRoad();
            }
        }
        // Cancelling a removal changes nothing. If the dialog returns OK without "ObjectID", -1 is
        // passed on.
        if (requestCode == requestRemoveRoad) {
            if (resultCode == Activity.RESULT_OK) {
                drawingView.removeRoad(returnedIntent.getExtras().getInt("ObjectID", -1));
            }
        }

        // Mirrors the road case: OK names the drawn land, and anything else discards its points.
        if (requestCode == requestAddLand) {
            if (resultCode == Activity.RESULT_OK) {
                drawingView.setLandName(returnedIntent.getExtras().getString("ObjectName"));
            }
            else {
                drawingView.clearCurrentLand();
            }
        }
        if (requestCode == requestRemoveLand) {
            if (resultCode == Activity.RESULT_OK) {
                drawingView.removeLand(returnedIntent.getExtras().getInt("ObjectID", -1));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get Data from previous activities
        currentIntent = getIntent();
        // The display name and the two company fields are filled from the user-name, company-name
        // and company-address keys. The generate step sends the company fields back out as
        // UserCompanyName and UserCompanyAddress, so this pairing must stay the same on both
        // sides.
        userCredentials.displayName = currentIntent.getStringExtra(intentKeys.displayNameKey);
        userCredentials.companyAddress = currentIntent.getStringExtra(intentKeys.companyNameKey);
        userCredentials.companyName = currentIntent.getStringExtra(intentKeys.companyAddressKey);
        userCredentials.userCredentialsPrefferedCoordinate = currentIntent.getStringExtra(intentKeys.coordinateKey);
        userCredentials.userCredentialsPreferredLengthUnit = currentIntent.getStringExtra(intentKeys.lengthUnitKey);

        // Unlike the string extras, which become null when absent, these floats fall back to the
        // AppSettings defaults.
        userCredentials.lineWidth = currentIntent.getFloatExtra(intentKeys.lineWidthKey, userCredentials.lineWidth);
        userCredentials.strokeWidth = currentIntent.getFloatExtra(intentKeys.strokeWidthKey, userCredentials.strokeWidth);
        userCredentials.iconSize = currentIntent.getFloatExtra(intentKeys.iconSizeKey, userCredentials.iconSize);
        userCredentials.textSize = currentIntent.getFloatExtra(intentKeys.textSizeKey, userCredentials.textSize);
        userCredentials.pointMarkerSize = currentIntent.getFloatExtra(intentKeys.pointMarkerSizeKey, userCredentials.pointMarkerSize);
        userCredentials.mapZoom = currentIntent.getFloatExtra(intentKeys.mapZoomKey, userCredentials.mapZoom);
        // These three reads repeat the key-to-field pairing of the block above, so the fields end
        // with the same values.
        userCredentials.displayName = currentIntent.getStringExtra(intentKeys.displayNameKey);
        userCredentials.companyName = currentIntent.getStringExtra(intentKeys.companyAddressKey);
        userCredentials.companyAddress = currentIntent.getStringExtra(intentKeys.companyNameKey);
        userCredentials.appName = currentIntent.getStringExtra(intentKeys.appNameKey);

        userCredentials.labelOpacity = currentIntent.getFloatExtra(intentKeys.labelOpacityKey, userCredentials.labelOpacity);
        userCredentials.markerOpacity = currentIntent.getFloatExtra(intentKeys.markerOpacityKey, userCredentials.markerOpacity);

        // Null when absent. They are not used on this screen and are forwarded unchanged by the
        // generate button.
        addressData.address_1 = currentIntent.getStringExtra("AddressLine1");
        addressData.address_2 = currentIntent.getStringExtra("AddressLine2");
        addressData.address_3 = currentIntent.getStringExtra("AddressLine3");
        addressData.address_4 = currentIntent.getStringExtra("AddressLine4");
        addressData.owner = currentIntent.getStringExtra("Owner");

        // These replace the empty lists above. The sender must put them as serializable
        // ArrayList<Double>, or the cast fails.
        latitudes = (ArrayList<Double>) currentIntent.getSerializableExtra("lats");
        longitudes = (ArrayList<Double>) currentIntent.getSerializableExtra("lons");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        setContentView(R.layout.generate_survey_data);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Sizes the window to 99% of the screen, truncated to whole pixels. For example, 1080×2340
        // gives (int)1069.2 = 1069 by (int)2316.6 = 2316.
        getWindow().setLayout((int) (width * .99), (int) (height * .99));

        LinearLayout generateCloseLayout = findViewById(R.id.generate_close_layout);

        // The cast needs the add-button layout to sit inside a RelativeLayout; otherwise
        // getLayoutParams returns another type and this throws ClassCastException.
        RelativeLayout.LayoutParams addButtonLayoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.add_button_layout)).getLayoutParams();
        addButtonHeight = addButtonLayoutParams.height;

        drawingView = findViewById(R.id.image_view);
        drawingView.setLocalDataType(addressData);
        drawingView.setLatitude(latitudes);
        drawingView.setLongitude(longitudes);
        drawingView.setUserCredentials(userCredentials);
        // Called last, after the view has been given its address data, coordinates and settings.
        drawingView.fitToBounds();

        deleteRoadButton = findViewById(R.id.delete_road_button);
        deleteRoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is blocked while a shape is still being drawn, so the list of names sent
                // to the dialog is never stale.
                if(roadModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Road first", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(landModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Land first", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog gets road names in the same order as drawingView.roads. Putting an
                // ArrayList goes through putExtra's Serializable overload.
                if (drawingView.roads.size() > 0) {
                    Intent showRemoveDialogIntent = new Intent(SurveyLandEditor.this, RemoveSurveyedObjectName.class);
                    ArrayList<String> currentObjects = new ArrayList<>();
                    for (int i = 0; i < drawingView.roads.size(); i++) currentObjects.add(drawingView.roads.get(i).name);
                    showRemoveDialogIntent.putExtra("CurrentObject", currentObjects);
                    showRemoveDialogIntent.putExtra("Type", "road");
                    startActivityForResult(showRemoveDialogIntent, requestRemoveRoad);
                }
                else Toast.makeText(getApplicationContext(), "No roads to remove", Toast.LENGTH_SHORT).show();
            }
        });

        addRoadButton = findViewById(R.id.add_road_button);
        addRoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only land mode blocks this button, because pressing it while road mode is on is
                // how road mode is switched off.
                if(landModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Land first", Toast.LENGTH_SHORT).show();
                    return;
                }

                // First press: tint the button green and fall through to switch road mode on.
                if(!roadModeActive) addRoadButton.setBackgroundTintList(ColorStateList.valueOf(addRoadButton.getContext().getResources().getColor(R.color.green)));
                else {
                    // Second press with fewer than two points: return early, so the mode stays on
                    // and the user can keep adding points.
                    if (drawingView.currentRoad.coordinates.size() <= 1) {
                        Toast.makeText(getApplicationContext(), "Road object requires a min 2 points", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent showRoadDialogIntent = new Intent(SurveyLandEditor.this, AddSurveyedObjectName.class);
                    showRoadDialogIntent.putExtra("Type", "road");
                    // The dialog runs asynchronously. Road mode is switched off right away, and
                    // the road is committed or cleared only when onActivityResult runs.
                    startActivityForResult(showRoadDialogIntent, requestAddRoad);
                    addRoadButton.setBackgroundTintList(ColorStateList.valueOf(addRoadButton.getContext().getResources().getColor(R.color.white)));
                }

                // The view flag and roadModeActive flip together on every path that reaches here,
                // so they stay in step.
                drawingView.setRoadOn(!roadModeActive);
                roadModeActive = !roadModeActive;
            }
        });

        Button closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, and any roads or lands drawn here are not
                // passed on.
                finish();
            }
        });

        deleteLandButton = findViewById(R.id.delete_land_button);
        deleteLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(roadModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Road first", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(landModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Land first", Toast.LENGTH_SHORT).show();
                    return;
                }

                // landNames is sent as it is, without copying, as the list of names to choose
                // from.
                if (drawingView.landNames.size() > 0) {
                    Intent showRemoveDialogIntent = new Intent(SurveyLandEditor.this, RemoveSurveyedObjectName.class);
                    showRemoveDialogIntent.putExtra("CurrentObject", drawingView.landNames);
                    showRemoveDialogIntent.putExtra("Type", "land");
                    startActivityForResult(showRemoveDialogIntent, requestRemoveLand);
                }
                else Toast.makeText(getApplicationContext(), "No lands to remove", Toast.LENGTH_SHORT).show();
            }
        });

        addLandButton = findViewById(R.id.add_land_button);
        addLandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Road mode blocks this button the same way land mode blocks the add-road button.
                // This keeps both modes from being on at once.
                if(roadModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Road first", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(!landModeActive) addLandButton.setBackgroundTintList(ColorStateList.valueOf(addLandButton.getContext().getResources().getColor(R.color.green)));
                else {
                    // A land needs at least three points, for example a triangle. With two or
                    // fewer the press is ignored, apart from the toast, and land mode stays on.
                    if (drawingView.currentLandPoints.size() <= 2) {
                        Toast.makeText(getApplicationContext(), "Land object requires a min 3 points", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent showLandDialogIntent = new Intent(SurveyLandEditor.this, AddSurveyedObjectName.class);
                    showLandDialogIntent.putExtra("Type", "land");
                    startActivityForResult(showLandDialogIntent, requestAddLand);
                    addLandButton.setBackgroundTintList(ColorStateList.valueOf(addLandButton.getContext().getResources().getColor(R.color.white)));
                }

                // Flips the view and the flag together, as in the road handler.
                drawingView.setLandOn(!landModeActive);
                landModeActive = !landModeActive;
            }
        });

        Button generateButton = findViewById(R.id.generate_button);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Generating is refused mid-draw, so an unfinished road or land is never included.
                if(roadModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Road first", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(landModeActive) {
                    Toast.makeText(getApplicationContext(), "Click on + Land first", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent generateSurveyDataIntent = new Intent(SurveyLandEditor.this, DrawingSurveyedLand.class);
                generateSurveyDataIntent.putExtra("lats", latitudes);
                generateSurveyDataIntent.putExtra("lons", longitudes);
                // The receiver reads these under literal keys such as "UserName", not under the
                // intentKeys names used for input. Renaming either side breaks the handoff.
                generateSurveyDataIntent.putExtra("UserName", userCredentials.displayName);
                generateSurveyDataIntent.putExtra("UserCoordinateType", userCredentials.userCredentialsPrefferedCoordinate);
                // This mirrors the read in onCreate: the company name and address travel in
                // companyAddress and companyName.
                generateSurveyDataIntent.putExtra("UserCompanyName", userCredentials.companyAddress);
                generateSurveyDataIntent.putExtra("UserCompanyAddress", userCredentials.companyName);
                generateSurveyDataIntent.putExtra("AllLandsName", drawingView.landNames);

                // Breaks each road into four parallel lists indexed alike. With two roads, each
                // list has two entries, and index 1 of every list describes the second road.
                ArrayList<ArrayList<PointF>> roadsCoordinates = new ArrayList<>();
                ArrayList<ArrayList<PointF>> roadsCoordinatesSecond = new ArrayList<>();
                ArrayList<String> roadsName = new ArrayList<>();
                ArrayList<String> roadsType = new ArrayList<>();
                for (int i = 0; i < drawingView.roads.size(); i++) {
                    roadsCoordinates.add(drawingView.roads.get(i).coordinates);
                    roadsName.add(drawingView.roads.get(i).name);
                    roadsType.add(drawingView.roads.get(i).type);
                    roadsCoordinatesSecond.add(drawingView.roads.get(i).coordinatesSecond);
                }

                // Lands go as the view's own collections. Roads use the lists just built.
                generateSurveyDataIntent.putExtra("AllLandsData", drawingView.landPolygons);
                generateSurveyDataIntent.putExtra("AllRoadsData", roadsCoordinates);
                generateSurveyDataIntent.putExtra("AllRoadsDataSecond", roadsCoordinatesSecond);
                generateSurveyDataIntent.putExtra("AllRoadsName", roadsName);
                generateSurveyDataIntent.putExtra("AllRoadsType", roadsType);

                // Some settings, unlike the literal-key fields above, travel under the shared
                // intentKeys names, so the receiver reads those with the same keys this screen
                // used for input.
                generateSurveyDataIntent.putExtra(intentKeys.lengthUnitKey, userCredentials.userCredentialsPreferredLengthUnit);
                generateSurveyDataIntent.putExtra("AddressLine1", addressData.address_1);
                generateSurveyDataIntent.putExtra("AddressLine2", addressData.address_2);
                generateSurveyDataIntent.putExtra("AddressLine3", addressData.address_3);
                generateSurveyDataIntent.putExtra("AddressLine4", addressData.address_4);
                generateSurveyDataIntent.putExtra("Owner", addressData.owner);

                // Sends the view's current screen parameters with the data, in whatever form
                // getScreenParameters returns them.
                generateSurveyDataIntent.putExtra("ScreenData", drawingView.getScreenParameters());

                generateSurveyDataIntent.putExtra(intentKeys.appNameKey, userCredentials.appName);
                generateSurveyDataIntent.putExtra(intentKeys.strokeWidthKey, userCredentials.strokeWidth);
                generateSurveyDataIntent.putExtra(intentKeys.lineWidthKey, userCredentials.lineWidth);
                generateSurveyDataIntent.putExtra(intentKeys.textSizeKey, userCredentials.textSize);
                generateSurveyDataIntent.putExtra(intentKeys.iconSizeKey, userCredentials.iconSize);
                generateSurveyDataIntent.putExtra(intentKeys.mapZoomKey, userCredentials.mapZoom);
                generateSurveyDataIntent.putExtra(intentKeys.pointMarkerSizeKey, userCredentials.pointMarkerSize);

                generateSurveyDataIntent.putExtra(intentKeys.labelOpacityKey, userCredentials.labelOpacity);
                generateSurveyDataIntent.putExtra(intentKeys.markerOpacityKey, userCredentials.markerOpacity);

                // Started without a request code, so no result comes back. The editor stays in the
                // back stack with its roads, lands and modes unchanged.
                startActivity(generateSurveyDataIntent);
            }
        });

        Button printScreenButton = findViewById(R.id.print_screen_button);
        printScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is left entirely to the drawing view, and this button works even while a
                // mode is on.
                drawingView.saveImage();
            }
        });
    }
}
