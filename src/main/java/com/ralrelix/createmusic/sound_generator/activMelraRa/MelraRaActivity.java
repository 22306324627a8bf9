/*
 * Lets the user shape one tone (frequency, waveform, amplitude or phase, and device volume) and
 * pushes each change to the shared synth held in AudioController.player. onCreate reads starting
 * values from the launching intent, normalises them, creates and attaches a fresh ToneSynth, then
 * wires three seek bars and one MelraRaClickListener to every control. The frequency bar is a
 * relative offset around its centre of 500 that is previewed while dragging and committed on
 * release, and seekMode lets code recentre the bar without that reset being taken as a drag.
 * paramMode decides whether the second bar edits amplitude or phase. The ToneControl callbacks
 * only recolour the info view, and the SetValueDialog callback sets an exact frequency.
 */
package com.ralrelix.createmusic.sound_generator.activMelraRa;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.util.MathUtil;

import app.generator.AudioController;
import c.c.a.a.callbacks.ToneControl;
import app.dialogs.SetValueDialog;
import app.melrara.listeners.MelraRaClickListener;
import app.audio.synth.ToneSynth;

public class MelraRaActivity extends AppCompatActivity
    implements SetValueDialog.SetValueCallback, ToneControl {
  /**
   * Committed frequency; the clamps in this class keep it in 1..22000.
   */
  public double frequency;

  /**
   * Preview frequency while the frequency bar is being dragged; it becomes committed only in
   * onStopTrackingTouch.
   */
  public double tempFrequency;

  /**
   * Amplitude in the 0..100 range of the amplitude bar.
   */
  public int amplitude;

  /**
   * Phase, kept in 0..99 by the bar handler and clampValues.
   */
  public int phase;

  /**
   * Wave name as matched by selectWave; the three noise names disable frequency editing.
   */
  public String waveType;

  /**
   * Read from the "numer" extra; a negative value disables the change button.
   */
  public int toneIndex;

  /**
   * Value shown on the volume bar, whose maximum is 15; user changes never set it below 1.
   */
  public int volumeLevel;

  /**
   * 1 lets frequency bar changes preview a new frequency; 2 makes onProgressChanged ignore them,
   * which is used while the bar is recentred from code.
   */
  public int seekMode;

  public Button plusButton;

  public Button plusSmallButton;

  public Button plusFinestButton;

  public Button minusButton;

  public Button stepPlusButton;

  public Button stepMinusButton;

  /**
   * 1 means the second bar edits amplitude, 2 means it edits phase.
   */
  public int paramMode;

  public SeekBar frequencySeekBar;

  public SeekBar amplitudeSeekBar;

  public TextView frequencyText;

  public TextView paramValueText;

  public TextView amplitudeLabel;

  public TextView phaseLabel;

  public ImageView sineIcon;

  public ImageView squareIcon;

  public ImageView sawIcon;

  public ImageView triangleIcon;

  public ImageView sparksIcon;

  public ImageView noise1Icon;

  public ImageView noise2Icon;

  public ImageView noise3Icon;

  public View infoView;

  /**
   * Icon currently highlighted; selectWave greys it out before highlighting the new one, so it
   * must be non-null before the first call.
   */
  public ImageView selectedWaveView;

  /**
   * Clamps frequency to 1..22000, for example 25000 becomes 22000, then recentres the bar,
   * refreshes the text and sends the value to the player.
   */
  public final void applyFrequency() {
    if (frequency > 22000) frequency = 22000;
    if (frequency < 1) frequency = 1;
    // Without switching to mode 2, setProgress(500) would fire onProgressChanged and preview
    // frequency plus an offset of zero against the old state; mode 1 is restored right after.
    seekMode = 2;
    frequencySeekBar.setProgress(500);
    frequencyText.setText(MathUtil.frequencyText(frequency));
    seekMode = 1;
    AudioController.player.onSetFrequency(this.frequency);
  }

  /**
   * Moves the highlight from the previous icon to the one for type, then enables or disables the
   * frequency controls. An unknown type leaves the highlight unchanged and takes the non-noise
   * branch.
   */
  public final void selectWave(String type){
    boolean isNoise = false;
    switch (type){
      case "sine":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = sineIcon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        break;
      case "square":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = squareIcon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        break;
      case "saw":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = sawIcon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        break;
      case "triangle":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = triangleIcon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        break;
      case "sparks":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = sparksIcon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        break;
      case "noise":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = noise1Icon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        isNoise = true;
        break;
      case "noise2":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = noise2Icon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        isNoise = true;
        break;
      case "noise3":
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey400);
        selectedWaveView = noise3Icon;
        selectedWaveView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGrey200);
        isNoise = true;
        break;
    }

    // noise types have no frequency, so the frequency controls are disabled
    if (isNoise){
      frequencySeekBar.setEnabled(false);
      plusButton.setEnabled(false);
      plusSmallButton.setEnabled(false);
      plusFinestButton.setEnabled(false);
      minusButton.setEnabled(false);
      stepPlusButton.setEnabled(false);
      stepMinusButton.setEnabled(false);
      // Dashes replace the number, because noise has no frequency to show.
      frequencyText.setText("-----");
      frequencyText.setEnabled(false);

    }else{
      frequencySeekBar.setEnabled(true);
      plusButton.setEnabled(true);
      plusSmallButton.setEnabled(true);
      plusFinestButton.setEnabled(true);
      minusButton.setEnabled(true);
      stepPlusButton.setEnabled(true);
      stepMinusButton.setEnabled(true);
      frequencyText.setEnabled(true);
      frequencyText.setText(MathUtil.frequencyText(frequency));
      // Refreshes the parameter text for whichever value the second bar currently edits.
      switch (paramMode){
        case 1:
          paramValueText.setText(String.valueOf(amplitude));
          break;
        case 2:
          paramValueText.setText(String.valueOf(phase));
          break;
      }

    }
  }



  /**
   * Builds the full-screen tone editor. Intent values are loaded first, because the synth, the
   * text views and the bars are all initialised from them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(com.ralrelix.createmusic.sound_generator.R.layout.activity_new_tone);
    Intent intent = getIntent();

    frequency = 440.0;
    toneIndex = intent.getIntExtra("numer", 0);
    frequency = intent.getDoubleExtra("frequencyLeft", 440);
    waveType = intent.getStringExtra("type");
    phase = intent.getIntExtra("phase", 0);
    // Amplitude defaults to 100 when the extra is absent.
    amplitude = intent.getIntExtra("amplituda", 100);


    seekMode = 1;
    plusButton = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_valueplus);
    plusSmallButton = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_valueplus01);
    plusFinestButton = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_valueplus001);
    minusButton = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_valueminus);

    ImageButton btnGoMain = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_go_main);
    ImageButton btnChangeTone = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_change);
    ImageButton btnAsMelraRa = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_asNew);

    ImageView btnPlay = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_play);
    ImageView btnStop = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_stop);

    sineIcon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_sine);
    squareIcon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_square);
    sawIcon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_sawplus);
    triangleIcon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_triangle);
    sparksIcon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_iskra);
    noise1Icon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_noise1);
    noise2Icon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_noise2);
    noise3Icon = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_noise3);



    stepPlusButton = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_plus);
    stepMinusButton = findViewById(com.ralrelix.createmusic.sound_generator.R.id.btnMelraRa_minus);

    infoView = findViewById(com.ralrelix.createmusic.sound_generator.R.id.vMelraRa_info);
    paramValueText = findViewById(com.ralrelix.createmusic.sound_generator.R.id.tvMelraRa_ValueParametr);
    paramValueText.setText(String.valueOf(amplitude));

    amplitudeLabel = findViewById(com.ralrelix.createmusic.sound_generator.R.id.tvMelraRa_setAmplitude);
    phaseLabel = findViewById(com.ralrelix.createmusic.sound_generator.R.id.tvMelraRa_setPhase);
    frequencyText = findViewById(com.ralrelix.createmusic.sound_generator.R.id.tvMelraRa_ValueFrMain);

    // The second bar starts in amplitude mode, matching the amplitude text set above.
    paramMode = 1;
    // Gives selectWave a non-null previous icon to un-highlight.
    selectedWaveView = sineIcon;

    // Noise types ignore frequency and phase, so they are reset to 440 and 0.
    if (waveType.equals("noise") || waveType.equals("noise2") || waveType.equals("noise3")){
      frequency = 440;
      phase = 0;
    }
    // A zero frequency is treated as unset and replaced by 440.
    if (frequency == 0){
      frequency = 440;
      phase = 0;
    }

    // A new synth replaces any previous AudioController.player and is configured with the initial
    // frequency, waveform and amplitude.
    AudioController.player = new ToneSynth();
    AudioController.player.attach(this);
    AudioController.player.onSetFrequency(this.frequency);
    AudioController.player.onSetWaveform(waveType);
    AudioController.player.onSetAmplitude(this.amplitude);
    frequencyText.setText(MathUtil.frequencyText(this.frequency));


    // the frequency seek bar is an offset around its centre (500) from the current frequency
    frequencySeekBar = findViewById(com.ralrelix.createmusic.sound_generator.R.id.seekbarMelraRa);
    frequencySeekBar.setMax(1000);
    frequencySeekBar.setProgress(500);

    frequencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekMode == 1) {
          // The offset is relative to the committed frequency. With frequency 440 and progress 620
          // the preview is 440 + 620 - 500 = 560. With frequency 300 and progress 0 it is -200,
          // which is clamped to 1.
          tempFrequency = frequency + i - 500;
          if (tempFrequency < 1) {
            tempFrequency = 1;
          } else if (tempFrequency > 22000) {
            tempFrequency = 22000;
          }
          AudioController.player.onSetFrequency(tempFrequency);
          // While dragging, the text shows the truncated integer rather than the MathUtil format
          // used elsewhere.
          frequencyText.setText(String.valueOf((int) tempFrequency));
        }

      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Commits the drag offset. With frequency 440 and release at 620 the result is 560,
        // clamped afterwards to 1..22000.
        frequency += (double) seekBar.getProgress() - 500;
        if (frequency < 1) {
          frequency = 1;
        }
        if (frequency > 22000) {
          frequency = 22000;
        }
        // Recentring while seekMode is 1 fires onProgressChanged with 500, which previews the
        // newly committed frequency unchanged.
        seekBar.setProgress(500);
        AudioController.player.onSetFrequency(frequency);
        frequencyText.setText(MathUtil.frequencyText(frequency));

      }
    });

    // Shared bar for amplitude or phase, depending on paramMode; both use the range 0..100.
    amplitudeSeekBar = findViewById(com.ralrelix.createmusic.sound_generator.R.id.sbMelraRa_amplituda);
    amplitudeSeekBar.setMax(100);
    amplitudeSeekBar.setProgress(amplitude);

    amplitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The text follows the bar in either mode, but in phase mode the value is committed only
        // on release.
        paramValueText.setText(String.valueOf(seekBar.getProgress()));
        if (paramMode == 1) {
          amplitude = seekBar.getProgress();
          if (amplitude < 0) {
            amplitude = 0;
          }
          if (amplitude > 100) {
            amplitude = 100;
          }
          paramValueText.setText(String.valueOf(amplitude));
          AudioController.player.onSetAmplitude(amplitude);
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        switch (paramMode) {
          case 1:
            amplitude = seekBar.getProgress();
            if (amplitude < 0) {
              amplitude = 0;
            }
            if (amplitude > 100) {
              amplitude = 100;
            }
            paramValueText.setText(String.valueOf(amplitude));
            AudioController.player.onSetAmplitude(amplitude);
            break;
          case 2:
            // The bar reaches 100, so 100 maps to 99 to keep phase within 0..99. Phase is only
            // stored and displayed here.
            phase = seekBar.getProgress();
            if (phase == 100) phase = 99;
            if (phase < 0) phase = 0;
            paramValueText.setText(String.valueOf(phase));
            break;
        }
      }
    });

    // A single listener handles every click and is given this activity.
    final MelraRaClickListener listener = new MelraRaClickListener(this);
    plusButton.setOnClickListener(listener);
    plusSmallButton.setOnClickListener(listener);
    plusFinestButton.setOnClickListener(listener);
    minusButton.setOnClickListener(listener);
    amplitudeLabel.setOnClickListener(listener);
    phaseLabel.setOnClickListener(listener);
    frequencyText.setOnClickListener(listener);
    stepPlusButton.setOnClickListener(listener);
    stepMinusButton.setOnClickListener(listener);

    btnAsMelraRa.setOnClickListener(listener);
    btnGoMain.setOnClickListener(listener);
    btnPlay.setOnClickListener(listener);
    btnStop.setOnClickListener(listener);

    sineIcon.setOnClickListener(listener);
    squareIcon.setOnClickListener(listener);
    sawIcon.setOnClickListener(listener);
    triangleIcon.setOnClickListener(listener);
    sparksIcon.setOnClickListener(listener);
    noise1Icon.setOnClickListener(listener);
    noise2Icon.setOnClickListener(listener);
    noise3Icon.setOnClickListener(listener);

    // A negative toneIndex leaves the change button disabled and without a listener.
    if (toneIndex < 0) {
      btnChangeTone.setEnabled(false);
    } else {
      btnChangeTone.setEnabled(true);
      btnChangeTone.setOnClickListener(listener);
    }

    // The AudioManager is stored on AudioController before the getVolume and setVolume calls
    // below.
    AudioController.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    volumeLevel = AudioController.getVolume();
    SeekBar volumeSeekBar = findViewById(com.ralrelix.createmusic.sound_generator.R.id.seekbarVolume);
    volumeSeekBar.setMax(15);
    volumeSeekBar.setProgress(volumeLevel);

    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress 0 becomes 1, so dragging never sets the volume to zero.
        volumeLevel = Math.max(i, 1);
        AudioController.setVolume(volumeLevel);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        volumeLevel = seekBar.getProgress();
        if (seekBar.getProgress() < 1){
          volumeLevel = 1;
        }
        AudioController.setVolume(volumeLevel);
      }
    });

    // Runs last, because it enables or disables the bar and buttons assigned above. For "sine",
    // the sine icon is greyed and then highlighted again.
    selectWave(waveType);

  }

  /**
   * Stops the shared player and shows the paused colour whenever the activity leaves the
   * foreground.
   */
  @Override public void onPause() {
    super.onPause();
    AudioController.stopPlayer();
    pause();
  }

  /**
   * paramMode is set before the bar is moved, so the resulting onProgressChanged sees the new
   * mode. In mode 1 it re-sends the same amplitude to the player. In mode 2 it only updates the
   * text; for example, phase 30 moves the bar to 30 and shows 30. Any other mode changes nothing.
   */
  public final void switchParamMode(int mode) {
    switch (mode) {
      case 1:
        paramMode = 1;
        amplitudeLabel.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.drawable.shape_btn_amph_1);
        phaseLabel.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.drawable.shape_btn_amph_2);
        amplitudeSeekBar.setProgress(amplitude);
        break;
      case 2:
        paramMode = 2;
        amplitudeLabel.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.drawable.shape_btn_amph_2);
        phaseLabel.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.drawable.shape_btn_amph_1);
        amplitudeSeekBar.setProgress(phase);
        break;
    }
  }

  /**
   * Positive values become the committed frequency, with the bar recentred and the player updated.
   * Zero or negative values are ignored.
   */
  @Override public void onValueChanged(double newValue) {
    if (newValue > 0){
      frequency = newValue;
      frequencySeekBar.setProgress(500);
      frequencyText.setText(MathUtil.frequencyText(frequency));
      AudioController.player.onSetFrequency(frequency);
    }
    // seekMode returns to 1 whatever the value, so drag previews resume.
    seekMode = 1;
  }

  /**
   * Brings the fields back into range. Frequency is clamped to 1..22000 and amplitude to 0..100,
   * so 150 becomes 100, but an out-of-range phase such as 150 is reset to 0. Noise types then
   * force 440 and phase 0.
   */
  public final void clampValues(){
    if (frequency < 1) {
      frequency = 1;
    }
    if (frequency > 22000) {
      frequency = 22000;
    }
    if (phase < 0 || phase > 99) {
      phase = 0;
    }
    if (amplitude < 0) {
      amplitude = 0;
    } else if (amplitude > 100) {
      amplitude = 100;
    }

    if (waveType.equals("noise") || waveType.equals("noise2") || waveType.equals("noise3")){
      frequency = 440;
      phase = 0;
    }
  }

  /**
   * ToneControl callback that shows the playing state in blue on the info view.
   */
  @Override public void start() {
    infoView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorBlue);
  }

  /**
   * Stopped state is shown in red.
   */
  @Override public void stop() {
    infoView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorRed);
  }

  /**
   * Paused state is shown in green; onPause also calls this directly.
   */
  @Override public void pause() {
    infoView.setBackgroundResource(com.ralrelix.createmusic.sound_generator.R.color.colorGreen);
  }
}
