package c.c.a.a.binaural;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

public final class BinauralCloseListener
        implements View.OnClickListener {
    public final AlertDialog dialog;

    public BinauralCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog alertDialog = dialog;
        int code = BinAuralActivity.NONE;
        // Only dismisses the given dialog; the activity itself stays open.
        alertDialog.dismiss();
    }
}
