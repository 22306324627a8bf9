/*
 * Screen for setting two tone frequencies, left and right, along with a duration and a volume.
 * Each channel has a main label and a second label. The seek bar writes into whichever label the
 * channel's selected-label field points to, and releasing it commits the number to the
 * selected-frequency field; values below 80 are corrected by resetLeft or resetRight.
 * refreshLeftValue and refreshRightValue copy that pending number into the main or second
 * frequency. A new ToneGenerator is stored in AudioController, and this activity, as its
 * ToneControl, recolours infoView on start, pause and stop.
 */
package com.ralrelix.createmusic.sound_generator.activBinaural;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class BinAuralActivity
extends AppCompatActivity implements ToneControl {

    public static final int NONE = 0x0000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_binaural);
        // A headphones dialog is shown on every creation. A tap anywhere in its inflated view goes
        // to BinauralCloseListener, which is given that dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_use_headsphones, (ViewGroup)findViewById(R.id.dialog_Use_Headsphones));
        builder.setView(view);
        AlertDialog headphonesDialog = builder.create();
        builder.setCancelable(true);
        view.setOnClickListener(new BinauralCloseListener(headphonesDialog));
        headphonesDialog.show();
        headphonesDialog.setCancelable(true);
        // Starting values are left 400 and right 407, seven apart. Each second value equals its
        // main value, and each selected value begins as the main one.
        leftFrequency = 400;
        leftSecondFrequency = 400;
        leftSelectedFrequency = leftFrequency;
        rightFrequency = 407;
        rightSecondFrequency = 407;
        rightSelectedFrequency = rightFrequency;
        // Duration starts at 120 on a 0 to 300 seek bar, but the listeners below never let it drop
        // under 1.
        durationValue = 120;
        reverseChecked = true;
        noSweepChecked = false;
        leftMainLabel = findViewById(R.id.tvBin_ValueFr_LeftMain);
        leftSecondLabel = findViewById(R.id.tvBin_ValueFr_LeftSecond);
        leftMainLabel.setText(String.valueOf(leftFrequency));
        leftSecondLabel.setText(String.valueOf(leftSecondFrequency));
        // The label being edited shows Grey50 and committed labels show Grey200; the main label
        // starts as the one being edited.
        leftMainLabel.setBackgroundResource(R.color.colorGrey50);
        leftSecondLabel.setBackgroundResource(R.color.colorGrey200);
        // Every left seek bar update goes to leftSelectedLabel. It is compared with the main and
        // second label fields to decide which value a reset or refresh touches.
        leftSelectedLabel = leftMainLabel;
        rightMainLabel = findViewById(R.id.tvBin_ValueFr_RightMain);
        rightSecondLabel = findViewById(R.id.tvBin_ValueFr_RightSecond);
        rightMainLabel.setText(String.valueOf(rightFrequency));
        rightSecondLabel.setText(String.valueOf(rightSecondFrequency));
        rightMainLabel.setBackgroundResource(R.color.colorGrey50);
        rightSecondLabel.setBackgroundResource(R.color.colorGrey200);
        rightSelectedLabel = rightMainLabel;
        durationLabel = findViewById(R.id.tvBinaural_ValueDuration);
        durationLabel.setBackgroundResource(R.color.colorGrey200);
        Button btnLeftMinus1 = findViewById(R.id.btnBinaural_LeftMinus1);
        Button btnLeftPlus1 = findViewById(R.id.btnBinaural_LeftPlus1);
        Button btnRightMinus1 = findViewById(R.id.btnBinaural_RightMinus1);
        Button btnRightPlus1 = findViewById(R.id.btnBinaural_RightPlus1);
        Button btnDurationMinus1 = findViewById(R.id.btnBinaural_DurationMinus1);
        Button btnDurationPlus1 = findViewById(R.id.btnBinaural_DurationPlus1);
        ImageButton btnClose = findViewById(R.id.btnBinaural_Close);
        ImageButton btnPlay = findViewById(R.id.btnBinaural_Play);
        btnPlay.setSelected(true);
        ImageButton btnStop = findViewById(R.id.btnBinaural_Stop);
        ImageButton btnGenerate = findViewById(R.id.btnBinaural_Generate);
        reverseCheckBox = findViewById(R.id.cbBinaural_Reverse);
        noSweepCheckBox = findViewById(R.id.cbBinaural_NoSweep);
        infoView = findViewById(R.id.vBinaural_Info);
        leftSeekBar = findViewById(R.id.seekbarBinaural_Left);
        leftSeekBar.setMax(1000);
        leftSeekBar.setProgress(leftFrequency);
        leftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the label changes; leftSelectedFrequency is not written
                // until the finger lifts.
                leftSelectedLabel.setText(String.valueOf(leftSeekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                leftSelectedFrequency = leftSeekBar.getProgress();
                // Below 80, a main value snaps to 80 and a second value becomes 0. For example,
                // releasing at 50 leaves 80 on the main label or 0 on the second.
                if (leftSelectedFrequency < 80) {
                    resetLeft();
                    return;
                }
                // The edited label stays Grey50 until refreshLeftValue sets it back to Grey200.
                leftSelectedLabel.setText(String.valueOf(leftSelectedFrequency));
                leftSelectedLabel.setBackgroundResource(R.color.colorGrey50);
            }
        });
        rightSeekBar = findViewById(R.id.seekbarBinaural_Right);
        rightSeekBar.setMax(1000);
        rightSeekBar.setProgress(rightFrequency);
        rightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rightSelectedLabel.setText(String.valueOf(rightSeekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The right channel follows the same rules as the left, using resetRight below 80.
                rightSelectedFrequency = rightSeekBar.getProgress();
                if (rightSelectedFrequency < 80) {
                    resetRight();
                    return;
                }
                rightSelectedLabel.setText(String.valueOf(rightSelectedFrequency));
                rightSelectedLabel.setBackgroundResource(R.color.colorGrey50);
            }
        });
        durationLabel.setText(String.valueOf(durationValue));
        durationSeekBar = findViewById(R.id.seekbarBinaural_Duration);
        durationSeekBar.setMax(300);
        durationSeekBar.setProgress(durationValue);
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is shown and stored as 1, so the duration stays between 1 and 300;
                // the same clamp runs again on release.
                durationValue = seekBar.getProgress();
                if (seekBar.getProgress() < 1) {
                    durationValue = 1;
                }
                durationLabel.setText(String.valueOf(durationValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                durationValue = seekBar.getProgress();
                if (seekBar.getProgress() < 1) {
                    durationValue = 1;
                }
                durationLabel.setText(String.valueOf(durationValue));
            }
        });
        // The audio service is stored on AudioController before getVolume and setVolume are
        // called.
        AudioController.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        volume = AudioController.getVolume();
        SeekBar volumeSeekBar = findViewById(R.id.seekbarVolume);
        // The slider is fixed at 0 to 15, and it starts at the volume AudioController reports.
        volumeSeekBar.setMax(15);
        volumeSeekBar.setProgress(volume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider step is applied at once. Position 0 is sent as 1, so this slider
                // never sets volume 0.
                volume = volumeSeekBar.getProgress();
                if (volumeSeekBar.getProgress() < 1) {
                    volume = 1;
                }
                AudioController.setVolume(volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volume = volumeSeekBar.getProgress();
                if (volumeSeekBar.getProgress() < 1) {
                    volume = 1;
                }
                AudioController.setVolume(volume);
            }
        });
        // The starting states are applied before the listener is attached, so they do not reach
        // BinauralCheckedListener.
        reverseCheckBox.setChecked(reverseChecked);
        noSweepCheckBox.setChecked(noSweepChecked);
        // One checked listener serves both boxes, and one click listener serves every button and
        // all four frequency labels. Each callback receives the view that was touched.
        BinauralCheckedListener binauralCheckedListener = new BinauralCheckedListener(this);
        reverseCheckBox.setOnCheckedChangeListener(binauralCheckedListener);
        noSweepCheckBox.setOnCheckedChangeListener(binauralCheckedListener);
        View.OnClickListener binauralClickListener = new BinauralClickListener(this);
        btnLeftMinus1.setOnClickListener(binauralClickListener);
        btnLeftPlus1.setOnClickListener(binauralClickListener);
        btnRightMinus1.setOnClickListener(binauralClickListener);
        btnRightPlus1.setOnClickListener(binauralClickListener);
        btnDurationMinus1.setOnClickListener(binauralClickListener);
        btnDurationPlus1.setOnClickListener(binauralClickListener);
        btnClose.setOnClickListener(binauralClickListener);
        btnPlay.setOnClickListener(binauralClickListener);
        btnStop.setOnClickListener(binauralClickListener);
        btnGenerate.setOnClickListener(binauralClickListener);
        leftMainLabel.setOnClickListener(binauralClickListener);
        leftSecondLabel.setOnClickListener(binauralClickListener);
        rightMainLabel.setOnClickListener(binauralClickListener);
        rightSecondLabel.setOnClickListener(binauralClickListener);
        // AudioController.player is replaced by a new ToneGenerator on each creation, and this
        // activity is passed to attach as its ToneControl.
        AudioController.player = new ToneGenerator();
        AudioController.player.attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen leaves the foreground.
        AudioController.stopPlayer();
    }

    @Override
    public void onBackPressed() {
        // Releases PlaybackHelper, then finishes directly instead of calling super.onBackPressed.
        PlaybackHelper.release();
        super.finish();
    }

    /**
     * infoView turns blue on start, green on pause and red on stop.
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
     * Runs when a released left value is below 80. A main label is raised to 80 and the seek bar
     * is moved there, which also rewrites the label through onProgressChanged. A second label is
     * set to 0 and greyed, while the seek bar stays where it was released.
     */
    public final void resetLeft() {
        if (leftSelectedLabel.equals(leftMainLabel)) {
            leftSelectedFrequency = 80;
            leftSeekBar.setProgress(leftSelectedFrequency);
            leftSelectedLabel.setText(String.valueOf(leftSelectedFrequency));
            return;
        }
        if (leftSelectedLabel.equals(leftSecondLabel)) {
            leftSelectedLabel.setText("0");
            leftSelectedFrequency = 0;
            leftSelectedLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }

    /**
     * The right-channel counterpart of resetLeft: a 80 floor for the main value and 0 for the
     * second.
     */
    public final void resetRight() {
        if (rightSelectedLabel.equals(rightMainLabel)) {
            rightSelectedFrequency = 80;
            rightSeekBar.setProgress(rightSelectedFrequency);
            rightSelectedLabel.setText(String.valueOf(rightSelectedFrequency));
            return;
        }
        if (rightSelectedLabel.equals(rightSecondLabel)) {
            rightSelectedLabel.setText("0");
            rightSelectedFrequency = 0;
            rightSelectedLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }

    /**
     * Copies the pending leftSelectedFrequency into leftFrequency or leftSecondFrequency,
     * depending on which label is selected, and greys that label. A second value of 0 or less is
     * displayed as 0, which is the value resetLeft leaves there.
     */
    public final void refreshLeftValue() {
        if (leftSelectedLabel.equals(leftMainLabel)) {
            leftFrequency = leftSelectedFrequency;
            leftMainLabel.setText(String.valueOf(leftFrequency));
            leftMainLabel.setBackgroundResource(R.color.colorGrey200);
            return;
        }
        if (leftSelectedLabel.equals(leftSecondLabel)) {
            leftSecondFrequency = leftSelectedFrequency;
            if (leftSecondFrequency <= 0) {
                leftSecondLabel.setBackgroundResource(R.color.colorGrey200);
                leftSecondLabel.setText("0");
                return;
            }
            leftSecondLabel.setText(String.valueOf(leftSecondFrequency));
            leftSecondLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }

    /**
     * The right-channel counterpart of refreshLeftValue, writing rightFrequency or
     * rightSecondFrequency.
     */
    public final void refreshRightValue() {
        if (rightSelectedLabel.equals(rightMainLabel)) {
            rightFrequency = rightSelectedFrequency;
            rightMainLabel.setText(String.valueOf(rightFrequency));
            rightMainLabel.setBackgroundResource(R.color.colorGrey200);
            return;
        }
        if (rightSelectedLabel.equals(rightSecondLabel)) {
            rightSecondFrequency = rightSelectedFrequency;
            if (rightSecondFrequency <= 0) {
                rightSecondLabel.setBackgroundResource(R.color.colorGrey200);
                rightSecondLabel.setText("0");
                return;
            }
            rightSecondLabel.setText(String.valueOf(rightSecondFrequency));
            rightSecondLabel.setBackgroundResource(R.color.colorGrey200);
        }
    }
    
    public View infoView;
    public TextView durationLabel;
    public TextView leftMainLabel;
    public TextView leftSecondLabel;
    public TextView rightMainLabel;
    public TextView rightSecondLabel;
    public TextView leftSelectedLabel;
    public TextView rightSelectedLabel;
    public SeekBar durationSeekBar;
    /**
     * Duration kept between 1 and 300 and kept in step with durationLabel.
     */
    public int durationValue;
    public SeekBar leftSeekBar;
    public SeekBar rightSeekBar;
    /**
     * These are the committed main and second left values. leftSelectedFrequency holds the
     * released seek bar value that has not yet been copied into either.
     */
    public int leftFrequency;
    public int leftSecondFrequency;
    /**
     * volume mirrors the volume slider and ranges from 1 to 15.
     */
    public int volume, leftSelectedFrequency;
    public int rightFrequency, rightSecondFrequency;
    public int rightSelectedFrequency;
    public CheckBox reverseCheckBox,noSweepCheckBox;
    /**
     * Starting states applied to the two check boxes in onCreate: reverse on, no-sweep off.
     */
    public boolean reverseChecked,noSweepChecked;
}
