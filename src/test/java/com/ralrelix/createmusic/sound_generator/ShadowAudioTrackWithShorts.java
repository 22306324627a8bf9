package com.ralrelix.createmusic.sound_generator;

import android.media.AudioTrack;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's ShadowAudioTrack does not shadow native_write_short, so AudioTrack.write(short[])
 * returns 0 and no listener sees the data. This passes shorts on as little-endian PCM bytes.
 */
@Implements(AudioTrack.class)
public class ShadowAudioTrackWithShorts extends ShadowAudioTrack {

    @Implementation
    protected int native_write_short(
            short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        ByteBuffer bytes = ByteBuffer.allocate(sizeInShorts * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(audioData, offsetInShorts, sizeInShorts);
        int written = native_write_byte(bytes.array(), 0, sizeInShorts * 2, format, isBlocking);
        return written < 0 ? written : written / 2;
    }
}
