package com.ralrelix.createmusic.sound_generator.activBinaural;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.generator.AudioController;
import app.generator.PlaybackHelper;
import c.c.a.a.binaural.BinauralCheckedListener;
import c.c.a.a.binaural.BinauralClickListener;
import c.c.a.a.binaural.BinauralCloseListener;
import c.c.a.a.callbacks.ToneControl;
import app.audio.synth.ToneGenerator;

import com.ralrelix.createmusic.sound_generator.R;

/**
 * Binaural tone screen. Each side has a main and a second frequency label, and its seek bar edits
 * the selected one. Grey50 marks an uncommitted edit and grey200 a committed value.
 */
public class BinAuralActivity
extends AppCompatActivity implements ToneControl {

    public static final int NONE = 0x0000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BinAuralActivity binAuralActivity = this;
        super.onCreate(savedInstanceState);
        // Feature 1 (FEATURE_NO_TITLE) must be requested before setContentView. 1024 is
        // FLAG_FULLSCREEN.
        binAuralActivity.requestWindowFeature(1);
        binAuralActivity.getWindow().setFlags(1024, 1024);
        binAuralActivity.setContentView(R.layout.activity_binaural);
        AlertDialog.Builder builder = new AlertDialog.Builder(binAuralActivity);
        View view = binAuralActivity.getLayoutInflater().inflate(R.layout.dialog_use_headsphones, (ViewGroup)binAuralActivity.findViewById(R.id.dialog_Use_Headsphones));
        builder.setView(view);
        AlertDialog headphonesDialog = builder.create();
        builder.setCancelable(true);
        // The listener sits on the whole inflated view, so a tap anywhere on the prompt's content
        // reaches it. It is given the built dialog.
        view.setOnClickListener(new BinauralCloseListener(headphonesDialog));
        headphonesDialog.show();
        headphonesDialog.setCancelable(true);
        // The sides start 7 apart (400 and 407). Main and second start equal, and the main labels
        // start selected.
        binAuralActivity.leftFrequency = 400;
        binAuralActivity.leftSecondFrequency = 400;
        binAuralActivity.leftSelectedFrequency = binAuralActivity.leftFrequency;
        binAuralActivity.rightFrequency = 407;
        binAuralActivity.rightSecondFrequency = 407;
        binAuralActivity.rightSelectedFrequency = binAuralActivity.rightFrequency;
        // Duration stays within 1..300: the bar's max is 300 and both handlers lift 0 to 1.
        binAuralActivity.durationValue = 120;
        binAuralActivity.reverseChecked = true;
        binAuralActivity.noSweepChecked = false;
        binAuralActivity.leftMainLabel = (TextView)binAuralActivity.findViewById(R.id.tvBin_ValueFr_LeftMain);
        binAuralActivity.leftSecondLabel = (TextView)binAuralActivity.findViewById(R.id.tvBin_ValueFr_LeftSecond);
        binAuralActivity.leftMainLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftFrequency));
        binAuralActivity.leftSecondLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftSecondFrequency));
        binAuralActivity.leftMainLabel.setBackgroundResource(R.color.colorGrey50);
        binAuralActivity.leftSecondLabel.setBackgroundResource(R.color.colorGrey200);
        binAuralActivity.leftSelectedLabel = binAuralActivity.leftMainLabel;
        binAuralActivity.rightMainLabel = (TextView)binAuralActivity.findViewById(R.id.tvBin_ValueFr_RightMain);
        binAuralActivity.rightSecondLabel = (TextView)binAuralActivity.findViewById(R.id.tvBin_ValueFr_RightSecond);
        binAuralActivity.rightMainLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightFrequency));
        binAuralActivity.rightSecondLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightSecondFrequency));
        binAuralActivity.rightMainLabel.setBackgroundResource(R.color.colorGrey50);
        binAuralActivity.rightSecondLabel.setBackgroundResource(R.color.colorGrey200);
        binAuralActivity.rightSelectedLabel = binAuralActivity.rightMainLabel;
        binAuralActivity.durationLabel = (TextView)binAuralActivity.findViewById(R.id.tvBinaural_ValueDuration);
        binAuralActivity.durationLabel.setBackgroundResource(R.color.colorGrey200);
        Button btnLeftMinus1 = (Button)binAuralActivity.findViewById(R.id.btnBinaural_LeftMinus1);
        Button btnLeftPlus1 = (Button)binAuralActivity.findViewById(R.id.btnBinaural_LeftPlus1);
        Button btnRightMinus1 = (Button)binAuralActivity.findViewById(R.id.btnBinaural_RightMinus1);
        Button btnRightPlus1 = (Button)binAuralActivity.findViewById(R.id.btnBinaural_RightPlus1);
        Button btnDurationMinus1 = (Button)binAuralActivity.findViewById(R.id.btnBinaural_DurationMinus1);
        Button btnDurationPlus1 = (Button)binAuralActivity.findViewById(R.id.btnBinaural_DurationPlus1);
        ImageButton btnClose = (ImageButton)binAuralActivity.findViewById(R.id.btnBinaural_Close);
        ImageButton btnPlay = (ImageButton)binAuralActivity.findViewById(R.id.btnBinaural_Play);
        btnPlay.setSelected(true);
        ImageButton btnStop = (ImageButton)binAuralActivity.findViewById(R.id.btnBinaural_Stop);
        ImageButton btnGenerate = (ImageButton)binAuralActivity.findViewById(R.id.btnBinaural_Generate);
        binAuralActivity.reverseCheckBox = (CheckBox)binAuralActivity.findViewById(R.id.cbBinaural_Reverse);
        binAuralActivity.noSweepCheckBox = (CheckBox)binAuralActivity.findViewById(R.id.cbBinaural_NoSweep);
        binAuralActivity.infoView = binAuralActivity.findViewById(R.id.vBinaural_Info);
        binAuralActivity.leftSeekBar = (SeekBar)binAuralActivity.findViewById(R.id.seekbarBinaural_Left);
        binAuralActivity.leftSeekBar.setMax(1000);
        // Progress is set before the listener is attached, so no callback touches the label at
        // startup.
        binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftFrequency);
        binAuralActivity.leftSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging only rewrites the selected label's text. The frequency is read when the
                // bar is released.
                binAuralActivity.leftSelectedLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftSeekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binAuralActivity.leftSelectedFrequency = binAuralActivity.leftSeekBar.getProgress();
                // A release below 80 goes to resetLeft: main snaps to 80, second drops to 0.
                if (binAuralActivity.leftSelectedFrequency < 80) {
                    binAuralActivity.resetLeft();
                    return;
                }
                binAuralActivity.leftSelectedLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftSelectedFrequency));
                binAuralActivity.leftSelectedLabel.setBackgroundResource(R.color.colorGrey50);
            }
        });
        binAuralActivity.rightSeekBar = (SeekBar)binAuralActivity.findViewById(R.id.seekbarBinaural_Right);
        binAuralActivity.rightSeekBar.setMax(1000);
        binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightFrequency);
        binAuralActivity.rightSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binAuralActivity.rightSelectedLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightSeekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same rules as the left bar: the value is taken on release, and anything below 80
                // goes to resetRight.
                binAuralActivity.rightSelectedFrequency = binAuralActivity.rightSeekBar.getProgress();
                if (binAuralActivity.rightSelectedFrequency < 80) {
                    binAuralActivity.resetRight();
                    return;
                }
                binAuralActivity.rightSelectedLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightSelectedFrequency));
                binAuralActivity.rightSelectedLabel.setBackgroundResource(R.color.colorGrey50);
            }
        });
        binAuralActivity.durationLabel.setText((CharSequence)String.valueOf(binAuralActivity.durationValue));
        binAuralActivity.durationSeekBar = (SeekBar)binAuralActivity.findViewById(R.id.seekbarBinaural_Duration);
        binAuralActivity.durationSeekBar.setMax(300);
        binAuralActivity.durationSeekBar.setProgress(binAuralActivity.durationValue);
        binAuralActivity.durationSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binAuralActivity.durationValue = seekBar.getProgress();
                if (seekBar.getProgress() < 1) {
                    binAuralActivity.durationValue = 1;
                }
                binAuralActivity.durationLabel.setText((CharSequence)String.valueOf(binAuralActivity.durationValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binAuralActivity.durationValue = seekBar.getProgress();
                if (seekBar.getProgress() < 1) {
                    binAuralActivity.durationValue = 1;
                }
                binAuralActivity.durationLabel.setText((CharSequence)String.valueOf(binAuralActivity.durationValue));
            }
        });
        // Assigned before any AudioController volume call on this screen.
        AudioController.audioManager = (AudioManager)binAuralActivity.getSystemService("audio");
        binAuralActivity.volume = AudioController.getVolume();
        SeekBar volumeSeekBar = (SeekBar)binAuralActivity.findViewById(R.id.seekbarVolume);
        volumeSeekBar.setMax(15);
        // Volume range is 1..15, with 0 from the bar lifted to 1. Progress is set before the
        // listener exists, so setVolume is not called at startup.
        volumeSeekBar.setProgress(binAuralActivity.volume);
        volumeSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binAuralActivity.volume = volumeSeekBar.getProgress();
                if (volumeSeekBar.getProgress() < 1) {
                    binAuralActivity.volume = 1;
                }
                AudioController.setVolume(binAuralActivity.volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binAuralActivity.volume = volumeSeekBar.getProgress();
                if (volumeSeekBar.getProgress() < 1) {
                    binAuralActivity.volume = 1;
                }
                AudioController.setVolume(binAuralActivity.volume);
            }
        });
        // Checked states are applied before the listener is attached, so the initial values fire
        // no change callback.
        binAuralActivity.reverseCheckBox.setChecked(binAuralActivity.reverseChecked);
        binAuralActivity.noSweepCheckBox.setChecked(binAuralActivity.noSweepChecked);
        BinauralCheckedListener binauralCheckedListener = new BinauralCheckedListener(binAuralActivity);
        binAuralActivity.reverseCheckBox.setOnCheckedChangeListener(binauralCheckedListener);
        binAuralActivity.noSweepCheckBox.setOnCheckedChangeListener(binauralCheckedListener);
        // One listener serves all buttons and the four frequency labels. It receives the clicked
        // view to tell them apart.
        View.OnClickListener binauralClickListener = new BinauralClickListener(binAuralActivity);
        btnLeftMinus1.setOnClickListener(binauralClickListener);
        btnLeftPlus1.setOnClickListener(binauralClickListener);
        btnRightMinus1.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnRightPlus1.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnDurationMinus1.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnDurationPlus1.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnClose.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnPlay.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnStop.setOnClickListener((View.OnClickListener)binauralClickListener);
        btnGenerate.setOnClickListener((View.OnClickListener)binauralClickListener);
        binAuralActivity.leftMainLabel.setOnClickListener((View.OnClickListener)binauralClickListener);
        binAuralActivity.leftSecondLabel.setOnClickListener((View.OnClickListener)binauralClickListener);
        binAuralActivity.rightMainLabel.setOnClickListener((View.OnClickListener)binauralClickListener);
        binAuralActivity.rightSecondLabel.setOnClickListener((View.OnClickListener)binauralClickListener);
        // Created last, after every view field is assigned, and attached to this activity as the
        // ToneControl whose callbacks recolor infoView.
        AudioController.player = new ToneGenerator();
        AudioController.player.attach(binAuralActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops playback.
        AudioController.stopPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back releases through PlaybackHelper and finishes directly instead of calling
        // super.onBackPressed.
        PlaybackHelper.release();
        super.finish();
    }

    /**
     * ToneControl callbacks only recolor infoView and keep no playback state here.
     */
    @Override
    public void start() {
        this.infoView.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void pause() {
        this.infoView.setBackgroundResource(R.color.colorGreen);
    }

    @Override
    public void stop() {
        this.infoView.setBackgroundResource(R.color.colorRed);
    }

    /**
     * Main selected: value and bar snap to 80 and the text updates, but the background is left as
     * is. Second selected: value and text become 0 on grey200. Any other label: nothing happens.
     */
    public final void resetLeft() {
        BinAuralActivity binAuralActivity = this;
        if (binAuralActivity.leftSelectedLabel.equals((Object)binAuralActivity.leftMainLabel)) {
            binAuralActivity.leftSelectedFrequency = 80;
            // Moving from below 80 to 80 fires onProgressChanged, which writes the same 80 to the
            // label again.
            binAuralActivity.leftSeekBar.setProgress(binAuralActivity.leftSelectedFrequency);
            binAuralActivity.leftSelectedLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftSelectedFrequency));
            return;
        }
        if (binAuralActivity.leftSelectedLabel.equals((Object)binAuralActivity.leftSecondLabel)) {
            binAuralActivity.leftSelectedLabel.setText((CharSequence)"0");
            binAuralActivity.leftSelectedFrequency = 0;
            binAuralActivity.leftSelectedLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }

    /**
     * Mirror of resetLeft for the right side.
     */
    public final void resetRight() {
        BinAuralActivity binAuralActivity = this;
        if (binAuralActivity.rightSelectedLabel.equals((Object)binAuralActivity.rightMainLabel)) {
            binAuralActivity.rightSelectedFrequency = 80;
            binAuralActivity.rightSeekBar.setProgress(binAuralActivity.rightSelectedFrequency);
            binAuralActivity.rightSelectedLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightSelectedFrequency));
            return;
        }
        if (binAuralActivity.rightSelectedLabel.equals((Object)binAuralActivity.rightSecondLabel)) {
            binAuralActivity.rightSelectedLabel.setText((CharSequence)"0");
            binAuralActivity.rightSelectedFrequency = 0;
            binAuralActivity.rightSelectedLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }

    /**
     * Copies the selected value into the selected slot and marks its label grey200. A second value
     * of 0 or less shows as 0, but the stored value is left unchanged.
     */
    public final void refreshLeftValue() {
        BinAuralActivity binAuralActivity = this;
        if (binAuralActivity.leftSelectedLabel.equals((Object)binAuralActivity.leftMainLabel)) {
            binAuralActivity.leftFrequency = binAuralActivity.leftSelectedFrequency;
            binAuralActivity.leftMainLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftFrequency));
            binAuralActivity.leftMainLabel.setBackgroundResource(R.color.colorGrey200);
            return;
        }
        if (binAuralActivity.leftSelectedLabel.equals((Object)binAuralActivity.leftSecondLabel)) {
            binAuralActivity.leftSecondFrequency = binAuralActivity.leftSelectedFrequency;
            if (binAuralActivity.leftSecondFrequency <= 0) {
                binAuralActivity.leftSecondLabel.setBackgroundResource(R.color.colorGrey200);
                binAuralActivity.leftSecondLabel.setText((CharSequence)"0");
                return;
            }
            binAuralActivity.leftSecondLabel.setText((CharSequence)String.valueOf(binAuralActivity.leftSecondFrequency));
            binAuralActivity.leftSecondLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }

    /**
     * Mirror of refreshLeftValue for the right side.
     */
    public final void refreshRightValue() {
        BinAuralActivity binAuralActivity = this;
        if (binAuralActivity.rightSelectedLabel.equals((Object)binAuralActivity.rightMainLabel)) {
            binAuralActivity.rightFrequency = binAuralActivity.rightSelectedFrequency;
            binAuralActivity.rightMainLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightFrequency));
            binAuralActivity.rightMainLabel.setBackgroundResource(R.color.colorGrey200);
            return;
        }
        if (binAuralActivity.rightSelectedLabel.equals((Object)binAuralActivity.rightSecondLabel)) {
            binAuralActivity.rightSecondFrequency = binAuralActivity.rightSelectedFrequency;
            if (binAuralActivity.rightSecondFrequency <= 0) {
                binAuralActivity.rightSecondLabel.setBackgroundResource(R.color.colorGrey200);
                binAuralActivity.rightSecondLabel.setText((CharSequence)"0");
                return;
            }
            binAuralActivity.rightSecondLabel.setText((CharSequence)String.valueOf(binAuralActivity.rightSecondFrequency));
            binAuralActivity.rightSecondLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }
    
    public View infoView;
    public TextView durationLabel;
    public TextView leftMainLabel;
    public TextView leftSecondLabel;
    public TextView rightMainLabel;
    public TextView rightSecondLabel;
    /**
     * Starts as the main label. Reset and refresh act only when it is the main or the second label
     * of its side.
     */
    public TextView leftSelectedLabel;
    public TextView rightSelectedLabel;
    public SeekBar durationSeekBar;
    public int durationValue;
    public SeekBar leftSeekBar;
    public SeekBar rightSeekBar;
    public int leftFrequency;
    public int leftSecondFrequency;
    /**
     * Volume index passed to AudioController, kept within 1..15 by the volume bar.
     */
    public int volume, leftSelectedFrequency;
    public int rightFrequency, rightSecondFrequency;
    public int rightSelectedFrequency;
    public CheckBox reverseCheckBox,noSweepCheckBox;
    public boolean reverseChecked,noSweepChecked;
}
