/*
 * Builds and shows the about dialog from the dialog_aboutapp layout, using a separate AlertDialog
 * made by a Builder rather than showing this instance. Everything happens in the constructor, so
 * constructing the object is enough to display it. A tap on the dialog view dismisses it. The
 * rate, share and easy-version rows each get a listener that holds this object and the shown
 * dialog.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.R;

public class AboutDialog extends AlertDialog {
    public final Context context;

    public AboutDialog(Context context) {
        super(context, 0);

        this.context = context;

        Builder builder = new Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.dialog_aboutapp,
                (ViewGroup) findViewById(R.id.dialog_about));
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(true);

        dialogView.setOnClickListener(new DismissListener(dialog));
        final LinearLayout about_rate = dialogView.findViewById(R.id.dialogAbout_rate);
        about_rate.setOnClickListener(new AboutRateListener(this, dialog));
        final LinearLayout about_Share = dialogView.findViewById(R.id.dialogAbout_Share);
        about_Share.setOnClickListener(new AboutShareListener(this, dialog));
        final LinearLayout about_EasyVersion = dialogView.findViewById(R.id.dialogAbout_easyVersion);
        about_EasyVersion.setOnClickListener(new AboutEasyVersionListener(this, dialog));

        // The dialog is shown before setCancelable, so once open it can be closed with back or an
        // outside tap.
        dialog.show();
        dialog.setCancelable(true);
    }
}
