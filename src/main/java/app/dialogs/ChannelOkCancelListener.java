/*
 * Handles OK and Cancel of SetChannelDialog through one listener, chosen by button id. OK applies
 * the pending SetChannelDialog.backgroundPlay. Cancel re-applies AppFlags.enabled, so nothing
 * changes. Either way the value goes to the MainActivity behind the callback and to
 * AppFlags.enabled, and then the dialog closes.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.MainActivity;
import com.ralrelix.createmusic.sound_generator.R;

import app.generator.AppFlags;

public final class ChannelOkCancelListener implements View.OnClickListener {
    public final SetChannelDialog channelDialog;

    public final AlertDialog dialog;

    public ChannelOkCancelListener(SetChannelDialog channelDialog, AlertDialog dialog) {
        this.channelDialog = channelDialog;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        boolean backgroundPlay;
        SetChannelDialog.SetChannelCallback setChannelCallback;

        switch(v.getId()) {
            case R.id.btnSetChannel_OK:
                setChannelCallback = channelDialog.callback;
                backgroundPlay = SetChannelDialog.backgroundPlay;
                break;
            case R.id.btnSetChannel_Cancel:
                setChannelCallback = channelDialog.callback;
                backgroundPlay = AppFlags.enabled;
                break;
            default:
                // Clicks from any other view are ignored and leave the dialog open.
                return;
        }

        // The callback must be a MainActivity, or this cast throws ClassCastException.
        MainActivity activity = (MainActivity) setChannelCallback;
        activity.backPlay = backgroundPlay;

        AppFlags.enabled = backgroundPlay;
        dialog.dismiss();
    }
}
