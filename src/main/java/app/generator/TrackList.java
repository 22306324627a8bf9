package app.generator;

import android.media.AudioTrack;

import java.util.ArrayList;

/**
 * A shared static list; getTrack throws for indices outside 0 to size - 1.
 */
public class TrackList {

    public static ArrayList<AudioTrack> tracks = new ArrayList<AudioTrack>();



    public static AudioTrack getTrack(int index) {
        return tracks.get(index);
    }

    public static int getTrackCount() {
        return tracks.size();
    }

}
