// Stand-in for com.github.pengrad.mapscaleview.MapScaleView (com.github.pengrad:mapscaleview, not
// served). A view that draws a scale bar for a Web Mercator map: the longest round length
// (1, 2 or 5 times a power of ten, in m or km) that fits its width, and its text.
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class MapScaleView extends View {

    /** Length of the equator in metres. */
    private static final double EQUATOR_METRES = 40075016.686;
    /** Width of the world at zoom 0, in dp. */
    private static final double WORLD_DP = 256;
    private static final float DEFAULT_WIDTH_DP = 100;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Ground metres one pixel spans; 0 until update is called. */
    private double metresPerPixel;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    /** Sets the scale from the map's zoom level and the latitude (degrees) at its centre. */
    public void update(float zoom, double latitude) {
        metresPerPixel = EQUATOR_METRES * Math.cos(Math.toRadians(latitude)) / (WORLD_DP * Math.pow(2, zoom) * density);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (paint.getFontSpacing() + 6 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float maxLength = getWidth() - getPaddingLeft() - getPaddingRight() - stroke;
        if (metresPerPixel <= 0 || maxLength <= 0) {
            return;
        }
        double maxMetres = metresPerPixel * maxLength;
        double power = Math.pow(10, Math.floor(Math.log10(maxMetres)));
        double first = maxMetres / power;
        double metres = (first >= 5 ? 5 : first >= 2 ? 2 : 1) * power;
        float length = (float) (metres / metresPerPixel);
        String text = metres >= 1000 ? plain(metres / 1000) + " km" : plain(metres) + " m";

        float left = getPaddingLeft() + stroke / 2;
        float textBaseline = getPaddingTop() - paint.ascent();
        float barY = getPaddingTop() + paint.getFontSpacing() + 4 * density;
        float tickTop = barY - 4 * density;
        canvas.drawText(text, left, textBaseline, paint);
        canvas.drawLine(left, barY, left + length, barY, paint);
        canvas.drawLine(left, tickTop, left, barY, paint);
        canvas.drawLine(left + length, tickTop, left + length, barY, paint);
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
