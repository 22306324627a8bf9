/*
 * Custom View that draws the latest waveform bytes as one polyline across its width. setWaveform
 * copies the array and invalidates the view, and onDraw rebuilds the renderer's Path from that
 * copy on each frame. The renderer must be a PaintedShape, because onDraw casts it to that type.
 */
package com.ralrelix.createmusic.sound_generator.activVisualiser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.visualiser.shape.PaintedShape;
import app.visualiser.shape.Shape;

import java.util.Arrays;

public class WaveformView extends View {

    public byte[] waveform;
    public Shape renderer;

    public WaveformView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setRenderer(Shape renderer) { this.renderer = renderer; }
    public void setWaveform(byte[] waveform) {
        // Copied so the drawn data does not change if the caller later modifies its array.
        this.waveform = Arrays.copyOf(waveform, waveform.length);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Shape renderer = this.renderer;
        if (renderer != null) {
            byte[] waveform = this.waveform;
            PaintedShape shape = (PaintedShape) renderer;
            canvas.drawColor(shape.backgroundColor);
            float width = canvas.getWidth();
            float height = canvas.getHeight();
            shape.path.reset();
            if (waveform != null) {
                // Each byte gets width / length pixels; with 256 bytes on a 512-pixel view, stepX
                // is 2.
                float stepX = width / waveform.length;
                float scaleY = height / 255.0F;
                float centerY = (int) (0.5F * height);
                shape.path.moveTo(0.0F, centerY);
                // Index 0 is not plotted; the path starts at the vertical center of the left edge
                // instead.
                for (int i = 1; i < waveform.length; i++) {
                    // Bytes are treated as unsigned samples, with larger values drawn higher. On a
                    // 255-pixel view, byte 64 lands at y 191, byte -64 (unsigned 192) at y 64, and
                    // byte 0 at y 0.
                    float y = waveform[i] > 0 ? height - waveform[i] * scaleY : -(waveform[i] * scaleY);
                    shape.path.lineTo(i * stepX, y);
                }
                // Ends the line back at the center of the right edge.
                shape.path.lineTo(width, centerY);
            } else {
                // No data yet: draw a flat center line
                float centerY = (int) (height * 0.5F);
                shape.path.moveTo(0.0F, centerY);
                shape.path.lineTo(width, centerY);
            }
            canvas.drawPath(shape.path, shape.paint);
        }
    }

}
