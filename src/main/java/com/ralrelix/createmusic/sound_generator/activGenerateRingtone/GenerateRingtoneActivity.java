/*
 * Builds a screen for composing a ringtone from a fixed palette of tones. onCreate fills the
 * shared static ToneTable with 36 colours and 36 tones: 35 labelled tones plus an empty tone at
 * index 35. It then binds two horizontal lists. The palette list is drawn by ToneAdapter from
 * ToneTable.tones, and the ringtone list is drawn by RingtoneAdapter from the static
 * RingtoneList.ringtones. Selection state is kept in public fields on the activity, which is
 * handed to each list and button listener. Playback is stopped when the screen pauses and released
 * on back.
 */
package com.ralrelix.createmusic.sound_generator.activGenerateRingtone;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.util.MathUtil;
import app.generator.AudioController;
import app.generator.PlaybackHelper;
import c.c.a.a.callbacks.ToneControl;
import app.ringtone.Ringtone;
import app.ringtone.RingtoneButtonListener;
import app.ringtone.RingtoneItemClickListener;
import app.ringtone.RingtoneList;
import app.ringtone.RingtoneSelectListener;
import app.ringtone.ToneTable;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.android.widget.HorizontalListView;

import java.util.ArrayList;

/**
 * The ToneControl callbacks pause, start and stop are empty here, so they change nothing on this
 * screen.
 */
