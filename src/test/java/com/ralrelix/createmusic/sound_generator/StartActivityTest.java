/*
 * Runs the splash activity under Robolectric, advances the main looper until it has started the
 * main screen, and then builds that screen from the launch intent. It checks that the list holds
 * exactly one tone row with the default values, then prints the screen's parameter text and every
 * tone. The tone lists are static and shared, so each test starts by emptying them.
 */
package com.ralrelix.createmusic.sound_generator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void clearTones() {
        // Without this clear, tones left by an earlier test would add rows and the count check of
        // 1 would fail.
        app.generator.ToneRepository.tones.clear();
        app.generator.ToneStates.states.clear();
    }

    @Test
    public void splashOpensMainScreenWithDefaultTone() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash starts the next activity only after a delay; if it has not run by 700 ms,
        // getNextStartedActivity returns null and the next line throws.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.lvMain_listsound);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("440.0", ((TextView) row.findViewById(R.id.content_frMain)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.content_Phase)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.content_Amplitude)).getText().toString());
        assertEquals("sine", app.generator.ToneRepository.getWaveform(0));

        // What the main screen shows, for the README's start command.
        System.out.println(((TextView) main.findViewById(R.id.tvMain_Parametr)).getText());
        // Adapter position i is read as repository index i, so the two orders must match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("tone " + (i + 1) + ": " + app.generator.ToneRepository.getFrequency(i)
                    + " Hz " + app.generator.ToneRepository.getWaveform(i) + ", phase "
                    + app.generator.ToneRepository.getPhase(i) + ", amplitude "
                    + app.generator.ToneRepository.getAmplitude(i));
        }
    }
}
