/*
 * Inflates the dialog_permission layout and shows it as soon as it is constructed. The dialog put
 * on screen is a separate AlertDialog created by the builder, not this instance. Its Next and
 * Close buttons set mode to 1 or 0 and pass that mode on to the host.
 */
package app.permission.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.R;

public class PermissionDialog
extends AlertDialog {
    
    public interface Host {
    }

    public PermissionDialog(Context context) {
        super(context, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_permission, (ViewGroup)findViewById(R.id.dialogPemission));
        builder.setView(dialogView);
        AlertDialog shownDialog = builder.create();
        builder.setCancelable(true);
        Button btnClose = dialogView.findViewById(R.id.btnPermission_Close);
        ((Button)dialogView.findViewById(R.id.btnPermission_Next)).setOnClickListener(new ModeOneClickListener(this, shownDialog));
        btnClose.setOnClickListener(new ModeZeroClickListener(this, shownDialog));
        shownDialog.show();
        shownDialog.setCancelable(true);
    }

    public int mode = 0;
    /**
     * Must hold a MainActivity before either button is tapped, because both listeners cast it and
     * call checkPermissions on it.
     */
    public Host host;
}