public class GenerateRingtoneActivity extends AppCompatActivity
    implements ToneControl
{
    /**
     * Rows of the ringtone being built. Each entry's palette index is used as an index into
     * ToneTable.colors, so it must stay within 0..35.
     */
    public class RingtoneAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // The count comes from the list passed in, while getView reads RingtoneList.ringtones
            // directly. The two agree only because onCreate passes that same list to the
            // constructor.
            return tones.size();
        }

        @Override
        public Object getItem(int i)
        {
            // Returns the boxed position, not the Ringtone at that position.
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
            // A recycled view is reused as is; only a null view triggers inflation.
            if(view == null)
                view = inflater.inflate(R.layout.content_table_ringtone, viewgroup, false);
            // Records which recycled view now shows the selected row, so listeners can reach it
            // through selectedView. A reused view loses the mark of the row it showed before.
            if(i == selectedPosition)
            {
                selectedView = view;
                view.setSelected(true);
            }
            else
                view.setSelected(false);
            TextView textview = view.findViewById(R.id.tvContentRingtone_numer);
            textview.setText(String.valueOf(1 + i));
            // onCreate must fill ToneTable.colors before any row is drawn.
            textview.setBackgroundColor(ToneTable.colors[RingtoneList.ringtones.get(i).paletteIndex]);
            ((TextView)view.findViewById(R.id.tvContentSignal_Title)).setText(RingtoneList.ringtones.get(i).label);
            ((TextView)view.findViewById(R.id.tvContentRingtone_Value)).setText(Integer.toString(RingtoneList.ringtones.get(i).frequencyHz));
            return view;
        }

        public final LayoutInflater inflater;
        /**
         * Captures the enclosing activity instance.
         */
        public final GenerateRingtoneActivity activity = GenerateRingtoneActivity.this;
        public final ArrayList<Ringtone> tones;

        public RingtoneAdapter(Context context, ArrayList<Ringtone> tones)
        {
            inflater = LayoutInflater.from(context);
            this.tones = tones;
        }
    }

    /**
     * Fixed palette of tones. Row i takes colour colors[i] and label getLabel(i), so the tone
     * array and both tables need at least as many entries as the adapter counts.
     */
    public class ToneAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // onCreate passes ToneTable.tones, whose indices 0 to 35 are all filled, so colors and
            // getLabel must also answer for index 35.
            return tones.length;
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
                view = inflater.inflate(R.layout.content_table_generatetone, viewgroup, false);
            TextView textview = view.findViewById(R.id.tvContentGenerateTone_numer);
            textview.setText(String.valueOf(1 + i));
            // The colour is picked by position, so palette row i shows colors[i]. For example,
            // rows 0 to 6 are the red shades and row 35 is the grey.
            textview.setBackgroundColor(ToneTable.colors[i]);
            ((TextView)view.findViewById(R.id.tvContentGenerateTone_Title)).setText(ToneTable.getLabel(i));
            return view;
        }

        public final LayoutInflater inflater;
        public final GenerateRingtoneActivity activity = GenerateRingtoneActivity.this;
        public final Ringtone tones[];

        public ToneAdapter(Context context, Ringtone tones[])
        {
            inflater = LayoutInflater.from(context);
            this.tones = tones;
        }
    }


    /**
     * Only paletteIndex is set here; selectedPosition is set to -1 in onCreate.
     */
    public GenerateRingtoneActivity()
    {
        paletteIndex = 0;
    }

    /**
     * Stops the shared player and leaves AudioController.toneGenerator null whether or not it was
     * set. The null check only skips a redundant write.
     */
    public final void resetPlayer()
    {
        AudioController.stopPlayer();
        if(AudioController.toneGenerator != null)
            AudioController.toneGenerator = null;
    }

    @Override
    public void onBackPressed()
    {
        // Releases the playback helper before finish. onPause, which runs resetPlayer, follows as
        // the activity leaves.
        PlaybackHelper.release();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Called before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_generate_ringtone);
        ImageButton deleteButton = findViewById(R.id.btnRingTone_Delete);
        ImageButton clearButton = findViewById(R.id.btnRingTone_Clear);
        ImageButton randomButton = findViewById(R.id.btnRingTone_Random);
        ImageButton closeButton = findViewById(R.id.btnRingTone_Close);
        ImageButton playButton = findViewById(R.id.btnRingTone_Play);
        ImageButton stopButton = findViewById(R.id.btnRingTone_Stop);
        ImageButton nullFreqButton = findViewById(R.id.btnGenerate_NullFreq);
        SwitchCompat recordSwitch = findViewById(R.id.switchRingTone);
        // The record switch starts off on every create.
        recordSwitch.setChecked(false);
        // Five blocks of seven shades, fading towards white, plus a grey at 35. Each block lines
        // up with one letter row of tones: indices 0 to 6 are red and belong to letter A, indices
        // 7 to 13 are yellow and belong to letter B, and so on.
        ToneTable.colors[0] = Color.parseColor("#FF0000");
        ToneTable.colors[1] = Color.parseColor("#FF2020");
        ToneTable.colors[2] = Color.parseColor("#FF4040");
        ToneTable.colors[3] = Color.parseColor("#FF6060");
        ToneTable.colors[4] = Color.parseColor("#FF8080");
        ToneTable.colors[5] = Color.parseColor("#FF9A9A");
        ToneTable.colors[6] = Color.parseColor("#FFABAB");
        ToneTable.colors[7] = Color.parseColor("#FFFF00");
        ToneTable.colors[8] = Color.parseColor("#FFFF20");
        ToneTable.colors[9] = Color.parseColor("#FFFF40");
        ToneTable.colors[10] = Color.parseColor("#FFFF60");
        ToneTable.colors[11] = Color.parseColor("#FFFF80");
        ToneTable.colors[12] = Color.parseColor("#FFFF9A");
        ToneTable.colors[13] = Color.parseColor("#FFFFAC");
        ToneTable.colors[14] = Color.parseColor("#00FF00");
        ToneTable.colors[15] = Color.parseColor("#20FF20");
        ToneTable.colors[16] = Color.parseColor("#40FF40");
        ToneTable.colors[17] = Color.parseColor("#60FF60");
        ToneTable.colors[18] = Color.parseColor("#80FF80");
        ToneTable.colors[19] = Color.parseColor("#9AFF9A");
        ToneTable.colors[20] = Color.parseColor("#ADFFAD");
        ToneTable.colors[21] = Color.parseColor("#00FFFF");
        ToneTable.colors[22] = Color.parseColor("#20FFFF");
        ToneTable.colors[23] = Color.parseColor("#40FFFF");
        ToneTable.colors[24] = Color.parseColor("#60FFFF");
        ToneTable.colors[25] = Color.parseColor("#80FFFF");
        ToneTable.colors[26] = Color.parseColor("#99FFFF");
        ToneTable.colors[27] = Color.parseColor("#ABFFFF");
        ToneTable.colors[28] = Color.parseColor("#0000FF");
        ToneTable.colors[29] = Color.parseColor("#2020FF");
        ToneTable.colors[30] = Color.parseColor("#4040FF");
        ToneTable.colors[31] = Color.parseColor("#6060FF");
        ToneTable.colors[32] = Color.parseColor("#8080FF");
        ToneTable.colors[33] = Color.parseColor("#9A9AFF");
        ToneTable.colors[34] = Color.parseColor("#ACACFF");
        ToneTable.colors[35] = Color.parseColor("#E3E6E9");
        String letters[] = new String[] {
            "A", "B", "C", "D", "E"
        };
        String letter = letters[0];
        int frequencyHz = 200;
        int letterIndex = 0;
        // Restarts at 1 on each new letter, so a row is numbered 1 to 7.
        int number = 1;
        // 35 tones in rows of seven, one letter per row
        for(int i = 0; i < 35; i++)
        {
            // Every seventh tone starts a new row: at i = 7 the letter moves to letters[1] and
            // number restarts at 1. Five letters cover exactly 35 tones; a 36th pass would run past
            // the letters array.
            if(i > 0 && i % 7 == 0)
            {
                letterIndex++;
                letter = letters[letterIndex];
                number = 1;
            }
            String label = MathUtil.concat(letter, number);
            // frequencyHz accumulates: 200, 202, 206, 212, ..., which is 200 + i(i+1). It reaches
            // 1390 at i = 34.
            frequencyHz = i * 2 + frequencyHz;
            Ringtone ringtone = new Ringtone();
            ringtone.assign(i, label, frequencyHz);
            // ToneTable.tones needs at least 36 slots, because index 35 is written below.
            ToneTable.tones[i] = ringtone;
            number++;
        }

        // Placeholder tone at index 35 with frequency 0, in the slot paired with the grey colour.
        Ringtone emptyTone = new Ringtone();
        emptyTone.assign(35, "null", 0);
        ToneTable.tones[35] = emptyTone;
        // A single listener serves all seven buttons and is also given the record switch.
        RingtoneButtonListener buttonListener = new RingtoneButtonListener(this, recordSwitch);
        deleteButton.setOnClickListener(buttonListener);
        clearButton.setOnClickListener(buttonListener);
        randomButton.setOnClickListener(buttonListener);
        closeButton.setOnClickListener(buttonListener);
        playButton.setOnClickListener(buttonListener);
        stopButton.setOnClickListener(buttonListener);
        nullFreqButton.setOnClickListener(buttonListener);
        // -1 matches no row, so RingtoneAdapter marks nothing as selected until a row is picked.
        selectedPosition = -1;
        // The ringtone list is static and outlives the activity, so it is emptied here. Each new
        // screen therefore starts with no rows, and the adapter built next wraps this same list
        // object.
        RingtoneList.ringtones.clear();
        adapter = new RingtoneAdapter(this, RingtoneList.ringtones);
        HorizontalListView ringtoneList = findViewById(R.id.hvRingTone_RingTone);
        ringtoneList.setAdapter(adapter);
        // Clicks on built ringtone rows go to RingtoneSelectListener.
        ringtoneList.setOnItemClickListener(new RingtoneSelectListener(this));
        ToneAdapter toneAdapter = new ToneAdapter(this, ToneTable.tones);
        HorizontalListView toneList = findViewById(R.id.hvRingTone_Tone);
        toneList.setAdapter(toneAdapter);
        // Clicks on palette tones go to a listener that gets the palette adapter and the record
        // switch.
        toneList.setOnItemClickListener(new RingtoneItemClickListener(this, toneAdapter, recordSwitch));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        resetPlayer();
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    /**
     * Adapter for the ringtone row list, kept so the row list can be refreshed from outside
     * onCreate.
     */
    public RingtoneAdapter adapter;
    /**
     * Position of the selected ringtone row, or -1 for none. RingtoneAdapter compares each drawn
     * row against it.
     */
    public int selectedPosition;
    /**
     * View last drawn for the selected row; it is set only by RingtoneAdapter.getView.
     */
    public View selectedView;
    public View selectedToneView;
    public int paletteIndex;
}
