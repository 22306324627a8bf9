package com.ralrelix.createmusic.sound_generator.activGraphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util.MathUtil;

import app.generator.ToneGrid;
import app.generator.ToneRepository;
import app.graphic.listeners.SampleBuffers;
import c.c.a.a.callbacks.ToneControl;

/**
 * Graph of the tones: a grid, and while visibleSound is 1 the looped waveform of every visible
 * tone from SampleBuffers.shortBuffers, in its ToneGrid colour, with a label line per curve. The
 * screen assigns the three paints before initGraph.
 */
public class DrawTone extends View {

    public int activeIndex;
    public Paint gridPaint, tonePaint, textPaint;
    public ToneControl toneControl;
    // 1..8; graphScale / 4 samples per pixel, so the default 4 draws one sample per pixel.
    public int graphScale = 4;
    // 0..7; a full-scale sample reaches (amplScale + 1) / 4 of the half height, so the default 3
    // reaches the edge.
    public int amplScale = 3;
    public int visibleSound = 1;
    // First sample of the shown window, counted into each tone's looped buffer.
    public int sampleOffset;
    // 1 when ToneGrid.visibleIndices holds tone indices (filterLeft), 2 when it holds the slots
    // 2i and 2i+1 of tone i (filterBoth).
    public int slotsPerTone = 1;
    public final Path path = new Path();

    public DrawTone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToneControl(ToneControl toneControl) {
        this.toneControl = toneControl;
    }

    public void initGraph() {
        gridPaint.setColor(Color.DKGRAY);
        gridPaint.setStrokeWidth(1);
        tonePaint.setStyle(Paint.Style.STROKE);
        tonePaint.setStrokeWidth(2);
        tonePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        sampleOffset = 0;
    }

    public void setGraph(int graphScale) {
        this.graphScale = graphScale;
        invalidate();
    }

    public void setAmpl(int amplScale) {
        this.amplScale = amplScale;
        invalidate();
    }

    public void update() {
        invalidate();
    }

    public int getVisibleSound() {
        return visibleSound;
    }

    public void setVisibleSound(int visibleSound) {
        this.visibleSound = visibleSound;
    }

    // 0 goes back to the first sample, 1 steps left (not before the first sample), 2 steps right.
    // A step is 100 samples per unit of horizontal scale.
    public void setNextView(int direction) {
        int step = graphScale * 100;
        if (direction == 0) {
            sampleOffset = 0;
        } else if (direction == 1) {
            sampleOffset = Math.max(0, sampleOffset - step);
        } else {
            sampleOffset += step;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float centerY = height / 2;
        canvas.drawColor(Color.BLACK);
        // 8 columns and 4 rows; the middle line is zero.
        for (int i = 1; i < 8; i++) {
            canvas.drawLine(width * i / 8, 0, width * i / 8, height, gridPaint);
        }
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(0, height * i / 4, width, height * i / 4, gridPaint);
        }
        if (visibleSound != 1) {
            return;
        }
        // The buffers are rebuilt on another thread, so one copy of the list is read; a tone
        // with no buffer yet is skipped, and so is a tone switched off in the number list, which
        // on the graph screen changes ToneGrid.activeFlags without filtering again.
        Object[] buffers = SampleBuffers.shortBuffers.toArray();
        float samplesPerPixel = graphScale / 4f;
        float scaleY = centerY * (amplScale + 1) / 4f / 32768f;
        float textY = textPaint.getTextSize();
        for (int j = 0; j < ToneGrid.visibleIndices.size() && j < ToneGrid.visibleColors.size(); j++) {
            int slot = ToneGrid.visibleIndices.get(j);
            int tone = slot / slotsPerTone;
            short[] buffer = tone < buffers.length ? (short[]) buffers[tone] : null;
            if (buffer == null || ToneGrid.activeFlags.get(tone) == 0) {
                continue;
            }
            path.reset();
            for (int x = 0; x < width; x++) {
                float y = centerY - buffer[(sampleOffset + (int) (x * samplesPerPixel)) % buffer.length] * scaleY;
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            int color = ToneGrid.visibleColors.get(j);
            tonePaint.setColor(color);
            canvas.drawPath(path, tonePaint);
            textPaint.setColor(color);
            String side = slotsPerTone == 2 ? (slot % 2 == 0 ? " L" : " R") : "";
            canvas.drawText((tone + 1) + side + ": " + MathUtil.frequencyText(ToneRepository.getFrequency(tone)) + " Hz "
                    + ToneRepository.getWaveform(tone), 4, textY, textPaint);
            textY += textPaint.getTextSize();
        }
    }
}
