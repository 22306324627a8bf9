/*
 * Click listener that closes the note table by dismissing the AlertDialog passed in.
 */
package c.c.a.a.notetable;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CloseDialogClickListener implements View.OnClickListener {
  public final AlertDialog dialog;

  public CloseDialogClickListener(AlertDialog alertDialog) {
    this.dialog = alertDialog;
  }

  @Override
  public final void onClick(View view) {

    dialog.dismiss();

  }
}
