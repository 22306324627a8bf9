/*
 * Builds and shows a list of notes from the shared NoteList with alternating row shades. Tapping a
 * row stores that note's frequency on this object and plays it, and the Add button turns the
 * stored frequency into a new tone. The constructor builds a separate AlertDialog with a Builder
 * and shows that one. This instance holds the frequency and callback that the item and Add
 * listeners read, while the built dialog is the one the Close and Add listeners dismiss.
 */
package c.c.a.a.notetable;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.R;

import java.util.ArrayList;

/**
 * Custom dialog for displaying musical note frequencies.
 * Shows a list of notes with adapter-based display and alternating row colors.
 */
public class NoteDialog extends AlertDialog
{
    /**
     * Creates and shows a new note dialog.
     * @param context Parent context for dialog creation
     */
    public NoteDialog(Context context)
    {
        super(context, 0);
        
        // This builder produces the dialog that is actually shown; its reference goes to the Close
        // and Add listeners.
        Builder builder = new Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_list_note,
                (ViewGroup) findViewById(R.id.table_note));
        
        builder.setView(view);
        
        AlertDialog alertDialog = builder.create();
        builder.setCancelable(true);
        // Default frequency, used if Add is pressed before any row is tapped.
        frequency = 440;


        // The adapter is given the shared NoteList.notes list itself, so later changes to that
        // list show up in the rows.
        NoteAdapter notesAdapter = new NoteAdapter(getContext(), NoteList.notes);
        
        
        ListView listView = view.findViewById(R.id.listTable_Demo);
        listView.setAdapter(notesAdapter);
        // Scrolls to position 48 and marks it checked when the dialog opens.
        listView.setSelection(48);
        listView.setItemChecked(48, true);

        listView.setOnItemClickListener(new NoteItemClickListener(this));

        ((Button) view.findViewById(R.id.btnTableNotes_Close)).
                setOnClickListener(new CloseDialogClickListener(alertDialog));
            
            
        ((Button) view.findViewById(R.id.btnTableNotes_Add)).
                setOnClickListener(new AddNoteClickListener(this, context,alertDialog));
        
        // The built dialog is shown from the constructor, so creating a NoteDialog is enough to
        // display the table.
        alertDialog.show();
        alertDialog.setCancelable(true);
    
    }

    /**
     * AddNoteClickListener casts this to MainActivity, so it must hold one before Add is pressed.
     */
    public NoteDialogCallback callback;
    /**
     * Written by row taps and by the Add listener's rounding, and read when a tone is added.
     */
    public double frequency;

    public static class NoteAdapter extends BaseAdapter
    {
        public ArrayList<Note> notes;
        public final LayoutInflater inflater;
        /**
         * Two row shades, picked by position parity in getView.
         */
        public final int[] rowColors = new int[2];
        public int colorIndex = 0;

        public NoteAdapter(Context context, ArrayList<Note> noteList)
        {
            inflater = LayoutInflater.from(context);
            notes = noteList;
            rowColors[0] = Color.parseColor("#DBDBDB");
            rowColors[1] = Color.parseColor("#F4F4F4");
        }

        @Override
        public long getItemId(int position)
        {
            Note note = notes.get(position);
            // Returns the note's own id, or the position when the list holds null at that index.
            return note != null ? note.noteId : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                view = inflater.inflate(R.layout.content_table_notes, parent, false);
            }
            
            Note note = notes.get(position);
            
            // The shade follows the position, whatever order the rows are drawn in.
            colorIndex = position % 2;
            
            // The number column shows the 1-based position and is the only cell that gets a shade,
            // e.g. position 0 shows "1" in the darker shade and position 1 shows "2" in the
            // lighter one.
            TextView tv = view.findViewById(R.id.numer);
            tv.setText(Long.toString(position + 1));
            tv.setBackgroundColor(rowColors[colorIndex]);
            
            TextView titleTv = view.findViewById(R.id.title_nota);
            titleTv.setText(note.title);
            
            TextView frequencyTv = view.findViewById(R.id.frequency);
            frequencyTv.setText(Double.toString(note.frequency));
            
            return view;
        }

        @Override
        public int getCount()
        {
            return notes.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position boxed as an Integer, not the Note at that position.
            return position;
        }
    }

    public interface NoteDialogCallback { }
}
