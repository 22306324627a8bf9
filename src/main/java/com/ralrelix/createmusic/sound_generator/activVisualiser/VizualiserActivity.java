/*
 * Draws the live audio output as a waveform and lists the available tones, with sliders for
 * capture rate and volume. onCreate wires the views, prepares ToneGrid and sets the static
 * AudioController's playMode to "visualPlay". It also builds a NumberListAdapter over
 * ToneGrid.activeFlags. A Visualizer on the output mix is created in onResume and released in
 * onPause, and each waveform capture it delivers goes to WaveformView, which copies the data and
 * redraws. The rate slider disables capture while it is dragged and registers capture again at the
 * new rate on release.
 */
package com.ralrelix.createmusic.sound_generator.activVisualiser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.generator.AudioController;
import app.generator.ToneGrid;
import app.generator.ToneRepository;
import app.visualiser.VisualiserButtonListener;
import app.visualiser.VisualiserItemListener;
import app.visualiser.shape.PaintedShape;
import c.c.a.a.callbacks.ToneControl;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.android.widget.HorizontalListView;

import java.util.ArrayList;

public class VizualiserActivity extends AppCompatActivity implements Visualizer.OnDataCaptureListener, ToneControl {

    /**
     * Zero, assigned in the static block below.
     */
    public static final int DEFAULT_VALUE;
    /**
     * Volume slider bounds: the bar runs from 0 to 15, but any value below 1 is applied as 1.
     */
    private static final int MAX_VOLUME = 15;
    private static final int MIN_VOLUME = 1;

    public WaveformView waveformView;
    public Visualizer visualizer;
    public NumberListAdapter numberAdapter;
    /**
     * captureRate is in millihertz, as Visualizer.setDataCaptureListener expects, so 10000 means
     * ten captures a second. volumeLevel mirrors the volume slider.
     */
    public int captureRate = 10000, volumeLevel;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_visualizer);

        waveformView = findViewById(R.id.waveformVisualiser_view);
        // A green anti-aliased stroke over a dark gray background. WaveformView resets and reuses
        // this one Path on every frame.
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        PaintedShape renderer = new PaintedShape(Color.DKGRAY, paint, new Path());
        waveformView.setRenderer(renderer);

        // ToneGrid is filled and filtered before the adapter is built, so the adapter receives the
        // prepared activeFlags list.
        ToneGrid.populate(ToneRepository.getToneCount());
        ToneGrid.filterLeft();
        AudioController.init(VizualiserActivity.this);
        AudioController.playMode = "visualPlay";

        this.numberAdapter = new NumberListAdapter(VizualiserActivity.this, ToneGrid.activeFlags);

        HorizontalListView listTones = findViewById(R.id.lvVisualiser_NumberSound);
        listTones.setAdapter(this.numberAdapter);
        listTones.setOnItemClickListener(new VisualiserItemListener(VizualiserActivity.this));

        ImageButton btnPlay = findViewById(R.id.btnVisualiser_play);
        ImageButton btnStop = findViewById(R.id.btnVisualiser_stop);
        ImageButton btnExit = findViewById(R.id.btnVisualiser_exit);
        ImageButton btnInfo = findViewById(R.id.btnVisualiser_info);
        VisualiserButtonListener listener = new VisualiserButtonListener(VizualiserActivity.this);
        btnPlay.setOnClickListener(listener);
        btnStop.setOnClickListener(listener);
        btnExit.setOnClickListener(listener);
        btnInfo.setOnClickListener(listener);

        SeekBar seekBarRate = findViewById(R.id.seekbarVisualiserRate);
        // Slider steps 0 to 8 map to (step + 1) * 1500 millihertz, which is 1500 to 13500. The
        // start position is 10000 / 1500 = 6 by integer division, and releasing the slider there
        // gives 10500, not 10000.
        seekBarRate.setMax(8);
        seekBarRate.setProgress(captureRate / 1500);
        seekBarRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Capture is paused while the slider is dragged, and onStopTrackingTouch turns it
                // back on.
                if (visualizer != null) {
                    visualizer.setEnabled(false);
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                captureRate = (seekBar.getProgress() + 1) * 1500;

                if (captureRate < 1500) {
                    captureRate = 1500;
                }

                visualizer.setDataCaptureListener(VizualiserActivity.this, captureRate, true, false);
                // Visualizer accepts a capture-size change only while it is disabled, so the size
                // is set before setEnabled(true). A size of 256 yields 256-byte waveforms.
                visualizer.setCaptureSize(256);
                visualizer.setEnabled(true);
                visualizer.setScalingMode(Visualizer.SCALING_MODE_AS_PLAYED);
            }
        });

        // audioManager must be set before getVolume reads the current level.
        AudioController.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = AudioController.getVolume();

        SeekBar seekBarVolume = findViewById(R.id.seekbarVolume);
        seekBarVolume.setMax(MAX_VOLUME);
        seekBarVolume.setProgress(volumeLevel);
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1, so the bar can show 0 while volume 1 is applied.
                volumeLevel = Math.max(progress, MIN_VOLUME);
                AudioController.setVolume(volumeLevel);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The released position is applied again, with the same floor of 1.
                volumeLevel = seekBar.getProgress();
                if (seekBar.getProgress() < MIN_VOLUME)  volumeLevel = MIN_VOLUME;
                AudioController.setVolume(volumeLevel);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Disabled and released on every pause. A new Visualizer is created in onResume.
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer.setDataCaptureListener(null, 0, false, false);
        }
        // The shared player is also stopped on every pause.
        AudioController.stopPlayer();
    }
    @Override
    public void onResume() {
        super.onResume();

        // Session 0 attaches the visualizer to the output mix
        visualizer = new Visualizer(0);
        // Only waveform data is requested: the waveform flag is true and the FFT flag is false.
        visualizer.setDataCaptureListener(VizualiserActivity.this, captureRate, true, false);
        visualizer.setCaptureSize(256);
        visualizer.setEnabled(true);
        visualizer.setScalingMode(Visualizer.SCALING_MODE_AS_PLAYED);

    }

    @Override
    public void onWaveFormDataCapture(Visualizer v, final byte[] waveform, int samplingRate) {
        // If the view is null, the capture is dropped.
        if (waveformView != null) {
            waveformView.setWaveform(waveform);
        }
    }

    /**
     * Left empty because neither registration requests FFT data.
     */
    @Override
    public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
    }


    /**
     * The ToneControl callbacks do nothing on this screen.
     */
    @Override
    public void pause() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Tone list adapter with one row per entry of the flags list it shares. Each row shows a
     * 1-based number, a selected state for any nonzero flag, and the tone's frequency.
     */
    public static class NumberListAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<Integer> flags;


        public NumberListAdapter(Context context, ArrayList<Integer> flags) {
            this.flags = flags;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return flags.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int flag;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.content_table_graphic, parent, false);
            }

            TextView numberView = convertView.findViewById(R.id.tvContentTabN_numer);
            numberView.setText(String.valueOf(position + 1));

            flag = flags.get(position);
            // Any nonzero flag marks the row selected; for example, flags [0, 1] leave row "1"
            // plain and select row "2".
            numberView.setSelected(flag != 0);

            TextView freqView = convertView.findViewById(R.id.tvContentTabN_freq);
            // The frequency is truncated to a whole number, so 440.9 shows as "440".
            freqView.setText(Integer.toString((int) ToneRepository.getFrequency(position)));

            return convertView;
        }
    }

}
