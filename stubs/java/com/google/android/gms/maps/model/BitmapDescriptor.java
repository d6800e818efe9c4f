// Stand-in for play-services-maps: com.google.android.gms.maps.model.BitmapDescriptor (a marker image).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.content.res.Resources;

/**
 * Holds either a given bitmap or a hue; unlike the library's opaque descriptor, it exposes
 * getBitmap, which draws a hue's pin once, lazily, at system density.
 */
public final class BitmapDescriptor {
    private final float hue;
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.hue = 0f;
    }

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** The image the map view draws (a pin of the hue when made by defaultMarker). */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            float d = Resources.getSystem().getDisplayMetrics().density;
            int w = Math.round(22 * d), h = Math.round(36 * d);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            float r = w / 2f - d;
            Path pin = new Path();
            pin.addCircle(w / 2f, r + d, r, Path.Direction.CW);
            pin.moveTo(w / 2f - r * 0.7f, r + d + r * 0.7f);
            pin.lineTo(w / 2f, h);
            pin.lineTo(w / 2f + r * 0.7f, r + d + r * 0.7f);
            pin.close();
            p.setColor(Color.HSVToColor(new float[] {hue, 0.85f, 0.95f}));
            c.drawPath(pin, p);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(d);
            p.setColor(Color.HSVToColor(new float[] {hue, 1f, 0.5f}));
            c.drawPath(pin, p);
            p.setStyle(Paint.Style.FILL);
            c.drawCircle(w / 2f, r + d, r / 3f, p);
        }
        return bitmap;
    }
}
