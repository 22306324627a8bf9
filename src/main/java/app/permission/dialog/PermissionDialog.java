package app.permission.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import b.b.c.g;

import com.ralrelix.createmusic.sound_generator.R;

/**
 * The prompt the user sees is a second dialog built in the constructor. This instance only carries
 * mode and host for the listeners.
 */
public class PermissionDialog
extends g {
    
    public interface Host {
    }

    public PermissionDialog(Context context) {
        super(context, 0);
        PermissionDialog permissionDialog = this;
        g.a_2 builder = new g.a_2(context);
        View root_View = getLayoutInflater().inflate(R.layout.dialog_permission, (ViewGroup)permissionDialog.findViewById(R.id.dialogPemission));
        builder.b(root_View);
        g AlertDialog = builder.a();
        builder.a.f = true;
        Button btnClose = (Button)root_View.findViewById(R.id.btnPermission_Close);
        ((Button)root_View.findViewById(R.id.btnPermission_Next)).setOnClickListener(new ModeOneClickListener(permissionDialog, AlertDialog));
        btnClose.setOnClickListener(new ModeZeroClickListener(permissionDialog, AlertDialog));
        AlertDialog.show();
        AlertDialog.setCancelable(true);
    }

    public int mode = 0;
    public Host host;
}
