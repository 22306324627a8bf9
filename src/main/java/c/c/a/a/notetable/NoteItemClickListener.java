/*
 * Handles a tap on a note row by saving that note's frequency on the note dialog for the Add
 * button, then playing it through AudioController.
 */
package c.c.a.a.notetable;

import android.view.View;
import android.widget.AdapterView;

import app.generator.AudioController;

public final class NoteItemClickListener implements AdapterView.OnItemClickListener {
  public final NoteDialog dialog;

  public NoteItemClickListener(NoteDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dialog.frequency = NoteList.notes.get(position).frequency;
    AudioController.playFrequency(dialog.frequency);
  }
}
