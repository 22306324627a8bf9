/*
 * On a tap, dismisses the about dialog, then builds a plain-text send intent with a subject and
 * the store link and starts it through a chooser from the about dialog's context.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the about dialog and offers the store link to share through a chooser.
 */
public final class AboutShareListener implements View.OnClickListener {
    public final AboutDialog aboutDialog;

    public final AlertDialog dialog;

    public AboutShareListener(AboutDialog aboutDialog, AlertDialog dialog) {
        this.aboutDialog = aboutDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The text/plain type decides which apps the chooser lists; the subject is an extra for
        // apps that use one.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "sound generator");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.toneapp.sound_generator");
        // With no activity to take the chooser, the exception is swallowed and the tap only closes
        // the dialog.
        try {
            aboutDialog.context.startActivity(Intent.createChooser(intent, "Share this app with your friends"));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
