/*
 * Drives a fullscreen metronome screen: a tempo list, a tempo seek bar and a volume seek bar feed
 * bpm and volume into the shared AudioController, whose player is a ClickPlayer attached to this
 * activity. A tempo change becomes a beat interval in milliseconds, which restartMetronome pushes
 * to the player by stopping, reconfiguring and preparing it. The player calls back through the
 * ExtendedToneControl methods: resume advances the on-screen beat counter, and stop or pause reset
 * it to zero. Playback is stopped whenever the activity pauses.
 */
package com.ralrelix.createmusic.sound_generator.activMetronom;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.generator.AudioController;
import app.generator.PlaybackHelper;
import c.c.a.a.callbacks.ExtendedToneControl;
import app.metronome.listeners.MetronomClickListener;
import app.metronome.listeners.MetronomTempoListener;
import app.audio.synth.ClickPlayer;

import com.ralrelix.createmusic.sound_generator.R;

public class MetronomActivity extends AppCompatActivity implements ExtendedToneControl {

    /**
     * Beats per minute; once a seek bar drag ends it is held between 10 and 200.
     */
    public int bpm;
    public int volume;
    /**
     * Milliseconds between clicks, derived as 60000 / bpm with integer division, so 60 bpm gives
     * 1000 and 120 bpm gives 500.
     */
    public int beatIntervalMs;
    /**
     * Beats counted since the last stop or pause callback, shown in countText.
     */
    public int beatCount;
    public TextView countText, bpmText, tempoNameText;
    public SeekBar tempoSeekBar;

    @Override
    public void onBackPressed() {
        PlaybackHelper.release();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // entire screen for the Activity
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_metronom);

        countText = (TextView) findViewById(R.id.tvMetronom_ValueCount);
        bpmText = (TextView) findViewById(R.id.tvMetronom_ValueBeats);
        tempoNameText = (TextView) findViewById(R.id.tvMetronom_NameTemp);
        tempoSeekBar = (SeekBar) findViewById(R.id.seekbarMetronom);

        final Button btnMetronom_Plus1 = findViewById(R.id.btnMetronom_Plus1);
        final Button btnMetronom_Minus1 = findViewById(R.id.btnMetronom_Minus1);
        final ImageButton btnMetronom_Close = findViewById(R.id.btnMetronom_Close);
        final ImageButton btnMetronom_Play = findViewById(R.id.btnMetronom_play);
        final ImageButton btnMetronom_Stop = findViewById(R.id.btnMetronom_stop);

        final TempoAdapter tempoAdapter = new TempoAdapter(this, TempoData.tempoBpms);
        final ListView listTempo = findViewById(R.id.listView_Metronom);
        listTempo.setAdapter(tempoAdapter);

        // Index 5 of the parallel TempoData arrays is 60 bpm and "ADAGIO", so the list, the seek
        // bar and both labels start on that tempo with a 1000 ms interval.
        listTempo.setSelection(5);
        bpm = TempoData.tempoBpms[5];
        beatIntervalMs = 60000 / bpm;
        tempoSeekBar.setMax(200);
        // The seek bar listener is attached further down, so this initial setProgress does not run
        // its callbacks.
        tempoSeekBar.setProgress(bpm);
        beatCount = 0;
        countText.setText(String.valueOf(beatCount));
        bpmText.setText(String.valueOf(bpm));
        tempoNameText.setText(TempoData.tempoNames[5]);

        listTempo.setOnItemClickListener(new MetronomTempoListener(this));

        MetronomClickListener metronomClickListener = new MetronomClickListener(this);

        btnMetronom_Plus1.setOnClickListener(metronomClickListener);
        btnMetronom_Minus1.setOnClickListener(metronomClickListener);
        btnMetronom_Play.setOnClickListener(metronomClickListener);
        btnMetronom_Stop.setOnClickListener(metronomClickListener);
        btnMetronom_Close.setOnClickListener(metronomClickListener);

        tempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the label changes; the interval and the player are left
                // alone until the touch ends. A progress of 3 shows as 10.
                bpm = tempoSeekBar.getProgress();
                if (bpm < 10) {
                    bpm = 10;
                }
                bpmText.setText(String.valueOf(bpm));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clamps to 10..200 before dividing, so a progress of 0 never reaches the 60000 /
                // bpm division; progress 0 gives 10 bpm and a 6000 ms interval.
                bpm = tempoSeekBar.getProgress();
                if (bpm < 10) {
                    bpm = 10;
                }
                if (bpm > 200) {
                    bpm = 200;
                }
                beatIntervalMs = 60000 / bpm;
                restartMetronome();
                bpmText.setText(String.valueOf(bpm));
                // Writes the clamped value back so the thumb matches the label; a drag ended at 4
                // snaps to 10. The value no longer comes from a list entry, so the tempo name is
                // blanked.
                tempoSeekBar.setProgress(bpm);
                tempoNameText.setText("----");
            }
        });

        // Initialize the Volume and AudioManager objects
        AudioController.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = AudioController.getVolume();

        // Replaces whatever player the controller held with a click player bound to this
        // activity's callbacks, and marks the mode as metronome playback.
        AudioController.player = new ClickPlayer();
        AudioController.player.attach(this);
        AudioController.playMode = "metronomPlay";

        final SeekBar seekbarVolume = (SeekBar) MetronomActivity.this.findViewById(R.id.seekbarVolume);
        seekbarVolume.setMax(15);
        seekbarVolume.setProgress(volume);
        seekbarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume never drops below 1: a progress of 0 on this 0..15 bar is sent to
                // AudioController as 1.
                volume = seekbarVolume.getProgress();
                if (seekbarVolume.getProgress() < 1) {
                    volume = 1;
                }
                AudioController.setVolume(volume);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applied on every change, not only on release, so the level follows the thumb
                // while dragging.
                volume = progress;
                volume = Math.max(volume, 1);
                AudioController.setVolume(volume);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the clicks when the screen leaves the foreground.
        AudioController.stopPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void start() {
    }

    /**
     * Applies beatIntervalMs to the shared player: playback is stopped and the player's
     * viewListener is told to stop before the new interval is set, and prepare runs last with that
     * interval in place.
     */
    public final void restartMetronome() {
        AudioController.stopPlayer();
        int interval = beatIntervalMs;
        AudioController.player.viewListener.stop();
        AudioController.player.onSetBeatInterval(interval);
        AudioController.player.prepare();
    }

    @Override
    public void resume() {
        // Pre-increment, so the first resume after a reset shows 1, the next 2.
        countText.setText(String.valueOf(++beatCount));
    }

    @Override
    public void stop() {
        // Both stop and pause reset the counter to 0, so the next resume counts from 1 again.
        beatCount = 0;
        countText.setText(String.valueOf(beatCount));
    }

    @Override
    public void pause() {
        beatCount = 0;
        countText.setText(String.valueOf(beatCount));
    }

    /**
     * Builds one list row per tempo, each showing its bpm value.
     */
    public static class TempoAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final int[] tempoBpms;

        /**
         * Constructor of the class
         *
         * @param context The current context, normally we use Activities context.
         */
        public TempoAdapter(Context context, int[] tempoBpms) {
            inflater = LayoutInflater.from(context);
            this.tempoBpms = tempoBpms;
        }

        @Override
        public int getCount() {
            return tempoBpms.length;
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
            View tableView;
            // 0. Создаем новый view или переиспользуем существующий
            if (convertView == null) {
                // 1. Создаем view из ресурса
                tableView = inflater.inflate(R.layout.content_table_metronom, parent, false);
            } else {
                tableView = convertView;
            }

            // 2. Заполняем view данными
            TextView bpmText = tableView.findViewById(R.id.contentMetronom_numer);
            // Reads the static TempoData.tempoBpms by position; the array passed to the
            // constructor only sets the row count, and here it is the same array.
            bpmText.setText(Integer.toString(TempoData.tempoBpms[position]));

            return tableView;
        }

    }

    /**
     * Parallel tables: tempoNames[i] names tempoBpms[i], and both hold 12 entries; onCreate relies
     * on index 5 existing in both.
     */
    public static class TempoData {
        public static final int[] tempoBpms = {
                20,
                40,
                45,
                50,
                55,
                60,
                80,
                100,
                120,
                150,
                180,
                200
        };

        public static final String[] tempoNames = {
                "LARGHISSIMO",
                "GRAVE",
                "LENTO",
                "LARGO",
                "LARGHETTO",
                "ADAGIO",
                "ANDANTE",
                "MODERATO",
                "ALLEGRO",
                "VIVACE",
                "PRESTO",
                "PRESTISSIMO"};
    }
}
