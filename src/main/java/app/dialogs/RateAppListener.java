/*
 * Handles the tap on DemoVersionDialog's view. It closes the dialog and tries to open the app's
 * store listing through the market scheme. If no activity handles that, it retries with the Play
 * Store web address. Finally it finishes the DemoGraphicActivity held in the dialog's listener.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

public final class RateAppListener implements View.OnClickListener {
    public final DemoVersionDialog demoDialog;

    public final AlertDialog dialog;

    public RateAppListener(DemoVersionDialog demoDialog, AlertDialog dialog) {
        this.demoDialog = demoDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        boolean opened;

        dialog.dismiss();

        // Becomes true only if the first startActivity returns without ActivityNotFoundException.
        opened = false;
        final Intent market = new Intent(Intent.ACTION_VIEW);
        market.setData(Uri.parse("market://details?id=" +
                "com.example.soundapps.frequency_generator.stereo_sound"));
        try {
            demoDialog.context.startActivity(market);
            opened = true;

        } catch (ActivityNotFoundException e) {

        }
        // Fall back to the store web page when no market app is installed
        if (!opened) {
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                    "com.example.soundapps.frequency_generator.stereo_sound"));
            try {
                // A failure here is swallowed as well, so the activity still finishes even if
                // neither listing opens.
                demoDialog.context.startActivity(market);
            } catch (ActivityNotFoundException e) {

            }
        }
        ((DemoGraphicActivity) demoDialog.listener).finish();
    }
}
