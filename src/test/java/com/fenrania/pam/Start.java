/*
 * Hosts the whole app under Robolectric with native graphics, so views draw real pixels. The run
 * prepares the device through MapsHost, launches the launcher activity, prints its on-screen text
 * and saves it as a PNG. If that first activity started another one, that activity is built, left
 * to settle and shown in the same way. Only the first activity started next is followed.
 */
package com.fenrania.pam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app. Run with `mvn -B test -Dtest=Start` (services running).
 * It launches MapsActivity as the launcher does, prints the text on the screen, and saves a
 * screenshot of each screen shown under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MapsHost.prepareDevice(8.4844, -13.2344);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = MapsHost.launch(launcher);
        show(activity, "start-map");
        // null when the launched activity started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // The next activity is built from the class named in the intent's component and is
            // given that intent, so it sees the extras it was started with.
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            MapsHost.settle();
            show(shown, "start-" + shown.getClass().getSimpleName());
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(MapsHost.screenText(root));
        // Width and height are at least 1 because createBitmap rejects a size of zero, which a
        // view that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a later shot with the same name
        // overwrites it.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
