package c.c.a.a.notetable;

/**
 * A single note with its id, title and frequency.
 */
public class Note 
{
    /** Identifier returned as the list item id */
    public final long noteId;
    
    /** Display name for user interface */
    public final String title;
    
    /** Frequency value in Hertz */
    public final double frequency;

    /**
     * Creates new note instance with specified parameters.
     * 
     * @param noteId Identifier of the note
     * @param title Human-readable name shown in UI lists
     * @param frequencyValue Audio frequency in Hz
     */
    public Note(long noteId, String title, double frequencyValue) 
    {
        this.noteId = noteId;
        this.title = title;
        // All fields are final, so editing a note means replacing its list entry.
        this.frequency = frequencyValue;
    }
}
