package app.audio.synth;

import android.media.AudioTrack;

/**
 * Plays a stereo tone whose left and right frequencies can glide from start to end values over
 * segmentBlocks blocks of 10 ms. A GlideSynthTask thread renders it.
 */
public class ToneGenerator extends BaseGenerator {
   public final short[] buffer;
   public double leftFreq;
   public double rightFreq;
   public Thread thread;
   public boolean noSweep;
   public double leftEndFreq;
   public double rightEndFreq;
   public boolean reverse;
   public double leftPhase;
   public double leftStep;
   public int leftGlide;
   public int segmentBlocks;
   public int leftSampleIndex;
   public int rightSampleIndex;
   public int blockCount;
   public int step;
   public double leftStartFreq;
   public double rightStartFreq;
   public double rightStep;
   public double rightPhase;
   public int rightGlide;
   public AudioTrack track;

   public ToneGenerator() {
      this.buffer = new short[882];
      this.leftGlide = 0;
      this.rightGlide = 0;
      this.leftPhase = 0.0;
      this.rightPhase = 0.0;
      this.segmentBlocks = 1000;
      this.leftSampleIndex = 0;
      this.rightSampleIndex = 0;
   }

   @Override
   public void onSetChannelFrequencies(double leftStart, double leftEnd, double rightStart, double rightEnd) {
      this.leftStartFreq = leftStart;
      this.leftEndFreq = leftEnd;
      this.rightStartFreq = rightStart;
      this.rightEndFreq = rightEnd;
   }

   @Override
   public void onSetSweep(int duration, boolean reverse, boolean noSweep) {
      // Scaled by 100, so a duration of 5 becomes 500 in segmentBlocks.
      this.segmentBlocks = duration * 100;
      this.reverse = reverse;
      this.noSweep = noSweep;
   }

   @Override
   public void prepare() {
      // stopAll fires pause and resets state to 0, so state must be set to 1 after it.
      this.stopAll();
      this.state = 1;
      this.leftFreq = this.leftStartFreq;
      this.rightFreq = this.rightStartFreq;
      this.blockCount = 1;
      this.step = 0;
      double leftFrom = this.leftStartFreq;
      double leftTo = this.leftEndFreq;
      // Glide 1 rises, 2 falls and 0 holds. An end value of 0 means no glide.
      if (leftFrom != leftTo && leftTo != 0.0) {
         if (leftFrom < leftTo) {
            this.leftGlide = 1;
         } else if (leftFrom > leftTo) {
            this.leftGlide = 2;
         }
      } else {
         this.leftGlide = 0;
      }

      double rightFrom = this.rightStartFreq;
      double rightTo = this.rightEndFreq;
      if (rightFrom != rightTo && rightTo != 0.0) {
         if (rightFrom < rightTo) {
            this.rightGlide = 1;
         } else if (rightFrom > rightTo) {
            this.rightGlide = 2;
         }
      } else {
         this.rightGlide = 0;
      }

      if (!this.noSweep) {
         // Change per block: 440 to 880 over 500 gives 0.88.
         this.leftStep = (this.leftEndFreq - this.leftStartFreq) / this.segmentBlocks;
         this.rightStep = (this.rightEndFreq - this.rightStartFreq) / this.segmentBlocks;
      } else {
         // Without a sweep the tone keeps its start values and disables both glides.
         this.leftStep = 0.0;
         this.rightStep = 0.0;
         this.leftGlide = 0;
         this.rightGlide = 0;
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

      if (this.track != null) {
         this.track.pause();
         this.track.flush();
         this.track.release();
         this.track = null;
      }

      this.callbacks.pause();
      this.state = 0;
   }
}
