/*
 * One integer per tone, parallel to ToneRepository.tones; getToneState throws for unknown indexes.
 */
package app.generator;

import java.util.ArrayList;

public class ToneStates {

    public static final ArrayList<Integer> states = new ArrayList<>();



    public static int getToneState(int index) {
        return states.get(index);
    }

}
