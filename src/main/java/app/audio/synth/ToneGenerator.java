package app.audio.synth;

import android.media.AudioTrack;

/**
 * Plays one tone that can glide in pitch and volume from start to end values over durationMs. A
 * GlideSynthTask thread renders it.
 */
public class ToneGenerator extends BaseGenerator {
   public final short[] buffer;
   public double currentPitch;
   public double currentVolume;
   public Thread thread;
   public boolean constant;
   public double endPitch;
   public double endVolume;
   public boolean fadeIn;
   public double pitchPhase;
   public double pitchStep;
   public int pitchMode;
   public int durationMs;
   public int pendingCount;
   public int elapsedCount;
   public int running;
   public int step;
   public double startPitch;
   public double startVolume;
   public double volumeStep;
   public double volumePhase;
   public int volumeMode;
   public AudioTrack track;

   public ToneGenerator() {
      this.buffer = new short[882];
      this.pitchMode = 0;
      this.volumeMode = 0;
      this.pitchPhase = 0.0;
      this.volumePhase = 0.0;
      this.durationMs = 1000;
      this.pendingCount = 0;
      this.elapsedCount = 0;
   }

   @Override
   public void onSetChannelFrequencies(double leftStart, double leftEnd, double rightStart, double rightEnd) {
      this.startPitch = leftStart;
      this.endPitch = leftEnd;
      this.startVolume = rightStart;
      this.endVolume = rightEnd;
   }

   @Override
   public void onSetSweep(int duration, boolean reverse, boolean noSweep) {
      // Scaled by 100, so a duration of 5 becomes 500 in durationMs.
      this.durationMs = duration * 100;
      this.fadeIn = reverse;
      this.constant = noSweep;
   }

   @Override
   public void prepare() {
      // stopAll fires pause and resets state to 0, so state must be set to 1 after it.
      this.stopAll();
      this.state = 1;
      this.currentPitch = this.startPitch;
      this.currentVolume = this.startVolume;
      this.running = 1;
      this.step = 0;
      double pitchFrom = this.startPitch;
      double pitchTo = this.endPitch;
      // Mode 1 rises, 2 falls and 0 holds. An end value of 0 means no glide.
      if (pitchFrom != pitchTo && pitchTo != 0.0) {
         if (pitchFrom < pitchTo) {
            this.pitchMode = 1;
         } else if (pitchFrom > pitchTo) {
            this.pitchMode = 2;
         }
      } else {
         this.pitchMode = 0;
      }

      double volumeFrom = this.startVolume;
      double volumeTo = this.endVolume;
      if (volumeFrom != volumeTo && volumeTo != 0.0) {
         if (volumeFrom < volumeTo) {
            this.volumeMode = 1;
         } else if (volumeFrom > volumeTo) {
            this.volumeMode = 2;
         }
      } else {
         this.volumeMode = 0;
      }

      if (!this.constant) {
         int duration = this.durationMs;
         // Change per unit of durationMs: 440 to 880 over 500 gives 0.88.
         this.pitchStep = (this.endPitch - this.startPitch) / (double)duration;
         this.volumeStep = (this.endVolume - this.startVolume) / (double)duration;
      } else {
         // A constant tone keeps its start values and disables both glides.
         this.pitchStep = 0.0;
         this.volumeStep = 0.0;
         this.pitchMode = 0;
         this.volumeMode = 0;
      }

      // The thread starts before start fires, so rendering may already run when
      // listeners are told.
      this.thread = new Thread(new GlideSynthTask(this));
      this.thread.start();
      this.callbacks.start();
   }

   @Override
   public void stopAll() {
      endThread(this.thread);

      AudioTrack activeTrack = this.track;
      if (activeTrack != null) {
         activeTrack.pause();
         this.track.flush();
         this.track.release();
         this.track = null;
      }

      this.callbacks.pause();
      this.state = 0;
   }
}
