package com.ralrelix.createmusic.sound_generator.activGraphic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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
import app.generator.PlaybackHelper;
import app.generator.ToneGrid;
import app.generator.ToneRepository;
import c.c.a.a.callbacks.ToneControl;
import app.graphic.listeners.GraphicClickListener;
import app.graphic.listeners.GraphicItemClickListener;
import app.graphic.listeners.SampleBuffers;
import app.audio.synth.PlayTask;
import app.audio.synth.ToneGenerator2;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.android.widget.HorizontalListView;

import java.util.ArrayList;

/**
 * Full-screen tone screen. It keeps playState at 2 after onCreate and stop(), and at 0 after
 * start() and pause(); no other value is set here.
 */
public class GraphicActivity extends AppCompatActivity implements ToneControl {

    public DrawTone drawTone;
    public ToneNumberAdapter numberAdapter;
    public int playState;

    @Override
    public void start() {
        playState = 0;
    }

    @Override
    public void stop() {
        playState = 2;
    }

    @Override
    public void pause() {
        playState = 0;
    }

    @Override
    public void onBackPressed() {
        // Playback is released before finish() so nothing from this screen keeps playing after it
        // closes.
        PlaybackHelper.release();
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // entire screen for the Activity
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView runs after the window feature and flags are set, because requesting a
        // window feature once content is added throws.
        setContentView(R.layout.activity_graphic);

        // The screen starts in the same state that stop() sets.
        playState = 2;
        // for graphics
        drawTone = findViewById(R.id.rlGraphic_DrawTone);
        drawTone.activeIndex = 0;
        drawTone.gridPaint = new Paint();
        drawTone.tonePaint = new Paint();
        drawTone.textPaint = new Paint();
        drawTone.setToneControl(this);
        // ToneGrid is set up in this order: colors, then the grid for the repository's tone count,
        // then filterLeft. This all happens before initGraph and before the adapter below reads
        // activeFlags and leftFreqs.
        ToneGrid.initColors();
        ToneGrid.populate(ToneRepository.getToneCount());
        ToneGrid.filterLeft();
        drawTone.initGraph();

        //SeekBar
        final SeekBar sbGraphic_SeekBar = findViewById(R.id.sbGraphic_SeekBar);
        // The range is 0..7 and is sent as progress + 1, so setGraph gets 1..8. The default of 3
        // sends 4.
        sbGraphic_SeekBar.setMax(7);
        sbGraphic_SeekBar.setProgress(3);

        sbGraphic_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is applied only when the drag ends, not on every progress change.
                drawTone.setGraph(seekBar.getProgress() + 1);
            }
        });

        final SeekBar sbGraphic_SeekBarAmplitude = findViewById(R.id.sbGraphic_SeekBarAmplitude);
        // The amplitude range is 0..7 and is passed to setAmpl unshifted; the default is 3.
        sbGraphic_SeekBarAmplitude.setMax(7);
        sbGraphic_SeekBarAmplitude.setProgress(3);

        sbGraphic_SeekBarAmplitude.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawTone.setAmpl(seekBar.getProgress());
            }
        });

        //for menu
        final ImageButton btnGraphic_Close = findViewById(R.id.btnGraphic_Close);
        final TextView tvGraphic_GetDemo = findViewById(R.id.tvGraphic_GetDemo);
        final ImageButton btnGraphic_Update = findViewById(R.id.btnGraphic_Update);
        final ImageButton ivGraphic_SetViewSound = findViewById(R.id.ivGraphic_setViewSound);

        // The sound-view button starts selected. It is handed to the shared listener, which
        // receives it directly.
        ivGraphic_SetViewSound.setSelected(true);
        // One listener serves all four menu views.
        GraphicClickListener graphicClickListener = new GraphicClickListener(this, ivGraphic_SetViewSound);

        btnGraphic_Close.setOnClickListener(graphicClickListener);
        tvGraphic_GetDemo.setOnClickListener(graphicClickListener);
        btnGraphic_Update.setOnClickListener(graphicClickListener);
        ivGraphic_SetViewSound.setOnClickListener(graphicClickListener);

        //for listView
        numberAdapter = new ToneNumberAdapter(this, ToneGrid.activeFlags);
        final HorizontalListView numberList = findViewById(R.id.lvGraphic_NumberSound);
        numberList.setAdapter(numberAdapter);
        numberList.setOnItemClickListener(new GraphicItemClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared sample buffers are emptied whenever the screen leaves the foreground.
        SampleBuffers.shortBuffers.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart installs a fresh ToneGenerator2 in the static AudioController.player,
        // replacing any player another screen left there. Its callbacks are stopped before the
        // play task starts.
        AudioController.player = new ToneGenerator2();
        AudioController.player.attach(this);
        AudioController.playMode = "graphicPlay";
        AudioController.player.callbacks.stop();
        new PlayTask(null).execute();
    }

    /**
     * One row per entry in flags. Each row shows a 1-based number, a selected state when the
     * entry is non-zero, the truncated frequency, and a color from ToneGrid.leftFreqs at the same
     * position.
     */
    public static class ToneNumberAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<Integer> flags;

        /**
         * Constructor of the class
         *
         * @param context The current context, normally we use Activities context.
         */
        public ToneNumberAdapter(Context context, ArrayList<Integer> flags) {
            inflater = LayoutInflater.from(context);
            this.flags = flags;
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return flags.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the list entry; getItemId does the same.
            return position;
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file.
         *
         * @param position    The position of the item within the adapter's data set of the item whose view
         *                    we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view
         *                    is non-null and of an appropriate type before using. If it is not possible to convert
         *                    this view to display the correct data, this method can create a new view.
         * @param parent      The parent that this view will eventually be attached to.
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View tableView;
            // 0. Создаем новый view или переиспользуем существующий
            if (convertView == null) {
                // 1. Создаем view из ресурса
                tableView = inflater.inflate(R.layout.content_table_graphic, parent, false);
            } else {
                // A recycled row is safe because every field below is rewritten for the new
                // position.
                tableView = convertView;
            }

            // 2. Заполняем view данными
            TextView numberView = tableView.findViewById(R.id.tvContentTabN_numer);
            // Numbers are shown 1-based: position 0 shows "1".
            numberView.setText(String.valueOf(position + 1));
            boolean isActive = flags.get(position) != 0;
            numberView.setSelected(isActive);

            TextView freqView = tableView.findViewById(R.id.tvContentTabN_freq);
            // The int cast drops the fraction; a frequency of 440.9 shows as "440".
            freqView.setText(Integer.toString((int) ToneRepository.getFrequency(position)));

            View colorView = tableView.findViewById(R.id.vContentTabN_Color);
            // leftFreqs needs at least as many entries as flags, or this get fails for the last
            // rows.
            colorView.setBackgroundColor(ToneGrid.leftFreqs.get(position));

            return tableView;
        }
    }
}
