package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the about dialog and opens the app's store listing; the screen below stays open.
 */
public final class AboutRateListener implements View.OnClickListener {
    public final AboutDialog aboutDialog;

    public final AlertDialog dialog;

    public AboutRateListener(AboutDialog aboutDialog, AlertDialog dialog) {
        this.aboutDialog = aboutDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        openListing(aboutDialog.context, "com.example.toneapp.sound_generator");
    }

    // Opens a store listing, falling back to the store web page when no market app is installed.
    static void openListing(Context context, String id) {
        final Intent market = new Intent(Intent.ACTION_VIEW);
        market.setData(Uri.parse("market://details?id=" + id));
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            try {
                context.startActivity(market);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
