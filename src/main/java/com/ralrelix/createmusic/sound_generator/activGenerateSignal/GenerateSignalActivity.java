/*
 * Builds a screen for editing one signal per tone from ToneRepository. onCreate rebuilds the
 * static SignalTable.signals, mapping each waveform name to a kind code. It installs a new
 * WaveformPlayer attached to this activity and sets AudioController.playMode to "signalPlay".
 * SignalAdapter shows each entry in a ListView, with "----" in the columns that do not apply. One
 * seek bar edits either the repeat count or the pause of the entry at selectedIndex, chosen by
 * mode, which cycleMode toggles. Dragging updates only the text, and SignalTable is written when
 * the touch ends. The ToneControl callbacks recolour infoView green, blue or red.
 */
package com.ralrelix.createmusic.sound_generator.activGenerateSignal;

import android.content.Context;
import android.graphics.Color;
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

import app.util.text.builder.StringBuilders;
import app.generator.AudioController;
import app.generator.PlaybackHelper;
import app.generator.ToneRepository;
import c.c.a.a.callbacks.ToneControl;
import app.signal.SignalButtonListener;
import app.signal.SignalItemClickListener;
import app.signal.SignalTable;
import app.audio.synth.PlayTask;
import app.audio.synth.WaveformPlayer;

import com.ralrelix.createmusic.sound_generator.R;

import java.util.ArrayList;

/**
 * Screen listing one signal per tone in ToneRepository. A seek bar edits either the repeat count
 * or the pause of the selected signal.
 */
