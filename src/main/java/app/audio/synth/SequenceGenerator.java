/*
 * Renders a note sequence taken from RingtoneList into one shared 882-sample buffer, one block per
 * renderBlock call. prepare copies the frequencies, renders the first block and starts a
 * BufferPlaybackTask thread. Each later call to renderBlock renders a block, moves to the next
 * note after a fixed number of blocks and calls stopAll once the sequence is used up. noteTimer,
 * phase, sampleIndex, lastPitch and envelope carry state from block to block.
 */
package app.audio.synth;

import android.media.AudioTrack;

import app.ringtone.RingtoneList;
import app.util.MathUtil;

/**
 * Plays the RingtoneList notes one after another as sine notes in 882-sample blocks. Each entry's
 * frequencyHz holds the note; 0 is a rest that fades out the previous note.
 */
public class SequenceGenerator extends BaseGenerator {
   public final short[] buffer;
   public int currentPitch;
   public short envelope;
   public int lastPitch;
   public int noteCount;
   public int noteIndex;
   public int noteTimer;
   public double phase;
   public int[] sequence;
   public int sampleIndex;
   public Thread thread;
   public AudioTrack track;

   public SequenceGenerator() {
      this.buffer = new short[882];
      this.envelope = Short.MAX_VALUE;
   }

   @Override
   public void prepare() {
      this.noteCount = RingtoneList.size();
      this.state = 1;
      this.callbacks.stop();
      this.sampleIndex = 0;
      this.phase = 0.0;
      this.noteIndex = 0;
      this.noteTimer = 0;
      this.sequence = new int[this.noteCount];

      for(int index = 0; index < this.noteCount; ++index) {
         this.sequence[index] = RingtoneList.ringtones.get(index).frequencyHz;
      }

      // Reads entry 0, so RingtoneList must hold at least one ringtone.
      this.lastPitch = this.sequence[0];
      this.currentPitch = this.sequence[0];
      // The first block is rendered before the thread exists, so buffer already holds it.
      this.renderBlock();
      this.thread = new Thread(new BufferPlaybackTask(this));
      this.callbacks.start();
      this.thread.start();
   }

   public final void renderBlock() {
      if (this.noteIndex < this.noteCount) {
         int pitch = this.currentPitch;
         if (pitch != 0) {
            int previous = this.lastPitch;
            // Realigns only when the pitch changes from one sounding note to another; after a
            // finished rest lastPitch is 0 and the note starts from the reset index.
            boolean restart = pitch != previous && previous != 0;
            this.lastPitch = pitch;
            if (restart) {
               // continue the new note from the phase where the previous one stopped
               for(int index = 0; index < 30000; ++index) {
                  if (index / (44100.0 / pitch) % 1.0 > this.phase) {
                     this.sampleIndex = index;
                     break;
                  }
               }
            }

            for(int index = 0; index < 882; ++index) {
               double position = this.sampleIndex / (44100.0 / pitch);
               this.phase = position % 1.0;
               short sample = (short) MathUtil.sine(position, 2 * Math.PI, Short.MAX_VALUE);
               ++this.sampleIndex;
               this.buffer[index] = sample;
            }
         } else {
            // A rest shortens itself: at timer 2 the count jumps to 9, so a rest lasts 12 blocks
            // (240 ms) against 19 for a note.
            if (this.noteTimer == 2) {
               this.noteTimer = 9;
            }

            if (this.envelope > 15) {
               // fade out the previous note
               int fadePitch = this.lastPitch;

               // envelope drops by 15 per sample from 32767, so the fade lasts about 2184 samples,
               // a little over two blocks, before envelope and lastPitch go to 0.
               for(int index = 0; index < 882; ++index) {
                  short sample;
                  if (this.envelope > 15) {
                     double position = this.sampleIndex;
                     this.envelope = (short)(this.envelope - 15);
                     double wave = Math.sin(position / (44100.0 / fadePitch) * (2 * Math.PI));
                     double level = this.envelope;
                     sample = (short) MathUtil.modulate(level, level, wave, level);
                     ++this.sampleIndex;
                  } else {
                     this.envelope = 0;
                     this.lastPitch = 0;
                     sample = 0;
                  }

                  this.buffer[index] = sample;
               }
            } else {
               this.lastPitch = 0;

               for(int index = 0; index < 882; ++index) {
                  this.buffer[index] = 0;
               }
            }
         }

         int timer = this.noteTimer;
         // Advances after the block rendered with timer 18, so a note lasts 19 blocks, 380 ms.
         if (timer >= 18) {
            int next = this.noteIndex + 1;
            this.noteIndex = next;
            if (next < this.noteCount) {
               // Resets envelope, phase and index only once the previous note has fully faded, so
               // a new note after a finished rest starts fresh.
               if (this.lastPitch == 0) {
                  this.envelope = Short.MAX_VALUE;
                  this.phase = 0.0;
                  this.sampleIndex = 0;
               }

               this.currentPitch = this.sequence[next];
               this.noteTimer = 0;
            }
         } else {
            this.noteTimer = timer + 1;
         }
      } else {
         // Past the last note, the generator stops itself.
         this.stopAll();
      }
   }

   @Override
   public void stopAll() {
      // state is 2 while the thread is ended and the track released, then it becomes 0.
      this.state = 2;
      endThread(this.thread);

      if (this.track != null) {
         this.track.pause();
         this.track.flush();
         this.track.release();
         this.track = null;
      }

      this.state = 0;
      this.callbacks.pause();
   }
}
