// Stand-in for play-services-maps: the map view inside SupportMapFragment. No tiles can be had
// here, so it draws a plain background by map type with a grid of meridians and parallels, and on
// it the shapes that the GoogleMap holds, in Web Mercator around the camera target at the camera
// zoom, turned by the camera bearing. Taps, long presses, drags and pinches act on the map.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Draws the GoogleMap's camera, shapes, selected marker and UI settings as they stand at each
 * onDraw or snapshot. It turns taps, long presses, drags and pinches into camera changes, marker
 * selection and listener calls on that same map.
 */
@SuppressLint("ViewConstructor")
final class MapCanvasView extends View {
    private static final double MAX_LAT = 85.05112878;
    private final GoogleMap map;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaling;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.onMapLongClickListener != null) {
                    map.onMapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaling.isInProgress()) {
                    CameraPosition c = map.camera;
                    map.setCamera(new CameraPosition(fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy), c.zoom, c.tilt, c.bearing));
                }
                return true;
            }
        });
        scaling = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy((float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaling.onTouchEvent(event);
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas, getWidth(), getHeight());
    }

    Bitmap snapshot() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        drawMap(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    // ---- projection: world pixels of Web Mercator, 256 dp a tile at zoom 0 ----

    private double worldSize() {
        return 256.0 * density * Math.pow(2, map.camera.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Offset in pixels from the camera target, before the bearing turns the map. */
    private PointF offset(LatLng p, int w, int h) {
        // Tilt plays no part in this projection, so a tilted camera still gives a flat, top-down
        // map, unlike the library's tilted view.
        double ws = worldSize();
        double dx = (mercX(p.longitude) - mercX(map.camera.target.longitude)) * ws;
        if (dx > ws / 2) dx -= ws;
        if (dx < -ws / 2) dx += ws;
        double dy = (mercY(p.latitude) - mercY(map.camera.target.latitude)) * ws;
        return new PointF((float) (w / 2.0 + dx), (float) (h / 2.0 + dy));
    }

    /** Where a point shows on the screen. */
    private PointF toScreen(LatLng p) {
        return screenPoint(p, getWidth(), getHeight());
    }

    /** The point under a place of the screen. */
    private LatLng fromScreen(float sx, float sy) {
        double b = Math.toRadians(map.camera.bearing);
        double x = sx - getWidth() / 2.0, y = sy - getHeight() / 2.0;
        double ws = worldSize();
        double mx = mercX(map.camera.target.longitude) + (x * Math.cos(b) - y * Math.sin(b)) / ws;
        double my = mercY(map.camera.target.latitude) + (x * Math.sin(b) + y * Math.cos(b)) / ws;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360.0 - 180.0);
    }

    private void zoomBy(float delta) {
        CameraPosition c = map.camera;
        map.setCamera(new CameraPosition(c.target, c.zoom + delta, c.tilt, c.bearing));
    }

    // ---- drawing ----

    private void drawMap(Canvas canvas, int w, int h) {
        boolean satellite = map.mapType == GoogleMap.MAP_TYPE_SATELLITE || map.mapType == GoogleMap.MAP_TYPE_HYBRID;
        canvas.drawColor(satellite ? 0xff3b4a2f : map.mapType == GoogleMap.MAP_TYPE_TERRAIN ? 0xffe6e2cf : 0xfff2efe9);
        canvas.save();
        canvas.rotate(-map.camera.bearing, w / 2f, h / 2f);
        if (map.mapType != GoogleMap.MAP_TYPE_SATELLITE) drawGrid(canvas, w, h, satellite ? 0x80ffffff : 0xffd0ccc0);
        paint.setTextSize(12 * density);
        for (Object shape : map.shapes) {
            if (shape instanceof Polygon) {
                Polygon polygon = (Polygon) shape;
                Path path = path(polygon.getPoints(), w, h, true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.getFillColor());
                canvas.drawPath(path, paint);
                stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
            } else if (shape instanceof Polyline) {
                Polyline polyline = (Polyline) shape;
                stroke(canvas, path(polyline.getPoints(), w, h, false), polyline.getColor(), polyline.getWidth());
            }
        }
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        for (Object shape : map.shapes) {
            if (shape instanceof Marker) drawMarker(canvas, (Marker) shape, w, h);
        }
        if (map.selectedMarker != null && map.shapes.contains(map.selectedMarker)) drawInfoWindow(canvas, map.selectedMarker, w, h);
        if (map.myLocationEnabled) drawMyLocation(canvas, w, h);
        if (map.getUiSettings().zoomControlsEnabled) {
            for (int i = 0; i < 2; i++) {
                RectF r = zoomButton(i, w, h);
                paint.setColor(0xeeffffff);
                canvas.drawRect(r, paint);
                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(2 * density);
                canvas.drawLine(r.left + r.width() / 4, r.centerY(), r.right - r.width() / 4, r.centerY(), paint);
                if (i == 0) canvas.drawLine(r.centerX(), r.top + r.height() / 4, r.centerX(), r.bottom - r.height() / 4, paint);
            }
        }
        // The compass shows only for a nonzero bearing; the library also shows it when the camera
        // is tilted.
        if (map.getUiSettings().compassEnabled && map.camera.bearing != 0) {
            RectF r = compass();
            paint.setColor(0xeeffffff);
            canvas.drawOval(r, paint);
            canvas.save();
            canvas.rotate(-map.camera.bearing, r.centerX(), r.centerY());
            Path needle = new Path();
            needle.moveTo(r.centerX(), r.top + 3 * density);
            needle.lineTo(r.centerX() + 5 * density, r.centerY());
            needle.lineTo(r.centerX() - 5 * density, r.centerY());
            needle.close();
            paint.setColor(Color.RED);
            canvas.drawPath(needle, paint);
            canvas.restore();
        }
    }

    private void drawGrid(Canvas canvas, int w, int h, int color) {
        double ws = worldSize();
        double[] steps = {0.0001, 0.0002, 0.0005, 0.001, 0.002, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10, 15, 30, 45};
        double step = 90;
        for (double s : steps) {
            if (s * ws / 360.0 >= 96 * density) {
                step = s;
                break;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(color);
        float r = (float) Math.hypot(w, h) / 2;
        LatLng t = map.camera.target;
        double lngSpan = r / ws * 360.0;
        for (double lng = Math.floor((t.longitude - lngSpan) / step) * step; lng <= t.longitude + lngSpan; lng += step) {
            float x = (float) (w / 2.0 + (mercX(lng) - mercX(t.longitude)) * ws);
            canvas.drawLine(x, h / 2f - r, x, h / 2f + r, paint);
        }
        for (double lat = -90 + step; lat < 90; lat += step) {
            float y = (float) (h / 2.0 + (mercY(lat) - mercY(t.latitude)) * ws);
            if (Math.abs(y - h / 2f) <= r) canvas.drawLine(w / 2f - r, y, w / 2f + r, y, paint);
        }
    }

    private Path path(List<LatLng> points, int w, int h, boolean closed) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = offset(points.get(i), w, h);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        if (closed) path.close();
        return path;
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        if (width > 0) canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Where a marker's icon sits: anchored at the middle of its bottom edge. */
    private RectF iconRect(Marker marker, int w, int h) {
        Bitmap icon = marker.getIcon().getBitmap();
        PointF p = screenPoint(marker.getPosition(), w, h);
        return new RectF(p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), p.x + icon.getWidth() / 2f, p.y);
    }

    /** Where a point shows on a w by h picture of the map, the bearing applied. */
    private PointF screenPoint(LatLng point, int w, int h) {
        PointF o = offset(point, w, h);
        double b = Math.toRadians(-map.camera.bearing);
        double x = o.x - w / 2.0, y = o.y - h / 2.0;
        return new PointF((float) (w / 2.0 + x * Math.cos(b) - y * Math.sin(b)), (float) (h / 2.0 + x * Math.sin(b) + y * Math.cos(b)));
    }

    private void drawMarker(Canvas canvas, Marker marker, int w, int h) {
        RectF r = iconRect(marker, w, h);
        canvas.save();
        canvas.rotate(marker.getRotation(), r.centerX(), r.bottom);
        canvas.drawBitmap(marker.getIcon().getBitmap(), r.left, r.top, paint);
        canvas.restore();
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, int w, int h) {
        if (marker.getTitle() == null) return;
        RectF icon = iconRect(marker, w, h);
        float pad = 6 * density;
        float tw = paint.measureText(marker.getTitle());
        RectF box = new RectF(icon.centerX() - tw / 2 - pad, icon.top - paint.getTextSize() - 3 * pad, icon.centerX() + tw / 2 + pad, icon.top - pad);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, pad, pad, paint);
        paint.setColor(Color.BLACK);
        canvas.drawText(marker.getTitle(), box.left + pad, box.bottom - pad - paint.descent(), paint);
    }

    private void drawMyLocation(Canvas canvas, int w, int h) {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Only a last known GPS or network fix is drawn, as a plain dot with no accuracy
            // circle, unlike the library's my-location layer.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // no location to show
        }
        if (location == null) return;
        PointF p = screenPoint(new LatLng(location.getLatitude(), location.getLongitude()), w, h);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(p.x, p.y, 8 * density, paint);
        paint.setColor(0xff4285f4);
        canvas.drawCircle(p.x, p.y, 6 * density, paint);
    }

    private RectF zoomButton(int i, int w, int h) {
        float s = 40 * density, m = 12 * density;
        float top = h - m - 2 * s + i * s;
        return new RectF(w - m - s, top, w - m, top + s);
    }

    private RectF compass() {
        float s = 36 * density, m = 12 * density;
        return new RectF(m, m, m + s, m + s);
    }

    // ---- touches ----

    private void tap(float x, float y) {
        int w = getWidth(), h = getHeight();
        if (map.getUiSettings().zoomControlsEnabled) {
            if (zoomButton(0, w, h).contains(x, y)) {
                zoomBy(1);
                return;
            }
            if (zoomButton(1, w, h).contains(x, y)) {
                zoomBy(-1);
                return;
            }
        }
        // A compass tap zeroes the bearing but keeps the tilt, where the library brings both
        // bearing and tilt back to zero.
        if (map.getUiSettings().compassEnabled && map.camera.bearing != 0 && compass().contains(x, y)) {
            CameraPosition c = map.camera;
            map.setCamera(new CameraPosition(c.target, c.zoom, c.tilt, 0));
            return;
        }
        List<Object> shapes = map.shapes;
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i) instanceof Marker && iconRect((Marker) shapes.get(i), w, h).contains(x, y)) {
                Marker marker = (Marker) shapes.get(i);
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                    // default: show the marker's title and bring the marker to the middle
                    map.selectedMarker = marker;
                    map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return;
            }
        }
        for (int i = shapes.size() - 1; i >= 0; i--) {
            Object shape = shapes.get(i);
            if (shape instanceof Polyline && ((Polyline) shape).isClickable()
                    && nearLine(((Polyline) shape).getPoints(), x, y, ((Polyline) shape).getWidth() / 2 + 8 * density)) {
                if (map.onPolylineClickListener != null) map.onPolylineClickListener.onPolylineClick((Polyline) shape);
                return;
            }
            if (shape instanceof Polygon && ((Polygon) shape).isClickable() && inside(((Polygon) shape).getPoints(), x, y)) {
                if (map.onPolygonClickListener != null) map.onPolygonClickListener.onPolygonClick((Polygon) shape);
                return;
            }
        }
        if (map.selectedMarker != null) {
            map.selectedMarker = null;
            invalidate();
        }
        if (map.onMapClickListener != null) map.onMapClickListener.onMapClick(fromScreen(x, y));
    }

    private boolean nearLine(List<LatLng> points, float x, float y, float tolerance) {
        for (int i = 0; i + 1 < points.size(); i++) {
            PointF a = toScreen(points.get(i)), b = toScreen(points.get(i + 1));
            float dx = b.x - a.x, dy = b.y - a.y;
            float len2 = dx * dx + dy * dy;
            float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / len2));
            if (Math.hypot(a.x + t * dx - x, a.y + t * dy - y) <= tolerance) return true;
        }
        return false;
    }

    private boolean inside(List<LatLng> points, float x, float y) {
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            PointF a = toScreen(points.get(i)), b = toScreen(points.get(j));
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) in = !in;
        }
        return in;
    }
}
