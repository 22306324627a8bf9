/*
 * Adds the note dialog's current frequency as a new sine tone when fewer than 10 tones exist, then
 * refreshes the main activity's list and confirms with a toast. Once the list holds 10 tones, a
 * click only dismisses the dialog.
 */
package c.c.a.a.notetable;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.generator.ToneRepository;
import app.generator.ToneStates;

import app.dialogs.AboutDialog;

import app.util.text.builder.StringBuilders;

import com.ralrelix.createmusic.sound_generator.MainActivity;

public final class AddNoteClickListener implements View.OnClickListener {
  public final NoteDialog dialog;
  public final Context context;
  public final AlertDialog alertDialog;
  

  public AddNoteClickListener(NoteDialog dialog, Context context, AlertDialog alertDialog) {

    this.dialog = dialog;
    this.context = context;
    this.alertDialog = alertDialog;
  }

  @Override
  public final void onClick(View view) {
    // With 10 or more tones, no tone is added and no toast is shown; the dialog is just dismissed.
    if (ToneRepository.getToneCount() < 10) {
      // Truncates to two decimals by scaling through int, e.g. 261.6256 becomes 26162 and then
      // 261.62.
      dialog.frequency = (int)(dialog.frequency * 100D) / 100D;
      // The dialog's callback must be a MainActivity or this cast throws.
      MainActivity mainActivity = (MainActivity) dialog.callback;

      if (ToneRepository.getToneCount() <= 10) {
        ToneRepository.addTone(dialog.frequency, "sine", 0, 100);
        mainActivity.parameterBar.setProgress(50);
        ToneStates.states.add(1);
        mainActivity.highlightedIndex = -1;
        mainActivity.refreshList();
        mainActivity.clearHighlight();
        // Once the activity's launch count reaches 5, an AboutDialog is shown and the count is
        // reset to 0.
        if (mainActivity.launchCount >= 5) {
          new AboutDialog(mainActivity);
          mainActivity.launchCount = 0;
        }
      }
      Toast.makeText(context, StringBuilders.newBuilder("Note added. Frequency Hz = ").append(dialog.frequency).toString(), Toast.LENGTH_SHORT).show();
      return;
    }
    alertDialog.dismiss();
  }
}
