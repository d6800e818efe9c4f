/*
 * Drives SurveyLandEditor from the intent LocalSavePopup's generate button would send: a
 * four-vertex parcel, surveyor and address fields, and AppSettings' drawing sizes. Tests read what
 * the plan view draws by passing it a Canvas subclass that records drawText and drawPath calls.
 * They add or remove roads and lands by tapping the view between presses of the add buttons, then
 * answer the naming or removal dialog and hand its result back to the editor. Generate opens
 * DrawingSurveyedLand, whose plan is checked for labels placed at the mean of their shape's
 * vertices and for the screenshot it saves.
 */
package com.fenrania.pam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenrania.pam.activities.AddSurveyedObjectName;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.config.SurveySettingKeys;

/** The survey-plan editor, started as LocalSavePopup's Generate button starts it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyLandEditorTest {

    // LocalSavePopup's generate button: its open ring, the user's settings and the form's fields
    private Intent editorIntent(String template, String coordinates) {
        // The extra keys come from SurveySettingKeys, the same class that names the settings.
        SurveySettingKeys k = new SurveySettingKeys();
        AppSettings s = new AppSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyLandEditor.class);
        // Two vertices lie at latitude 8.4840 and two at 8.4832, with longitudes -13.2340 and
        // -13.2330; the side lengths, the labels and the area asserted below all derive from these
        // values.
        intent.putExtra("lats", new ArrayList<>(Arrays.asList(8.4840, 8.4840, 8.4832, 8.4832)));
        intent.putExtra("lons", new ArrayList<>(Arrays.asList(-13.2340, -13.2330, -13.2330, -13.2340)));
        intent.putExtra(k.displayNameKey, "Ada Surveyor");
        intent.putExtra(k.coordinateKey, coordinates);
        intent.putExtra(k.companyNameKey, "Survey Co");
        intent.putExtra(k.companyAddressKey, "1 Main Road");
        intent.putExtra("UserCredentialsPreferredLengthUnit", "m");
        intent.putExtra("AddressLine1", "7 Lumley Street");
        intent.putExtra("AddressLine2", "Freetown");
        intent.putExtra("AddressLine3", "Western Urban");
        intent.putExtra("AddressLine4", "Sierra Leone");
        intent.putExtra("Owner", "A. Kamara");
        // The template name under appNameKey, "PaM" or "Sierra Leone", selects which plan layout
        // is drawn.
        intent.putExtra(k.appNameKey, template);
        intent.putExtra(k.strokeWidthKey, s.strokeWidth);
        intent.putExtra(k.lineWidthKey, s.lineWidth);
        intent.putExtra(k.textSizeKey, s.textSize);
        intent.putExtra(k.iconSizeKey, s.iconSize);
        intent.putExtra(k.mapZoomKey, s.mapZoom);
        intent.putExtra(k.pointMarkerSizeKey, s.pointMarkerSize);
        intent.putExtra(k.labelOpacityKey, s.labelOpacity);
        intent.putExtra(k.markerOpacityKey, s.markerOpacity);
        return intent;
    }

    private SurveyLandEditor open(String template, String coordinates) {
        return Robolectric.buildActivity(SurveyLandEditor.class, editorIntent(template, coordinates)).setup().get();
    }

    // draws the view as the screen does and gives back the texts it wrote
    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // The anonymous Canvas records each drawText string and still draws it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        view.draw(canvas);
        return texts;
    }

    // the texts ({text, x, y}) and the first and last points of the paths ({x0, y0, x1, y1}) that the view draws, in order
    private static List<Object> drawnTextsAndPaths(View view) {
        List<Object> drawn = new ArrayList<>();
        // Unlike drawnTexts, this uses the view's size directly, so the view must already be laid
        // out; it records calls without drawing anything.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Object[] {text, x, y});
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                // approximate returns (fraction, x, y) triples along the path within 0.5 px.
                // Indices 1 and 2 are therefore the first point, and the last two entries are the
                // end point.
                float[] a = path.approximate(0.5f);
                drawn.add(new float[] {a[1], a[2], a[a.length - 2], a[a.length - 1]});
            }
        };
        view.draw(canvas);
        return drawn;
    }

    // a label stands at the mean of the vertices of the line drawn right before it, and of the
    // second edge drawn right after it (a road's), that edge's first vertex left out
    private static void assertLabelAtTheMeanOfItsVertices(List<Object> drawn, String label, boolean andAfter) {
        // Keeps the last recorded text that equals the label; at stays -1 when none does, and the
        // first get then throws.
        int at = -1;
        for (int i = 0; i < drawn.size(); i++) if (drawn.get(i) instanceof Object[] && label.equals(((Object[]) drawn.get(i))[0])) at = i;
        float x = 0, y = 0;
        int n = 0;
        // Walks back over the paths before the label while each one starts where the previous one
        // ended. It sums each path's end point and then adds the start point of the first path in
        // the chain. For example, edges P→Q and Q→R give R, Q and P, so n = 3.
        for (int i = at - 1; ; i--) {
            float[] s = (float[]) drawn.get(i);
            x += s[2]; y += s[3]; n++;
            if (!(drawn.get(i - 1) instanceof float[]) || ((float[]) drawn.get(i - 1))[2] != s[0] || ((float[]) drawn.get(i - 1))[3] != s[1]) {
                x += s[0]; y += s[1]; n++;
                break;
            }
        }
        // With andAfter set, the end points of the chained paths right after the label are added,
        // and the loop stops at a path that does not continue the last one. For example, a single
        // edge S→T adds T alone.
        for (int i = at + 1; andAfter && i < drawn.size() && drawn.get(i) instanceof float[]; i++) {
            float[] s = (float[]) drawn.get(i);
            x += s[2]; y += s[3]; n++;
            if (i + 1 < drawn.size() && drawn.get(i + 1) instanceof float[] && (((float[]) drawn.get(i + 1))[0] != s[2] || ((float[]) drawn.get(i + 1))[1] != s[3])) break;
        }
        Object[] text = (Object[]) drawn.get(at);
        // The tolerance is 0.1 px on each axis.
        assertEquals(label + " x", x / n, (float) text[1], 0.1);
        assertEquals(label + " y", y / n, (float) text[2], 0.1);
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one timestamp and one position, so the pair reads as a tap at (x, y)
        // in view coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    // the naming dialog the editor starts, filled in and confirmed; its answer handed back to the editor
    private static void nameIt(SurveyLandEditor editor, String name, int roadType) {
        // The editor must already have started the dialog for a result; the dialog is built from
        // that same request intent.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddSurveyedObjectName.class.getName(), request.getComponent().getClassName());
        AddSurveyedObjectName dialog = Robolectric.buildActivity(AddSurveyedObjectName.class, request).setup().get();
        ((EditText) dialog.findViewById(R.id.name_text)).setText(name);
        // A negative roadType keeps the dialog's default type, which
        // addRoadDrawsANamedRoadAlongTheParcel sees as "Paved Street".
        if (roadType >= 0) ((MaterialSpinner) dialog.findViewById(R.id.spinner_road_type)).setSelectedIndex(roadType);
        dialog.findViewById(R.id.ok_save_button).performClick();
        // The dialog's result code and data reach the editor in the way onActivityResult would
        // deliver them.
        shadowOf(editor).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private static void drawRoad(SurveyLandEditor editor, String name) {
        drawRoad(editor, name, -1);
    }

    private static void drawRoad(SurveyLandEditor editor, String name, int roadType) {
        drawRoad(editor, name, roadType, 30);
    }

    private static void drawRoad(SurveyLandEditor editor, String name, int roadType, float endY) {
        View plan = editor.drawingView;
        // The plan is drawn once before any tap, as the screen would have done before a user
        // touched it.
        drawnTexts(plan);
        editor.findViewById(R.id.add_road_button).performClick();
        // The road runs from (20, 20) to 20 px before the right edge at endY; the default of 30
        // gives a slight slope, and 20 gives a level road.
        tap(plan, 20, 20);
        tap(plan, plan.getWidth() - 20, endY);
        // A second press of the add button closes the road and opens the naming dialog.
        editor.findViewById(R.id.add_road_button).performClick();
        nameIt(editor, name, roadType);
    }

    private static void drawLand(SurveyLandEditor editor, String name) {
        View plan = editor.drawingView;
        drawnTexts(plan);
        editor.findViewById(R.id.add_land_button).performClick();
        // Three taps near the bottom-left corner give the land its three vertices.
        tap(plan, 20, plan.getHeight() - 20);
        tap(plan, 60, plan.getHeight() - 80);
        tap(plan, 100, plan.getHeight() - 20);
        editor.findViewById(R.id.add_land_button).performClick();
        nameIt(editor, name, -1);
    }

    @Test
    public void pamTemplateDrawsTheParcelWithSideLengthsAndDmsVertexLabels() {
        List<String> texts = drawnTexts(open("PaM", "Lat/Long").drawingView);
        // four sides of a closed ring, 110 m east-west and 89 m north-south
        assertEquals(Arrays.asList("L = 110.02m", "L = 88.97m", "L = 110.02m", "L = 88.97m"),
                texts.stream().filter(t -> t.startsWith("L = ")).collect(Collectors.toList()));
        // The vertex labels are in degrees, minutes and seconds: 0.4840° is 29.04', which gives
        // 29' and 2.40". Likewise 0.4832° is 28.992', which gives 28' and 59.52". The latitude
        // string ends in a comma and a line break.
        assertTrue(texts.containsAll(Arrays.asList("8\"29'2.40N,\n", "13\"14'2.40W", "8\"28'59.52N,\n", "13\"13'58.80W")));
        // 110.02 m by 88.97 m is 9788 m², 2.42 acres, as the save form shows the parcel
        assertTrue(texts.containsAll(Arrays.asList("PERIMETER(m): 397", "ACREAGE: 2.42", "SURVEYOR: ADA SURVEYOR", "SURVEY CO", "1 MAIN ROAD", "A. KAMARA", "7 LUMLEY STREET")));
    }

    @Test
    public void sierraLeoneTemplateDrawsTheParcelWithSideLengthsAndUtmVertexLabels() {
        List<String> texts = drawnTexts(open("Sierra Leone", "UTM").drawingView);
        // this template leaves the first side unlabelled and labels the first two vertices only
        assertTrue(texts.containsAll(Arrays.asList("88.97m", "110.02m", "694404.98E,", "938247.55N", "694515.1E,", "938248.05N")));
        // Owner and address are upper-cased into fixed phrases; the amendment reference is not
        // among the extras that were sent.
        assertTrue(texts.containsAll(Arrays.asList("PROPERTY OF A. KAMARA", "SITUATED AT 7 LUMLEY STREET", "AREA - 2.42 ACRE", "DIRECTOR OF SURVEYS AND LANDS ",
                "RE - SURVEY AND AMENDMENT OF LS 1234/56")));
        // The scale number depends on the view's size, so only its pattern is checked.
        assertTrue(texts.stream().anyMatch(t -> t.matches("SCALE - 1:\\d+")));
    }

    @Test
    public void addRoadDrawsANamedRoadAlongTheParcel() {
        SurveyLandEditor editor = open("PaM", "Lat/Long");
        // No type is chosen in the dialog, so the road gets the default type.
        drawRoad(editor, "Wilkinson Road");
        SurveyRoadData road = editor.drawingView.roads.get(0);
        assertEquals("Wilkinson Road", road.name);
        assertEquals("Paved Street", road.type);
        // Two taps give two vertices on the drawn edge and two on the second edge, which gives the
        // road its width.
        assertEquals(2, road.coordinates.size());
        assertEquals(2, road.coordinatesSecond.size());
        assertTrue(drawnTexts(editor.drawingView).contains("WILKINSON ROAD"));
    }

    @Test
    public void railroadSecondEdgeLiesAtTheRailroadWidthSent() {
        // one railroad sloping a little, one drawn due east
        for (float endY : new float[]{30, 20}) {
            SurveyLandEditor editor = open("PaM", "Lat/Long");
            // Index 8 of the dialog's road-type spinner is expected to be "Railroad".
            drawRoad(editor, "Main Line", 8, endY);
            SurveyRoadData road = editor.drawingView.roads.get(0);
            assertEquals("Railroad", road.type);
            // The distance, in view pixels, between the first vertices of the two edges.
            float offset = (float) Math.hypot(road.coordinatesSecond.get(0).x - road.coordinates.get(0).x,
                    road.coordinatesSecond.get(0).y - road.coordinates.get(0).y);
            // The railroad width is pointMarkerSize times the view's scale; the level run with
            // endY 20 checks the case with no vertical change.
            assertEquals(new AppSettings().pointMarkerSize * editor.drawingView.scale, offset, 0.01);
        }
    }

    @Test
    public void addLandDrawsANamedNeighbour() {
        SurveyLandEditor editor = open("PaM", "Lat/Long");
        drawLand(editor, "Plot 8");
        assertEquals(Arrays.asList("Plot 8"), editor.drawingView.landNames);
        // Three taps give a polygon of three vertices, held as one list inside landPolygons.
        assertEquals(3, ((List<?>) editor.drawingView.landPolygons.get(0)).size());
        assertTrue(drawnTexts(editor.drawingView).contains("PLOT 8"));
    }

    @Test
    public void removeRoadAndLandThroughTheRemovalDialog() {
        SurveyLandEditor editor = open("PaM", "Lat/Long");
        drawRoad(editor, "Wilkinson Road");
        drawRoad(editor, "Lumley Street");
        drawLand(editor, "Plot 8");
        // Position 1 is the first road added, since position 0 is the prompt, so Wilkinson Road is
        // removed and Lumley Street stays.
        remove(editor, R.id.delete_road_button, 1);
        // The only land is at position 1, so removing it leaves no land.
        remove(editor, R.id.delete_land_button, 1);
        assertEquals(1, editor.drawingView.roads.size());
        assertEquals("Lumley Street", editor.drawingView.roads.get(0).name);
        assertTrue(editor.drawingView.landNames.isEmpty());
        List<String> texts = drawnTexts(editor.drawingView);
        assertTrue(texts.contains("LUMLEY STREET") && !texts.contains("WILKINSON ROAD") && !texts.contains("PLOT 8"));
    }

    // picks the entry at the given spinner position (0 is the "Choose ..." prompt) and confirms
    private static void remove(SurveyLandEditor editor, int button, int position) {
        editor.findViewById(button).performClick();
        // The delete button must start RemoveSurveyedObjectName for a result; its request intent
        // builds the dialog and routes the answer back.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RemoveSurveyedObjectName.class.getName(), request.getComponent().getClassName());
        RemoveSurveyedObjectName dialog = Robolectric.buildActivity(RemoveSurveyedObjectName.class, request).setup().get();
        ((Spinner) dialog.findViewById(R.id.objects_entered)).setSelection(position);
        dialog.findViewById(R.id.ok_save_button).performClick();
        shadowOf(editor).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void printSavesThePlanAsPng() throws Exception {
        SurveyLandEditor editor = open("PaM", "Lat/Long");
        editor.findViewById(R.id.print_screen_button).performClick();
        // Exactly one file is expected in PaM/Surveys under external storage; listFiles returns
        // null when the folder was never created.
        File[] files = new File(Environment.getExternalStorageDirectory(), "PaM/Surveys").listFiles();
        assertEquals(1, files.length);
        assertEquals("File saved in " + files[0], ShadowToast.getTextOfLatestToast());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(files[0])) {
            in.read(head);
        }
        // A PNG begins with the byte 0x89 followed by "PNG"; ISO-8859-1 maps each byte to one
        // char, so 0x89 comes through unchanged.
        assertEquals("\u0089PNG", new String(head, 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void generateOpensTheFinalPlanWithRoadsAndLands() {
        SurveyLandEditor editor = open("Sierra Leone", "UTM");
        drawRoad(editor, "Wilkinson Road");
        drawLand(editor, "Plot 8");
        // Generate needs at least one road, which drawRoad has added.
        editor.findViewById(R.id.generate_button).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(DrawingSurveyedLand.class.getName(), next.getComponent().getClassName());
        DrawingSurveyedLand plan = Robolectric.buildActivity(DrawingSurveyedLand.class, next).setup().get();
        // The plan is read from the first child of the activity's content frame.
        List<String> texts = drawnTexts(((ViewGroup) plan.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(texts.containsAll(Arrays.asList("PROPERTY OF A. KAMARA", "AREA - 2.42 ACRE", "88.97m", "110.02m", "694404.98E,", "WILKINSON ROAD", "PLOT 8")));
        assertTrue(texts.stream().anyMatch(t -> t.matches("SCALE - 1:\\d+")));
        View planView = ((ViewGroup) plan.findViewById(android.R.id.content)).getChildAt(0);
        List<Object> drawn = drawnTextsAndPaths(planView);
        // The road label is checked against the edge drawn before it and the second edge drawn
        // after it; the land label is checked only against the edges drawn before it.
        assertLabelAtTheMeanOfItsVertices(drawn, "WILKINSON ROAD", true);
        assertLabelAtTheMeanOfItsVertices(drawn, "PLOT 8", false);

        // the plan is saved as a screenshot once it is on the screen
        shadowOf(Looper.getMainLooper()).idle();
        File[] shots = new File(Environment.getExternalStorageDirectory(), "PaM/Screenshots").listFiles();
        // Once the main looper has idled, the plan must have saved exactly one screenshot.
        assertEquals(1, shots.length);
        Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
        // The centre pixel must be white, so the saved image holds the drawn plan rather than an
        // empty transparent bitmap.
        assertEquals(Color.WHITE, shot.getPixel(planView.getWidth() / 2, planView.getHeight() / 2));
    }

    @Test
    public void unfinishedOrMissingShapesAreRefused() {
        SurveyLandEditor editor = open("PaM", "Lat/Long");
        // The plan is drawn once before any button is pressed.
        drawnTexts(editor.drawingView);
        editor.findViewById(R.id.delete_road_button).performClick();
        assertEquals("No roads to remove", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.delete_land_button).performClick();
        assertEquals("No lands to remove", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.add_road_button).performClick();
        tap(editor.drawingView, 20, 20);
        // The one-point road is refused but stays open: the single tap below adds its second
        // point, and the next press opens the naming dialog.
        editor.findViewById(R.id.add_road_button).performClick();
        assertEquals("Road object requires a min 2 points", ShadowToast.getTextOfLatestToast());
        // Generate and adding a land are both refused until a road exists.
        editor.findViewById(R.id.generate_button).performClick();
        assertEquals("Click on + Road first", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.add_land_button).performClick();
        assertEquals("Click on + Road first", ShadowToast.getTextOfLatestToast());
        // None of these refusals started an activity.
        assertNull(shadowOf(editor).getNextStartedActivity());

        // a road whose naming is cancelled is dropped
        tap(editor.drawingView, 300, 30);
        editor.findViewById(R.id.add_road_button).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        AddSurveyedObjectName dialog = Robolectric.buildActivity(AddSurveyedObjectName.class, request).setup().get();
        // Cancelling the naming dialog drops the road and also empties the road being drawn.
        dialog.findViewById(R.id.save_cancel_button).performClick();
        shadowOf(editor).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertTrue(editor.drawingView.roads.isEmpty());
        assertTrue(editor.drawingView.currentRoad.coordinates.isEmpty());
    }
}