public class GenerateSignalActivity extends AppCompatActivity
    implements ToneControl
{
    /**
     * Shows one SignalTable entry per row, in the order of the list passed in.
     */
    public class SignalAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return signals.size();
        }

        @Override
        public Object getItem(int i)
        {
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i)
        {
            return (long)i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            if(view == null)
                view = inflater.inflate(R.layout.content_table_signal, viewgroup, false);
            SignalTable.SignalEntry item = signals.get(i);
            ((TextView)view.findViewById(R.id.content_numer_signal)).setText(Long.toString(1 + i));
            TextView textview = view.findViewById(R.id.content_freqSignal);
            String s;
            // Kinds above 4 are the sparks and noise codes 5 to 8; they show "----" in every value
            // column. The frequency column also shows "----" when the frequency is 0.
            if(item.kind > 4 || item.frequency == 0)
                s = "----";
            else
                s = String.valueOf(item.frequency);
            textview.setText(s);
            textview = (TextView)view.findViewById(R.id.content_DurationMSSignal);
            if(item.kind > 4)
                s = "----";
            else
                s = String.valueOf(item.lengthMs);
            textview.setText(s);
            textview = (TextView)view.findViewById(R.id.content_CountSignal);
            if(item.kind > 4)
                s = "----";
            else
                s = StringBuilders.newBuilder("x ").append(item.repeat).toString();
            textview.setText(s);
            textview = (TextView)view.findViewById(R.id.content_DurationResumeSignal);
            if(item.kind > 4)
                s = "----";
            else
                s = StringBuilders.newBuilder("= ").append(item.duration).toString();
            textview.setText(s);
            textview = (TextView)view.findViewById(R.id.content_pauseSignal);
            if(item.kind > 4)
                s = "----";
            else
                s = String.valueOf(item.pause);
            textview.setText(s);
            return view;
        }

        public final LayoutInflater inflater;
        public final ArrayList<SignalTable.SignalEntry> signals;
        public final GenerateSignalActivity activity = GenerateSignalActivity.this;

        public SignalAdapter(Context context, ArrayList<SignalTable.SignalEntry> signals)
        {
            inflater = LayoutInflater.from(context);
            this.signals = signals;
        }
    }

    /**
     * Mode 0 means no field is chosen yet; the repeat and pause values start at 0 until the seek
     * bar commits one.
     */
    public GenerateSignalActivity()
    {
        mode = 0;
        pauseTenths = 0;
        repeat = 0;
        totalDuration = 0;
    }

    /**
     * Stops the current playback and sets the indicator to green through pause(). It then calls
     * stop on the player's callbacks and only after that starts a new PlayTask.
     */
    public final void startPlayer()
    {
        AudioController.stopPlayer();
        pause();
        AudioController.player.callbacks.stop();
        new PlayTask(null).execute(new Void[0]);
    }

    /**
     * Takes a step, usually +1 or -1, and moves between mode 1 (repeat) and mode 2 (pause).
     * Traced: from mode 1 with +1, 2 stays 2. From mode 2 with +1, 3 wraps to 1. From mode 1 with
     * -1, 0 wraps to 2. From mode 0, either step first lifts the mode to 1, so +1 gives 2 and -1
     * gives 0, which wraps to 2. It does nothing while no signal is selected.
     */
    public final void cycleMode(int i)
    {
        if(selectedIndex < 0)
            return;
        if(mode < 1)
            mode = 1;
        mode = mode + i;
        if(mode < 1)
            mode = 2;
        else
        if(mode > 2)
            mode = 1;
        // Moves the seek bar to the stored value of the chosen field. When the value changes, this
        // fires onProgressChanged, which rewrites the matching text.
        switch(mode)
        {
        case 1:
            seekBar.setProgress(repeat);
            break;

        case 2:
            seekBar.setProgress(pauseTenths);
            break;
        }
        // The white highlight of the chosen field is skipped while the table is empty or while
        // repeatText is still null.
        if(SignalTable.size() <= 0)
            return;
        if(repeatText == null)
            return;
        switch(mode)
        {
        case 1:
            repeatText.setBackgroundColor(Color.WHITE);
            pauseText.setBackgroundColor(Color.TRANSPARENT);
            break;

        case 2:
            repeatText.setBackgroundColor(Color.TRANSPARENT);
            pauseText.setBackgroundColor(Color.WHITE);
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Releases the helper, stops the player and shows the green indicator before closing.
        PlaybackHelper.release();
        AudioController.stopPlayer();
        pause();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_generate_signal);
        // The static table is rebuilt from ToneRepository on every create. Each signal starts with
        // a length of 100 samples; length in ms, repeat and duration 1; and pause 0.
        SignalTable.signals.clear();
        // The table gets one entry per tone, so list row i matches ToneRepository index i.
        int count = ToneRepository.getToneCount();
        for(int i = 0; i < count; i++)
        {
            SignalTable.SignalEntry item = new SignalTable.SignalEntry();
            item.frequency = (int)ToneRepository.getFrequency(i);
            item.lengthSamples = 100;
            item.lengthMs = 1;
            item.pause = 0;
            item.repeat = 1;
            item.duration = 1;
            // waveform name to type code
            switch(ToneRepository.getWaveform(i))
            {
            case "noise2":
                item.kind = 7;
                break;

            case "noise3":
                item.kind = 8;
                break;

            case "sparks":
                item.kind = 5;
                break;

            case "square":
                item.kind = 2;
                break;

            case "saw":
                item.kind = 3;
                break;

            case "sine":
                item.kind = 1;
                break;

            case "noise":
                item.kind = 6;
                break;

            case "triangle":
                item.kind = 4;
                break;

            // An unrecognised waveform name leaves kind at whatever a new SignalEntry holds.
            default:
                break;
            }
            SignalTable.signals.add(item);
        }

        (AudioController.player = new WaveformPlayer()).attach(this);
        AudioController.playMode = "signalPlay";
        adapter = new SignalAdapter(this, SignalTable.signals);
        ListView listview = findViewById(R.id.lvGenerateSignal_listsound);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new SignalItemClickListener(this));
        seekBar = (SeekBar)findViewById(R.id.sbGenerateSignal_Parametr);
        // The seek range is 0 to 100, the same bounds the release handler clamps to.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
            {
                // While dragging, only the label of the chosen field changes; SignalTable is left
                // untouched until the touch ends.
                if(SignalTable.size() <= 0)
                    return;
                if(selectedIndex < 0)
                    return;
                switch(mode)
                {
                default:
                    break;

                case 1:
                    // During a drag the repeat label shows the bare number, for example "7". On
                    // release it becomes "x 7".
                    repeatText.setText(String.valueOf(i));
                    break;

                case 2:
                    pauseText.setText(String.valueOf(i));
                    break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar)
            {
                if(SignalTable.size() <= 0)
                    return;
                if(selectedIndex < 0)
                    return;
                String s;
                switch(mode)
                {
                default:
                    break;

                case 1:
                    // Order matters here. The repeat is stored first, then the duration is
                    // recomputed from it, then the duration is read back for the "= " label. A
                    // repeat of 4 would show "x 4" and then "= " followed by getDuration.
                    repeat = seekbar.getProgress();
                    if(repeat > 100)
                        repeat = 100;
                    if(repeat < 0)
                        repeat = 0;
                    SignalTable.setRepeat(selectedIndex, repeat);
                    s = "x " + repeat;
                    repeatText.setText(s);
                    SignalTable.updateDuration(selectedIndex, repeat);
                    totalDuration = SignalTable.getDuration(selectedIndex);
                    s = StringBuilders.newBuilder("= ").append(totalDuration).toString();
                    durationText.setText(s);
                    break;

                case 2:
                    // The pause value is stored as given, 0 to 100. The duration label is not
                    // recomputed for a pause change.
                    pauseTenths = seekbar.getProgress();
                    if(pauseTenths > 100)
                        pauseTenths = 100;
                    if(pauseTenths < 0)
                        pauseTenths = 0;
                    SignalTable.setPause(selectedIndex, pauseTenths);
                    s = String.valueOf(pauseTenths);
                    pauseText.setText(s);
                    break;
                }
            }
        });
        // The indicator recoloured by pause (green), start (blue) and stop (red).
        infoView = findViewById(R.id.vGenerateSignal_info);
        ImageButton mainButton = findViewById(R.id.btnGenerateSignal_goMain);
        ImageButton randomPauseButton = findViewById(R.id.btnGenerateSignal_RandomPause);
        ImageButton defaultButton = findViewById(R.id.btnGenerateSignal_Default);
        ImageButton playButton = findViewById(R.id.btnGenerateSignal_play);
        ImageButton stopButton = findViewById(R.id.btnGenerateSignal_stop);
        Button plusButton = findViewById(R.id.btnGenerateSignal_plus);
        Button minusButton = findViewById(R.id.btnGenerateSignal_minus);
        Button leftButton = findViewById(R.id.btnGenerateSignal_Left);
        Button rightButton = findViewById(R.id.btnGenerateSignal_Right);
        // A single listener serves all nine buttons.
        SignalButtonListener buttonListener = new SignalButtonListener(this);
        mainButton.setOnClickListener(buttonListener);
        randomPauseButton.setOnClickListener(buttonListener);
        defaultButton.setOnClickListener(buttonListener);
        playButton.setOnClickListener(buttonListener);
        stopButton.setOnClickListener(buttonListener);
        plusButton.setOnClickListener(buttonListener);
        minusButton.setOnClickListener(buttonListener);
        leftButton.setOnClickListener(buttonListener);
        rightButton.setOnClickListener(buttonListener);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops playback and shows the green indicator whenever the screen loses the foreground.
        AudioController.stopPlayer();
        pause();
    }

    @Override
    public void pause()
    {
        infoView.setBackgroundResource(R.color.colorGreen);
    }

    @Override
    public void start()
    {
        infoView.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void stop()
    {
        infoView.setBackgroundResource(R.color.colorRed);
    }

    public SignalAdapter adapter;
    public TextView durationText;
    public TextView repeatText;
    public TextView pauseText;
    /**
     * Last duration read from SignalTable.getDuration after a repeat commit.
     */
    public int totalDuration;
    /**
     * Last committed repeat count, 0 to 100. cycleMode restores the seek bar from it.
     */
    public int repeat;
    /**
     * Last committed pause value, 0 to 100. cycleMode restores the seek bar from it.
     */
    public int pauseTenths;
    public SeekBar seekBar;
    public View infoView;
    /**
     * 0 means no field has been chosen yet, 1 the repeat count, 2 the pause; see cycleMode.
     */
    public int mode;
    /**
     * -1 means no signal is selected. cycleMode and both seek handlers do nothing while it is
     * negative.
     */
    public int selectedIndex = -1;
}
