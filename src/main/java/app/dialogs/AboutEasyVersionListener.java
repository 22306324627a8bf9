package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the about dialog and opens the other version's store listing; the screen below stays open.
 */
public final class AboutEasyVersionListener implements View.OnClickListener {
    public final AboutDialog aboutDialog;

    public final AlertDialog dialog;

    public AboutEasyVersionListener(AboutDialog aboutDialog, AlertDialog dialog) {
        this.aboutDialog = aboutDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        AboutRateListener.openListing(aboutDialog.context, "com.example.toneapp.frequency_generator.stereo_sound");
    }
}
