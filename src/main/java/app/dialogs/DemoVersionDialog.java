/*
 * Builds and shows, from its constructor, a separate AlertDialog with the demo-version layout. A
 * tap on the dialog view closes it, opens the store listing and finishes the activity held in
 * listener. So listener must be set to a DemoGraphicActivity before the user taps.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.R;

public class DemoVersionDialog extends AlertDialog {
    public final Context context;
    public DemoVersionCallback listener;

    public interface DemoVersionCallback{
    }

    public DemoVersionDialog(Context context) {
        super(context, 0);

        this.context = context;

        Builder builder = new Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.dialog_demoversion,
                (ViewGroup) findViewById(R.id.llDialog_DemoVersion));
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(true);
        dialogView.setOnClickListener(new RateAppListener(this, dialog));
        dialog.show();
        dialog.setCancelable(true);
    }
}
