/*
 * Shows, from its constructor, a dialog with a background-play checkbox and OK and Cancel buttons.
 * The checkbox starts from AppFlags.enabled. Its changes go only into the static pending
 * backgroundPlay, through the shared BackgroundPlayCheckListener. ChannelOkCancelListener then
 * commits that value on OK or keeps AppFlags.enabled on Cancel. callback must be set to a
 * MainActivity before a button is tapped.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.generator.AppFlags;

import com.ralrelix.createmusic.sound_generator.R;

public class SetChannelDialog extends AlertDialog {
    public static boolean backgroundPlay;
    public SetChannelCallback callback;

    public interface SetChannelCallback{
    }

    public SetChannelDialog(Context context) {
        super(context, 0);

        // Resets the pending value on each opening, so a choice left from an earlier dialog is not
        // applied.
        backgroundPlay = AppFlags.enabled;

        Builder builder = new Builder(context);
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_setchannel,
                (ViewGroup) findViewById(R.id.dialogSettingApp));
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);

        CheckBox chbBGPlay = dialogView.findViewById(R.id.chbSetModePlay_BackGroundPlay);
        chbBGPlay.setChecked(AppFlags.enabled);
        chbBGPlay.setOnCheckedChangeListener(BackgroundPlayCheckListener.instance);

        Button btnOK = dialogView.findViewById(R.id.btnSetChannel_OK);
        Button btnCancel = dialogView.findViewById(R.id.btnSetChannel_Cancel);
        final ChannelOkCancelListener listener = new ChannelOkCancelListener(this, dialog);
        btnOK.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

        dialog.show();
        dialog.setCancelable(true);
    }
}
