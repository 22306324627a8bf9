package c.c.a.a.notetable;

import java.util.ArrayList;

/**
 * Shared list of notes shown in the note table.
 */
public class NoteList {

    /**
     * Static, so NoteDialog, its adapter and item clicks all share this one list.
     */
    public static ArrayList<Note> notes = new ArrayList<>();

}
